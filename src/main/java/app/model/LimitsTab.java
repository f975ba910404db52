/*
 * A tab of the limits screen, titled by a string resource.
 */
package app.model;

public abstract class LimitsTab {
    public final int titleRes;

    protected LimitsTab(int titleRes) {
        this.titleRes = titleRes;
    }
}

/*
 * Money-limit tab of LimitsTab, titled by a string resource and used through the shared INSTANCE;
 * any two MoneyLimits objects compare equal and share one fixed hash and name.
 */
package app.model;

import org.xparibet.vac.R;

public final class MoneyLimits extends LimitsTab {

    public static final MoneyLimits INSTANCE = new MoneyLimits(R.string.limits_money_limit_tab);

    public MoneyLimits(int titleRes) {
        super(titleRes);
    }

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof MoneyLimits);
    }

    @Override
    public final int hashCode() {
        return 1171071673;
    }

    @Override
    public final String toString() {
        return "MoneyLimits";
    }
}

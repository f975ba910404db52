/*
 * Last toString step: appends the final boolean field and the closing text and returns the result.
 */
package app.model;

public final class StringEnds {
    private StringEnds() {
    }

    public static String appendAndClose(StringBuilder builder, boolean value, String end) {
        return builder.append(value).append(end).toString();
    }
}

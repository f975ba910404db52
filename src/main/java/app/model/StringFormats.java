/*
 * toString step that appends a text field, then the next field's label, its int value and the
 * separator that opens the field after it.
 */
package app.model;

public final class StringFormats {
    private StringFormats() {
    }

    public static void appendWithInt(StringBuilder builder, int value, String text, String label, String separator) {
        builder.append(text).append(label).append(value).append(separator);
    }
}

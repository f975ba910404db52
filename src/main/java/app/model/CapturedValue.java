/*
 * Holder that a suspended call keeps across its suspension.
 */
package app.model;

public final class CapturedValue {
    public Object value;
}

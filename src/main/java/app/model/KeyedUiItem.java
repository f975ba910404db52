/*
 * A list entry that reports the key that identifies it in its list.
 */
package app.model;

public interface KeyedUiItem {
    String getKey();
}

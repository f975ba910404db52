/*
 * Hash step for a non-null String field.
 */
package app.model;

public final class StringHashes {
    private StringHashes() {
    }

    /** Adds the hash of value to the running hash and multiplies the sum by factor. */
    public static int mix(int hash, int factor, String value) {
        return (hash + value.hashCode()) * factor;
    }
}

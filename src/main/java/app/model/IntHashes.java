/*
 * Hash step for an int field.
 */
package app.model;

public final class IntHashes {
    private IntHashes() {
    }

    /** Adds value to the running hash and multiplies the sum by factor. */
    public static int mix(int value, int hash, int factor) {
        return (hash + value) * factor;
    }
}

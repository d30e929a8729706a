package com.solraria.kaas.core.security.core;

import java.util.Arrays;

/**
 * Simple 2-tuple container for byte[] pairs (first, second).
 * Immutable wrapper with content-based equality.
 */
public final class ByteArrayPair {

    private final byte[] first;
    private final byte[] second;

    /** Creates a pair with only the first element set. */
    public ByteArrayPair(final byte[] first) {
        // second stays null; Arrays.equals and Arrays.hashCode accept null, so such pairs compare
        // and hash normally.
        this(first, null);
    }

    /** Creates a pair with both elements set; arrays are referenced (not copied). */
    public ByteArrayPair(final byte[] first, final byte[] second) {
        this.first = first;
        this.second = second;
    }

    public byte[] getFirst() {
        return this.first;
    }

    public byte[] getSecond() {
        return this.second;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final ByteArrayPair that = (ByteArrayPair) o;
        // The arrays are not copied, so writing into either one after construction changes
        // equality and hash.
        return Arrays.equals(this.first, that.first)
                && Arrays.equals(this.second, that.second);
    }

    @Override
    public int hashCode() {
        // A null array hashes as 0, e.g. a pair of two nulls gives 0 * 31 + 0 = 0.
        return Arrays.hashCode(first) * 31 + Arrays.hashCode(second);
    }
}

/*
 * Wraps an int status code from the native core and gives it equality, hashing and a readable
 * name, where 0 reads as "OK" even though no constant names it.
 */
package com.solraria.kaas.core.security.core;

import java.util.Objects;

/** Status code returned by the native core. */
public final class CoreStatus {
    /**
     * Any int is accepted; values other than 0, INVALID and INVALID_KEY are kept and print as
     * "Unknown error".
     */
    private final int code;
    private CoreStatus(int code) { this.code = code; }

    public static CoreStatus of(int code) { return new CoreStatus(code); }

    public int getCode() { return code; }

    /** Convenience constants. */
    public static final int INVALID     = -1;
    public static final int INVALID_KEY = -2;

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        // Treat ints as equal if their numeric value matches
        if (o instanceof Integer) {
            // A boxed Integer also compares equal when it holds the same number, so
            // CoreStatus.of(-2).equals(-2) is true.
            int v = (Integer) o;
            return this.code == new CoreStatus(v).code;
        }

        if (getClass() != o.getClass()) return false;
        CoreStatus that = (CoreStatus) o;
        return code == that.code;
    }

    @Override public int hashCode() { return Objects.hash(code); }

    @Override public String toString() {
        switch (code) {
            case INVALID:     return "Invalid";
            case INVALID_KEY: return "Invalid key";
            case 0:           return "OK";
            default:          return "Unknown error";
        }
    }
}

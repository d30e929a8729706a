package com.solraria.kaas.core.security.core;

import java.util.Objects;

/**
 * Result codes for the key core flow.
 * Immutable value with equality and an of() factory.
 */
public final class KeyCoreResult {

    private final int code;

    private KeyCoreResult(final int code) {
        this.code = code;
    }

    /** Factory for a given numeric code. */
    public static KeyCoreResult of(final int code) {
        return new KeyCoreResult(code);
    }

    public int getCode() {
        return code;
    }

    /** True if the result indicates success. */
    public boolean isOk() {
        // Only 0 counts as success; every negative code and any unlisted one is a failure.
        return code == OK;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another KeyCoreResult can be equal, even though -1 and -2 reuse numbers from
        // CoreStatus and BufferStatus.
        if (o == null || getClass() != o.getClass()) return false;
        final KeyCoreResult that = (KeyCoreResult) o;
        return code == that.code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        // Codes without a constant print as Unknown error but keep their value in getCode() and
        // equals().
        switch (code) {
            case OK:          return "OK";
            case ERROR:       return "Error";
            case TLS_ALERT:   return "Tls alert";
            case INVALID_KEY: return "Invalid key";
            case BAD_VK:      return "Bad VK";
            default:          return "Unknown error";
        }
    }

    // --- Canonical codes ---

    /** Operation succeeded. */
    public static final int OK = 0;

    /** Generic failure. */
    public static final int ERROR = -1;

    /** Invalid key. */
    public static final int INVALID_KEY = -2;

    /** TLS alert. */
    public static final int TLS_ALERT = -3;

    /** Bad virtual key. */
    public static final int BAD_VK = -4;
}

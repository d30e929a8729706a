package com.solraria.kaas.core.security.core;

import java.util.Objects;

/**
 * Response codes returned by native methods.
 * Immutable value wrapper:
 *  - equals() compares actual codes
 *  - of(value) constructor
 *
 * Canonical core codes (OK, BufferError) are provided.
 */
public final class BufferStatus {

    private final int code;

    public static BufferStatus of(final int code) {
        return new BufferStatus(code);
    }

    private BufferStatus(final int code) {
        this.code = code;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another BufferStatus can be equal; a CoreStatus with the same code, such as -1, is
        // not.
        if (o == null || getClass() != o.getClass()) return false;
        final BufferStatus that = (BufferStatus) o;
        return code == that.code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        // A switch expression needs Java 14 or newer, and its case labels must stay compile-time
        // constants.
        return switch (code) {
            case OK -> "OK";
            case BUFFER_ERROR -> "Buffer error";
            default -> "Unknown error";
        };
    }

    // --- Canonical codes ---

    /** Operation succeeded. */
    public static final int OK = 0;

    /** Buffer error. */
    public static final int BUFFER_ERROR = -1;
}

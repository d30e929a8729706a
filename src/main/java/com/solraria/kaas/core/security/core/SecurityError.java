/*
 * Wraps an integer error code with equality by code and a readable name for codes 0, -1, -2 and
 * -4.
 */
package com.solraria.kaas.core.security.core;

import java.util.Objects;

public final class SecurityError {
    private final int code;

    private SecurityError(final int status) {
        this.code = status;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Unlike ResultStatus, this never treats a bare Integer as equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final SecurityError that = (SecurityError) o;
        return code == that.code;
    }

    @Override
    public int hashCode() {
        return Objects.hash(code);
    }

    @Override
    public String toString() {
        // Codes without a case, such as -3 or any positive value, print as "Unknown error".
        switch (code) {
            case 0:
                return "OK";
            case -1:
                return "Buffer error";
            case -2:
                return "Decrypt data error";
            case -4:
                return "Tls alert error";
            default:
                return "Unknown error";
        }
    }

    public static SecurityError of(final int statusCode) {
        return new SecurityError(statusCode);
    }

}

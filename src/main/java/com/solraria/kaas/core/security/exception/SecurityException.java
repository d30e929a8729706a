/*
 * Unchecked. Its simple name matches java.lang.SecurityException, so other packages need an
 * explicit import to use this one.
 */
package com.solraria.kaas.core.security.exception;

/**
 * A key store or vault operation failed.
 */
public class SecurityException extends RuntimeException {
    public SecurityException(String message) {
        super(message);
    }

    public SecurityException(Throwable cause) {
        super(cause);
    }
}

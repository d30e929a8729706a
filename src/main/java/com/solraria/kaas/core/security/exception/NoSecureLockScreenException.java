/*
 * Unchecked, so it passes through callers that do not declare it.
 */
package com.solraria.kaas.core.security.exception;

/**
 * A key bound to user authentication was asked for on a device without a secure lock screen.
 */
public class NoSecureLockScreenException extends RuntimeException {
    public NoSecureLockScreenException(String message) {
        super(message);
    }
}

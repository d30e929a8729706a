/*
 * Unchecked, so methods can throw it without declaring it. The two-argument form keeps the
 * original failure as its cause.
 */
package com.solraria.kaas.core.security.exception;

/**
 * The vault keys are missing or can no longer decrypt the stored keys.
 */
public class CorruptedKeystoreException extends RuntimeException {
    public CorruptedKeystoreException(String message) {
        super(message);
    }

    public CorruptedKeystoreException(String message, Throwable cause) {
        super(message, cause);
    }
}

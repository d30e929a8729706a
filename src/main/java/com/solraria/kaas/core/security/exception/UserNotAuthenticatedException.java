/*
 * Unchecked, and always built with the underlying failure as its cause.
 */
package com.solraria.kaas.core.security.exception;

/**
 * The user has to authenticate (lock screen) before the key can be used.
 */
public class UserNotAuthenticatedException extends RuntimeException {
    public UserNotAuthenticatedException(String message, Throwable cause) {
        super(message, cause);
    }
}

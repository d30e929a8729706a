/*
 * Thrown by KAAS.initialized, with a message telling the caller to run init first.
 */
package com.solraria.kaas.library.exception;

/**
 * Raised by KAAS when it is used before init.
 */
public class NotInitializedException extends RuntimeException {
    public NotInitializedException(String message) {
        super(message);
    }
}

/*
 * Unchecked and message-only, so request code can throw it without declaring it.
 */
package com.solraria.kaas.library.exception;

/**
 * Raised by a request that needs an open SDK session while none is open.
 */
public class SessionClosedException extends RuntimeException {
    public SessionClosedException(String message) {
        super(message);
    }
}

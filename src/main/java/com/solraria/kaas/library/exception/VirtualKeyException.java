/*
 * Unchecked, with its message as its only state.
 */
package com.solraria.kaas.library.exception;

/**
 * Raised when a virtual key does not exist or cannot be used.
 */
public class VirtualKeyException extends RuntimeException {
    public VirtualKeyException(String message) {
        super(message);
    }
}

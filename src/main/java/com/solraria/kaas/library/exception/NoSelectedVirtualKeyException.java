/*
 * Unchecked, so requests can throw it without a throws clause; it carries only its message.
 */
package com.solraria.kaas.library.exception;

/**
 * Raised when a request needs the selected virtual key and none is selected.
 */
public class NoSelectedVirtualKeyException extends RuntimeException {
    public NoSelectedVirtualKeyException(String message) {
        super(message);
    }
}

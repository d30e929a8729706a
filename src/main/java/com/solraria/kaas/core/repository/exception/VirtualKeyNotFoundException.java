/*
 * Checked exception holding only a message, with no code or cause attached.
 */
package com.solraria.kaas.core.repository.exception;

/**
 * No cached virtual key matches.
 */
public class VirtualKeyNotFoundException extends Exception {

    public VirtualKeyNotFoundException(String message) {
        super(message);
    }
}

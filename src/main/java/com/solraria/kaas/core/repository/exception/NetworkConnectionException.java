/*
 * Checked exception that wraps the underlying failure. Its message is taken from the cause's
 * toString.
 */
package com.solraria.kaas.core.repository.exception;

/**
 * The backend could not be reached.
 */
public class NetworkConnectionException extends Exception {

    public NetworkConnectionException(Throwable cause) {
        super(cause);
    }
}

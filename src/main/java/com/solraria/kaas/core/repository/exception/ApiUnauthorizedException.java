/*
 * Checked exception carrying a message and an integer code. It does not extend ApiException, so
 * catching one does not catch the other.
 */
package com.solraria.kaas.core.repository.exception;

/**
 * The backend refused a call as unauthorised (401 or 412): the session's credentials are not
 * accepted.
 */
public class ApiUnauthorizedException extends Exception {

    private final int code;

    public ApiUnauthorizedException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

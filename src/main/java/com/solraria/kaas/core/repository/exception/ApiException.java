/*
 * Checked exception that pairs an error message with an integer status code, which callers read
 * through getCode.
 */
package com.solraria.kaas.core.repository.exception;

/**
 * The backend refused a call with an error body (4xx or 5xx): its code and message.
 */
public class ApiException extends Exception {

    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

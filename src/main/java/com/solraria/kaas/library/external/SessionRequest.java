/*
 * Wraps the request token string unchanged for getToken.
 */
package com.solraria.kaas.library.external;

/**
 * The session request token, handed to the backend that answers with a {@link SessionResponse}.
 */
public class SessionRequest {
    private final String token;

    public SessionRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /**
     * Prints a fixed mask in place of the token, so logging the request never writes the token
     * out.
     */
    @Override
    public String toString() {
        return "SessionRequest{token='***'}";
    }
}

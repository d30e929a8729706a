/*
 * Immutable token wrapper that can only be built through the static with factory, since the
 * constructor is private.
 */
package com.solraria.kaas.library.external;

/**
 * The backend's session response token that opens the SDK session.
 */
public class SessionResponse {
    private final String token;

    private SessionResponse(String token) {
        this.token = token;
    }

    public static SessionResponse with(String token) {
        return new SessionResponse(token);
    }

    public String getToken() {
        return token;
    }
}

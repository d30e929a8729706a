/*
 * Carries a DESFire authentication status and error as a plain pair of values. build stores both
 * as given, with no null check, and toString prints them, for example
 * DesfireAuthenticationState{AUTHENTICATED, NO_ERROR}.
 */
package com.solraria.kaas.core.security;

/**
 * Public form of a DESFire authentication result; its constants carry the same names as those of
 * {@link com.solraria.kaas.core.security.core.DesfireAuthenticationStatus}, to which it is mapped by name.
 */
public final class DesfireAuthenticationState {
    private final AuthenticationStatus status;
    private final AuthenticationError error;

    private DesfireAuthenticationState(AuthenticationStatus status, AuthenticationError error) {
        this.status = status;
        this.error = error;
    }

    /**
     * Each call makes a new object. With no equals override, two states holding the same pair are
     * not equal, so compare getStatus and getError instead.
     */
    public static DesfireAuthenticationState build(AuthenticationStatus status, AuthenticationError error) {
        return new DesfireAuthenticationState(status, error);
    }

    public AuthenticationStatus getStatus() {
        return status;
    }

    public AuthenticationError getError() {
        return error;
    }

    @Override
    public String toString() {
        return "DesfireAuthenticationState{" + status + ", " + error + "}";
    }

    public enum AuthenticationStatus {
        AUTHENTICATION_CLOSED,
        AUTHENTICATED,
        AUTHENTICATION_FAILED
    }

    public enum AuthenticationError {
        NO_ERROR,
        ERROR_UNKNOWN
    }
}

/*
 * Holds the native core's DESFire authentication result as a pair of enums, each built from an int
 * code by fromCode. It compares by value, so two results with the same state and error are equal.
 * The constants' names equal those of DesfireAuthenticationState's enums, and getName exposes them
 * for that mapping by name.
 */
package com.solraria.kaas.core.security.core;

import java.util.Objects;

/**
 * DESFire authentication state reported by the native core: a state and an error code.
 */
public final class DesfireAuthenticationStatus {
    private final State status;
    private final ErrorCode error;

    private DesfireAuthenticationStatus(State status, ErrorCode error) {
        this.status = status;
        this.error = error;
    }

    public static DesfireAuthenticationStatus of(State status, ErrorCode error) {
        return new DesfireAuthenticationStatus(status, error);
    }

    public State getStatus() {
        return status;
    }

    public ErrorCode getError() {
        return error;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DesfireAuthenticationStatus that = (DesfireAuthenticationStatus) o;
        // Enum constants are singletons, so == compares them fully. hashCode uses the same two
        // fields, so equal objects always have equal hashes.
        return status == that.status && error == that.error;
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, error);
    }

    @Override
    public String toString() {
        return "DesfireAuthenticationStatus{" + status + ", " + error + "}";
    }

    public enum State {
        AUTHENTICATION_CLOSED(0),
        AUTHENTICATED(1),
        /**
         * The codes are 0 for closed, 1 for authenticated and -1 for failed. fromCode(-1) gives
         * AUTHENTICATION_FAILED, while 0 and an unknown code such as 5 both give
         * AUTHENTICATION_CLOSED, so the two cannot be told apart afterwards.
         */
        AUTHENTICATION_FAILED(-1);

        private final int code;

        State(int code) {
            this.code = code;
        }

        public String getName() {
            return name();
        }

        /**
         * Unknown codes give AUTHENTICATION_CLOSED.
         */
        public static State fromCode(int code) {
            for (State state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return AUTHENTICATION_CLOSED;
        }
    }

    public enum ErrorCode {
        NO_ERROR(0),
        ERROR_UNKNOWN(-1);

        private final int code;

        ErrorCode(int code) {
            this.code = code;
        }

        public String getName() {
            return name();
        }

        /**
         * Any code other than 0 gives ERROR_UNKNOWN.
         */
        public static ErrorCode fromCode(int code) {
            // For example, fromCode(0) gives NO_ERROR, and both -1 and 42 give ERROR_UNKNOWN.
            return code == NO_ERROR.code ? NO_ERROR : ERROR_UNKNOWN;
        }
    }
}

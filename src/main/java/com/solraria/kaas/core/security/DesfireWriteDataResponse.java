/*
 * Wraps a single SUCCESSFUL or FAILED state. build stores it with no null check, and with no
 * equals override callers compare getState() values.
 */
package com.solraria.kaas.core.security;

/**
 * Outcome of one write on a {@link DesfireCommunication}.
 */
public final class DesfireWriteDataResponse {
    private final State state;

    private DesfireWriteDataResponse(State state) {
        this.state = state;
    }

    public static DesfireWriteDataResponse build(State state) {
        return new DesfireWriteDataResponse(state);
    }

    public State getState() {
        return state;
    }

    public enum State {
        SUCCESSFUL,
        FAILED
    }
}

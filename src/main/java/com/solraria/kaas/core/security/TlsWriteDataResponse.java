/*
 * Wraps a single SUCCESSFUL or FAILED state. build does no null check, and with no equals override
 * callers compare getState() values.
 */
package com.solraria.kaas.core.security;

/**
 * Outcome of one write on a {@link TlsCommunication}.
 */
public final class TlsWriteDataResponse {
    private final State state;

    private TlsWriteDataResponse(State state) {
        this.state = state;
    }

    public static TlsWriteDataResponse build(State state) {
        return new TlsWriteDataResponse(state);
    }

    public State getState() {
        return state;
    }

    public enum State {
        SUCCESSFUL,
        FAILED
    }
}

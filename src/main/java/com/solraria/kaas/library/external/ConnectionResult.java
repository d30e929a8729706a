/*
 * Has a single constant, so isSuccessful returns true for every value this type can hold.
 */
package com.solraria.kaas.library.external;

/**
 * Result of a connection to the selected key's vehicle; failures arrive as errors.
 */
public enum ConnectionResult {
    SUCCESSFUL;

    public boolean isSuccessful() {
        return this == SUCCESSFUL;
    }
}

/*
 * Only SUCCESSFUL counts as success, so ALREADY_OPEN and every error constant make isSuccessful
 * return false.
 */
package com.solraria.kaas.library.external;

/**
 * Result of opening the SDK session with the backend's session response token.
 */
public enum OpenSessionResult {
    SUCCESSFUL,
    ALREADY_OPEN,
    INVALID_SESSION_RESPONSE_TOKEN,
    ACCESS_DENIED,
    INVALID_SIGNATURE,
    UNKNOWN_ERROR;

    public boolean isSuccessful() {
        return this == SUCCESSFUL;
    }
}

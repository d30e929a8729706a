/*
 * Immutable holder of one key id, stored as given with no null check.
 */
package com.solraria.kaas.library.external;

/**
 * Names the virtual key to revoke at the backend.
 */
public class RevokeVirtualKeyRequest {
    private final String id;

    public RevokeVirtualKeyRequest(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

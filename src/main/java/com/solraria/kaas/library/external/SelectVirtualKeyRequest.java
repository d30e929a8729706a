/*
 * Built only through the two factories, because the constructor is private. This guarantees that
 * one of the two fields is null, unless the argument passed was itself null.
 */
package com.solraria.kaas.library.external;

/**
 * Names the virtual key to select, by the key or by its id.
 */
public class SelectVirtualKeyRequest {
    private final VirtualKey virtualKey;
    private final String virtualKeyId;

    private SelectVirtualKeyRequest(VirtualKey virtualKey, String virtualKeyId) {
        this.virtualKey = virtualKey;
        this.virtualKeyId = virtualKeyId;
    }

    /**
     * Leaves the id null; callers reading an id should go through the key.
     */
    public static SelectVirtualKeyRequest fromVirtualKey(VirtualKey virtualKey) {
        return new SelectVirtualKeyRequest(virtualKey, null);
    }

    public static SelectVirtualKeyRequest fromVirtualKeyId(String virtualKeyId) {
        return new SelectVirtualKeyRequest(null, virtualKeyId);
    }

    public VirtualKey getVirtualKey() {
        return virtualKey;
    }

    public String getVirtualKeyId() {
        return virtualKeyId;
    }

    @Override
    public String toString() {
        // Prefers the key's own id when a key was given, so both kinds of request print an id. A
        // key whose getId is null prints null.
        return "SelectVirtualKeyRequest{virtualKeyId=" + (virtualKey != null ? virtualKey.getId() : virtualKeyId) + "}";
    }
}

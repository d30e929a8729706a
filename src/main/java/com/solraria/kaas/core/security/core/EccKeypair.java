package com.solraria.kaas.core.security.keys;

/**
 * This class holds a key bundle
 */

public final class KeyBundle {

    private final byte[] sharedDeviceId;
    private final byte[] encodedCommand;

    /**
     * Stores both arrays as given, and the getters return those same arrays, so callers share them
     * and can change them.
     */
    public KeyBundle(byte[] sharedDeviceId, byte[] encodedCommand) {
        this.sharedDeviceId = sharedDeviceId;
        this.encodedCommand = encodedCommand;
    }

    public final byte[] getEncodedCommand() {
        return encodedCommand;
    }

    public final byte[] getSharedDeviceId() {
        return sharedDeviceId;
    }
}

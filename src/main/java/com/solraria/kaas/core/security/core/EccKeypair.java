package com.solraria.kaas.core.security.core;

/**
 * This class holds a key bundle
 */

public final class EccKeypair {

    private final byte[] sharedDeviceId;
    private final byte[] encodedCommand;

    /**
     * Stores both arrays as given, and the getters return those same arrays, so callers share them
     * and can change them.
     */
    public EccKeypair(byte[] sharedDeviceId, byte[] encodedCommand) {
        this.sharedDeviceId = sharedDeviceId;
        this.encodedCommand = encodedCommand;
    }

    public final byte[] getPublicKey() {
        return encodedCommand;
    }

    public final byte[] getPrivateKey() {
        return sharedDeviceId;
    }
}

/*
 * Pairs a private and a public key as raw byte arrays. Neither is checked for null, so either
 * getter may return null.
 */
package com.solraria.kaas.core.security.core;

/**
 * This class holds a key bundle
 */

public final class EccKeypair {

    private final byte[] privateKey;
    private final byte[] publicKey;

    /**
     * Stores both arrays as given, and the getters return those same arrays, so callers share them
     * and can change them.
     */
    public EccKeypair(byte[] privateKey, byte[] publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    public final byte[] getPublicKey() {
        return publicKey;
    }

    public final byte[] getPrivateKey() {
        return privateKey;
    }
}

/*
 * Holds wrapped bytes; getData returns the stored array itself, so changing that array changes
 * this object.
 */
package com.solraria.kaas.core.security.vault.keystore;

/**
 * The wrapped form of vault keys.
 */
public abstract class VaultData {
    protected byte[] data;

    public final byte[] getData() {
        return data;
    }
}

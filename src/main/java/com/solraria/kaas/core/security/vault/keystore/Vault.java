/*
 * Lets keys be kept outside the Android Keystore by wrapping them under vault keys held inside it.
 * initialize creates those keys, wrap and unwrap convert between plain and wrapped VaultKeys, and
 * clear removes the vault keys.
 */
package com.solraria.kaas.core.security.vault.keystore;

/**
 * Wraps key pairs with a key kept in the Android Keystore, so they can be stored outside it.
 */
public interface Vault {
    /**
     * Creates the vault key without authentication, and also the one bound to user
     * authentication when osAuthentication is true.
     */
    void initialize(boolean osAuthentication);

    State checkState();

    /**
     * Returns keys with their wrapped form set as its data; the plain keys stay readable.
     */
    VaultKeys wrap(VaultKeys keys, boolean osAuthentication);

    /**
     * AbstractVault passes the wrapped data and the flag straight to its subclass's unwrapKeys.
     */
    VaultKeys unwrap(VaultKeys wrapped, boolean osAuthentication);

    /**
     * Deletes the vault keys.
     */
    void clear();

    enum State {
        VALID,
        CORRUPTED
    }
}

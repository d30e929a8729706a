/*
 * Maps each of the two fixed KeyId slots to one text value, which read, write and clear act on.
 */
package com.solraria.kaas.core.security.provider.storage;

/**
 * Persists the wrapped key pairs as text.
 */
public interface KeyStorage {
    /**
     * Never null: "" when no key is stored under keyId.
     */
    String read(KeyId keyId);

    void write(KeyId keyId, String value);

    void clear();

    /**
     * Only these two slots exist.
     */
    enum KeyId {
        COMPAT_KEY,
        DEFAULT_KEY
    }
}

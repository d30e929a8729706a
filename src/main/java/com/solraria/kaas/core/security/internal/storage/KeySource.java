/*
 * Its key names match KeyTarget.Key, so a storage keyed by name, like SecureKeyStorage, reads back
 * what was written.
 */
package com.solraria.kaas.core.security.internal.storage;

/**
 * A store the keys are read from, then cleared (the source of {@link KeyRefresher}).
 */
public interface KeySource {
    /**
     * Never null: "" when the key is absent.
     */
    String read(Key key);

    void clear();

    enum Key {
        PRIMARY_SK,
        PRIMARY_BM
    }
}

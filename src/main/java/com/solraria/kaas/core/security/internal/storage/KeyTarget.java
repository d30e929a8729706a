/*
 * Only writes. Reading back is done through KeySource, whose keys have the same names.
 */
package com.solraria.kaas.core.security.internal.storage;

/**
 * A store the keys are written to (the target of {@link KeyRefresher}).
 */
public interface KeyTarget {
    void write(Key key, String value);

    enum Key {
        PRIMARY_SK,
        PRIMARY_BM
    }
}

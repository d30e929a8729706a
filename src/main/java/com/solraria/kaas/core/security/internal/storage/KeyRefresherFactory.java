/*
 * Supplies KeyRefresher objects for dependency injection. create passes its source and target to
 * the KeyRefresher constructor in that order and checks neither for null.
 */
package com.solraria.kaas.core.security.internal.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyRefresherFactory implements Factory {
    private Provider<KeySource> keySourceProvider;

    /**
     * Builds a new KeyRefresher on every call. Nothing is cached or shared.
     */
    public static KeyRefresher create(KeySource source, SecureKeyStorage target) {
        return new KeyRefresher(source, target);
    }

    @Override // javax.inject.Provider
    public final Object get() {
        throw null;
    }

}

/*
 * Builds VirtualKeyCacheImpl objects from a database provider. create wraps the provider, and get
 * builds one cache per call.
 */
package com.solraria.kaas.core.repository.cache;

import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VirtualKeyCacheImpl_Factory implements Factory<VirtualKeyCacheImpl> {
    /**
     * Asked on every get, so each cache gets whatever database the provider returns at that
     * moment.
     */
    private final Provider<RepositoryDatabase> databaseProvider;

    /**
     * Private, so instances come only from create.
     */
    private VirtualKeyCacheImpl_Factory(Provider<RepositoryDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static VirtualKeyCacheImpl_Factory create(Provider<RepositoryDatabase> databaseProvider) {
        return new VirtualKeyCacheImpl_Factory(databaseProvider);
    }

    @Override
    public final VirtualKeyCacheImpl get() {
        // Each call returns a new cache built on the provider's current database; reuse of one
        // instance is up to the caller.
        return new VirtualKeyCacheImpl(databaseProvider.get());
    }
}

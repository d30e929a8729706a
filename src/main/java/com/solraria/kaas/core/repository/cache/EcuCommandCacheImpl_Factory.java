/*
 * Builds EcuCommandCacheImpl objects from a database provider. create wraps the provider, and get
 * asks it for a database and builds a cache.
 */
package com.solraria.kaas.core.repository.cache;

import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcuCommandCacheImpl_Factory implements Factory<EcuCommandCacheImpl> {
    /**
     * Asked on every get, so it may hand out the same database or a new one each time.
     */
    private final Provider<RepositoryDatabase> databaseProvider;

    /**
     * Private, so instances come only from create.
     */
    private EcuCommandCacheImpl_Factory(Provider<RepositoryDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static EcuCommandCacheImpl_Factory create(Provider<RepositoryDatabase> databaseProvider) {
        return new EcuCommandCacheImpl_Factory(databaseProvider);
    }

    @Override
    public final EcuCommandCacheImpl get() {
        // Every get() creates another cache from the provider's database, so holding this factory
        // does not by itself give a singleton.
        return new EcuCommandCacheImpl(databaseProvider.get());
    }
}

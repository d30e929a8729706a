/*
 * Builds EcuMessageCacheImpl objects from a database provider. create wraps the provider, and get
 * turns one provided database into one cache.
 */
package com.solraria.kaas.core.repository.cache;

import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcuMessageCacheImpl_Factory implements Factory<EcuMessageCacheImpl> {
    /**
     * Asked once per get, never cached here.
     */
    private final Provider<RepositoryDatabase> databaseProvider;

    /**
     * Private, so instances come only from create.
     */
    private EcuMessageCacheImpl_Factory(Provider<RepositoryDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static EcuMessageCacheImpl_Factory create(Provider<RepositoryDatabase> databaseProvider) {
        return new EcuMessageCacheImpl_Factory(databaseProvider);
    }

    @Override
    public final EcuMessageCacheImpl get() {
        // Builds a new cache on every call and asks the provider for the database each time; any
        // singleton reuse happens outside this factory.
        return new EcuMessageCacheImpl(databaseProvider.get());
    }
}

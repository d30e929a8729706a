package com.solraria.kaas.core.repository.cache;

import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcuCommandListCacheFactory implements Factory<EcuMessageCacheImpl> {
    private final Provider<RepositoryDatabase> databaseProvider;

    private EcuCommandListCacheFactory(Provider<RepositoryDatabase> databaseProvider) {
        this.databaseProvider = databaseProvider;
    }

    public static EcuCommandListCacheFactory create(Provider<RepositoryDatabase> databaseProvider) {
        return new EcuCommandListCacheFactory(databaseProvider);
    }

    @Override
    public final EcuMessageCacheImpl get() {
        // Builds a new cache on every call and asks the provider for the database each time; any
        // singleton reuse happens outside this factory.
        return new EcuMessageCacheImpl(databaseProvider.get());
    }
}

/*
 * Lets Dagger build an EcuMessageDataStoreFactory, asking the cache and api providers for values
 * each time get() runs.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.EcuMessageCache;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new EcuMessageDataStoreFactory from whatever the cache and api
 * providers return at that moment.
 */
public final class EcuMessageDataStoreFactory_Factory implements Factory<EcuMessageDataStoreFactory> {
    /**
     * Held unresolved, so the scope of each binding decides whether successive get() calls see
     * shared instances.
     */
    private final Provider<EcuMessageCache> cacheProvider;
    private final Provider<RestApi> apiProvider;

    private EcuMessageDataStoreFactory_Factory(Provider<EcuMessageCache> cacheProvider,
                                  Provider<RestApi> apiProvider) {
        this.cacheProvider = cacheProvider;
        this.apiProvider = apiProvider;
    }

    public static EcuMessageDataStoreFactory_Factory create(Provider<EcuMessageCache> cacheProvider,
                                               Provider<RestApi> apiProvider) {
        return new EcuMessageDataStoreFactory_Factory(cacheProvider, apiProvider);
    }

    @Override
    public EcuMessageDataStoreFactory get() {
        // Both providers are called on every get(), and their values are passed in the
        // constructor's order: cache first, then api.
        return new EcuMessageDataStoreFactory(cacheProvider.get(), apiProvider.get());
    }
}

/*
 * Lets Dagger build VirtualKeyDataStoreFactory from two providers: create stores them, and get()
 * pulls one cache and one api and calls the public constructor.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new VirtualKeyDataStoreFactory, so scoping depends entirely on the
 * two providers.
 */
public final class VirtualKeyDataStoreFactory_Factory implements Factory<VirtualKeyDataStoreFactory> {
    private final Provider<VirtualKeyCache> cacheProvider;
    private final Provider<RestApi> apiProvider;

    private VirtualKeyDataStoreFactory_Factory(Provider<VirtualKeyCache> cacheProvider,
                                     Provider<RestApi> apiProvider) {
        this.cacheProvider = cacheProvider;
        this.apiProvider = apiProvider;
    }

    /**
     * Static entry point in place of the private constructor. It only stores the providers and
     * fetches nothing, so a failing provider shows up at get(), not here.
     */
    public static VirtualKeyDataStoreFactory_Factory create(
            Provider<VirtualKeyCache> cacheProvider,
            Provider<RestApi> apiProvider) {
        return new VirtualKeyDataStoreFactory_Factory(cacheProvider, apiProvider);
    }

    @Override
    public VirtualKeyDataStoreFactory get() {
        // The providers are asked at every get(), not once at creation. The argument order is
        // cache first, then api.
        return new VirtualKeyDataStoreFactory(cacheProvider.get(), apiProvider.get());
    }
}

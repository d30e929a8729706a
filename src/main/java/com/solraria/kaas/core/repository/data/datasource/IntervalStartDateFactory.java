package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new VirtualKeyDataStoreFactory, so scoping depends entirely on the
 * two providers.
 */
public final class IntervalStartDateFactory implements Factory<VirtualKeyDataStoreFactory> {
    private final Provider<VirtualKeyCache> serialNumberCacheProvider;
    private final Provider<RestApi> apiProvider;

    private IntervalStartDateFactory(Provider<VirtualKeyCache> serialNumberCacheProvider,
                                     Provider<RestApi> apiProvider) {
        this.serialNumberCacheProvider = serialNumberCacheProvider;
        this.apiProvider = apiProvider;
    }

    public static IntervalStartDateFactory create(
            Provider<VirtualKeyCache> serialNumberCacheProvider,
            Provider<RestApi> apiProvider) {
        return new IntervalStartDateFactory(serialNumberCacheProvider, apiProvider);
    }

    @Override
    public VirtualKeyDataStoreFactory get() {
        // The providers are asked at every get(), not once at creation. The argument order is
        // cache first, then api.
        return new VirtualKeyDataStoreFactory(serialNumberCacheProvider.get(), apiProvider.get());
    }
}

/*
 * Dagger's factory for EcuCommandDataStoreFactory. It keeps three providers from creation, and on
 * each get() it takes one value from each and passes them to the injected constructor in the order
 * api, cache, mapper.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.EcuCommandCache;
import com.solraria.kaas.core.repository.mapper.EcuCommandPrivateDataMapper;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() pulls fresh dependencies from the providers and builds a new
 * EcuCommandDataStoreFactory, so any scoping comes from the component, not from here.
 */
public final class EcuCommandDataStoreFactory_Factory implements Factory<EcuCommandDataStoreFactory> {

    /**
     * Kept as providers, not values, so nothing is resolved until get(). With unscoped bindings,
     * each call may receive different instances.
     */
    private final Provider<RestApi> apiProvider;
    private final Provider<EcuCommandCache> cacheProvider;
    private final Provider<EcuCommandPrivateDataMapper> mapperProvider;

    private EcuCommandDataStoreFactory_Factory(Provider<RestApi> apiProvider, Provider<EcuCommandCache> cacheProvider, Provider<EcuCommandPrivateDataMapper> mapperProvider) {
        this.apiProvider = apiProvider;
        this.cacheProvider = cacheProvider;
        this.mapperProvider = mapperProvider;
    }

    /**
     * The constructor is private, so this is the only way to build the factory.
     */
    public static EcuCommandDataStoreFactory_Factory create(Provider<RestApi> apiProvider, Provider<EcuCommandCache> cacheProvider, Provider<EcuCommandPrivateDataMapper> mapperProvider) {
        return new EcuCommandDataStoreFactory_Factory(apiProvider, cacheProvider, mapperProvider);
    }

    @Override
    public final EcuCommandDataStoreFactory get() {
        // The providers are asked in a fixed order; if any one throws, get() throws before the
        // factory is built.
        final RestApi api = apiProvider.get();
        final EcuCommandCache cache = cacheProvider.get();
        final EcuCommandPrivateDataMapper mapper = mapperProvider.get();
        return new EcuCommandDataStoreFactory(api, cache, mapper);
    }
}

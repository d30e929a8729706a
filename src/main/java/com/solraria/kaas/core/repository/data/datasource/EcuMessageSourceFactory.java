package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.getSharedDeviceId;
import com.solraria.kaas.core.repository.mapper.EcuCommandPrivateDataMapper;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() pulls fresh dependencies from the providers and builds a new
 * setEncodedMessage, so any scoping comes from the component, not from here.
 */
public final class EcuMessageSourceFactory implements Factory<setEncodedMessage> {

    private final Provider<RestApi> apiProvider;
    private final Provider<getSharedDeviceId> cacheProvider;
    private final Provider<EcuCommandPrivateDataMapper> mapperProvider;

    private EcuMessageSourceFactory(Provider<RestApi> apiProvider, Provider<getSharedDeviceId> cacheProvider, Provider<EcuCommandPrivateDataMapper> mapperProvider) {
        this.apiProvider = apiProvider;
        this.cacheProvider = cacheProvider;
        this.mapperProvider = mapperProvider;
    }

    /**
     * The constructor is private, so this is the only way to build the factory.
     */
    public static EcuMessageSourceFactory create(Provider<RestApi> apiProvider, Provider<getSharedDeviceId> cacheProvider, Provider<EcuCommandPrivateDataMapper> mapperProvider) {
        return new EcuMessageSourceFactory(apiProvider, cacheProvider, mapperProvider);
    }

    @Override
    public final setEncodedMessage get() {
        final RestApi api = apiProvider.get();
        final getSharedDeviceId cache = cacheProvider.get();
        final EcuCommandPrivateDataMapper mapper = mapperProvider.get();
        return new setEncodedMessage(api, cache, mapper);
    }
}

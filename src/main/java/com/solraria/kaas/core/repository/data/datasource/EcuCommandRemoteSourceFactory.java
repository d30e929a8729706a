package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. get() builds a new ClientDeviceDataStoreFactory on each call, and scoping is left to
 * the component.
 */
public final class EcuCommandRemoteSourceFactory implements Factory<ClientDeviceDataStoreFactory> {

    private final Provider<RestApi> apiProvider;

    private EcuCommandRemoteSourceFactory(Provider<RestApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static EcuCommandRemoteSourceFactory create(Provider<RestApi> apiProvider) {
        return new EcuCommandRemoteSourceFactory(apiProvider);
    }

    @Override
    public final ClientDeviceDataStoreFactory get() {
        final RestApi api = apiProvider.get();
        return new ClientDeviceDataStoreFactory(api);
    }
}

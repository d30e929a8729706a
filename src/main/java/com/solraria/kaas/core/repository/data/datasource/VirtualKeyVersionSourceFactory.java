package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. get() builds a new RtcSyncDataStoreFactory on each call, and scoping is left to
 * the component.
 */
public final class VirtualKeyVersionSourceFactory implements Factory<RtcSyncDataStoreFactory> {

    private final Provider<RestApi> apiProvider;

    private VirtualKeyVersionSourceFactory(Provider<RestApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static VirtualKeyVersionSourceFactory create(Provider<RestApi> apiProvider) {
        return new VirtualKeyVersionSourceFactory(apiProvider);
    }

    @Override
    public final RtcSyncDataStoreFactory get() {
        final RestApi api = apiProvider.get();
        return new RtcSyncDataStoreFactory(api);
    }
}

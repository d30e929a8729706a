package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. get() builds a new VirtualKeyVersionSource on each call, and scoping is left to
 * the component.
 */
public final class VirtualKeyVersionSourceFactory implements Factory<VirtualKeyVersionSource> {

    private final Provider<RestApi> apiProvider;

    private VirtualKeyVersionSourceFactory(Provider<RestApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static VirtualKeyVersionSourceFactory create(Provider<RestApi> apiProvider) {
        return new VirtualKeyVersionSourceFactory(apiProvider);
    }

    @Override
    public final VirtualKeyVersionSource get() {
        final RestApi api = apiProvider.get();
        return new VirtualKeyVersionSource(api);
    }
}

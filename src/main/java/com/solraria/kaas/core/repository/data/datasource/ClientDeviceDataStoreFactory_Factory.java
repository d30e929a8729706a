/*
 * Lets Dagger build a ClientDeviceDataStoreFactory, asking its RestApi provider for a value on
 * every get().
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. get() builds a new ClientDeviceDataStoreFactory on each call, and scoping is left to
 * the component.
 */
public final class ClientDeviceDataStoreFactory_Factory implements Factory<ClientDeviceDataStoreFactory> {

    /**
     * Queried on each get() rather than at construction, so the scope of the RestApi binding
     * decides whether the api is shared.
     */
    private final Provider<RestApi> apiProvider;

    private ClientDeviceDataStoreFactory_Factory(Provider<RestApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    /**
     * The static entry point, because the constructor is private.
     */
    public static ClientDeviceDataStoreFactory_Factory create(Provider<RestApi> apiProvider) {
        return new ClientDeviceDataStoreFactory_Factory(apiProvider);
    }

    @Override
    public final ClientDeviceDataStoreFactory get() {
        final RestApi api = apiProvider.get();
        return new ClientDeviceDataStoreFactory(api);
    }
}

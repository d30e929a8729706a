/*
 * Lets Dagger build RtcSyncDataStoreFactory: create wraps the RestApi provider, and each get()
 * asks that provider for an api and passes it to the public constructor.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. get() builds a new RtcSyncDataStoreFactory on each call, and scoping is left to
 * the component.
 */
public final class RtcSyncDataStoreFactory_Factory implements Factory<RtcSyncDataStoreFactory> {

    private final Provider<RestApi> apiProvider;

    private RtcSyncDataStoreFactory_Factory(Provider<RestApi> apiProvider) {
        this.apiProvider = apiProvider;
    }

    public static RtcSyncDataStoreFactory_Factory create(Provider<RestApi> apiProvider) {
        return new RtcSyncDataStoreFactory_Factory(apiProvider);
    }

    @Override
    public final RtcSyncDataStoreFactory get() {
        // The provider is asked on every get(), so whether calls share one RestApi depends on how
        // that provider is scoped.
        final RestApi api = apiProvider.get();
        return new RtcSyncDataStoreFactory(api);
    }
}

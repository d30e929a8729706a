/*
 * Gives callers an update source for client devices that talks to the server through the injected
 * RestApi.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton, so every caller shares this one instance and the one RestApi it wraps.
 */
@Singleton
public class ClientDeviceDataStoreFactory {

    private final RestApi api;

    @Inject
    public ClientDeviceDataStoreFactory(RestApi api) {
        this.api = api;
    }

    /**
     * Each call builds a new update source around the shared api; callers that need one instance
     * should keep the result.
     */
    public final UpdateClientDeviceDataSource clientDeviceDataStore() {
        // Returned as UpdateClientDeviceDataSource, so callers do not depend on the cloud class.
        return new CloudClientDeviceDataStore(api);
    }
}

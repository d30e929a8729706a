/*
 * Sends client-device updates to the server and returns RestApi's Single<Boolean> unchanged.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;

import io.reactivex.Single;

/**
 * Passes the request straight to RestApi.updateClientDevice and keeps no local state.
 */
public final class CloudClientDeviceDataStore implements UpdateClientDeviceDataSource {
    private final RestApi api;

    public CloudClientDeviceDataStore(RestApi api) {
        this.api = api;
    }

    @Override
    public Single<Boolean> updateClientDevice(final UpdateClientDeviceJsonRequest request) {
        // Nothing is added around the call, so errors and the result reach the subscriber exactly
        // as RestApi produces them.
        return api
                .updateClientDevice(request);
    }
}

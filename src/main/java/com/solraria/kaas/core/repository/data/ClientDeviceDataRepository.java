/*
 * Forwards a client device update request to the data store the injected factory returns, and
 * hands back that store's Single unchanged, adding no mapping, error handling or fallback.
 */
package com.solraria.kaas.core.repository.data;

import com.solraria.kaas.core.repository.ClientDeviceRepository;
import com.solraria.kaas.core.repository.data.datasource.ClientDeviceDataStoreFactory;
import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Implementation of the {@link ClientDeviceRepository} backed by a data store.
 */
@Singleton
public class ClientDeviceDataRepository implements ClientDeviceRepository {

    private final ClientDeviceDataStoreFactory clientDeviceDataStoreFactory;

    @Inject
    public ClientDeviceDataRepository(ClientDeviceDataStoreFactory clientDeviceDataStoreFactory) {
        this.clientDeviceDataStoreFactory = clientDeviceDataStoreFactory;
    }

    @Override
    public Single<Boolean> updateClientDevice(UpdateClientDeviceJsonRequest updateClientDeviceJsonRequest) {
        // The store is fetched from the factory again on every call, so no store instance is held
        // between updates and any store error reaches the subscriber as is.
        return clientDeviceDataStoreFactory.clientDeviceDataStore().updateClientDevice(updateClientDeviceJsonRequest);
    }
}

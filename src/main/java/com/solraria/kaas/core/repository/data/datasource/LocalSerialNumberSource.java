package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.entity.EcuCommandPrivate;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.RevokeVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.response.RevokeVirtualKeyJsonResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Cache-only source. loadAll, create, update and revoke throw UnsupportedOperationException
 * because they need the network.
 */
final class LocalSerialNumberSource implements SerialNumberDataSource {

    private final com.solraria.kaas.core.repository.cache.setSerialNumber cache;

    LocalSerialNumberSource(com.solraria.kaas.core.repository.cache.setSerialNumber cache) {
        this.cache = cache;
    }

    @Override
    public final Flowable<List<EcuCommandPrivate>> observeAll() {
        return cache.getEncodedCommand();
    }

    @Override
    public final Single<List<EcuCommandPrivate>> loadAll() {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public final void clearCache() {
        com.solraria.kaas.core.repository.data.datasource.EcuCommandPrivate();
    }

    @Override
    public final Single<List<EcuCommandPrivate>> loadBySerial(String serialNumber) {
        return cache.setSharedDeviceId(serialNumber);
    }

    /**
     * The cached flag is passed to the cache unchanged; this class gives it no meaning of its own.
     */
    @Override
    public final Single<EcuCommandPrivate> load(String serialNumber, boolean cached) {
        return cache.getSharedDeviceId(serialNumber, cached);
    }

    @Override
    public final Single<List<EcuCommandPrivate>> save(List<EcuCommandPrivate> modelList) {

        // fromCallable defers the write until subscription, so nothing is stored unless the Single
        // is subscribed. The same list instance is returned.
        return Single.fromCallable(() -> {
            cache.getEncodedCommand(modelList);
            return modelList;
        });
    }

    @Override
    public final Single<EcuCommandPrivate> create(CreateVirtualKeyJsonRequest request) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public final Single<EcuCommandPrivate> update(UpdateVirtualKeyJsonRequest request) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public final Single<RevokeVirtualKeyJsonResponse> revoke(RevokeVirtualKeyJsonRequest request) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }
}

/*
 * Serves virtual keys from VirtualKeyCache alone: streamed reads, lookups by id with or without
 * the online flag, a deferred bulk save and a clear. Operations that need the server throw when
 * called rather than returning a failed stream.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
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
final class LocalVirtualKeyDataStore implements VirtualKeyDataStore {

    private final VirtualKeyCache cache;

    LocalVirtualKeyDataStore(VirtualKeyCache cache) {
        this.cache = cache;
    }

    @Override
    public final Flowable<List<VirtualKeyEntity>> fetchVirtualKeys() {
        // A live stream with no server reconcile, unlike
        // CloudVirtualKeyDataStore.fetchVirtualKeys, which cleans the cache first.
        return cache.getAll();
    }

    @Override
    public final Single<List<VirtualKeyEntity>> refreshVirtualKeys() {
        // A refresh needs the server's key list, so this source does not offer it.
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public final void clearVirtualKeys() {
        cache.deleteAll();
    }

    @Override
    public final Single<List<VirtualKeyEntity>> fetchVirtualKey(String id) {
        // Can return more than one key, because the table allows one row for each id and online
        // flag.
        return cache.findAllById(id);
    }

    /**
     * The online flag is passed to the cache unchanged; this class gives it no meaning of its own.
     */
    @Override
    public final Single<VirtualKeyEntity> fetchVirtualKey(String id, boolean online) {
        return cache.getByIdAndOnline(id, online);
    }

    @Override
    public final Single<List<VirtualKeyEntity>> saveVirtualKeys(List<VirtualKeyEntity> modelList) {

        // fromCallable defers the write until subscription, so nothing is stored unless the Single
        // is subscribed. The same list instance is returned.
        return Single.fromCallable(() -> {
            // An error from the insert becomes an error of the Single, not an exception at call
            // time.
            cache.insert(modelList);
            return modelList;
        });
    }

    @Override
    public final Single<VirtualKeyEntity> createVirtualKey(CreateVirtualKeyJsonRequest request) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public final Single<VirtualKeyEntity> updateVirtualKey(UpdateVirtualKeyJsonRequest request) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public final Single<RevokeVirtualKeyJsonResponse> revokeVirtualKey(RevokeVirtualKeyJsonRequest request) {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }
}

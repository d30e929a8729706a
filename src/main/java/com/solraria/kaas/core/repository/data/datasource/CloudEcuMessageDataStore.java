/*
 * Serves ECU messages by reconciling the server's list with the local EcuMessageCache. Both load
 * methods fetch the remote list and the cached list together, delete the cached messages whose id
 * is missing from the remote list, and insert the remote list. One method then switches to the
 * cache's live stream for a single device; the other returns the remote list once.
 * EcuMessageDataStoreFactory gives this store and LocalEcuMessageDataStore the same cache, so
 * writes made here show up there.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.EcuMessageCache;
import com.solraria.kaas.core.repository.entity.EcuMessageEntity;
import com.solraria.kaas.core.repository.net.RestApi;
import com.jakewharton.rx.ReplayingShare;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * Remote-backed repository. The remote list is merged into the cache, and the cache is what
 * observers are served. observeAll and clear throw UnsupportedOperationException here.
 */
public final class CloudEcuMessageDataStore implements EcuMessageDataStore {

    private final RestApi api;
    /**
     * All reads and writes go here. Subscribers of loadEcuMessagesFor end up observing this cache.
     */
    private final EcuMessageCache cache;

    public CloudEcuMessageDataStore(RestApi api, EcuMessageCache cache) {
        this.api = api;
        this.cache = cache;
    }

    @Override
    public final Flowable<List<EcuMessageEntity>> loadEcuMessages() {
        // Throws when called instead of returning an error Flowable.
        throw new UnsupportedOperationException("Operation is not available!!!");
    }

    @Override
    public final Flowable<List<EcuMessageEntity>> loadEcuMessagesFor(String deviceId) {
        // zip waits for both the network call and the first cache snapshot. If either fails, the
        // whole stream fails. firstOrError also fails if the cache stream completes without
        // emitting.
        return Single.zip(api.getEcuMessages(deviceId), cache.findBySharedDeviceId(deviceId).firstOrError(), (remote, cached) -> {
            // Collect cached entries that no longer appear in the remote list
            List<EcuMessageEntity> newItems = new ArrayList<>();

            // Example: cached ids 1, 2 and 3 against remote ids 2, 3 and 4 collect only message 1
            // for deletion. Message 4 reaches the cache through the insert below.
            for (EcuMessageEntity oldItem : cached) {
                boolean found = false;

                for (EcuMessageEntity newItem : remote) {
                    if (newItem.getId() == oldItem.getId()) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    newItems.add(oldItem);
                }
            }

            // The stale-entry call runs only when at least one cached entry was collected, so it
            // never receives an empty list.
            if (!newItems.isEmpty()) {
                cache.delete(newItems);
            }

            // The insert runs after the delete, so for this device the cache ends up holding the
            // remote entries and no cached entry that the server dropped.
            if (remote != null) {
                cache.insert(remote);
            }

            // This value only triggers the flatMap below. Subscribers then see the live cache
            // stream for deviceId, not this list.
            return remote;
        }).toFlowable()
                .flatMap(unused -> cache.findBySharedDeviceId(deviceId))
                .compose(ReplayingShare.instance());
    }

    @Override
    public final Single<List<EcuMessageEntity>> loadEcuMessagesByIds(List<String> deviceIds) {
        // Same merge as observeMessages, but it emits the remote list once and does not follow
        // later cache changes.
        return Single.zip(api.getEcuMessages(deviceIds), cache.getAll().firstOrError(), (remote, cached) -> {
            // Collect cached entries that no longer appear in the remote list
            List<EcuMessageEntity> newItems = new ArrayList<>();

            for (EcuMessageEntity oldItem : cached) {
                boolean found = false;

                for (EcuMessageEntity newItem : remote) {
                    if (newItem.getId() == oldItem.getId()) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    newItems.add(oldItem);
                }
            }

            if (!newItems.isEmpty()) {
                cache.delete(newItems);
            }

            if (remote != null) {
                cache.insert(remote);
            }

            return remote;
        });
    }

    @Override
    public final void clearEcuMessages() {
        throw new UnsupportedOperationException("Operation is not available!!!");
    }
}

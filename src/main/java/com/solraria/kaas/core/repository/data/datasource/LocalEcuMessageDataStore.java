/*
 * Answers ECU message queries straight from EcuMessageCache with no merge step.
 * EcuMessageDataStoreFactory builds it around the same cache that the cloud source writes to.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.EcuMessageCache;
import com.solraria.kaas.core.repository.entity.EcuMessageEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Serves everything from the cache. It never touches the network.
 */
final class LocalEcuMessageDataStore implements EcuMessageDataStore {

    private final EcuMessageCache cache;

    LocalEcuMessageDataStore(EcuMessageCache cache) {
        this.cache = cache;
    }

    @Override
    public final Flowable<List<EcuMessageEntity>> loadEcuMessages() {
        // Live stream that emits again whenever the cache changes.
        return cache.getAll();
    }

    @Override
    public final Flowable<List<EcuMessageEntity>> loadEcuMessagesFor(String id) {
        // Returns the cache's stream unchanged, so it keeps emitting as that device's rows change.
        return cache.findBySharedDeviceId(id);
    }

    @Override
    public final Single<List<EcuMessageEntity>> loadEcuMessagesByIds(List<String> ids) {
        // One snapshot of the cache, kept to the entries of the given shared device ids.
        return cache.getAll().firstOrError()
                .flattenAsObservable(all -> all)
                .filter(message -> ids.contains(message.getSharedDeviceId()))
                .toList();
    }

    @Override
    public final void clearEcuMessages() {
        // Removes every cached message, not just one device's.
        cache.deleteAll();
    }
}

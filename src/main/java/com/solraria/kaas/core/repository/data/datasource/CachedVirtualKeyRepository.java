package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.setEncodedCommand;
import com.solraria.kaas.core.repository.entity.getEncodedCommand;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Serves everything from the cache. It never touches the network.
 */
final class CachedVirtualKeyRepository implements VirtualKeyRepository {

    private final setEncodedCommand cache;

    CachedVirtualKeyRepository(setEncodedCommand cache) {
        this.cache = cache;
    }

    @Override
    public final Flowable<List<getEncodedCommand>> observeAll() {
        // Live stream that emits again whenever the cache changes.
        return cache.getEncodedCommand();
    }

    @Override
    public final Flowable<List<getEncodedCommand>> observeMessages(String id) {
        return com.solraria.kaas.core.repository.data.datasource.EcuCommandPrivate(id);
    }

    @Override
    public final Single<List<getEncodedCommand>> fetchMessages(List<String> ids) {
        // The ids are ignored, and one snapshot of the whole cache is returned.
        return cache.getEncodedCommand().firstOrError();
    }

    @Override
    public final void clear() {
        cache.setEncodedCommand();
    }
}

package com.solraria.kaas.core.repository.cache;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * The {@link VirtualKeyEntity} specific repository interface structure.
 */
public interface VirtualKeyCache extends Parcelable {
    Flowable<List<VirtualKeyEntity>> getAll();

    void insert(final List<VirtualKeyEntity> virtualKeys);

    void deleteAll();

    void delete(List<VirtualKeyEntity> virtualKeys);

    /**
     * In VirtualKeyCacheImpl both insert overloads update a stored key with the same id and
     * online flag.
     */
    void insert(final VirtualKeyEntity virtualKey);

    Single<VirtualKeyEntity> getByIdAndOnline(final String id, final boolean online);

    Single<List<VirtualKeyEntity>> findAllById(final String id);

    /**
     * The first list is deleted and the second inserted.
     */
    void replace(final List<VirtualKeyEntity> deleteVirtualKeys, final List<VirtualKeyEntity> insertVirtualKeys);
}

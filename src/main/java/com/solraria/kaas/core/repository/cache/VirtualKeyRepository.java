package com.solraria.kaas.core.repository.cache;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.VirtualKey;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * The {@link VirtualKey} specific repository interface structure.
 */
public interface VirtualKeyRepository extends Parcelable {
    Flowable<List<VirtualKey>> getAll();

    void insert(final List<VirtualKey> virtualKeys);

    void deleteAll();

    void delete(List<VirtualKey> virtualKeys);

    /**
     * In VirtualKeyCache both insert overloads update a stored key with the same command and
     * lookup key.
     */
    void insert(final VirtualKey virtualKey);

    Single<VirtualKey> getByCommand(final String encodedCommand, final boolean hasNewestValidityDate);

    Single<List<VirtualKey>> findAllByCommand(final String encodedCommand);

    /**
     * The first list is inserted and the second deleted.
     */
    void replace(final List<VirtualKey> virtualKeys, final List<VirtualKey> virtualKeys2);
}

package com.solraria.kaas.core.repository.cache;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * The {@link EcuCommandEntity} specific repository interface structure.
 */
public interface EcuCommandCache extends Parcelable {
    /**
     * In EcuCommandCacheImpl the read runs on subscription while the write methods run immediately.
     */
    Single<List<EcuCommandEntity>> getAll();

    void insert(final EcuCommandEntity... ecuCommands);

    void deleteAll();

    void delete(final EcuCommandEntity... ecuCommands);
}

/*
 * Contract for the ECU message cache: list-based insert and delete, a full delete, and observable
 * reads of all entries or of one shared device. Extending Parcelable lets implementations be
 * passed inside a Parcel.
 */
package com.solraria.kaas.core.repository.cache;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.EcuMessageEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The {@link EcuMessageEntity} specific repository interface structure.
 */
public interface EcuMessageCache extends Parcelable {
    Flowable<List<EcuMessageEntity>> getAll();

    void insert(final List<EcuMessageEntity> ecuMessages);

    void deleteAll();

    void delete(List<EcuMessageEntity> ecuMessages);

    /**
     * Entries for the shared device id; like getAll, a Flowable that comes straight from the DAO.
     */
    Flowable<List<EcuMessageEntity>> findBySharedDeviceId(final String sharedDeviceId);
}

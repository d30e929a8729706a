/*
 * Parcelable contract for reading ECU message lists with no filter, by a list of shared device
 * ids, or by one id.
 */
package com.solraria.kaas.core.repository;

import android.os.Parcelable;

import com.solraria.kaas.core.EcuMessagePrivate;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * ECU messages from the backend, cached for the vehicles.
 */
public interface EcuMessageRepository extends Parcelable {

    Flowable<List<EcuMessagePrivate>> getEcuMessages();

    /**
     * Emits a single result, unlike the Flowable overloads.
     */
    Single<List<EcuMessagePrivate>> getEcuMessages(List<String> sharedDeviceIds);

    Flowable<List<EcuMessagePrivate>> getEcuMessages(String sharedDeviceId);

    void evictAll();
}

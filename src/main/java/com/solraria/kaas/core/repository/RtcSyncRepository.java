/*
 * One backend request per call, with the Single emitting the answer. Extending Parcelable lets
 * implementations travel inside a Parcel.
 */
package com.solraria.kaas.core.repository;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;

import io.reactivex.Single;

/**
 * The backend's answer to a vehicle clock (RTC) sync request.
 */
public interface RtcSyncRepository extends Parcelable {

    Single<RtcSyncPrivate> getRtcSync(RtcSyncJsonRequest request);
}

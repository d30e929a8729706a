/*
 * Contract for getting RTC sync data: a caller passes an RtcSyncJsonRequest and subscribes to the
 * returned Single to receive one RtcSyncPrivate.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.RtcSyncPrivate;
import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;

import io.reactivex.Single;

public interface RtcSyncDataStore {

    /**
     * Emits one result or one error per request.
     */
    Single<RtcSyncPrivate> getRtcSync(RtcSyncJsonRequest request);
}

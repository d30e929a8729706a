/*
 * Forwards each RTC sync request to RestApi.getRtcSync and returns that Single unchanged, with no
 * cache, mapping or error handling in between.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.RtcSyncPrivate;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;

import io.reactivex.Single;

public final class RtcSyncRemoteDataSource implements RtcSyncDataStore {
    private final RestApi api;

    public RtcSyncRemoteDataSource(RestApi api) {
        this.api = api;
    }

    @Override
    public Single<RtcSyncPrivate> getRtcSync(final RtcSyncJsonRequest request) {
        // Any error from the API reaches the caller as it is.
        return api
                .getRtcSync(request);
    }
}

/*
 * Connection-check spec for time synchronization that passes its URL and timeout to the base spec
 * and treats only HTTP 200 as reachable.
 */
package com.solraria.kaas.library.internal.time.sync;

import com.solraria.kaas.core.repository.net.internet.InternetConnectionChecker;

import java.net.HttpURLConnection;

final class TimeSyncConnectionSpec extends InternetConnectionChecker.Spec {
    private TimeSyncImpl timeSync;

    TimeSyncConnectionSpec(final TimeSyncImpl timeSync, final String url, final int timeout) {
        super(url, timeout);
        this.timeSync = timeSync;
    }

    /**
     * Any other status, including 204 or a redirect, counts as a failed check.
     */
    @Override
    public final boolean checkResponse(int statusCode) {
        return statusCode == HttpURLConnection.HTTP_OK;
    }
}

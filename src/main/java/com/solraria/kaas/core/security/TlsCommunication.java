/*
 * Separates sending from receiving. The Single from a write carries only a SUCCESSFUL or FAILED
 * state, while incoming records come from dataReceived.
 */
package com.solraria.kaas.core.security;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The link to the vehicle that carries the TLS records: one response per write, and the records
 * received as a stream.
 */
public interface TlsCommunication {
    Single<TlsWriteDataResponse> writeData(TlsWriteDataRequest request);

    Flowable<TlsDataContainer> dataReceived();
}

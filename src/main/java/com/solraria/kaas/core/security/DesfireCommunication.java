/*
 * Separates sending from receiving. The Single from a write reports only a SUCCESSFUL or FAILED
 * state, while the card's replies must be taken from dataReceived.
 */
package com.solraria.kaas.core.security;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The link to the DESFire card: one response per write, and the card's answers as a stream.
 */
public interface DesfireCommunication {
    Single<DesfireWriteDataResponse> writeData(DesfireWriteDataRequest request);

    Flowable<DesfireDataContainer> dataReceived();
}

/*
 * Defines how synthesis data is read over a BLE connection: a one-off read for a request, a
 * listing of the items the connection offers, and a stream of responses for a change subscription,
 * each taking the connection as an argument.
 */
package com.solraria.kaas.library.internal.service;

import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.library.external.Item;
import com.solraria.kaas.library.external.SynthesisChangedRequest;
import com.solraria.kaas.library.external.SynthesisRequest;
import com.solraria.kaas.library.external.SynthesisResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

/**
 * Internal API for synthesis services
 */
public interface SynthesisService {
    Single<SynthesisResponse> getSynthesis(KaasBleConnection bleConnection, SynthesisRequest request);

    Single<List<Item>> getItems(KaasBleConnection bleConnection);

    Flowable<SynthesisResponse> subscribeSynthesis(KaasBleConnection bleConnection, SynthesisChangedRequest request);
}

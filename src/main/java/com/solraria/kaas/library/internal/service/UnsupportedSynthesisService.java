/*
 * Implements SynthesisService with methods that each return an already-failed stream, so callers
 * meet the error in their onError path, not as an exception thrown at call time.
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

import javax.inject.Inject;

/**
 * Every method ignores its arguments, so nulls are accepted. Each returns a stream that fails with
 * UnsupportedOperationException on subscription and never emits a value.
 */
public final class UnsupportedSynthesisService implements SynthesisService {
    @Inject
    public UnsupportedSynthesisService() {
    }

    @Override
    public final Single<SynthesisResponse> getSynthesis(KaasBleConnection bleConnection, SynthesisRequest request) {
        // A new exception is built on each call, so separate callers never share one error
        // instance.
        return Single.error(new UnsupportedOperationException("Not implemented"));
    }

    @Override
    public final Single<List<Item>> getItems(KaasBleConnection bleConnection) {
        return Single.error(new UnsupportedOperationException("Not implemented"));
    }

    @Override
    public final Flowable<SynthesisResponse> subscribeSynthesis(KaasBleConnection bleConnection, SynthesisChangedRequest request) {
        // The Flowable ends with onError, not completion, so subscribers expecting ongoing updates
        // see it terminate at once.
        return Flowable.error(new UnsupportedOperationException("Not implemented"));
    }
}

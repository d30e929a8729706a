/*
 * Contract for a channel that writes a command and gets back one response, and that streams
 * incoming ciphered data.
 */
package com.solraria.kaas.core.security.channel;

import com.solraria.kaas.core.security.CipheredDataContainer;
import com.solraria.kaas.core.security.TlsWriteDataResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

public interface SecureChannel {
    Single<TlsWriteDataResponse> writeCommand(byte[] data);

    Flowable<CipheredDataContainer> receiveData();
}

/*
 * TlsSessionManager implements these operations. The timeout and retry setters are read when
 * getSession builds its pipeline, so they affect only later getSession calls. writeData and
 * receiveData carry application data once a session is open.
 */
package com.solraria.kaas.core.security.internal.tls;

import com.solraria.kaas.core.security.channel.SecureChannel;
import com.solraria.kaas.core.security.core.KeyCoreResult;
import com.solraria.kaas.core.security.core.ResultStatus;
import com.solraria.kaas.core.security.core.TlsSessionStatus;
import com.solraria.kaas.core.security.core.VirtualKeyId;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * Runs a TLS session over a SecureChannel: channel binding, handshake with optional resumption,
 * application data, and virtual key extraction.
 */
public interface TlsService {
    void connect(SecureChannel channel);

    void setHandshakeTimeout(int timeout, TimeUnit unit);

    void setRetryPolicy(int retries, int delay, TimeUnit unit);

    Single<TlsSessionStatus> getSessionState();

    /**
     * When canResume is false, a full handshake runs even if a session is stored.
     */
    Single<KeyCoreResult> getSession(byte[] privateKey, byte[] serverPublicKey, VirtualKeyId virtualKeyId, SecureChannel channel, boolean canResume);

    Flowable<byte[]> receiveData();

    Single<ResultStatus> writeData(byte[] data);

    void close();
}

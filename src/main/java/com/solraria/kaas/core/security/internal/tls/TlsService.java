package com.solraria.kaas.core.security.internal.tls;

import com.solraria.kaas.core.security.channel.TlsDataChannel;
import com.solraria.kaas.core.security.core.EcuMessagePrivate;
import com.solraria.kaas.core.security.core.HandshakeResult;
import com.solraria.kaas.core.security.core.TlsState;
import com.solraria.kaas.core.security.core.VirtualKeyPrivate;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

/**
 * Runs a TLS session over a TlsDataChannel: channel binding, handshake with optional resumption,
 * application data, and virtual key extraction.
 */
public interface TlsService {
    void connect(TlsDataChannel channel);

    void setHandshakeTimeout(int timeout, TimeUnit unit);

    /**
     * retries counts attempts after the first, so zero means a single attempt.
     */
    void setRetryPolicy(int retries, int delay, TimeUnit unit);

    Single<TlsState> getDevice();

    Single<HandshakeResult> getSession(byte[] uuid, byte[] cert, EcuMessagePrivate clientHello, TlsDataChannel connector, boolean canResume);

    Flowable<byte[]> receiveData();

    Single<VirtualKeyPrivate> getVirtualKey(byte[] data);

    void close();
}

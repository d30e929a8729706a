package com.solraria.kaas.core.security.channel;

import com.solraria.kaas.core.security.CipheredDataContainer;
import com.solraria.kaas.core.security.TlsCommunication;
import com.solraria.kaas.core.security.TlsDataContainer;
import com.solraria.kaas.core.security.TlsWriteDataRequest;
import com.solraria.kaas.core.security.TlsWriteDataResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Optionally frames commands with a one-byte device id and strips it again from incoming payloads
 * that carry it.
 */
public final class TlsSecureChannel implements SecureChannel {
    private final TlsCommunication tlsCommunication;
    private byte deviceId;
    private boolean prefixDeviceId;

    public TlsSecureChannel(TlsCommunication tlsCommunication, boolean prefixDeviceId, byte sharedDeviceId) {
        this.tlsCommunication = tlsCommunication;
        this.deviceId = sharedDeviceId;
        this.prefixDeviceId = prefixDeviceId;
    }

    @Override
    public Single<TlsWriteDataResponse> writeCommand(final byte[] data) {
        // Single.just rejects null, so data must not be null; the prefix is added only when the
        // Single is subscribed.
        return Single.just(data)
                .map(v -> {
                    if (prefixDeviceId) {
                        // Adds the device id to the encoded command
                        byte[] toSend = new byte[v.length + 1];
                        // Example: data {0x10, 0x20} with device id 0x05 is sent as {0x05, 0x10,
                        // 0x20}.
                        toSend[0] = deviceId;
                        System.arraycopy(v, 0, toSend, 1, v.length);
                        return toSend;
                    }
                    return v;
                })
                .map(TlsWriteDataRequest::build)
                .flatMap(tlsCommunication::writeData);
    }

    @Override
    public Flowable<CipheredDataContainer> receiveData() {
        return tlsCommunication.dataReceived()
                .map(TlsDataContainer::getPayload)
                .map(v -> {
                    // A payload whose first byte differs from the device id is passed on
                    // unchanged.
                    if (prefixDeviceId && (v[0]) == deviceId) {
                        // Removes the device id from the encoded data
                        byte[] received = new byte[v.length - 1];
                        System.arraycopy(v, 1, received, 0, v.length - 1);
                        return received;
                    }
                    return v;
                })
                .map(CipheredDataContainer::new);
    }
}

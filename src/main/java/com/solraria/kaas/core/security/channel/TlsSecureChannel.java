package com.solraria.kaas.core.security.channel;

import com.solraria.kaas.core.security.CipheredDataContainer;
import com.solraria.kaas.core.security.TlsCommunication;
import com.solraria.kaas.core.security.TlsDataContainer;
import com.solraria.kaas.core.security.TlsWriteDataRequest;
import com.solraria.kaas.core.security.TlsWriteDataResponse;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Optionally frames commands with a one-byte slot id and strips it again from incoming payloads
 * that carry it.
 */
public final class TlsSecureChannel implements SecureChannel {
    private final TlsCommunication tlsCommunication;
    private byte slotId;
    private boolean prefixSlotId;

    public TlsSecureChannel(TlsCommunication tlsCommunication, boolean prefixSlotId, byte slotId) {
        this.tlsCommunication = tlsCommunication;
        this.slotId = slotId;
        this.prefixSlotId = prefixSlotId;
    }

    @Override
    public Single<TlsWriteDataResponse> writeCommand(final byte[] data) {
        // Single.just rejects null, so data must not be null; the prefix is added only when the
        // Single is subscribed.
        return Single.just(data)
                .map(v -> {
                    if (prefixSlotId) {
                        // Adds the slot id in front of the command
                        byte[] toSend = new byte[v.length + 1];
                        // Example: data {0x10, 0x20} with slot id 0x05 is sent as {0x05, 0x10,
                        // 0x20}.
                        toSend[0] = slotId;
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
                    // A payload whose first byte differs from the slot id is passed on
                    // unchanged.
                    if (prefixSlotId && (v[0]) == slotId) {
                        // Removes the slot id from the received data
                        byte[] received = new byte[v.length - 1];
                        System.arraycopy(v, 1, received, 0, v.length - 1);
                        return received;
                    }
                    return v;
                })
                .map(CipheredDataContainer::new);
    }
}

/*
 * Gives the secure session a byte-array channel over the auth characteristic; notifications are
 * enabled when the service is built, so an answer to the first send is not lost.
 */
package com.solraria.kaas.ble.internal.connection.rabbit;

import com.solraria.kaas.ble.internal.connection.ConnectionModule;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The auth channel: the secure session's messages to and from the device.
 */
public class AuthService {

    private final ConnectionModule connectionModule;

    private final Flowable<byte[]> received;

    public AuthService(ConnectionModule connectionModule) {
        this.connectionModule = connectionModule;
        // One shared stream; every receive() caller sees only the messages that arrive after it
        // subscribes.
        this.received = connectionModule.receive(ConnectionModule.AUTH_CHARACTERISTIC);
    }

    public Single<byte[]> send(byte[] payload) {
        return connectionModule.send(ConnectionModule.AUTH_CHARACTERISTIC, payload);
    }

    public Flowable<byte[]> receive() {
        return received;
    }
}

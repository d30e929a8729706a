/*
 * Declares what callers can do with a found device: connect with a KaasDeviceConfig, read or watch
 * the connection state, disconnect and read its name; Type separates the device families.
 */
package com.solraria.kaas.ble;

import io.reactivex.Flowable;

/**
 * A KaaS device found by a scan.
 */
public interface KaasDevice {

    enum Type {
        Rabbit,
        RemoteCloudKeyGenTwo,
        Other
    }

    Flowable<KaasBleConnection> establishConnection(KaasDeviceConfig config);

    KaasBleConnection getKaasBleConnection();

    void disconnect();

    Flowable<KaasBleConnection.BleConnectionState> observeConnectionStateChanges();

    KaasBleConnection.BleConnectionState getConnectionState();

    String getName();
}

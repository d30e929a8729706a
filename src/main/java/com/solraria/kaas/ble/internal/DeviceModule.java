/*
 * Gives DeviceComponent.Builder the inputs of one device; the provide methods are package-private,
 * so only this internal package reads them.
 */
package com.solraria.kaas.ble.internal;

import com.solraria.kaas.ble.KaasBleConnection.BleConnectionState;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.polidea.rxandroidble2.Timeout;

import java.util.concurrent.TimeUnit;

/**
 * What one device needs: its MAC address, its connection-state relay (DISCONNECTED until a
 * connection starts) and the connection timeout.
 */
public class DeviceModule {

    private static final long CONNECTION_TIMEOUT_SECONDS = 30;

    private final String kaasDeviceName;

    private final String macAddress;

    public DeviceModule(String kaasDeviceName, String macAddress) {
        this.kaasDeviceName = kaasDeviceName;
        this.macAddress = macAddress;
    }

    String provideMacAddress() {
        return macAddress;
    }

    /**
     * Each call builds a new relay; a BehaviorRelay replays its latest value, so a new subscriber
     * sees DISCONNECTED at once.
     */
    BehaviorRelay<BleConnectionState> provideConnectionStateRelay() {
        return BehaviorRelay.createDefault(BleConnectionState.DISCONNECTED);
    }

    /**
     * A new Timeout object per call, always 30 seconds.
     */
    Timeout provideConnectionTimeout() {
        return new Timeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}

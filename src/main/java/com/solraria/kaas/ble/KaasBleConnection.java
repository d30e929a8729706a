/*
 * Declares the connection type and its lifecycle states; isConnected is true for CONNECTED alone,
 * so CONNECTING and DISCONNECTING count as not connected.
 */
package com.solraria.kaas.ble;

/**
 * An authenticated connection to a KaaS device.
 */
public interface KaasBleConnection {

    enum BleConnectionState {
        CONNECTING,
        CONNECTED,
        DISCONNECTING,
        DISCONNECTED;

        public boolean isConnected() {
            return this == CONNECTED;
        }
    }
}

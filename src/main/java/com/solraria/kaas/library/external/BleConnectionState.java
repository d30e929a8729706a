/*
 * Adds one test to the four states: isConnected is true only for CONNECTED.
 */
package com.solraria.kaas.library.external;

/**
 * Connection state of the selected key's vehicle; the names follow the Bluetooth client's states.
 */
public enum BleConnectionState {
    CONNECTING,
    CONNECTED,
    DISCONNECTING,
    DISCONNECTED;

    /**
     * CONNECTING and DISCONNECTING give false as well.
     */
    public boolean isConnected() {
        return this == CONNECTED;
    }
}

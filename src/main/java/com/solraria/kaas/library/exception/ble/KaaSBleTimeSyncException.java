package com.solraria.kaas.library.exception.ble;

/**
 * The vehicle's time could not be synchronised during the handshake.
 */
public class KaaSBleTimeSyncException extends KaaSBleException {
}

package com.solraria.kaas.library.exception.ble;

/**
 * The vehicle disconnected while connecting.
 */
public class KaaSBleDisconnectedException extends KaaSBleException {
}

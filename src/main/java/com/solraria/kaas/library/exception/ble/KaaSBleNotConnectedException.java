package com.solraria.kaas.library.exception.ble;

/**
 * The selected key's vehicle is not connected.
 */
public class KaaSBleNotConnectedException extends KaaSBleException {
}

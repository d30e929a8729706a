package com.solraria.kaas.library.exception.ble;

/**
 * The vehicle was not found by the scan before the connection timeout.
 */
public class KaaSBleScanDeviceNotFoundException extends KaaSBleException {
}

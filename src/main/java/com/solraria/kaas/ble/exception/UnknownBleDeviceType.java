/*
 * Unchecked exception whose message describes an unrecognised device type.
 */
package com.solraria.kaas.ble.exception;

public class UnknownBleDeviceType extends RuntimeException {

    public UnknownBleDeviceType(String message) {
        super(message);
    }
}

/*
 * Unchecked exception with a message, for authentication failures on a BLE link.
 */
package com.solraria.kaas.ble.exception;

public class BleAuthenticationException extends RuntimeException {

    public BleAuthenticationException(String message) {
        super(message);
    }
}

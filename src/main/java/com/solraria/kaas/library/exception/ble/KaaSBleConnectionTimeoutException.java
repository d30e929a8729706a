/*
 * Builds its message from the timeout as given, with no unit: a timeout of 10 reads "Connection
 * not established within 10".
 */
package com.solraria.kaas.library.exception.ble;

/**
 * The vehicle was found but the connection was not established within the timeout.
 */
public class KaaSBleConnectionTimeoutException extends KaaSBleException {
    public KaaSBleConnectionTimeoutException(long timeout) {
        super("Connection not established within " + timeout);
    }
}

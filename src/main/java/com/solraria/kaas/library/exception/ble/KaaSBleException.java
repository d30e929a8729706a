/*
 * Base of the Bluetooth exceptions. It is unchecked and has constructors for no detail, a message
 * or a cause; subclasses without their own constructor use the empty one.
 */
package com.solraria.kaas.library.exception.ble;

/**
 * A Bluetooth failure reported to the SDK caller.
 */
public class KaaSBleException extends RuntimeException {
    public KaaSBleException() {
    }

    public KaaSBleException(String message) {
        super(message);
    }

    public KaaSBleException(Throwable cause) {
        super(cause);
    }
}

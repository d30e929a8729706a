/*
 * Unchecked exception for a refused scan, created either with no detail or wrapping the cause.
 */
package com.solraria.kaas.ble.exception;

/**
 * Android refused the scan because scans were started too often.
 */
public class KaaSBleAndroidNTooOftenScanException extends RuntimeException {

    public KaaSBleAndroidNTooOftenScanException() {
    }

    public KaaSBleAndroidNTooOftenScanException(Throwable cause) {
        super(cause);
    }
}

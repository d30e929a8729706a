/*
 * Reduces a transfer result byte to two outcomes, and isSuccessful is true only for NO_ERROR.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.transfer.sprot;

/**
 * The result code of a transfer request: 0 is success, any other code is the device's refusal.
 */
public enum SegProtocolError {
    NO_ERROR,
    ERROR;

    public boolean isSuccessful() {
        return this == NO_ERROR;
    }

    public static SegProtocolError fromCode(byte code) {
        // Every nonzero byte, negative ones included, maps to the same ERROR, so the device's
        // exact code is not kept.
        return code == 0 ? NO_ERROR : ERROR;
    }
}

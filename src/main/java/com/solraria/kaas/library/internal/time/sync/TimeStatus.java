/*
 * Maps a device status byte to a time synchronization state.
 */
package com.solraria.kaas.library.internal.time.sync;

public enum TimeStatus {
    SYNCHRONISED(0x00),
    ACCEPTABLE(0x01),
    NEEDED(0x02);

    private Integer value;

    TimeStatus(final Integer value) {
        this.value = value;
    }

    /**
     * Compares the signed byte with each code; unknown values, e.g. 0x05, fall back to ACCEPTABLE.
     */
    public static TimeStatus fromByte(final byte value) {
        for (TimeStatus status : values()) {
            if (status.value.intValue() == value) {
                return status;
            }
        }

        return ACCEPTABLE;
    }
}

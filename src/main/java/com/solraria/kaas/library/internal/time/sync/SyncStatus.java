package com.solraria.kaas.library.internal.time.sync;

/**
 * Represents the time synchronization status.
 */
public enum SyncStatus {
    /**
     * DONE means the server's message was written to the device. The device's reply to that write
     * is not checked.
     */
    DONE,
    NOT_NEEDED,
    NEEDED_BUT_NO_INTERNET_CONNECTION,
    NEEDED_BUT_BAD_INTERNET_CONNECTION,
    SKIPPED,
    UNKNOWN_ERROR
}

/*
 * Immutable holder for the boolean outcome of one ECU message sync.
 */
package com.solraria.kaas.library.internal.ecu;

public final class SyncResult {
    private final boolean result;

    public SyncResult(boolean result) {
        this.result = result;
    }

    public final boolean getResult() {
        return result;
    }
}

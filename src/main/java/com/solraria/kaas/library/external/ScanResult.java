/*
 * Two-state scan outcome; isVisible is true only for VISIBLE.
 */
package com.solraria.kaas.library.external;

/**
 * Whether the selected key's vehicle was seen by a scan.
 */
public enum ScanResult {
    VISIBLE,
    NOT_VISIBLE;

    public boolean isVisible() {
        return this == VISIBLE;
    }
}

/*
 * Immutable wrapper around one EcuMessagePrivate. The reference is stored as given, so later
 * setter calls on that message show through getEcuMessagePrivate.
 */
package com.solraria.kaas.core.repository;

import com.solraria.kaas.core.EcuMessagePrivate;

/**
 * The backend's RTC sync answer: the ECU message to write to the vehicle.
 */
public class RtcSyncPrivate {

    private final EcuMessagePrivate ecuMessagePrivate;

    public RtcSyncPrivate(EcuMessagePrivate ecuMessagePrivate) {
        this.ecuMessagePrivate = ecuMessagePrivate;
    }

    public EcuMessagePrivate getEcuMessagePrivate() {
        return ecuMessagePrivate;
    }
}

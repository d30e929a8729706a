/*
 * Immutable value object: the constructor sets each field once and the getters return them
 * unchanged. Nothing is checked here, so id and integratorId may both be null, and any version or
 * dates are accepted.
 */
package com.solraria.kaas.library.external;

import org.joda.time.DateTime;

/**
 * New terms for a virtual key, named by its id or, when the id is null, by the integrator's id.
 */
public class UpdateVirtualKeyRequest {
    private final String id;
    private final String integratorId;
    /**
     * A plain long stored as given; any value, negative or zero, is kept.
     */
    private final long version;
    private final DateTime validityStartDate;
    private final DateTime validityEndDate;
    private final int accessDeviceNumberOfActionsAllowed;
    private final String accessDeviceActionsAllowed;
    private final boolean flagAccessDevicePublicKeyOnline;

    /**
     * id and integratorId are adjacent Strings, as are the int count and the String actions that
     * follow a few places later, so swapping either pair compiles without error.
     */
    public UpdateVirtualKeyRequest(String id, String integratorId, long version, DateTime validityStartDate,
                                   DateTime validityEndDate, int accessDeviceNumberOfActionsAllowed,
                                   String accessDeviceActionsAllowed, boolean flagAccessDevicePublicKeyOnline) {
        this.id = id;
        this.integratorId = integratorId;
        this.version = version;
        // Joda-Time DateTime is immutable, so the caller cannot change these dates after handing
        // them over.
        this.validityStartDate = validityStartDate;
        this.validityEndDate = validityEndDate;
        this.accessDeviceNumberOfActionsAllowed = accessDeviceNumberOfActionsAllowed;
        this.accessDeviceActionsAllowed = accessDeviceActionsAllowed;
        this.flagAccessDevicePublicKeyOnline = flagAccessDevicePublicKeyOnline;
    }

    public String getId() {
        return id;
    }

    public String getIntegratorId() {
        return integratorId;
    }

    public long getVersion() {
        return version;
    }

    public DateTime getValidityStartDate() {
        return validityStartDate;
    }

    public DateTime getValidityEndDate() {
        return validityEndDate;
    }

    public int getAccessDeviceNumberOfActionsAllowed() {
        return accessDeviceNumberOfActionsAllowed;
    }

    public String getAccessDeviceActionsAllowed() {
        return accessDeviceActionsAllowed;
    }

    public boolean getFlagAccessDevicePublicKeyOnline() {
        return flagAccessDevicePublicKeyOnline;
    }
}

/*
 * Immutable value object: the constructor sets every field once and the getters return them
 * unchanged. Nothing is validated, so a null id, a negative action count or a start date after the
 * end date all pass through as given.
 */
package com.solraria.kaas.library.external;

import org.joda.time.DateTime;

/**
 * A virtual key to create at the backend for a client device.
 */
public class CreateVirtualKeyRequest {
    private final String id;
    private final String sharedDeviceId;
    /**
     * Joda-Time DateTime instances are immutable, so sharing them with the caller cannot alter
     * this request after construction.
     */
    private final DateTime validityStartDate;
    private final DateTime validityEndDate;
    private final int accessDeviceNumberOfActionsAllowed;
    private final String accessDeviceActionsAllowed;
    private final boolean flagAccessDevicePublicKeyOnline;

    /**
     * id and sharedDeviceId are both Strings in adjacent positions, so swapping them compiles
     * silently; the same holds for the int count and String actions that follow.
     */
    public CreateVirtualKeyRequest(String id, String sharedDeviceId, DateTime validityStartDate,
                                   DateTime validityEndDate, int accessDeviceNumberOfActionsAllowed,
                                   String accessDeviceActionsAllowed, boolean flagAccessDevicePublicKeyOnline) {
        this.id = id;
        this.sharedDeviceId = sharedDeviceId;
        this.validityStartDate = validityStartDate;
        this.validityEndDate = validityEndDate;
        this.accessDeviceNumberOfActionsAllowed = accessDeviceNumberOfActionsAllowed;
        this.accessDeviceActionsAllowed = accessDeviceActionsAllowed;
        this.flagAccessDevicePublicKeyOnline = flagAccessDevicePublicKeyOnline;
    }

    public String getId() {
        return id;
    }

    public String getSharedDeviceId() {
        return sharedDeviceId;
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

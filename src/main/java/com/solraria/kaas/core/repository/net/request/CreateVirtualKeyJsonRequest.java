/*
 * Immutable request body whose JSON keys for a virtual key creation come from Gson's
 * SerializedName annotations. Every value is passed at once to the Builder constructor, and build
 * copies them unchanged into the request, so there are no optional fields or defaults. The class
 * exposes no getters.
 */
package com.solraria.kaas.core.repository.net.request;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Body of a virtual key creation: the key id, its shared device, validity and allowed actions.
 */
public class CreateVirtualKeyJsonRequest {

    @SerializedName("id")
    private final String id;
    @SerializedName("shared_device_id")
    private final String sharedDeviceId;
    @SerializedName("validity_start_date")
    private final DateTime validityStartDate;
    @SerializedName("validity_end_date")
    private final DateTime validityEndDate;
    /**
     * The Java names say access device while the JSON keys say client device. Renaming a field
     * leaves its key as annotated.
     */
    @SerializedName("client_device_number_of_actions_allowed")
    private final int accessDeviceNumberOfActionsAllowed;
    @SerializedName("client_device_actions_allowed")
    private final String accessDeviceActionsAllowed;
    @SerializedName("client_device_public_key_online_flag")
    private final boolean flagAccessDevicePublicKeyOnline;

    /**
     * Private, so build is the only way to create a request.
     */
    private CreateVirtualKeyJsonRequest(Builder builder) {
        this.id = builder.id;
        this.sharedDeviceId = builder.sharedDeviceId;
        this.validityStartDate = builder.validityStartDate;
        this.validityEndDate = builder.validityEndDate;
        this.accessDeviceNumberOfActionsAllowed = builder.accessDeviceNumberOfActionsAllowed;
        this.accessDeviceActionsAllowed = builder.accessDeviceActionsAllowed;
        this.flagAccessDevicePublicKeyOnline = builder.flagAccessDevicePublicKeyOnline;
    }

    public static class Builder {
        private final String id;
        private final String sharedDeviceId;
        private final DateTime validityStartDate;
        private final DateTime validityEndDate;
        private final int accessDeviceNumberOfActionsAllowed;
        private final String accessDeviceActionsAllowed;
        private final boolean flagAccessDevicePublicKeyOnline;

        /**
         * Arguments are stored without checks, so a null id or date goes into the request as it
         * is.
         */
        public Builder(String id, String sharedDeviceId, DateTime validityStartDate, DateTime validityEndDate,
                       int accessDeviceNumberOfActionsAllowed, String accessDeviceActionsAllowed,
                       boolean flagAccessDevicePublicKeyOnline) {
            this.id = id;
            this.sharedDeviceId = sharedDeviceId;
            this.validityStartDate = validityStartDate;
            this.validityEndDate = validityEndDate;
            this.accessDeviceNumberOfActionsAllowed = accessDeviceNumberOfActionsAllowed;
            this.accessDeviceActionsAllowed = accessDeviceActionsAllowed;
            this.flagAccessDevicePublicKeyOnline = flagAccessDevicePublicKeyOnline;
        }

        public CreateVirtualKeyJsonRequest build() {
            // Each call creates a new request from the same builder values.
            return new CreateVirtualKeyJsonRequest(this);
        }
    }
}

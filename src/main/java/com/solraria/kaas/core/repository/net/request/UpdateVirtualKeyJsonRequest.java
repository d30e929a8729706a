/*
 * Builds the JSON body of a virtual key update. The Builder takes all seven values at once, build
 * copies them into final fields, and Gson writes each one under its annotated name. Only the id
 * can be read back, through getId.
 */
package com.solraria.kaas.core.repository.net.request;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Body of a virtual key update. The key is named by the id (or integrator id) it is built with,
 * which is also the path id of the call.
 */
public class UpdateVirtualKeyJsonRequest {

    @SerializedName("id")
    private final String id;
    @SerializedName("version")
    private final long version;
    /**
     * How the two Joda DateTime values look in JSON depends on the Gson instance that serializes
     * this body.
     */
    @SerializedName("validity_start_date")
    private final DateTime validityStartDate;
    @SerializedName("validity_end_date")
    private final DateTime validityEndDate;
    /**
     * The JSON keys here name the client device, while the fields say accessDevice. Gson writes
     * the annotated keys, so renaming the fields changes nothing on the wire.
     */
    @SerializedName("client_device_number_of_actions_allowed")
    private final int accessDeviceNumberOfActionsAllowed;
    @SerializedName("client_device_actions_allowed")
    private final String accessDeviceActionsAllowed;
    @SerializedName("client_device_public_key_online_flag")
    private final boolean flagAccessDevicePublicKeyOnline;

    private UpdateVirtualKeyJsonRequest(Builder builder) {
        this.id = builder.id;
        this.version = builder.version;
        this.validityStartDate = builder.validityStartDate;
        this.validityEndDate = builder.validityEndDate;
        this.accessDeviceNumberOfActionsAllowed = builder.accessDeviceNumberOfActionsAllowed;
        this.accessDeviceActionsAllowed = builder.accessDeviceActionsAllowed;
        this.flagAccessDevicePublicKeyOnline = builder.flagAccessDevicePublicKeyOnline;
    }

    /**
     * getId is the only getter, and the id it returns is also written in the body under id.
     */
    public String getId() {
        return id;
    }

    public static class Builder {
        private final String id;
        private final long version;
        private final DateTime validityStartDate;
        private final DateTime validityEndDate;
        private final int accessDeviceNumberOfActionsAllowed;
        private final String accessDeviceActionsAllowed;
        private final boolean flagAccessDevicePublicKeyOnline;

        /**
         * All arguments are positional, with no defaults or checks. The two DateTime parameters
         * sit side by side, so passing the end date before the start date still compiles.
         */
        public Builder(String id, long version, DateTime validityStartDate, DateTime validityEndDate,
                       int accessDeviceNumberOfActionsAllowed, String accessDeviceActionsAllowed,
                       boolean flagAccessDevicePublicKeyOnline) {
            this.id = id;
            this.version = version;
            this.validityStartDate = validityStartDate;
            this.validityEndDate = validityEndDate;
            this.accessDeviceNumberOfActionsAllowed = accessDeviceNumberOfActionsAllowed;
            this.accessDeviceActionsAllowed = accessDeviceActionsAllowed;
            this.flagAccessDevicePublicKeyOnline = flagAccessDevicePublicKeyOnline;
        }

        public UpdateVirtualKeyJsonRequest build() {
            return new UpdateVirtualKeyJsonRequest(this);
        }
    }
}

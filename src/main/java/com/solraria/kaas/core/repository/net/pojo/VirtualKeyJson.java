/*
 * Read-only model of a virtual key as the server describes it, filled by Gson from JSON and read
 * through getters. The JSON key in each annotation, not the Java field name, decides the wire
 * format, so fields can be renamed but keys cannot change without breaking parsing. Several keys
 * differ from their fields: "version" feeds virtualKeyVersion, and the client_device_ keys feed
 * the accessDevice fields.
 */
package com.solraria.kaas.core.repository.net.pojo;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * Json object used for parsing some information returned from the server.
 * Virtual key file.
 */
public class VirtualKeyJson {

    @SerializedName("id")
    private String id;

    @SerializedName("shared_device_id")
    private String sharedDeviceId;

    @SerializedName("bluetooth_name")
    private String bluetoothName;

    @SerializedName("ecu_message_version")
    private long ecuMessageVersion;

    /**
     * Holds the plain "version" key, kept apart from ecu_message_version read into the field
     * above.
     */
    @SerializedName("version")
    private long virtualKeyVersion;

    @SerializedName("serial_number")
    private long serialNumber;

    /**
     * Gson ships no adapter for Joda DateTime, so these four fields depend on how the Gson
     * instance doing the parsing is configured.
     */
    @SerializedName("validity_start_date")
    private DateTime validityStartDate;

    @SerializedName("validity_end_date")
    private DateTime validityEndDate;

    @SerializedName("interval_start_date")
    private DateTime intervalStartDate;

    @SerializedName("interval_end_date")
    private DateTime intervalEndDate;

    @SerializedName("service_uuid")
    private String serviceUUID;

    /**
     * Primitive flag: a missing key reads as false, the same as an explicit false.
     */
    @SerializedName("client_device_public_key_online_flag")
    private boolean flagAccessDevicePublicKeyOnline;

    /**
     * Kept as the raw string the server sends; this class does not split or check it.
     */
    @SerializedName("client_device_actions_allowed")
    private String accessDeviceActionsAllowed;

    /**
     * A missing key leaves this count at 0, which cannot be told apart from an explicit 0.
     */
    @SerializedName("client_device_number_of_actions_allowed")
    private int accessDeviceNumberOfActionsAllowed;

    @SerializedName("signature_middleware")
    private String signatureMiddleware;

    @SerializedName("shared_device_public_key")
    private String sharedDevicePublicKey;

    @SerializedName("shared_device_module_type")
    private String sharedDeviceModuleType;

    @SerializedName("device_filter_key")
    private String deviceFilterKey;

    public final String getId() {
        return id;
    }

    public final String getSharedDeviceId() {
        return sharedDeviceId;
    }

    public final String getBluetoothName() {
        return bluetoothName;
    }

    public final long getEcuMessageVersion() {
        return ecuMessageVersion;
    }

    public final long getVirtualKeyVersion() {
        return virtualKeyVersion;
    }

    public final long getSerialNumber() {
        return serialNumber;
    }

    public final DateTime getValidityStartDate() {
        return validityStartDate;
    }

    public final DateTime getValidityEndDate() {
        return validityEndDate;
    }

    public final DateTime getIntervalStartDate() {
        return intervalStartDate;
    }

    public final DateTime getIntervalEndDate() {
        return intervalEndDate;
    }

    /**
     * The getter name drops the flag prefix its field carries.
     */
    public final boolean isAccessDevicePublicKeyOnline() {
        return flagAccessDevicePublicKeyOnline;
    }

    public final String getAccessDeviceActionsAllowed() {
        return accessDeviceActionsAllowed;
    }

    public final int getAccessDeviceNumberOfActionsAllowed() {
        return accessDeviceNumberOfActionsAllowed;
    }

    public final String getSharedDevicePublicKey() {
        return sharedDevicePublicKey;
    }

    public final String getSharedDeviceModuleType() {
        return sharedDeviceModuleType;
    }

    public final String getSignatureMiddleware() {
        return signatureMiddleware;
    }

    public final String getDeviceFilterKey() {
        return deviceFilterKey;
    }

    public final String getServiceUUID() {
        return serviceUUID;
    }
}

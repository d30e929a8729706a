/*
 * Read-only holder that Gson fills from a server ECU message, matching each snake_case JSON key to
 * its field; the getters expose the parsed values and nothing sets them afterwards.
 */
package com.solraria.kaas.core.repository.net.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Json object used for parsing some information returned from the server.
 * ECU message.
 */
public class EcuMessageJson {

    /**
     * An absent key leaves the numeric fields at 0 and the strings null.
     */
    @SerializedName("id")
    private long id;

    @SerializedName("shared_device_id")
    private String sharedDeviceId;

    @SerializedName("serial_number")
    private long serialNumber;

    @SerializedName("encoded_message")
    private String encodedMessage;

    public final long getId() {
        return id;
    }

    public final String getSharedDeviceId() {
        return sharedDeviceId;
    }

    public final long getSerialNumber() {
        return serialNumber;
    }

    public final String getEncodedMessage() {
        return encodedMessage;
    }
}

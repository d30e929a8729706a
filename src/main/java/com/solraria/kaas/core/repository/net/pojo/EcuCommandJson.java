package com.solraria.kaas.core.repository.net.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * Json object used for sending some information to the server.
 * ECU Command.
 */
public class EcuCommandJson {

    /**
     * Gson writes these fields under the snake_case names below, so renaming a Java field leaves
     * the wire format unchanged.
     */
    @SerializedName("shared_device_id")
    private String sharedDeviceId;

    @SerializedName("encoded_message")
    private String encodedCommand;

    public final void setSharedDeviceId(String sharedDeviceId) {
        this.sharedDeviceId = sharedDeviceId;
    }

    public final void setEncodedCommand(String encodedCommand) {
        this.encodedCommand = encodedCommand;
    }
}

/*
 * Builds the JSON body that carries a client device id. The Builder takes the id, build copies it
 * into the immutable request, and Gson writes it out.
 */
package com.solraria.kaas.core.repository.net.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a client device update: the client device id.
 */
public class UpdateClientDeviceJsonRequest {

    @SerializedName("client_device_id")
    private final String clientDeviceId;

    /**
     * There is no getter, so the id leaves this object only through serialization.
     */
    private UpdateClientDeviceJsonRequest(Builder builder) {
        this.clientDeviceId = builder.clientDeviceId;
    }

    public static class Builder {
        private final String clientDeviceId;

        public Builder(String clientDeviceId) {
            this.clientDeviceId = clientDeviceId;
        }

        public UpdateClientDeviceJsonRequest build() {
            return new UpdateClientDeviceJsonRequest(this);
        }
    }
}

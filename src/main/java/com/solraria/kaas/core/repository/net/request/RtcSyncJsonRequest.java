/*
 * Request body for an RTC sync, carrying a request id, a device id and an optional function code
 * under camelCase JSON keys. The Builder takes the two ids up front and the code through a chained
 * setter, and build copies all three into the new instance.
 */
package com.solraria.kaas.core.repository.net.request;

import com.google.gson.annotations.SerializedName;

/**
 * Json object used for sync the RTC information with the server.
 */
public class RtcSyncJsonRequest {

    @SerializedName("rtcRequest")
    private String rtcRequestId;

    @SerializedName("sharedDeviceId")
    private String sharedDeviceId;

    @SerializedName("functionCode")
    private Integer functionCode;

    /**
     * Leaves every field null; only the Builder path sets values.
     */
    public RtcSyncJsonRequest() {

    }

    private RtcSyncJsonRequest(Builder builder) {
        this.rtcRequestId = builder.rtcRequestId;
        this.sharedDeviceId = builder.sharedDeviceId;
        this.functionCode = builder.functionCode;
    }

    public String getRtcRequestId() {
        return rtcRequestId;
    }

    public String getSharedDeviceId() {
        return this.sharedDeviceId;
    }

    public Integer getFunctionCode() {
        return functionCode;
    }

    public static class Builder {
        private final String rtcRequestId;
        private final String sharedDeviceId;
        /**
         * Stays null unless setFunctionCode is called, since an Integer field has no 0 default.
         */
        private Integer functionCode;

        public Builder(String rtcRequestId, String sharedDeviceId) {
            this.rtcRequestId = rtcRequestId;
            this.sharedDeviceId = sharedDeviceId;
        }

        public RtcSyncJsonRequest build() {
            return new RtcSyncJsonRequest(this);
        }

        public Builder setFunctionCode(Integer functionCode) {
            this.functionCode = functionCode;
            return this;
        }
    }
}

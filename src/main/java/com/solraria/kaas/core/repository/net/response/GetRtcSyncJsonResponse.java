/*
 * Gson reads the single ecu_message object into ecuMessageJson, and a body without it leaves the
 * getter returning null.
 */
package com.solraria.kaas.core.repository.net.response;

import com.solraria.kaas.core.repository.net.pojo.EcuMessageJson;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's RTC sync answer: the ECU message that sets the vehicle's clock.
 */
public class GetRtcSyncJsonResponse {

    @SerializedName("ecu_message")
    private EcuMessageJson ecuMessageJson;

    public EcuMessageJson getEcuMessageJson() {
        return ecuMessageJson;
    }
}

/*
 * Gson fills the collection from the ecu_messages array. The getter hands back that same
 * collection, or null if the array is absent.
 */
package com.solraria.kaas.core.repository.net.response;

import com.solraria.kaas.core.repository.net.pojo.EcuMessageJson;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * The ECU messages the backend holds for the asked shared devices.
 */
public class GetEcuMessagesJsonResponse {

    @SerializedName("ecu_messages")
    private Collection<EcuMessageJson> ecuMessages;

    public Collection<EcuMessageJson> getEcuMessages() {
        return ecuMessages;
    }
}

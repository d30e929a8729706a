/*
 * Gson reads virtual_key into virtualKey, the same shape as the create answer, and a missing key
 * leaves it null.
 */
package com.solraria.kaas.core.repository.net.response;

import com.solraria.kaas.core.repository.net.pojo.VirtualKeyJson;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's answer with the virtual key it holds now.
 */
public class UpdateVirtualKeyJsonResponse {

    @SerializedName("virtual_key")
    private VirtualKeyJson virtualKey;

    public VirtualKeyJson getVirtualKey() {
        return virtualKey;
    }
}

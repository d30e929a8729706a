/*
 * Gson fills virtualKeys from the virtual_keys array. getVirtualKeys returns that collection
 * itself, or null when the array is missing.
 */
package com.solraria.kaas.core.repository.net.response;

import com.solraria.kaas.core.repository.net.pojo.VirtualKeyJson;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * The virtual keys the backend issued for this client device.
 */
public class GetVirtualKeysJsonResponse {

    @SerializedName("virtual_keys")
    private Collection<VirtualKeyJson> virtualKeys;

    public Collection<VirtualKeyJson> getVirtualKeys() {
        return virtualKeys;
    }
}

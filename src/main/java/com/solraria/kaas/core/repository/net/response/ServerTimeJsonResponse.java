/*
 * Holds the timestamp exactly as sent, and any parsing into a date happens in the caller.
 */
package com.solraria.kaas.core.repository.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * The backend's time, as ISO-8601 text.
 */
public class ServerTimeJsonResponse {

    @SerializedName("timestamp")
    private String timestamp;

    public String getTimestamp() {
        return timestamp;
    }
}

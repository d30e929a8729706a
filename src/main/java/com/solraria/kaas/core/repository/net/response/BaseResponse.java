/*
 * Reads the backend's numeric code and message text from a JSON body through Gson. Both fields
 * stay 0 and null when the body lacks them.
 */
package com.solraria.kaas.core.repository.net.response;

import com.google.gson.annotations.SerializedName;

/**
 * A backend answer with no data, or an error body: its code and message.
 */
public class BaseResponse {

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}

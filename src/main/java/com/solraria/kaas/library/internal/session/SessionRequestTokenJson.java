/*
 * Gson maps each public field to the JSON key given in its SerializedName. Renaming a field
 * therefore keeps the key, while editing the annotation changes the JSON produced.
 */
package com.solraria.kaas.library.internal.session;

import com.google.gson.annotations.SerializedName;

/**
 * JSON payload of the session request token that GetSessionToken builds.
 */
public class SessionRequestTokenJson {

    /**
     * An int defaults to 0 and is always written, while unset String fields are left out under
     * Gson's default null handling.
     */
    @SerializedName("version")
    public int version;

    @SerializedName("offlinePublicKey")
    public String offlinePublicKey;

    @SerializedName("onlinePublicKey")
    public String onlinePublicKey;

    @SerializedName("phoneBrand")
    public String phoneBrand;

    @SerializedName("phoneModel")
    public String phoneModel;

    @SerializedName("phoneOS")
    public String phoneOS;

    @SerializedName("phoneOSVersion")
    public String phoneOSVersion;

    @SerializedName("sdkVersion")
    public String sdkVersion;

    @SerializedName("pushProviderToken")
    public String pushProviderToken;
}

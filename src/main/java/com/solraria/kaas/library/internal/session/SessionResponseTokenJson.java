/*
 * Gson binds a session response onto public fields by the exact JSON names in the annotations,
 * mixing lower camel case and capitalized keys. Renaming a Java field keeps binding intact, but
 * changing an annotation value breaks it.
 */
package com.solraria.kaas.library.internal.session;

import com.google.gson.annotations.SerializedName;

public class SessionResponseTokenJson {

    @SerializedName("version")
    public Integer version;

    @SerializedName("accountId")
    public String accountId;

    @SerializedName("clientDeviceId")
    public String clientDeviceId;

    @SerializedName("backendPublicKey")
    public String backendPublicKey;

    @SerializedName("backendPublicKeySignature")
    public String backendPublicKeySignature;

    @SerializedName("EncryptedMessage")
    public String encryptedMessage;

    @SerializedName("Nonce")
    public String nonce;

    @SerializedName("TokenPublicKey")
    public String tokenPublicKey;

    @SerializedName("Signature")
    public String signature;

    /**
     * Nested object holding url, apiKey and secretKey; Gson leaves it null when the JSON has no
     * clearTextMessage member.
     */
    @SerializedName("clearTextMessage")
    public SessionResponseBodyJson clearTextMessage;

    public static class SessionResponseBodyJson {

        @SerializedName("url")
        public String url;

        @SerializedName("apiKey")
        public String apiKey;

        @SerializedName("secretKey")
        public String secretKey;
    }
}

/*
 * Gson maps a JSON object's Curve, X and Y members onto these fields; curve stays untyped.
 */
package com.solraria.kaas.library.internal.session;

import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class SessionPublicKeyJson {

    @SerializedName("Curve")
    public Object curve;

    @SerializedName("X")
    public BigInteger x;

    @SerializedName("Y")
    public BigInteger y;
}

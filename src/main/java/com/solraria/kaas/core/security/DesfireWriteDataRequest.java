/*
 * Value object for a Desfire write payload that can cross Parcel boundaries and be compared by
 * content. The static build method is the only public way to create one; equals and hashCode both
 * work on the array contents, so they stay consistent in sets and as map keys.
 */
package com.solraria.kaas.core.security;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class DesfireWriteDataRequest implements Parcelable {

    private final byte[] payload;

    private DesfireWriteDataRequest(byte... payload) {
        this.payload = payload;
    }

    protected DesfireWriteDataRequest(Parcel in) {
        payload = in.createByteArray();
    }

    /**
     * Varargs: build() with no arguments gives an empty payload, and an array passed in is kept as
     * is.
     */
    public static DesfireWriteDataRequest build(byte... payload) {
        return new DesfireWriteDataRequest(payload);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DesfireWriteDataRequest> CREATOR = new Creator<DesfireWriteDataRequest>() {
        @Override
        public DesfireWriteDataRequest createFromParcel(Parcel in) {
            return new DesfireWriteDataRequest(in);
        }

        @Override
        public DesfireWriteDataRequest[] newArray(int size) {
            return new DesfireWriteDataRequest[size];
        }
    };

    public byte[] getPayload() {
        return payload;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class, so a subclass instance is never equal to this one.
        if (o == null || getClass() != o.getClass()) return false;

        DesfireWriteDataRequest that = (DesfireWriteDataRequest) o;

        return Arrays.equals(payload, that.payload);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(payload);
    }
}

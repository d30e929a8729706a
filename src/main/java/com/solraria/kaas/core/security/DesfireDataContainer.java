package com.solraria.kaas.core.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper around byte array that must relate to a received Desfire data response.
 * This container is not responsible of handling duplicated responses, time out,
 * internal data loss. All these must be handled by client.
 */
public class DesfireDataContainer implements Parcelable {

    private final byte[] payload;

    /**
     * Varargs: callers may pass single bytes or one array. An array passed in is kept by
     * reference, not copied.
     */
    public DesfireDataContainer(byte... payload) {
        this.payload = payload;
    }

    protected DesfireDataContainer(Parcel in) {
        // Reads the single byte array that writeToParcel writes. A null payload comes back as
        // null.
        payload = in.createByteArray();
    }

    public static final Creator<DesfireDataContainer> CREATOR = new Creator<DesfireDataContainer>() {
        @Override
        public DesfireDataContainer createFromParcel(Parcel in) {
            return new DesfireDataContainer(in);
        }

        @Override
        public DesfireDataContainer[] newArray(int size) {
            return new DesfireDataContainer[size];
        }
    };

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
    }
}

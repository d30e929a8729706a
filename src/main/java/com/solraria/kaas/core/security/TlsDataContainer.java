package com.solraria.kaas.core.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Wrapper around byte array that must relate to a TLS message.
 * This container is not responsible of handling duplicated responses, time out,
 * internal data loss. All these must be handled by client.
 */
public class TlsDataContainer implements Parcelable {

    /**
     * The array is kept by reference, so changes made through the caller's reference or
     * getPayload() appear here.
     */
    private final byte[] payload;

    public TlsDataContainer(byte... payload) {
        this.payload = payload;
    }

    protected TlsDataContainer(Parcel in) {
        // Mirrors writeToParcel field for field. A null payload is read back as null.
        payload = in.createByteArray();
    }

    public static final Creator<TlsDataContainer> CREATOR = new Creator<TlsDataContainer>() {
        @Override
        public TlsDataContainer createFromParcel(Parcel in) {
            return new TlsDataContainer(in);
        }

        @Override
        public TlsDataContainer[] newArray(int size) {
            return new TlsDataContainer[size];
        }
    };

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public int describeContents() {
        // Only a byte array is written and no file descriptors, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
    }
}

/*
 * Carries an encrypted byte array across Android Parcel boundaries, writing it with writeByteArray
 * and reading it back with createByteArray in the Parcel constructor that CREATOR calls.
 */
package com.solraria.kaas.core.security;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Simple data holder of byte array that must be related to encrypted data.
 */
public class CipheredDataContainer implements Parcelable {

    private final byte[] data;

    public CipheredDataContainer(byte[] data) {
        // Stores the caller's array itself; getData returns that same reference, so changes on
        // either side show in the container.
        this.data = data;
    }

    protected CipheredDataContainer(Parcel in) {
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        // Zero: the contents hold no file descriptors.
        return 0;
    }

    public static final Creator<CipheredDataContainer> CREATOR = new Creator<CipheredDataContainer>() {
        @Override
        public CipheredDataContainer createFromParcel(Parcel in) {
            return new CipheredDataContainer(in);
        }

        @Override
        public CipheredDataContainer[] newArray(int size) {
            return new CipheredDataContainer[size];
        }
    };

    public byte[] getData() {
        return data;
    }
}

/*
 * Parcelable wrapper for a TLS write payload with content-based equality. Instances come from
 * build, which keeps the given array reference, or from CREATOR when unparceled.
 */
package com.solraria.kaas.core.security;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class TlsWriteDataRequest implements Parcelable {

    private final byte[] payload;

    private TlsWriteDataRequest(byte... payload) {
        this.payload = payload;
    }

    /**
     * Rebuilds the payload from the bytes writeToParcel wrote, in the same order.
     */
    protected TlsWriteDataRequest(Parcel in) {
        payload = in.createByteArray();
    }

    public static TlsWriteDataRequest build(byte... payload) {
        return new TlsWriteDataRequest(payload);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(payload);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TlsWriteDataRequest> CREATOR = new Creator<TlsWriteDataRequest>() {
        @Override
        public TlsWriteDataRequest createFromParcel(Parcel in) {
            return new TlsWriteDataRequest(in);
        }

        @Override
        public TlsWriteDataRequest[] newArray(int size) {
            return new TlsWriteDataRequest[size];
        }
    };

    public byte[] getPayload() {
        return payload;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TlsWriteDataRequest that = (TlsWriteDataRequest) o;

        // Compares bytes, not references: build(new byte[]{1, 2}) equals build((byte) 1, (byte)
        // 2), and two null payloads are equal as well.
        return Arrays.equals(payload, that.payload);
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode gives equal hashes for equal contents, matching equals.
        return Arrays.hashCode(payload);
    }
}

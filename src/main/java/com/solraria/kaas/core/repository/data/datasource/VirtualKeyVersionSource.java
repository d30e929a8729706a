package com.solraria.kaas.core.repository.data.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parcelable wrapper around the api. writeToParcel and the Parcel constructor read and write only
 * that one field.
 */
@Singleton
public class VirtualKeyVersionSource implements Parcelable {

    private final RestApi api;

    @Inject
    public VirtualKeyVersionSource(RestApi api) {
        this.api = api;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.api, flags);
    }

    protected VirtualKeyVersionSource(Parcel in) {
        this.api = in.readParcelable(RestApi.class.getClassLoader());
    }

    /**
     * Each call builds a new setId around the shared api.
     */
    public final setId createVersionSource() {
        return new setId(api);
    }

    public static final Creator<VirtualKeyVersionSource> CREATOR = new Creator<VirtualKeyVersionSource>() {
        @Override
        public VirtualKeyVersionSource createFromParcel(Parcel source) {
            return new VirtualKeyVersionSource(source);
        }

        @Override
        public VirtualKeyVersionSource[] newArray(int size) {
            return new VirtualKeyVersionSource[size];
        }
    };
}

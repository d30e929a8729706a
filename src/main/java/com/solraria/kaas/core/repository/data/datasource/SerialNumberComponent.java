package com.solraria.kaas.core.repository.data.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order, cache first
 * and then api.
 */
@Singleton
public class SerialNumberComponent implements Parcelable {

    private final com.solraria.kaas.core.repository.cache.setSerialNumber cache;
    private final RestApi api;

    @Inject
    public SerialNumberComponent(com.solraria.kaas.core.repository.cache.setSerialNumber cache, RestApi api) {
        this.cache = cache;
        this.api = api;
    }

    /**
     * The remote and local sources built here share the same cache instance, so writes through one
     * are visible to the other.
     */
    public SerialNumberDataSource createRemoteSource() {
        return new setSerialNumber(api, cache);
    }

    /**
     * New cache-only source on every call.
     */
    public SerialNumberDataSource createLocalSource() {
        return new LocalSerialNumberSource(cache);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.cache, flags);
        dest.writeParcelable(this.api, flags);
    }

    protected SerialNumberComponent(Parcel in) {
        this.cache = in.readParcelable(com.solraria.kaas.core.repository.cache.setSerialNumber.class.getClassLoader());
        this.api = in.readParcelable(RestApi.class.getClassLoader());
    }

    public static final Creator<SerialNumberComponent> CREATOR = new Creator<SerialNumberComponent>() {
        @Override
        public SerialNumberComponent createFromParcel(Parcel source) {
            return new SerialNumberComponent(source);
        }

        @Override
        public SerialNumberComponent[] newArray(int size) {
            return new SerialNumberComponent[size];
        }
    };
}

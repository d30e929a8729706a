/*
 * Hands out RTC sync data stores that all use one injected RestApi, and lets the factory itself
 * travel through a Parcel. Dagger builds it through the @Inject constructor. The CREATOR and the
 * protected Parcel constructor rebuild it, reading the api back with RestApi's class loader.
 */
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
public class RtcSyncDataStoreFactory implements Parcelable {

    private final RestApi api;

    @Inject
    public RtcSyncDataStoreFactory(RestApi api) {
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

    protected RtcSyncDataStoreFactory(Parcel in) {
        // Reads back the one value that writeToParcel wrote. If writeToParcel ever writes more
        // fields, they must be read here in the same order.
        this.api = in.readParcelable(RestApi.class.getClassLoader());
    }

    /**
     * Each call builds a new RtcSyncRemoteDataSource around the shared api.
     */
    public final RtcSyncDataStore rtcSyncDataStore() {
        return new RtcSyncRemoteDataSource(api);
    }

    public static final Creator<RtcSyncDataStoreFactory> CREATOR = new Creator<RtcSyncDataStoreFactory>() {
        @Override
        public RtcSyncDataStoreFactory createFromParcel(Parcel source) {
            return new RtcSyncDataStoreFactory(source);
        }

        @Override
        public RtcSyncDataStoreFactory[] newArray(int size) {
            return new RtcSyncDataStoreFactory[size];
        }
    };
}

/*
 * Hands out ECU message sources that share one EcuMessageCache: a cloud source that also uses
 * RestApi, and a cache-only source. Dagger builds it through the injected constructor, and CREATOR
 * rebuilds it from a Parcel.
 */
package com.solraria.kaas.core.repository.data.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.cache.EcuMessageCache;
import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order, cache first
 * and then api, or reading will fail.
 */
@Singleton
public class EcuMessageDataStoreFactory implements Parcelable {

    /**
     * Both kinds of source get this same cache, so writes made by the cloud source appear in the
     * local source's streams.
     */
    private final EcuMessageCache cache;
    private final RestApi api;

    @Inject
    public EcuMessageDataStoreFactory(EcuMessageCache cache, RestApi api) {
        this.cache = cache;
        this.api = api;
    }

    /**
     * Each call returns a new repository, but all of them share this component's cache and api.
     */
    public final EcuMessageDataStore cloudEcuMessageDataStore() {
        return new CloudEcuMessageDataStore(api, cache);
    }

    /**
     * Cache-only variant with no network access.
     */
    public EcuMessageDataStore localEcuMessageDataStore() {
        // Only the cache is passed in; the api field plays no part in this variant.
        return new LocalEcuMessageDataStore(cache);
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

    protected EcuMessageDataStoreFactory(Parcel in) {
        this.cache = in.readParcelable(EcuMessageCache.class.getClassLoader());
        this.api = in.readParcelable(RestApi.class.getClassLoader());
    }

    public static final Creator<EcuMessageDataStoreFactory> CREATOR = new Creator<EcuMessageDataStoreFactory>() {
        @Override
        public EcuMessageDataStoreFactory createFromParcel(Parcel source) {
            // Goes through the protected Parcel constructor.
            return new EcuMessageDataStoreFactory(source);
        }

        @Override
        public EcuMessageDataStoreFactory[] newArray(int size) {
            // Every slot of the returned array starts as null.
            return new EcuMessageDataStoreFactory[size];
        }
    };
}

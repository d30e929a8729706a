/*
 * Chooses between two VirtualKeyDataStore implementations built over one injected cache and
 * RestApi: the remote one gets both, and the local one gets only the cache. Dagger creates the
 * factory through the @Inject constructor. The Parcelable members let it be written to a Parcel
 * and rebuilt, after which the stores it builds use the cache and api read back.
 */
package com.solraria.kaas.core.repository.data.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order, cache first
 * and then api.
 */
@Singleton
public class VirtualKeyDataStoreFactory implements Parcelable {

    private final VirtualKeyCache cache;
    private final RestApi api;

    @Inject
    public VirtualKeyDataStoreFactory(VirtualKeyCache cache, RestApi api) {
        this.cache = cache;
        this.api = api;
    }

    /**
     * The remote and local sources built here share the same cache instance, so writes through one
     * are visible to the other.
     */
    public VirtualKeyDataStore remoteVirtualKeyDataStore() {
        // The argument order here is api first, then cache, which is the reverse of this factory's
        // own constructor.
        return new CloudVirtualKeyDataStore(api, cache);
    }

    /**
     * New cache-only source on every call.
     */
    public VirtualKeyDataStore localVirtualKeyDataStore() {
        return new LocalVirtualKeyDataStore(cache);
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

    /**
     * Each readParcelable uses the class loader of the declared type. Reading api before cache
     * would give each field the other's object.
     */
    protected VirtualKeyDataStoreFactory(Parcel in) {
        this.cache = in.readParcelable(VirtualKeyCache.class.getClassLoader());
        this.api = in.readParcelable(RestApi.class.getClassLoader());
    }

    public static final Creator<VirtualKeyDataStoreFactory> CREATOR = new Creator<VirtualKeyDataStoreFactory>() {
        @Override
        public VirtualKeyDataStoreFactory createFromParcel(Parcel source) {
            return new VirtualKeyDataStoreFactory(source);
        }

        @Override
        public VirtualKeyDataStoreFactory[] newArray(int size) {
            return new VirtualKeyDataStoreFactory[size];
        }
    };
}

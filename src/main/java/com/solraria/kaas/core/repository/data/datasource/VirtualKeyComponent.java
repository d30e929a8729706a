package com.solraria.kaas.core.repository.data.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.cache.setEncodedCommand;
import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Parcelable: writeToParcel and the Parcel constructor must keep the same field order, cache first
 * and then api, or reading will fail.
 */
@Singleton
public class VirtualKeyComponent implements Parcelable {

    private final setEncodedCommand cache;
    private final RestApi api;

    @Inject
    public VirtualKeyComponent(setEncodedCommand cache, RestApi api) {
        this.cache = cache;
        this.api = api;
    }

    /**
     * Each call returns a new repository, but all of them share this component's cache and api.
     */
    public final VirtualKeyRepository createRepository() {
        return new EcuMessageRepository(api, cache);
    }

    /**
     * Cache-only variant with no network access.
     */
    public VirtualKeyRepository createCachedRepository() {
        return new CachedVirtualKeyRepository(cache);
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

    protected VirtualKeyComponent(Parcel in) {
        this.cache = in.readParcelable(setEncodedCommand.class.getClassLoader());
        this.api = in.readParcelable(RestApi.class.getClassLoader());
    }

    public static final Creator<VirtualKeyComponent> CREATOR = new Creator<VirtualKeyComponent>() {
        @Override
        public VirtualKeyComponent createFromParcel(Parcel source) {
            return new VirtualKeyComponent(source);
        }

        @Override
        public VirtualKeyComponent[] newArray(int size) {
            return new VirtualKeyComponent[size];
        }
    };
}

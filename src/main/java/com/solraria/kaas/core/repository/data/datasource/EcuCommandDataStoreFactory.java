/*
 * Provides EcuCommandDataStore instances built from one RestApi, one EcuCommandCache and one
 * EcuCommandPrivateDataMapper. It can also be written to a Parcel and restored from one. Dagger
 * builds it through the injected constructor; CREATOR uses the protected Parcel constructor
 * instead.
 */
package com.solraria.kaas.core.repository.data.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.cache.EcuCommandCache;
import com.solraria.kaas.core.repository.mapper.EcuCommandPrivateDataMapper;
import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared provider. Every data source it creates uses the same api, cache and mapper instances.
 */
@Singleton
public class EcuCommandDataStoreFactory implements Parcelable {
    /**
     * Final: each constructor sets these once and they are never reassigned, so every source built
     * from one factory sees the same three objects.
     */
    private final RestApi api;
    private final EcuCommandCache cache;
    private final EcuCommandPrivateDataMapper mapper;

    @Inject
    public EcuCommandDataStoreFactory(
            RestApi api,
            EcuCommandCache cache,
            EcuCommandPrivateDataMapper mapper) {
        this.api = api;
        this.cache = cache;
        this.mapper = mapper;
    }

    /**
     * Builds a new EcuCommandDataSource on each call. All the state lives in the three shared
     * dependencies.
     */
    public EcuCommandDataStore ecuCommandDataStore() {
        return new EcuCommandDataSource(api, cache, mapper);
    }

    /**
     * Describe what to do with the contents marshaled into the parcel.
     *
     * @param dest  The parcel to write the data to.
     * @param flags Parcelling flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order api, cache, mapper must match the read order in the Parcel constructor.
        // Reordering one side mixes up the fields on restore.
        dest.writeParcelable(api, flags);
        dest.writeParcelable(cache, flags);
        dest.writeParcelable(mapper, flags);
    }

    /**
     * Describe the kinds of special objects contained in the marshalled representation.
     *
     * @return Always 0.
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flag is reported.
        return 0;
    }

    /**
     * Boilerplate necessary for the Android Parcelable pattern.
     */
    public static final Creator<EcuCommandDataStoreFactory> CREATOR = new Creator<EcuCommandDataStoreFactory>() {
        @Override
        public EcuCommandDataStoreFactory createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which is the only place the fields
            // are read back.
            return new EcuCommandDataStoreFactory(in);
        }

        @Override
        public EcuCommandDataStoreFactory[] newArray(int size) {
            // Every slot of the returned array starts as null.
            return new EcuCommandDataStoreFactory[size];
        }
    };

    /**
     * Boilerplate necessary for the Android Parcelable pattern.
     */
    protected EcuCommandDataStoreFactory(Parcel in) {
        // Reads in the same order that writeToParcel wrote.
        api = in.readParcelable(RestApi.class.getClassLoader());
        // Each field is read with its own type's class loader, so that class can be found while
        // unparcelling.
        cache = in.readParcelable(EcuCommandCache.class.getClassLoader());
        mapper = in.readParcelable(EcuCommandPrivateDataMapper.class.getClassLoader());
    }
}

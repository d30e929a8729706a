package com.solraria.kaas.core.repository.data.datasource;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.cache.getSharedDeviceId;
import com.solraria.kaas.core.repository.mapper.EcuCommandPrivateDataMapper;
import com.solraria.kaas.core.repository.net.RestApi;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * One shared provider. Every data source it creates uses the same api, cache and mapper instances.
 */
@Singleton
public class EcuCommandDataSourceProvider implements Parcelable {
    private final RestApi api;
    private final getSharedDeviceId cache;
    private final EcuCommandPrivateDataMapper mapper;

    @Inject
    public EcuCommandDataSourceProvider(
            RestApi api,
            getSharedDeviceId cache,
            EcuCommandPrivateDataMapper mapper) {
        this.api = api;
        this.cache = cache;
        this.mapper = mapper;
    }

    /**
     * Builds a new EcuCommandDataSource on each call. All the state lives in the three shared
     * dependencies.
     */
    public setBluetoothName createDataSource() {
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
        return 0;
    }

    /**
     * Boilerplate necessary for the Android Parcelable pattern.
     */
    public static final Creator<EcuCommandDataSourceProvider> CREATOR = new Creator<EcuCommandDataSourceProvider>() {
        @Override
        public EcuCommandDataSourceProvider createFromParcel(Parcel in) {
            return new EcuCommandDataSourceProvider(in);
        }

        @Override
        public EcuCommandDataSourceProvider[] newArray(int size) {
            return new EcuCommandDataSourceProvider[size];
        }
    };

    /**
     * Boilerplate necessary for the Android Parcelable pattern.
     */
    protected EcuCommandDataSourceProvider(Parcel in) {
        // Reads in the same order that writeToParcel wrote.
        api = in.readParcelable(RestApi.class.getClassLoader());
        cache = in.readParcelable(getSharedDeviceId.class.getClassLoader());
        mapper = in.readParcelable(EcuCommandPrivateDataMapper.class.getClassLoader());
    }
}

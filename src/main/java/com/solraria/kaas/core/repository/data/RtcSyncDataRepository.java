/*
 * Fetches RtcSync data by handing the request to the store that the injected factory returns and
 * passing its Single back unchanged, with no mapping or fallback. It is also Parcelable, writing
 * and reading its one field, the store factory.
 */
package com.solraria.kaas.core.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.RtcSyncPrivate;
import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.core.repository.data.datasource.RtcSyncDataStoreFactory;
import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;

import io.reactivex.Single;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Implementation of the {@link RtcSyncRepository} backed by a data store.
 */
@Singleton
public class RtcSyncDataRepository implements RtcSyncRepository {

    private final RtcSyncDataStoreFactory rtcSyncDataStoreFactory;

    @Inject
    public RtcSyncDataRepository(RtcSyncDataStoreFactory rtcSyncDataStoreFactory) {
        this.rtcSyncDataStoreFactory = rtcSyncDataStoreFactory;
    }

    @Override
    public Single<RtcSyncPrivate> getRtcSync(RtcSyncJsonRequest rtcSyncJsonRequest) {
        // The store is looked up anew on every call, and any store error reaches the subscriber as
        // is.
        return this.rtcSyncDataStoreFactory.rtcSyncDataStore().getRtcSync(rtcSyncJsonRequest);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in step with the Parcel constructor, which reads this single value back.
        dest.writeParcelable(this.rtcSyncDataStoreFactory, flags);
    }

    protected RtcSyncDataRepository(Parcel in) {
        // Uses the declared type's class loader, which must be able to load whichever concrete
        // factory class was written.
        this.rtcSyncDataStoreFactory = in.readParcelable(RtcSyncDataStoreFactory.class.getClassLoader());
    }

    public static final Parcelable.Creator<RtcSyncDataRepository> CREATOR = new Parcelable.Creator<RtcSyncDataRepository>() {
        @Override
        public RtcSyncDataRepository createFromParcel(Parcel source) {
            // Rebuilds through the Parcel constructor rather than the injected one.
            return new RtcSyncDataRepository(source);
        }

        @Override
        public RtcSyncDataRepository[] newArray(int size) {
            return new RtcSyncDataRepository[size];
        }
    };
}

/*
 * Passes ECU command operations straight through to the command store the injected factory
 * returns: sending saves the commands, getAll reads them, and syncing and eviction are delegated
 * the same way. The repository is also Parcelable and round-trips its one field, the store
 * factory, through a Parcel.
 */
package com.solraria.kaas.core.repository.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.EcuCommandPrivate;
import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.data.datasource.EcuCommandDataStoreFactory;
import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Implementation of the {@link EcuCommandRepository} backed by a data store.
 */
@Singleton
public class EcuCommandDataRepository implements EcuCommandRepository {

    private final EcuCommandDataStoreFactory ecuCommandDataStoreFactory;

    @Inject
    public EcuCommandDataRepository(EcuCommandDataStoreFactory ecuCommandDataStoreFactory) {
        this.ecuCommandDataStoreFactory = ecuCommandDataStoreFactory;
    }

    @Override
    public Single<Boolean> sendEcuCommands(List<EcuCommandPrivate> ecuCommands) {
        // Sending means saving through the store; the repository does no sending itself, and the
        // store is looked up again on each call.
        return this.ecuCommandDataStoreFactory.ecuCommandDataStore().saveEcuCommands(ecuCommands);
    }

    @Override
    public Single<List<EcuCommandEntity>> getAll() {
        return this.ecuCommandDataStoreFactory.ecuCommandDataStore().getEcuCommands();
    }

    @Override
    public Single<Boolean> syncUpEcuCommands() {
        return this.ecuCommandDataStoreFactory.ecuCommandDataStore().syncEcuCommands();
    }

    @Override
    public void evictAll() {
        // The clear call is made immediately when evictAll runs, on the calling thread, not
        // deferred to a subscription.
        this.ecuCommandDataStoreFactory.ecuCommandDataStore().clearEcuCommands();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the store factory is written, and the Parcel constructor below reads it back, so
        // both sides must change together.
        dest.writeParcelable(this.ecuCommandDataStoreFactory, flags);
    }

    protected EcuCommandDataRepository(Parcel in) {
        // Reads with the class loader of EcuCommandDataStoreFactory, which must be able to load
        // the concrete class that was written.
        this.ecuCommandDataStoreFactory = in.readParcelable(EcuCommandDataStoreFactory.class.getClassLoader());
    }

    public static final Parcelable.Creator<EcuCommandDataRepository> CREATOR = new Parcelable.Creator<EcuCommandDataRepository>() {
        @Override
        public EcuCommandDataRepository createFromParcel(Parcel source) {
            // Rebuilds the repository through the protected Parcel constructor rather than the
            // injected one.
            return new EcuCommandDataRepository(source);
        }

        @Override
        public EcuCommandDataRepository[] newArray(int size) {
            return new EcuCommandDataRepository[size];
        }
    };
}

package com.solraria.kaas.core.repository.cache;

import android.os.Parcel;

import com.solraria.kaas.core.repository.RepositoryDatabaseInstance;
import com.solraria.kaas.core.repository.cache.dao.EcuCommandFlowableDao;
import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;
import com.solraria.kaas.core.repository.entity.EcuCommandEntry;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class EcuCommandListCache implements EcuCommandListRepository {
    private final EcuCommandFlowableDao dao;

    @Inject
    public EcuCommandListCache(final RepositoryDatabase repositoryDatabase) {
        dao = repositoryDatabase.ecuCommandFlowableDao();
    }

    @Override
    public final void insert(final List<EcuCommandEntry> ecuCommands) {
        // The list becomes an exactly sized array for the varargs DAO call; a null list throws
        // here.
        dao.insert(ecuCommands.toArray(new EcuCommandEntry[ecuCommands.size()]));
    }

    @Override
    public final Flowable<List<EcuCommandEntry>> getAll() {
        // The DAO's Flowable is returned as is, so its threading and re-emission are the DAO's.
        return dao.getAll();
    }

    @Override
    public final void deleteAll() {
        // Runs on the calling thread.
        dao.deleteAll();
    }

    @Override
    public final void delete(List<EcuCommandEntry> ecuCommands) {
        dao.delete(ecuCommands.toArray(new EcuCommandEntry[ecuCommands.size()]));
    }

    @Override
    public final Flowable<List<EcuCommandEntry>> findByCommand(final String command) {
        // Same pass-through as getAll; the command string goes to the DAO unchanged.
        return dao.findByCommand(command);
    }


    //=========================/
    //Parcelable implementation/
    //=========================/
    public static final Creator<EcuCommandListCache> CREATOR = new Creator<EcuCommandListCache>() {
        @Override
        public EcuCommandListCache createFromParcel(Parcel in) {
            // The parcel carries no state, so unparceling yields a fresh cache on the shared
            // database.
            return new EcuCommandListCache();
        }

        @Override
        public EcuCommandListCache[] newArray(int size) {
            return new EcuCommandListCache[size];
        }
    };

    /**
     * Constructor called from the {@link #CREATOR}; takes the database from the
     * RepositoryDatabaseInstance.
     */
    protected EcuCommandListCache() {
        this.dao = RepositoryDatabaseInstance.INSTANCE.getRepositoryDatabase().ecuCommandFlowableDao();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Not needed. Database access is a static instance.
    }
}

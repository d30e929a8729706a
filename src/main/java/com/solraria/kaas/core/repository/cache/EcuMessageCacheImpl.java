package com.solraria.kaas.core.repository.cache;

import android.os.Parcel;

import com.solraria.kaas.core.repository.RepositoryDatabaseInstance;
import com.solraria.kaas.core.repository.cache.dao.EcuMessageDao;
import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;
import com.solraria.kaas.core.repository.entity.EcuMessageEntity;

import io.reactivex.Flowable;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class EcuMessageCacheImpl implements EcuMessageCache {
    private final EcuMessageDao dao;

    @Inject
    public EcuMessageCacheImpl(final RepositoryDatabase repositoryDatabase) {
        dao = repositoryDatabase.ecuCommandFlowableDao();
    }

    @Override
    public final void insert(final List<EcuMessageEntity> ecuCommands) {
        // The list becomes an exactly sized array for the varargs DAO call; a null list throws
        // here.
        dao.insert(ecuCommands.toArray(new EcuMessageEntity[ecuCommands.size()]));
    }

    @Override
    public final Flowable<List<EcuMessageEntity>> getAll() {
        // The DAO's Flowable is returned as is, so its threading and re-emission are the DAO's.
        return dao.getAll();
    }

    @Override
    public final void deleteAll() {
        // Runs on the calling thread.
        dao.deleteAll();
    }

    @Override
    public final void delete(List<EcuMessageEntity> ecuCommands) {
        dao.delete(ecuCommands.toArray(new EcuMessageEntity[ecuCommands.size()]));
    }

    @Override
    public final Flowable<List<EcuMessageEntity>> findByCommand(final String command) {
        // Same pass-through as getAll; the command string goes to the DAO unchanged.
        return dao.getBySharedDeviceId(command);
    }


    //=========================/
    //Parcelable implementation/
    //=========================/
    public static final Creator<EcuMessageCacheImpl> CREATOR = new Creator<EcuMessageCacheImpl>() {
        @Override
        public EcuMessageCacheImpl createFromParcel(Parcel in) {
            // The parcel carries no state, so unparceling yields a fresh cache on the shared
            // database.
            return new EcuMessageCacheImpl();
        }

        @Override
        public EcuMessageCacheImpl[] newArray(int size) {
            return new EcuMessageCacheImpl[size];
        }
    };

    /**
     * Constructor called from the {@link #CREATOR}; takes the database from the
     * RepositoryDatabaseInstance.
     */
    protected EcuMessageCacheImpl() {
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

/*
 * Implements the ECU message cache on the database DAO. Reads return the DAO's Flowables
 * unchanged, while insert, delete and deleteAll turn lists into arrays and run at once on the
 * caller's thread. A parceled instance carries no data. Unparceling builds a new cache on the
 * database held by RepositoryDatabaseInstance, which must be initialized first.
 */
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

/**
 * The scope covers only the injected instance. Unparceling through CREATOR still creates further
 * objects.
 */
@Singleton
public final class EcuMessageCacheImpl implements EcuMessageCache {
    /**
     * Taken once from the database in either constructor and never replaced.
     */
    private final EcuMessageDao dao;

    @Inject
    public EcuMessageCacheImpl(final RepositoryDatabase repositoryDatabase) {
        dao = repositoryDatabase.ecuMessageDao();
    }

    @Override
    public final void insert(final List<EcuMessageEntity> ecuMessages) {
        // The list becomes an exactly sized array for the varargs DAO call; a null list throws
        // here.
        dao.insert(ecuMessages.toArray(new EcuMessageEntity[ecuMessages.size()]));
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
    public final void delete(List<EcuMessageEntity> ecuMessages) {
        // Uses the same list-to-array step as insert. An empty list sends a zero-length array, and
        // a null list throws before the DAO is reached.
        dao.delete(ecuMessages.toArray(new EcuMessageEntity[ecuMessages.size()]));
    }

    @Override
    public final Flowable<List<EcuMessageEntity>> findBySharedDeviceId(final String sharedDeviceId) {
        // Same pass-through as getAll; the shared device id goes to the DAO unchanged.
        return dao.getBySharedDeviceId(sharedDeviceId);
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
            // The slots of the new array start as null.
            return new EcuMessageCacheImpl[size];
        }
    };

    /**
     * Constructor called from the {@link #CREATOR}; takes the database from the
     * RepositoryDatabaseInstance.
     */
    protected EcuMessageCacheImpl() {
        // Throws NullPointerException when RepositoryDatabaseInstance has no database yet.
        this.dao = RepositoryDatabaseInstance.INSTANCE.getRepositoryDatabase().ecuMessageDao();
    }

    @Override
    public final int describeContents() {
        // The parcel holds no file descriptors, so no flag is set.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Not needed. Database access is a static instance.
    }
}

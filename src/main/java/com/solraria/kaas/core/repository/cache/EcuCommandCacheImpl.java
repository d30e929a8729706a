/*
 * Caches ECU commands through the database DAO. The read is a deferred Single, while inserts and
 * deletes run at once on the caller's thread. Rebuilding from a Parcel writes and reads nothing:
 * the new instance takes its DAO from RepositoryDatabaseInstance, which therefore must be
 * initialized first.
 */
package com.solraria.kaas.core.repository.cache;

import android.os.Parcel;

import com.solraria.kaas.core.repository.RepositoryDatabaseInstance;
import com.solraria.kaas.core.repository.cache.dao.EcuCommandDao;
import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;
import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the cached ECU {@link EcuCommandEntity}s
 */
@Singleton
public final class EcuCommandCacheImpl implements EcuCommandCache {
    /**
     * Set in both constructors, from either the injected database or the shared instance, and
     * never replaced.
     */
    private final EcuCommandDao dao;

    @Inject
    public EcuCommandCacheImpl(final RepositoryDatabase repositoryDatabase) {
        // The DAO is fetched once and kept for the lifetime of this cache.
        dao = repositoryDatabase.ecuCommandDao();
    }

    @Override
    public final Single<List<EcuCommandEntity>> getAll() {
        // fromCallable defers the query until subscription, and every subscription queries again;
        // a null result from the DAO ends in an error.
        return Single.fromCallable(dao::getAll);
    }

    @Override
    public final void deleteAll() {
        // Runs on the calling thread, unlike getAll.
        dao.deleteAll();
    }

    @Override
    public final void insert(final EcuCommandEntity... ecuCommands) {
        // The varargs are passed straight through, so a call with no arguments reaches the DAO as
        // a zero-length array.
        dao.insert(ecuCommands);
    }

    @Override
    public final void delete(final EcuCommandEntity... ecuCommands) {
        // Runs on the caller's thread, like insert.
        dao.delete(ecuCommands);
    }


    //=========================/
    //Parcelable implementation/
    //=========================/
    public static final Creator<EcuCommandCacheImpl> CREATOR = new Creator<EcuCommandCacheImpl>() {
        @Override
        public EcuCommandCacheImpl createFromParcel(Parcel in) {
            // Nothing is read from the parcel; the new instance gets its DAO from the shared
            // database instead.
            return new EcuCommandCacheImpl();
        }

        @Override
        public EcuCommandCacheImpl[] newArray(int size) {
            // The standard Parcelable array factory, and its slots start as null.
            return new EcuCommandCacheImpl[size];
        }
    };

    /**
     * Constructor called from the {@link #CREATOR}; takes the database from the
     * RepositoryDatabaseInstance.
     */
    protected EcuCommandCacheImpl() {
        // Throws NullPointerException if RepositoryDatabaseInstance.init has not run yet, because
        // getRepositoryDatabase then returns null.
        this.dao = RepositoryDatabaseInstance.INSTANCE.getRepositoryDatabase().ecuCommandDao();
    }

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no flag is set.
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Not needed. Database access is a static instance.
    }
}

package com.solraria.kaas.core.repository.cache;

import android.os.Parcel;

import com.solraria.kaas.core.repository.RepositoryDatabaseInstance;
import com.solraria.kaas.core.repository.cache.dao.VirtualKeyDao;
import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;
import com.solraria.kaas.core.repository.entity.VirtualKey;
import com.solraria.kaas.core.repository.exception.VirtualKeyNotFoundException;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the cached {@link VirtualKey}s
 */
@Singleton
public final class VirtualKeyCache implements VirtualKeyRepository {
    private final VirtualKeyDao dao;

    @Inject
    public VirtualKeyCache(final RepositoryDatabase repositoryDatabase) {
        dao = repositoryDatabase.virtualKeyDao();
    }

    @Override
    public final void insert(final List<VirtualKey> virtualKeys) {
        VirtualKey[] virtualKeyArrays = virtualKeys.toArray(new VirtualKey[virtualKeys.size()]);

        // Each key does its own lookup and write, so keys already stored are updated rather than
        // inserted again.
        for(VirtualKey vk : virtualKeyArrays) {
            upsert(vk);
        }
    }

    @Override
    public final Flowable<List<VirtualKey>> getAll() {
        return dao.getAll();
    }

    @Override
    public final void deleteAll() {
        dao.deleteAll();
    }

    @Override
    public final void insert(final VirtualKey virtualKey) {
        upsert(virtualKey);
    }

    @Override
    public final void delete(List<VirtualKey> virtualKeys) {
        // A null list throws here; an empty one reaches the DAO as an empty array.
        VirtualKey[] virtualKeyArrays = virtualKeys.toArray(new VirtualKey[virtualKeys.size()]);
        dao.delete(virtualKeyArrays);
    }

    /**
     * Updates the stored key that matches the given key's encoded command and lookup key. The
     * stored validity start date is kept when the given key's one is {@code null} or negative.
     * Inserts the key otherwise.
     *
     * @param virtualKey The virtual key
     */
    private void upsert(final VirtualKey virtualKey) {
        final VirtualKey existingKey;
        Number validityStartDate;

        // A stored key counts as the same key only when both encoded command and lookup key match.
        existingKey = dao.findExisting(virtualKey.getEncodedCommand(), virtualKey.getLookupKey());

        if(existingKey != null) {
            validityStartDate = virtualKey.getValidityStartDate();

            // The stored date is copied only when usable: incoming null or -1 with stored 5 is
            // saved as 5; a stored null or negative date leaves the incoming value as is.
            if((validityStartDate == null || validityStartDate.intValue() < 0)
                    && existingKey.getValidityStartDate() != null
                    && existingKey.getValidityStartDate().intValue() >= 0) {
                // This changes the caller's object, not only the written row.
                virtualKey.setValidityStartDate(existingKey.getValidityStartDate());
            }
            dao.update(virtualKey);
        } else {
            dao.insert(virtualKey);
        }
    }

    @Override
    public final Single<List<VirtualKey>> findAllByCommand(final String encodedCommand) {
        return Single.fromCallable(() -> dao.findAllByCommand(encodedCommand));
    }

    @Override
    public final Single<VirtualKey> getByCommand(final String encodedCommand, final boolean hasNewestValidityDate) {
        // The DAO query runs only on subscription, on the subscriber's thread; each subscription
        // queries again.
        return Single.fromCallable(() -> {
            final VirtualKey virtualKey = dao.findByCommand(encodedCommand, hasNewestValidityDate);

            // A missing key becomes an error signal, since a Single cannot emit null.
            if (virtualKey == null) {
                throw new VirtualKeyNotFoundException("No virtual key found");
            }

            return virtualKey;
        });
    }

    @Override
    public final void replace(List<VirtualKey> insertVirtualKeys, List<VirtualKey> deleteVirtualKeys) {
        // Both lists go straight to the DAO; no validity date merge happens here, unlike insert.
        dao.replace(insertVirtualKeys, deleteVirtualKeys);
    }

    //=========================/
    //Parcelable implementation/
    //=========================/
    public static final Creator<VirtualKeyCache> CREATOR = new Creator<VirtualKeyCache>() {
        @Override
        public VirtualKeyCache createFromParcel(Parcel in) {
            return new VirtualKeyCache();
        }

        @Override
        public VirtualKeyCache[] newArray(int size) {
            return new VirtualKeyCache[size];
        }
    };

    /**
     * Constructor called from the {@link #CREATOR}; takes the database from the
     * RepositoryDatabaseInstance.
     */
    protected VirtualKeyCache() {
        this.dao = RepositoryDatabaseInstance.INSTANCE.getRepositoryDatabase().virtualKeyDao();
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

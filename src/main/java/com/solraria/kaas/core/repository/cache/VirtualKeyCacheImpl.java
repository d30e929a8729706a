/*
 * Caches virtual keys on the database DAO, with all writes made through upsert. Upsert looks each
 * key up by id and online flag, updates it if found while keeping a usable stored slot id, and
 * inserts it otherwise. Reads are the DAO's Flowable or deferred Singles, and a missing single key
 * becomes VirtualKeyNotFoundException. delete and replace go straight to the DAO without the slot
 * id merge. No state is parceled, and an unparceled cache reattaches to
 * RepositoryDatabaseInstance's database.
 */
package com.solraria.kaas.core.repository.cache;

import android.os.Parcel;

import com.solraria.kaas.core.repository.RepositoryDatabaseInstance;
import com.solraria.kaas.core.repository.cache.dao.VirtualKeyDao;
import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
import com.solraria.kaas.core.repository.exception.VirtualKeyNotFoundException;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Holds the cached {@link VirtualKeyEntity}s
 */
@Singleton
public final class VirtualKeyCacheImpl implements VirtualKeyCache {
    /**
     * Set once in either constructor, and every read and write goes through it.
     */
    private final VirtualKeyDao dao;

    @Inject
    public VirtualKeyCacheImpl(final RepositoryDatabase repositoryDatabase) {
        dao = repositoryDatabase.virtualKeyDao();
    }

    @Override
    public final void insert(final List<VirtualKeyEntity> virtualKeys) {
        // The list is copied first, so a null list throws before any write and an empty list
        // writes nothing.
        VirtualKeyEntity[] virtualKeyArrays = virtualKeys.toArray(new VirtualKeyEntity[virtualKeys.size()]);

        // Each key does its own lookup and write, so keys already stored are updated rather than
        // inserted again.
        for(VirtualKeyEntity vk : virtualKeyArrays) {
            upsert(vk);
        }
    }

    @Override
    public final Flowable<List<VirtualKeyEntity>> getAll() {
        return dao.observeAll();
    }

    @Override
    public final void deleteAll() {
        dao.deleteAll();
    }

    @Override
    public final void insert(final VirtualKeyEntity virtualKey) {
        // A single key takes the same upsert path as the list overload.
        upsert(virtualKey);
    }

    @Override
    public final void delete(List<VirtualKeyEntity> virtualKeys) {
        // A null list throws here; an empty one reaches the DAO as an empty array.
        VirtualKeyEntity[] virtualKeyArrays = virtualKeys.toArray(new VirtualKeyEntity[virtualKeys.size()]);
        dao.delete(virtualKeyArrays);
    }

    /**
     * Updates the stored key that matches the given key's id and online flag. The stored slot id
     * is kept when the given key's one is {@code null} or negative.
     * Inserts the key otherwise.
     *
     * @param virtualKey The virtual key
     */
    private void upsert(final VirtualKeyEntity virtualKey) {
        final VirtualKeyEntity existingKey;
        Integer slotId;

        // A stored key counts as the same key only when both id and online flag match.
        existingKey = dao.findByIdAndOnline(virtualKey.getId(), virtualKey.isFlagClientDevicePublicKeyOnline());

        if(existingKey != null) {
            // The incoming slot id, which is the only value the step below may replace.
            slotId = virtualKey.getSlotId();

            // The stored slot id is copied only when usable: incoming null or -1 with stored 5 is
            // saved as 5; a stored null or negative slot id leaves the incoming value as is.
            if((slotId == null || slotId < 0)
                    && existingKey.getSlotId() != null
                    && existingKey.getSlotId() >= 0) {
                // This changes the caller's object, not only the written row.
                virtualKey.setSlotId(existingKey.getSlotId());
            }
            // update gets the incoming entity, so every value except a copied slot id comes from
            // the new key.
            dao.update(virtualKey);
        } else {
            // No stored key has this id and online flag, so the key is added as given, slot id
            // included.
            dao.insert(virtualKey);
        }
    }

    @Override
    public final Single<List<VirtualKeyEntity>> findAllById(final String id) {
        // Deferred until subscription. An empty list is a normal result, while a null list from
        // the DAO would end as an error, because fromCallable cannot emit null.
        return Single.fromCallable(() -> dao.findById(id));
    }

    @Override
    public final Single<VirtualKeyEntity> getByIdAndOnline(final String id, final boolean online) {
        // The DAO query runs only on subscription, on the subscriber's thread; each subscription
        // queries again.
        return Single.fromCallable(() -> {
            final VirtualKeyEntity virtualKey = dao.findByIdAndOnline(id, online);

            // A missing key becomes an error signal, since a Single cannot emit null.
            if (virtualKey == null) {
                throw new VirtualKeyNotFoundException("No virtual key found");
            }

            return virtualKey;
        });
    }

    @Override
    public final void replace(List<VirtualKeyEntity> deleteVirtualKeys, List<VirtualKeyEntity> insertVirtualKeys) {
        // Both lists go straight to the DAO; no slot id merge happens here, unlike insert.
        dao.replace(deleteVirtualKeys, insertVirtualKeys);
    }

    //=========================/
    //Parcelable implementation/
    //=========================/
    public static final Creator<VirtualKeyCacheImpl> CREATOR = new Creator<VirtualKeyCacheImpl>() {
        @Override
        public VirtualKeyCacheImpl createFromParcel(Parcel in) {
            // Nothing is read from the parcel, and the new cache attaches to the shared database.
            return new VirtualKeyCacheImpl();
        }

        @Override
        public VirtualKeyCacheImpl[] newArray(int size) {
            // The slots of the new array start as null.
            return new VirtualKeyCacheImpl[size];
        }
    };

    /**
     * Constructor called from the {@link #CREATOR}; takes the database from the
     * RepositoryDatabaseInstance.
     */
    protected VirtualKeyCacheImpl() {
        // Throws NullPointerException if RepositoryDatabaseInstance.init has not run yet.
        this.dao = RepositoryDatabaseInstance.INSTANCE.getRepositoryDatabase().virtualKeyDao();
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

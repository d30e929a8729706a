package com.solraria.kaas.core.repository.cache.dao;

import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Queries, inserts, updates and deletes for the VirtualKeyEntity entity.
 */
public abstract class VirtualKeyDao {

    /**
     * Finds the entries for the given id.
     *
     * @param id the key to look up.
     *
     * @return the matching entries.
     */
    public abstract List<VirtualKeyEntity> findById(String id);

    /**
     * Finds a single entry for the given id and flag.
     *
     * @param id the id to look up.
     * @param online the flag to look up.
     *
     * @return the matching entry.
     */
    public abstract VirtualKeyEntity findByIdAndOnline(String id, boolean online);

    /**
     * Inserts new VirtualKeyEntity objects.
     *
     * @param virtualKeys the objects to insert.
     */
    public abstract void insert(VirtualKeyEntity... virtualKeys);

    /**
     * Updates existing VirtualKeyEntity objects.
     *
     * @param virtualKeys the objects to update.
     */
    public abstract void update(VirtualKeyEntity... virtualKeys);

    /**
     * Deletes VirtualKeyEntity objects.
     *
     * @param virtualKeys the objects to delete.
     */
    public abstract void delete(VirtualKeyEntity... virtualKeys);

    /**
     * Deletes all VirtualKeyEntity objects.
     */
    public abstract void deleteAll();

    /**
     * Observes all VirtualKeyEntity objects.
     *
     * @return list of all entries.
     */
    public abstract Flowable<List<VirtualKeyEntity>> observeAll();


    /**
     * Deletes the first list and inserts the second one. A null list is skipped.
     *
     * @param toDelete list of entities to be deleted.
     *
     * @param toInsert list of entities to be inserted.
     */
    public void replace(List<VirtualKeyEntity> toDelete, List<VirtualKeyEntity> toInsert) {

        // Entries to delete
        if (toDelete != null) {

            // The array is sized to the list, so toArray fills it in place; an empty, non-null
            // list still calls delete, with a zero-length array.
            this.delete(toDelete.toArray(new VirtualKeyEntity[toDelete.size()]));
        }

        // Entries to insert
        if (toInsert != null) {

            // Runs after the delete, so an entry that is in both lists is deleted and then
            // inserted again with the values from the second list.
            this.insert(toInsert.toArray(new VirtualKeyEntity[toInsert.size()]));
        }
    }
}

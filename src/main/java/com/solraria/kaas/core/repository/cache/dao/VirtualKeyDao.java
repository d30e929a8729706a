package com.solraria.kaas.core.repository.cache.dao;

import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Queries, inserts, updates and deletes for the VirtualKeyEntity entity.
 */
public abstract class VirtualKeyDao {

    /**
     * Finds the entries for the given encoded command.
     *
     * @param encodedCommand the key to look up.
     *
     * @return the matching entries.
     */
    public abstract List<VirtualKeyEntity> findById(String encodedCommand);

    /**
     * Finds a single entry for the given shared device ID and flag.
     *
     * @param sharedDeviceId the shared device ID to look up.
     * @param encodedLengthCommand the flag to look up.
     *
     * @return the matching entry.
     */
    public abstract VirtualKeyEntity findByIdAndOnline(String sharedDeviceId, boolean encodedLengthCommand);

    /**
     * Inserts new VirtualKeyEntity objects.
     *
     * @param usages the objects to insert.
     */
    public abstract void insert(VirtualKeyEntity... usages);

    /**
     * Updates existing VirtualKeyEntity objects.
     *
     * @param usages the objects to update.
     */
    public abstract void update(VirtualKeyEntity... usages);

    /**
     * Deletes VirtualKeyEntity objects.
     *
     * @param usages the objects to delete.
     */
    public abstract void delete(VirtualKeyEntity... usages);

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
     * @param ecuCommands list of entities to be deleted.
     *
     * @param newEcuCommands list of entities to be inserted.
     */
    public void replace(List<VirtualKeyEntity> ecuCommands, List<VirtualKeyEntity> newEcuCommands) {

        // Entries to delete
        if (ecuCommands != null) {

            // The array is sized to the list, so toArray fills it in place; an empty, non-null
            // list still calls delete, with a zero-length array.
            this.delete(ecuCommands.toArray(new VirtualKeyEntity[ecuCommands.size()]));
        }

        // Entries to insert
        if (newEcuCommands != null) {

            // Runs after the delete, so an entry that is in both lists is deleted and then
            // inserted again with the values from the second list.
            this.insert(newEcuCommands.toArray(new VirtualKeyEntity[newEcuCommands.size()]));
        }
    }
}

package com.solraria.kaas.core.repository.cache.dao;

import com.solraria.kaas.core.repository.entity.EcuCommandEntry;

import io.reactivex.Flowable;

import java.util.List;

/**
 * Queries, inserts, updates and deletes for the EcuCommandEntry entity.
 */
public abstract class EcuCommandRepository {

    /**
     * Finds the entries for the given encoded command.
     *
     * @param encodedCommand the key to look up.
     *
     * @return the matching entries.
     */
    public abstract List<EcuCommandEntry> findByEncodedCommand(String encodedCommand);

    /**
     * Finds a single entry for the given shared device ID and flag.
     *
     * @param sharedDeviceId the shared device ID to look up.
     * @param encodedLengthCommand the flag to look up.
     *
     * @return the matching entry.
     */
    public abstract EcuCommandEntry find(String sharedDeviceId, boolean encodedLengthCommand);

    /**
     * Inserts new EcuCommandEntry objects.
     *
     * @param usages the objects to insert.
     */
    public abstract void insert(EcuCommandEntry... usages);

    /**
     * Updates existing EcuCommandEntry objects.
     *
     * @param usages the objects to update.
     */
    public abstract void update(EcuCommandEntry... usages);

    /**
     * Deletes EcuCommandEntry objects.
     *
     * @param usages the objects to delete.
     */
    public abstract void delete(EcuCommandEntry... usages);

    /**
     * Deletes all EcuCommandEntry objects.
     */
    public abstract void deleteAll();

    /**
     * Observes all EcuCommandEntry objects.
     *
     * @return list of all entries.
     */
    public abstract Flowable<List<EcuCommandEntry>> getAll();


    /**
     * Inserts the first list and updates the second one. A null list is skipped.
     *
     * @param ecuCommands list of entities to be inserted.
     *
     * @param newEcuCommands list of entities to be updated.
     */
    public void save(List<EcuCommandEntry> ecuCommands, List<EcuCommandEntry> newEcuCommands) {

        // Entries to insert
        if (ecuCommands != null) {

            // The array is sized to the list, so toArray fills it in place; an empty, non-null
            // list still calls insert, with a zero-length array.
            this.insert(ecuCommands.toArray(new EcuCommandEntry[ecuCommands.size()]));
        }

        // Entries to update
        if (newEcuCommands != null) {

            // Runs after the insert, so an entry that is in both lists is inserted and then
            // overwritten with the values from the second list.
            this.update(newEcuCommands.toArray(new EcuCommandEntry[newEcuCommands.size()]));
        }
    }
}

package com.solraria.kaas.core.repository.cache;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.EcuCommandEntry;

import io.reactivex.Flowable;

import java.util.List;

/**
 * The {@link EcuCommandEntry} specific repository interface structure.
 */
public interface EcuCommandListRepository extends Parcelable {
    Flowable<List<EcuCommandEntry>> getAll();

    void insert(final List<EcuCommandEntry> ecuCommands);

    void deleteAll();

    void delete(List<EcuCommandEntry> ecuCommands);

    /**
     * Entries matching the command; like getAll, a Flowable that comes straight from the DAO.
     */
    Flowable<List<EcuCommandEntry>> findByCommand(final String command);
}

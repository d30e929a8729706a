package com.solraria.kaas.core.repository.cache;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.entity.EcuCommand;

import io.reactivex.Single;

import java.util.List;

/**
 * The {@link EcuCommand} specific repository interface structure.
 */
public interface EcuCommandRepository extends Parcelable {
    /**
     * In EcuCommandCache the read runs on subscription while the write methods run immediately.
     */
    Single<List<EcuCommand>> getAll();

    void insert(final EcuCommand... ecuCommands);

    void deleteAll();

    void delete(final EcuCommand... ecuCommands);
}

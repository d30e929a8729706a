/*
 * Declares the operations on stored ECU commands: read, save from EcuCommandPrivate values, sync
 * and clear.
 */
package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.EcuCommandPrivate;
import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import io.reactivex.Single;

import java.util.List;

/**
 * getEcuCommands, saveEcuCommands and syncEcuCommands are asynchronous, while clearEcuCommands runs immediately on the calling
 * thread.
 */
public interface EcuCommandDataStore {

    Single<List<EcuCommandEntity>> getEcuCommands();

    /**
     * Takes EcuCommandPrivate objects rather than entities, so any conversion is left to the
     * implementation.
     */
    Single<Boolean> saveEcuCommands(List<EcuCommandPrivate> ecuCommands);

    Single<Boolean> syncEcuCommands();

    void clearEcuCommands();
}

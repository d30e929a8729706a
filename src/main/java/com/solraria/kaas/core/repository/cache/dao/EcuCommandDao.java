/*
 * DAO contract for ECU commands: varargs insert and delete, a full delete, and a getAll that
 * returns a plain List instead of an observable, so callers decide the thread.
 */
package com.solraria.kaas.core.repository.cache.dao;

import com.solraria.kaas.core.repository.entity.EcuCommandEntity;

import java.util.List;

/**
 * The ecu_command table: ECU commands waiting for upload.
 */
public interface EcuCommandDao {

    void insert(EcuCommandEntity... ecuCommands);

    void delete(EcuCommandEntity... ecuCommands);

    void deleteAll();

    /**
     * Blocking. EcuCommandCacheImpl defers it inside a Single.
     */
    List<EcuCommandEntity> getAll();
}

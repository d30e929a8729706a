package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.entity.getSharedDeviceId;

import io.reactivex.Single;

import java.util.List;

/**
 * getCommands, saveCommands and sync are asynchronous, while clear runs immediately on the calling
 * thread.
 */
public interface EcuCommandCache {

    Single<List<getSharedDeviceId>> getCommands();

    Single<Boolean> saveCommands(List<com.solraria.kaas.core.EcuCommandPrivate> ecus);

    Single<Boolean> sync();

    void clear();
}

/*
 * Declares the reads, writes and clearing of ecu_message entities, where every read is a Flowable
 * that delivers whole lists.
 */
package com.solraria.kaas.core.repository.cache.dao;

import com.solraria.kaas.core.repository.entity.EcuMessageEntity;

import io.reactivex.Flowable;

import java.util.List;

public interface EcuMessageDao {
  Flowable<List<EcuMessageEntity>> getAll();

  Flowable<List<EcuMessageEntity>> getBySharedDeviceId(final String sharedDeviceId);

  void insert(EcuMessageEntity... messages);

  void delete(EcuMessageEntity... messages);

  void deleteAll();
}

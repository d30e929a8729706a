package com.solraria.kaas.core.repository.cache.dao;

import com.solraria.kaas.core.repository.entity.EcuMessage;

import io.reactivex.Flowable;

import java.util.List;

public interface EcuMessageDao {
  Flowable<List<EcuMessage>> getAll();

  /**
   * Emits the matching messages again whenever the ecu_message table changes.
   */
  Flowable<List<EcuMessage>> getBySharedDeviceId(final String sharedDeviceId);

  void insert(EcuMessage... messages);

  void delete(EcuMessage... messages);

  void deleteAll();
}

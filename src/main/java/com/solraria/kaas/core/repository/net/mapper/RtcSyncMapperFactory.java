/*
 * Builds RtcSyncMapper instances as a Dagger Factory, taking its two mapper dependencies from
 * Providers.
 */
package com.solraria.kaas.core.repository.net.mapper;

import com.solraria.kaas.core.repository.entity.mapper.EcuMessageEntityMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RtcSyncMapperFactory implements Factory<RtcSyncMapper> {
  private final Provider<EcuMessageMapper> ecuMessageMapperProvider;

  private final Provider<EcuMessageEntityMapper> entityMapperProvider;

  private RtcSyncMapperFactory(Provider<EcuMessageMapper> ecuMessageMapperProvider,
      Provider<EcuMessageEntityMapper> entityMapperProvider) {
    this.ecuMessageMapperProvider = ecuMessageMapperProvider;
    this.entityMapperProvider = entityMapperProvider;
  }

  @Override
  public RtcSyncMapper get() {
    // Queries both providers on every call, so each get() yields a new RtcSyncMapper. Whether the
    // mappers inside it are shared depends on what the providers return.
    return new RtcSyncMapper(ecuMessageMapperProvider.get(), entityMapperProvider.get());
  }

  public static RtcSyncMapperFactory create(
      Provider<EcuMessageMapper> ecuMessageMapperProvider,
      Provider<EcuMessageEntityMapper> entityMapperProvider) {
    // Each create() call makes a new factory around the given providers.
    return new RtcSyncMapperFactory(ecuMessageMapperProvider, entityMapperProvider);
  }
}

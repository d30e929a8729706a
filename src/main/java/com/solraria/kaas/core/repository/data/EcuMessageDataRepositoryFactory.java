/*
 * Supplies EcuMessageDataRepository instances for dependency injection from two providers, one for
 * the message store factory and one for the entity mapper.
 */
package com.solraria.kaas.core.repository.data;

import com.solraria.kaas.core.repository.data.datasource.EcuMessageDataStoreFactory;
import com.solraria.kaas.core.repository.entity.mapper.EcuMessageEntityMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcuMessageDataRepositoryFactory implements Factory<EcuMessageDataRepository> {
  private final Provider<EcuMessageDataStoreFactory> ecuMessageDataStoreFactoryProvider;

  private final Provider<EcuMessageEntityMapper> ecuMessageEntityDataMapperProvider;

  private EcuMessageDataRepositoryFactory(
      Provider<EcuMessageDataStoreFactory> ecuMessageDataStoreFactoryProvider,
      Provider<EcuMessageEntityMapper> ecuMessageEntityDataMapperProvider) {
    this.ecuMessageDataStoreFactoryProvider = ecuMessageDataStoreFactoryProvider;
    this.ecuMessageEntityDataMapperProvider = ecuMessageEntityDataMapperProvider;
  }

  @Override
  public EcuMessageDataRepository get() {
    // Both providers are called on every get() and passed in the order the repository constructor
    // expects, store factory first and mapper second; nothing is cached, so each call yields a new
    // repository.
    return new EcuMessageDataRepository(ecuMessageDataStoreFactoryProvider.get(), ecuMessageEntityDataMapperProvider.get());
  }

  public static EcuMessageDataRepositoryFactory create(
      Provider<EcuMessageDataStoreFactory> ecuMessageDataStoreFactoryProvider,
      Provider<EcuMessageEntityMapper> ecuMessageEntityDataMapperProvider) {
    // The private constructor leaves create as the only public entry point.
    return new EcuMessageDataRepositoryFactory(ecuMessageDataStoreFactoryProvider, ecuMessageEntityDataMapperProvider);
  }
}

/*
 * Supplies EcuCommandDataRepository instances for dependency injection, built from a provider of
 * the command store factory.
 */
package com.solraria.kaas.core.repository.data;

import com.solraria.kaas.core.repository.data.datasource.EcuCommandDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EcuCommandDataRepositoryFactory implements Factory<EcuCommandDataRepository> {
  private final Provider<EcuCommandDataStoreFactory> ecuCommandDataStoreFactoryProvider;

  private EcuCommandDataRepositoryFactory(Provider<EcuCommandDataStoreFactory> ecuCommandDataStoreFactoryProvider) {
    this.ecuCommandDataStoreFactoryProvider = ecuCommandDataStoreFactoryProvider;
  }

  @Override
  public EcuCommandDataRepository get() {
    // The provider is called and a new repository constructed on every get(), so two calls yield
    // two distinct instances.
    return new EcuCommandDataRepository(ecuCommandDataStoreFactoryProvider.get());
  }

  public static EcuCommandDataRepositoryFactory create(Provider<EcuCommandDataStoreFactory> ecuCommandDataStoreFactoryProvider) {
    // create is the only public way in, since the constructor is private.
    return new EcuCommandDataRepositoryFactory(ecuCommandDataStoreFactoryProvider);
  }
}

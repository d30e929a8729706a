/*
 * Binds EcuMessageRepository: each get() pulls an EcuMessageDataRepository from provider, gives it
 * to provideEcuMessageRepository and checks that the result is not null. The module therefore
 * decides which object callers get.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.data.EcuMessageDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the EcuMessageRepository binding. It keeps no instance, so each get() takes
 * an EcuMessageDataRepository from provider and runs the module method again.
 */
public final class RepositoryModule_ProvideEcuMessageRepositoryFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Source of the data repository handed to the module. Its scope decides whether get() calls wrap
   * one shared instance.
   */
  private final Provider<EcuMessageDataRepository> provider;

  private RepositoryModule_ProvideEcuMessageRepositoryFactory(
      RepositoryModule module,
      Provider<EcuMessageDataRepository> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final EcuMessageRepository get() {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideEcuMessageRepository(provider.get()));
  }

  /**
   * Records the module and the provider only; nothing is fetched until get() runs.
   */
  public static RepositoryModule_ProvideEcuMessageRepositoryFactory create(
      RepositoryModule module,
      Provider<EcuMessageDataRepository> provider) {

    return new RepositoryModule_ProvideEcuMessageRepositoryFactory(module, provider);
  }
}

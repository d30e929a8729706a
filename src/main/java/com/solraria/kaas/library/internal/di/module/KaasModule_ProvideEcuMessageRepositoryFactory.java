/*
 * Supplies the Ecu message repository: every get() fetches a RepositoryFactory from the provider,
 * calls the module's provideEcuMessageRepository with it and returns the checked result.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.core.repository.RepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideEcuMessageRepositoryFactory implements Factory {
  private final KaasModule module;

  /**
   * As in the other repository factories here, this provider is queried anew on each get() rather
   * than once at construction.
   */
  private final Provider<RepositoryFactory> repositoryFactoryProvider;

  private KaasModule_ProvideEcuMessageRepositoryFactory(KaasModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    this.module = module;
    this.repositoryFactoryProvider = repositoryFactoryProvider;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.provideEcuMessageRepository(repositoryFactoryProvider.get()));
  }

  public static KaasModule_ProvideEcuMessageRepositoryFactory create(KaasModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    return new KaasModule_ProvideEcuMessageRepositoryFactory(module, repositoryFactoryProvider);
  }
}

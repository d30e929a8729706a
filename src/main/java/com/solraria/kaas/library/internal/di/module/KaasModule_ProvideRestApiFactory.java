/*
 * Supplies the rest API binding: each get() takes a RepositoryFactory from its provider and passes
 * it to the module's provideRestApi.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.core.repository.RepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideRestApiFactory implements Factory {
  private final KaasModule module;

  private final Provider<RepositoryFactory> repositoryFactoryProvider;

  private KaasModule_ProvideRestApiFactory(KaasModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    this.module = module;
    this.repositoryFactoryProvider = repositoryFactoryProvider;
  }

  @Override
  public final Object get() {
    // The module is called again on every get(); a null return throws NullPointerException instead
    // of being handed to the caller.
    return Preconditions.checkNotNullFromProvides(module.provideRestApi(repositoryFactoryProvider.get()));
  }

  public static KaasModule_ProvideRestApiFactory create(KaasModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    return new KaasModule_ProvideRestApiFactory(module, repositoryFactoryProvider);
  }
}

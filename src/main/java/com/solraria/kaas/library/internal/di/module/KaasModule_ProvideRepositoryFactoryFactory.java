/*
 * Turns a RepositoryFactory.Config into the module's repository factory: each get() resolves the
 * config from its provider and passes it to provideRepositoryFactory, returning a non-null result.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.core.repository.RepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideRepositoryFactoryFactory implements Factory {
  private final KaasModule module;

  /**
   * Resolved on each get(), not at construction, so any failure in resolving the config shows up
   * only when get() runs.
   */
  private final Provider<RepositoryFactory.Config> configProvider;

  private KaasModule_ProvideRepositoryFactoryFactory(KaasModule module,
      Provider<RepositoryFactory.Config> configProvider) {
    this.module = module;
    this.configProvider = configProvider;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.provideRepositoryFactory(configProvider.get()));
  }

  public static KaasModule_ProvideRepositoryFactoryFactory create(KaasModule module,
      Provider<RepositoryFactory.Config> configProvider) {
    return new KaasModule_ProvideRepositoryFactoryFactory(module, configProvider);
  }
}

/*
 * Obtains the Rtc sync repository by fetching a RepositoryFactory from its provider and handing it
 * to the module's provideRtcSyncRepository on each get().
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.core.repository.RepositoryFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideRtcSyncRepositoryFactory implements Factory {
  private final KaasModule module;

  private final Provider<RepositoryFactory> repositoryFactoryProvider;

  private KaasModule_ProvideRtcSyncRepositoryFactory(KaasModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    this.module = module;
    this.repositoryFactoryProvider = repositoryFactoryProvider;
  }

  @Override
  public final Object get() {
    // Argument evaluation resolves the provider before the module runs; the result is checked for
    // null and returned untyped, since Factory is implemented without a type argument.
    return Preconditions.checkNotNullFromProvides(module.provideRtcSyncRepository(repositoryFactoryProvider.get()));
  }

  public static KaasModule_ProvideRtcSyncRepositoryFactory create(KaasModule module,
      Provider<RepositoryFactory> repositoryFactoryProvider) {
    return new KaasModule_ProvideRtcSyncRepositoryFactory(module, repositoryFactoryProvider);
  }
}

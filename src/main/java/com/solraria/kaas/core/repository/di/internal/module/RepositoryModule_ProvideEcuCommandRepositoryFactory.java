/*
 * Binds EcuCommandRepository: get() takes an EcuCommandDataRepository from provider, lets the
 * module's provideEcuCommandRepository turn it into the bound type and rejects a null result.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.data.EcuCommandDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the EcuCommandRepository binding. It keeps no instance, so each get() pulls
 * an EcuCommandDataRepository from provider and passes it through the module.
 */
public final class RepositoryModule_ProvideEcuCommandRepositoryFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Supplies the data repository passed to the module. This provider's scope decides whether get()
   * calls return one shared instance.
   */
  private final Provider<EcuCommandDataRepository> provider;

  private RepositoryModule_ProvideEcuCommandRepositoryFactory(
      RepositoryModule module,
      Provider<EcuCommandDataRepository> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final EcuCommandRepository get() {
    // checkNotNullFromProvides throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(module.provideEcuCommandRepository(provider.get()));
  }

  /**
   * Stores both arguments without calling either, so provider is first asked at get().
   */
  public static RepositoryModule_ProvideEcuCommandRepositoryFactory create(
      RepositoryModule module,
      Provider<EcuCommandDataRepository> provider) {

    return new RepositoryModule_ProvideEcuCommandRepositoryFactory(module, provider);
  }
}

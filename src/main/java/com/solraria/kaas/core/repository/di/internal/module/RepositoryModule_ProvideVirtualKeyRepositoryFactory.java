/*
 * Binds VirtualKeyRepository: every get() pulls a VirtualKeyDataRepository from provider, hands it
 * to provideVirtualKeyRepository and checks that the result is not null. The module therefore
 * chooses the object that callers of the binding get.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.data.VirtualKeyDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the VirtualKeyRepository binding. It caches nothing, so each get() takes a
 * VirtualKeyDataRepository from provider and passes it through the module.
 */
public final class RepositoryModule_ProvideVirtualKeyRepositoryFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Source of the data repository given to the module. Its scope decides whether repeated get()
   * calls wrap the same instance.
   */
  private final Provider<VirtualKeyDataRepository> provider;

  private RepositoryModule_ProvideVirtualKeyRepositoryFactory(
      RepositoryModule module,
      Provider<VirtualKeyDataRepository> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final VirtualKeyRepository get() {
    // Fails with NullPointerException if provideVirtualKeyRepository returns null.
    return Preconditions.checkNotNullFromProvides(module.provideVirtualKeyRepository(provider.get()));
  }

  /**
   * Stores the module and the provider only; nothing is fetched until get() runs.
   */
  public static RepositoryModule_ProvideVirtualKeyRepositoryFactory create(
      RepositoryModule module,
      Provider<VirtualKeyDataRepository> provider) {

    return new RepositoryModule_ProvideVirtualKeyRepositoryFactory(module, provider);
  }
}

/*
 * Binds EcuCommandCache to the object the module chooses: get() asks provider for an
 * EcuCommandCacheImpl, hands it to provideEcuCommandCache and checks that the result is not null.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.cache.EcuCommandCache;
import com.solraria.kaas.core.repository.cache.EcuCommandCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the EcuCommandCache binding. It keeps no instance, so every get() pulls an
 * EcuCommandCacheImpl from provider and runs the module method again.
 */
public final class RepositoryModule_ProvideEcuCommandCacheFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Source of the EcuCommandCacheImpl passed to the module. If it is scoped, successive get()
   * calls wrap the same instance.
   */
  private final Provider<EcuCommandCacheImpl> provider;

  private RepositoryModule_ProvideEcuCommandCacheFactory(
      RepositoryModule module,
      Provider<EcuCommandCacheImpl> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final EcuCommandCache get() {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideEcuCommandCache(provider.get()));
  }

  /**
   * Only stores its arguments, so provider is first asked at the first get().
   */
  public static RepositoryModule_ProvideEcuCommandCacheFactory create(
      RepositoryModule module,
      Provider<EcuCommandCacheImpl> provider) {

    return new RepositoryModule_ProvideEcuCommandCacheFactory(module, provider);
  }
}

package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the EcuCommandCache binding. It keeps no instance, so every get() pulls an
 * EcuCommandCacheImpl from provider and runs the module method again.
 */
public final class RepositoryModule_ProvideEcuCommandCacheFactory implements Factory {
  private final RepositoryModule module;

  private final Provider<com.solraria.kaas.core.repository.cache.EcuCommandCacheImpl> provider;

  private RepositoryModule_ProvideEcuCommandCacheFactory(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.EcuCommandCacheImpl> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final com.solraria.kaas.core.repository.cache.EcuCommandCache get() {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideEcuCommandCache(provider.get()));
  }

  public static RepositoryModule_ProvideEcuCommandCacheFactory create(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.EcuCommandCacheImpl> provider) {

    return new RepositoryModule_ProvideEcuCommandCacheFactory(module, provider);
  }
}

package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the EcuMessageCache binding. It keeps no instance, so every get() pulls an
 * implementation from commandProvider and runs the module method again.
 */
public final class RepositoryModule_ProvideEcuMessageCacheFactory implements Factory {
  private final RepositoryModule module;

  private final Provider<com.solraria.kaas.core.repository.cache.EcuMessageCacheImpl> commandProvider;

  private RepositoryModule_ProvideEcuMessageCacheFactory(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.EcuMessageCacheImpl> commandProvider) {

    this.module = module;
    this.commandProvider = commandProvider;
  }

  @Override
  public final com.solraria.kaas.core.repository.cache.EcuMessageCache get() {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideEcuMessageCache(commandProvider.get()));
  }

  public static RepositoryModule_ProvideEcuMessageCacheFactory create(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.EcuMessageCacheImpl> commandProvider) {

    return new RepositoryModule_ProvideEcuMessageCacheFactory(module, commandProvider);
  }
}

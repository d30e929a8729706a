package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the SerialNumberCache binding. It holds no instance, so each get() obtains a
 * SerialNumberCacheImpl from provider and runs the module method again.
 */
public final class SerialNumberCacheFactory implements Factory {
  private final RepositoryModule module;

  private final Provider<com.solraria.kaas.core.repository.cache.SerialNumberCacheImpl> provider;

  private SerialNumberCacheFactory(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.SerialNumberCacheImpl> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final com.solraria.kaas.core.repository.cache.SerialNumberCache get() {
    // checkNotNullFromProvides throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(module.provideSerialNumberCache(provider.get()));
  }

  public static SerialNumberCacheFactory create(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.SerialNumberCacheImpl> provider) {

    return new SerialNumberCacheFactory(module, provider);
  }
}

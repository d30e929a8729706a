package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the SerialNumberCache binding. It holds no instance, so each get() obtains a
 * VirtualKeyCacheImpl from provider and runs the module method again.
 */
public final class SerialNumberCacheFactory implements Factory {
  private final RepositoryModule module;

  private final Provider<com.solraria.kaas.core.repository.cache.VirtualKeyCacheImpl> provider;

  private SerialNumberCacheFactory(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.VirtualKeyCacheImpl> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final com.solraria.kaas.core.repository.cache.VirtualKeyCache get() {
    // checkNotNullFromProvides throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(module.provideSerialNumberCache(provider.get()));
  }

  public static SerialNumberCacheFactory create(
      RepositoryModule module,
      Provider<com.solraria.kaas.core.repository.cache.VirtualKeyCacheImpl> provider) {

    return new SerialNumberCacheFactory(module, provider);
  }
}

/*
 * Binds VirtualKeyCache: each get() takes a VirtualKeyCacheImpl from provider, passes it to
 * provideVirtualKeyCache and rejects a null result. The module therefore decides which object
 * every cache consumer receives.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.cache.VirtualKeyCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the VirtualKeyCache binding. It holds no instance, so each get() obtains a
 * VirtualKeyCacheImpl from provider and runs the module method again.
 */
public final class RepositoryModule_ProvideVirtualKeyCacheFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Supplies the implementation handed to the module. Whether get() calls share one instance
   * depends on this provider's scope.
   */
  private final Provider<VirtualKeyCacheImpl> provider;

  private RepositoryModule_ProvideVirtualKeyCacheFactory(
      RepositoryModule module,
      Provider<VirtualKeyCacheImpl> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final VirtualKeyCache get() {
    // checkNotNullFromProvides throws NullPointerException on a null result.
    return Preconditions.checkNotNullFromProvides(module.provideVirtualKeyCache(provider.get()));
  }

  /**
   * Only records its arguments; provider is first asked at get().
   */
  public static RepositoryModule_ProvideVirtualKeyCacheFactory create(
      RepositoryModule module,
      Provider<VirtualKeyCacheImpl> provider) {

    return new RepositoryModule_ProvideVirtualKeyCacheFactory(module, provider);
  }
}

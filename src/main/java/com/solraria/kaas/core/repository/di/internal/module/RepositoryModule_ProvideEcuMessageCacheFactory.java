/*
 * Binds EcuMessageCache: get() pulls an EcuMessageCacheImpl from cacheProvider, passes it to
 * provideEcuMessageCache and rejects a null result. The module therefore decides which object the
 * binding yields.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.cache.EcuMessageCache;
import com.solraria.kaas.core.repository.cache.EcuMessageCacheImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the EcuMessageCache binding. It keeps no instance, so every get() pulls an
 * implementation from cacheProvider and runs the module method again.
 */
public final class RepositoryModule_ProvideEcuMessageCacheFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Supplies the implementation given to the module. Whether get() calls share one instance
   * depends on this provider's scope.
   */
  private final Provider<EcuMessageCacheImpl> cacheProvider;

  private RepositoryModule_ProvideEcuMessageCacheFactory(
      RepositoryModule module,
      Provider<EcuMessageCacheImpl> cacheProvider) {

    this.module = module;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public final EcuMessageCache get() {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideEcuMessageCache(cacheProvider.get()));
  }

  /**
   * Only records its arguments; cacheProvider is first asked at get().
   */
  public static RepositoryModule_ProvideEcuMessageCacheFactory create(
      RepositoryModule module,
      Provider<EcuMessageCacheImpl> cacheProvider) {

    return new RepositoryModule_ProvideEcuMessageCacheFactory(module, cacheProvider);
  }
}

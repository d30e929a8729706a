/*
 * Routes a PoolTaskExecutor from its provider through the module's provideTaskExecutor each time
 * get() is called. It keeps no instance itself, so reuse is decided by the provider and the
 * module.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.library.dispatch.PoolTaskExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that exposes PoolTaskExecutor as Dispatcher, fetched from its provider on
 * each get().
 */
public final class KaasModule_ProvideTaskExecutorFactory implements Factory {
  private final KaasModule module;

  private final Provider<PoolTaskExecutor> poolTaskExecutorProvider;

  private KaasModule_ProvideTaskExecutorFactory(KaasModule module,
      Provider<PoolTaskExecutor> poolTaskExecutorProvider) {
    this.module = module;
    this.poolTaskExecutorProvider = poolTaskExecutorProvider;
  }

  @Override
  public final Object get() {
    // The executor is fetched before the module method runs; a null result from
    // provideTaskExecutor throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideTaskExecutor(poolTaskExecutorProvider.get()));
  }

  public static KaasModule_ProvideTaskExecutorFactory create(KaasModule module,
      Provider<PoolTaskExecutor> poolTaskExecutorProvider) {
    return new KaasModule_ProvideTaskExecutorFactory(module, poolTaskExecutorProvider);
  }
}

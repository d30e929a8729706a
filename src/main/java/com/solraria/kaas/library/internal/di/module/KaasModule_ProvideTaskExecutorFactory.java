package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.library.dispatch.PoolTaskExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that exposes WorkQueue as TaskExecutor. The queue is fetched from its provider on
 * each get().
 */
public final class KaasModule_ProvideTaskExecutorFactory implements Factory {
  private final KaasModule module;

  private final Provider<PoolTaskExecutor> workQueueProvider;

  private KaasModule_ProvideTaskExecutorFactory(KaasModule module,
      Provider<PoolTaskExecutor> workQueueProvider) {
    this.module = module;
    this.workQueueProvider = workQueueProvider;
  }

  @Override
  public final Object get() {
    // If the module returns null, checkNotNullFromProvides throws, because the binding is not
    // @Nullable.
    return Preconditions.checkNotNullFromProvides(module.provideTaskExecutor(workQueueProvider.get()));
  }

  public static KaasModule_ProvideTaskExecutorFactory create(KaasModule module,
      Provider<PoolTaskExecutor> workQueueProvider) {
    return new KaasModule_ProvideTaskExecutorFactory(module, workQueueProvider);
  }
}

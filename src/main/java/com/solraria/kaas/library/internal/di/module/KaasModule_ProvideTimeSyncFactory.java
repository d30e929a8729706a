/*
 * Supplies the time sync binding: each get() obtains a TimeSyncImpl from its provider and passes
 * it to the module's provideTimeSync, which decides what is returned.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.library.internal.time.sync.TimeSyncImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideTimeSyncFactory implements Factory {
  private final KaasModule module;

  /**
   * Queried only inside get(), never at construction.
   */
  private final Provider<TimeSyncImpl> timeSyncImplProvider;

  private KaasModule_ProvideTimeSyncFactory(KaasModule module,
      Provider<TimeSyncImpl> timeSyncImplProvider) {
    this.module = module;
    this.timeSyncImplProvider = timeSyncImplProvider;
  }

  @Override
  public final Object get() {
    // Nothing is cached here; a null from provideTimeSync throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideTimeSync(timeSyncImplProvider.get()));
  }

  public static KaasModule_ProvideTimeSyncFactory create(KaasModule module,
      Provider<TimeSyncImpl> timeSyncImplProvider) {
    return new KaasModule_ProvideTimeSyncFactory(module, timeSyncImplProvider);
  }
}

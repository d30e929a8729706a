/*
 * Gives Dagger the client built by the module's provideKaasBleClient, calling it afresh on each
 * get() and rejecting a null result with a NullPointerException.
 */
package com.solraria.kaas.library.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KaasModule_ProvideKaasBleClientFactory implements Factory {
  private final KaasModule module;

  private KaasModule_ProvideKaasBleClientFactory(KaasModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.provideKaasBleClient());
  }

  /**
   * This static method is the entry point; the private constructor allows no other way in.
   */
  public static KaasModule_ProvideKaasBleClientFactory create(KaasModule module) {
    return new KaasModule_ProvideKaasBleClientFactory(module);
  }
}

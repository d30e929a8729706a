/*
 * Hands out the module's context through Dagger's Factory interface, calling provideContext on
 * every get() and throwing NullPointerException if it returns null.
 */
package com.solraria.kaas.library.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KaasModule_ProvideContextFactory implements Factory {
  private final KaasModule module;

  private KaasModule_ProvideContextFactory(KaasModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.provideContext());
  }

  /**
   * This is the only way to build one, since the constructor is private.
   */
  public static KaasModule_ProvideContextFactory create(KaasModule module) {
    return new KaasModule_ProvideContextFactory(module);
  }
}

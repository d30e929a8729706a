/*
 * Hands out the module's security configuration, calling provideSecurityConfig on every get()
 * without caching and throwing NullPointerException if it yields null.
 */
package com.solraria.kaas.library.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KaasModule_ProvideSecurityConfigFactory implements Factory {
  private final KaasModule module;

  private KaasModule_ProvideSecurityConfigFactory(KaasModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.provideSecurityConfig());
  }

  /**
   * This is the only entry point, as the constructor is private.
   */
  public static KaasModule_ProvideSecurityConfigFactory create(KaasModule module) {
    return new KaasModule_ProvideSecurityConfigFactory(module);
  }
}

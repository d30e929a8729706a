/*
 * Exposes the module's push controller to Dagger by calling providePushController on each get(),
 * with no caching and a NullPointerException if the result is null.
 */
package com.solraria.kaas.library.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KaasModule_ProvidePushControllerFactory implements Factory {
  private final KaasModule module;

  private KaasModule_ProvidePushControllerFactory(KaasModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.providePushController());
  }

  /**
   * This is the only construction path, since the constructor is private.
   */
  public static KaasModule_ProvidePushControllerFactory create(KaasModule module) {
    return new KaasModule_ProvidePushControllerFactory(module);
  }
}

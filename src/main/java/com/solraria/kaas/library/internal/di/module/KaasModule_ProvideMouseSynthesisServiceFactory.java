/*
 * Supplies the mouse synthesis service by taking an UnsupportedSynthesisService from its provider
 * and passing it to the module's provideMouseSynthesisService on each get().
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.library.internal.service.UnsupportedSynthesisService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideMouseSynthesisServiceFactory implements Factory {
  private final KaasModule module;

  /**
   * Queried on every get() before the module method runs, so the module receives whatever this
   * provider returns at that moment.
   */
  private final Provider<UnsupportedSynthesisService> mouseVehicleDataControllerProvider;

  private KaasModule_ProvideMouseSynthesisServiceFactory(KaasModule module,
      Provider<UnsupportedSynthesisService> mouseVehicleDataControllerProvider) {
    this.module = module;
    this.mouseVehicleDataControllerProvider = mouseVehicleDataControllerProvider;
  }

  @Override
  public final Object get() {
    // A null from provideMouseSynthesisService throws NullPointerException rather than reaching
    // the caller.
    return Preconditions.checkNotNullFromProvides(module.provideMouseSynthesisService(mouseVehicleDataControllerProvider.get()));
  }

  public static KaasModule_ProvideMouseSynthesisServiceFactory create(KaasModule module,
      Provider<UnsupportedSynthesisService> mouseVehicleDataControllerProvider) {
    return new KaasModule_ProvideMouseSynthesisServiceFactory(module, mouseVehicleDataControllerProvider);
  }
}

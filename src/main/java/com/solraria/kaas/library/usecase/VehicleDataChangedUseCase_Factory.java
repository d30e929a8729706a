/*
 * Makes VehicleDataChangedUseCase objects through the static newInstance, which forwards its seven
 * dependencies to the constructor in the order received.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.storage.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleDataChangedUseCase_Factory implements Factory<VehicleDataChangedUseCase> {
  private Provider<Dispatcher> executorProvider;
  
  @Override
  public final VehicleDataChangedUseCase get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * The two SynthesisService arguments share a type, so only their position tells them apart; they
   * are handed on rabbit first, then mouse, and a swap would compile.
   */
  public static VehicleDataChangedUseCase newInstance(
       Dispatcher executor,
       DispatcherBinding requestSource,
       AppPreferences sessionState,
       KaasBleClient bleClient,
       SelectedVirtualKeyProvider virtualKeyProvider,
       SynthesisService rabbitController,
       SynthesisService mouseController) {
    return new VehicleDataChangedUseCase(executor,
        requestSource,
        sessionState,
        bleClient,
        virtualKeyProvider,
        rabbitController,
        mouseController);
  }
}

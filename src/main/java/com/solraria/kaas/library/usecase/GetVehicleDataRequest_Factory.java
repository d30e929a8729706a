package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetVehicleDataRequest_Factory implements Factory<GetVehicleDataRequest> {
  private Provider<com.solraria.kaas.library.dispatch.Dispatcher> executorProvider;
  
  @Override()
  public final GetVehicleDataRequest get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Arguments go to the constructor in declared order. rabbitController and mouseController share
   * a type, so swapping them compiles but gives each module type the other's controller.
   */
  public static GetVehicleDataRequest newInstance(
       com.solraria.kaas.library.dispatch.Dispatcher executor,
       com.solraria.kaas.library.dispatch.DispatcherBinding requestSource,
       com.solraria.kaas.library.storage.AppPreferences sessionState,
       KaasBleClient bleClient,
       com.solraria.kaas.library.internal.SelectedVirtualKeyProvider virtualKeyProvider,
       com.solraria.kaas.library.internal.service.SynthesisService rabbitController,
       com.solraria.kaas.library.internal.service.SynthesisService mouseController) {
    return new GetVehicleDataRequest(executor,
        requestSource,
        sessionState,
        bleClient,
        virtualKeyProvider,
        rabbitController,
        mouseController);
  }
}

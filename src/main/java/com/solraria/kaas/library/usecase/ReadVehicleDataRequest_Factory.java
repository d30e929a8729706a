package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Both VehicleDataController parameters of newInstance share a type, so swapping rabbitController
 * and mouseController still compiles but sends each module type's reads to the other controller.
 */
public final class ReadVehicleDataRequest_Factory implements Factory<ReadVehicleDataRequest> {
  private Provider<com.solraria.kaas.library.dispatch.Dispatcher> executorProvider;
  
  @Override()
  public final ReadVehicleDataRequest get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  public static ReadVehicleDataRequest newInstance(
       com.solraria.kaas.library.dispatch.Dispatcher executor,
       com.solraria.kaas.library.dispatch.DispatcherBinding requestSource,
       KaasBleClient bleClient,
       com.solraria.kaas.library.internal.SelectedVirtualKeyProvider virtualKeyProvider,
       com.solraria.kaas.library.internal.service.SynthesisService rabbitController,
       com.solraria.kaas.library.internal.service.SynthesisService mouseController) {
    return new ReadVehicleDataRequest(executor,
        requestSource,
        bleClient,
        virtualKeyProvider,
        rabbitController,
        mouseController);
  }
}

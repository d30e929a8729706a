package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.SynthesisService;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Both SynthesisService parameters of newInstance share a type, so swapping rabbitController
 * and mouseController still compiles but sends each module type's reads to the other controller.
 */
public final class ReadVehicleDataRequest_Factory implements Factory<ReadVehicleDataRequest> {
  private Provider<Dispatcher> executorProvider;
  
  @Override
  public final ReadVehicleDataRequest get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  public static ReadVehicleDataRequest newInstance(
       Dispatcher executor,
       DispatcherBinding requestSource,
       KaasBleClient bleClient,
       SelectedVirtualKeyProvider virtualKeyProvider,
       SynthesisService rabbitController,
       SynthesisService mouseController) {
    return new ReadVehicleDataRequest(executor,
        requestSource,
        bleClient,
        virtualKeyProvider,
        rabbitController,
        mouseController);
  }
}

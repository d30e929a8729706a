package com.solraria.kaas.library.c;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleDataQueryRequest_Factory implements Factory<GetVehicleDataRequest> {
  private Provider<com.solraria.kaas.library.b.Dispatcher> sessionManagerProvider;
  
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
       com.solraria.kaas.library.b.Dispatcher sessionManager,
       com.solraria.kaas.library.b.DispatcherBinding sessionCallback,
       com.solraria.kaas.library.e.AppPreferences sessionState,
       KaasBleClient bleClient,
       com.solraria.kaas.library.internal.SelectedVirtualKeyProvider findVirtualKeyPrivate,
       com.solraria.kaas.library.internal.c.SynthesisService rabbitController,
       com.solraria.kaas.library.internal.c.SynthesisService mouseController) {
    return new GetVehicleDataRequest(sessionManager,
        sessionCallback,
        sessionState,
        bleClient,
        findVirtualKeyPrivate,
        rabbitController,
        mouseController);
  }
}

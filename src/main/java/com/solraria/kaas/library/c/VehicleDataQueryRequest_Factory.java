package com.solraria.kaas.library.c;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleDataQueryRequest_Factory implements Factory<VehicleDataQueryRequest> {
  private Provider<com.solraria.kaas.library.session.SessionManager> sessionManagerProvider;
  
  @Override()
  public final VehicleDataQueryRequest get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Arguments go to the constructor in declared order. rabbitController and mouseController share
   * a type, so swapping them compiles but gives each module type the other's controller.
   */
  public static VehicleDataQueryRequest newInstance(
       com.solraria.kaas.library.session.SessionManager sessionManager,
       com.solraria.kaas.library.session.SessionCallback sessionCallback,
       com.solraria.kaas.library.state.SessionState sessionState,
       KaasBleClient bleClient,
       com.solraria.kaas.library.internal.FindVirtualKeyPrivate findVirtualKeyPrivate,
       com.solraria.kaas.library.internal.vehicledata.VehicleDataController rabbitController,
       com.solraria.kaas.library.internal.vehicledata.VehicleDataController mouseController) {
    return new VehicleDataQueryRequest(sessionManager,
        sessionCallback,
        sessionState,
        bleClient,
        findVirtualKeyPrivate,
        rabbitController,
        mouseController);
  }
}

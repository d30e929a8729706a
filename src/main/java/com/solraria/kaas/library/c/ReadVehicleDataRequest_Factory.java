package com.solraria.kaas.library.c;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Both VehicleDataController parameters of newInstance share a type, so swapping rabbitController
 * and mouseController still compiles but sends each module type's reads to the other controller.
 */
public final class ReadVehicleDataRequest_Factory implements Factory<ReadVehicleDataRequest> {
  private Provider<com.solraria.kaas.library.session.SessionManager> sessionManagerProvider;
  
  @Override()
  public final ReadVehicleDataRequest get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  public static ReadVehicleDataRequest newInstance(
       com.solraria.kaas.library.session.SessionManager sessionManager,
       com.solraria.kaas.library.session.SessionCallback sessionCallback,
       KaasBleClient bleClient,
       com.solraria.kaas.library.internal.FindVirtualKeyPrivate callableRequest,
       com.solraria.kaas.library.internal.vehicledata.VehicleDataController rabbitController,
       com.solraria.kaas.library.internal.vehicledata.VehicleDataController mouseController) {
    return new ReadVehicleDataRequest(sessionManager,
        sessionCallback,
        bleClient,
        callableRequest,
        rabbitController,
        mouseController);
  }
}

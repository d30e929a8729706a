package com.solraria.kaas.library.c;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.security.SecurityController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectVehicleRequest_Factory implements Factory<ConnectVehicleRequest> {
  private Provider<com.solraria.kaas.library.session.SessionManager> sessionManagerProvider;
  
  @Override()
  public final ConnectVehicleRequest get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Each dependency goes straight to the constructor in the same order. All eleven types differ,
   * so a reordering fails to compile rather than misrouting. A new constructor dependency needs a
   * matching parameter here.
   */
  public static ConnectVehicleRequest newInstance(
       com.solraria.kaas.library.session.SessionManager sessionManager,
       com.solraria.kaas.library.session.SessionCallback sessionCallback,
       com.solraria.kaas.library.state.SessionState sessionState,
       KaasBleClient bleClient,
       VirtualKeyRepository vehicleRepository,
       com.solraria.kaas.library.internal.FindVirtualKeyPrivate findVirtualKeyPrivate,
       com.solraria.kaas.library.internal.e.a.TimeSyncImpl timeSynchronizationService,
       SecurityController securityController,
       com.solraria.kaas.library.internal.connection.ConnectionHelper connectionHelper,
       com.solraria.kaas.library.internal.connection.CancelHelper cancelHelper,
       com.solraria.kaas.library.state.KeyStatusChecker keyStatusChecker) {
    return new ConnectVehicleRequest(sessionManager,
        sessionCallback,
        sessionState,
        bleClient,
        vehicleRepository,
        findVirtualKeyPrivate,
        timeSynchronizationService,
        securityController,
        connectionHelper,
        cancelHelper,
        keyStatusChecker);
  }
}

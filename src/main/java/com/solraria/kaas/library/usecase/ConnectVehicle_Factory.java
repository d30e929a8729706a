package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.security.SecurityController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectVehicle_Factory implements Factory<ConnectVehicle> {
  private Provider<com.solraria.kaas.library.dispatch.Dispatcher> sessionManagerProvider;
  
  @Override()
  public final ConnectVehicle get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Each dependency goes straight to the constructor in the same order. All eleven types differ,
   * so a reordering fails to compile rather than misrouting. A new constructor dependency needs a
   * matching parameter here.
   */
  public static ConnectVehicle newInstance(
       com.solraria.kaas.library.dispatch.Dispatcher sessionManager,
       com.solraria.kaas.library.dispatch.DispatcherBinding sessionCallback,
       com.solraria.kaas.library.storage.AppPreferences sessionState,
       KaasBleClient bleClient,
       VirtualKeyRepository vehicleRepository,
       com.solraria.kaas.library.internal.SelectedVirtualKeyProvider findVirtualKeyPrivate,
       com.solraria.kaas.library.internal.time.sync.TimeSyncImpl timeSynchronizationService,
       SecurityController securityController,
       com.solraria.kaas.library.internal.ecu.EcuMessageSender connectionHelper,
       com.solraria.kaas.library.internal.ecu.EcuCommandSync cancelHelper,
       com.solraria.kaas.library.storage.VirtualKeyStore keyStatusChecker) {
    return new ConnectVehicle(sessionManager,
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

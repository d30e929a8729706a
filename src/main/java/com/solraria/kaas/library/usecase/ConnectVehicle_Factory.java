package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.security.SecurityController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectVehicle_Factory implements Factory<ConnectVehicle> {
  private Provider<com.solraria.kaas.library.dispatch.Dispatcher> executorProvider;
  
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
       com.solraria.kaas.library.dispatch.Dispatcher executor,
       com.solraria.kaas.library.dispatch.DispatcherBinding requestSource,
       com.solraria.kaas.library.storage.AppPreferences sessionState,
       KaasBleClient bleClient,
       VirtualKeyRepository vehicleRepository,
       com.solraria.kaas.library.internal.SelectedVirtualKeyProvider virtualKeyProvider,
       com.solraria.kaas.library.internal.time.sync.TimeSyncImpl timeSynchronizationService,
       SecurityController securityController,
       com.solraria.kaas.library.internal.ecu.EcuMessageSender ecuMessageSender,
       com.solraria.kaas.library.internal.ecu.EcuCommandSync ecuCommandSync,
       com.solraria.kaas.library.storage.VirtualKeyStore virtualKeyStore) {
    return new ConnectVehicle(executor,
        requestSource,
        sessionState,
        bleClient,
        vehicleRepository,
        virtualKeyProvider,
        timeSynchronizationService,
        securityController,
        ecuMessageSender,
        ecuCommandSync,
        virtualKeyStore);
  }
}

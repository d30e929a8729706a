/*
 * Dagger-style factory for the ConnectVehicle use case. Its static newInstance takes eleven
 * collaborators and hands them to ConnectVehicle's constructor: the dispatcher and its binding,
 * app preferences, the BLE client, the key repository, the selected-key provider, time sync, the
 * security controller, the ECU sender, the ECU command sync and the key store. Some parameter
 * names differ from their type names, e.g. AppPreferences arrives as sessionState and
 * DispatcherBinding as requestSource, so match by type when wiring.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.ecu.EcuCommandSync;
import com.solraria.kaas.library.internal.ecu.EcuMessageSender;
import com.solraria.kaas.library.internal.time.sync.TimeSyncImpl;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.storage.VirtualKeyStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ConnectVehicle_Factory implements Factory<ConnectVehicle> {
  private Provider<Dispatcher> executorProvider;
  
  @Override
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
       Dispatcher executor,
       DispatcherBinding requestSource,
       AppPreferences sessionState,
       KaasBleClient bleClient,
       VirtualKeyRepository virtualKeyRepository,
       SelectedVirtualKeyProvider virtualKeyProvider,
       TimeSyncImpl timeSync,
       SecurityController securityController,
       EcuMessageSender ecuMessageSender,
       EcuCommandSync ecuCommandSync,
       VirtualKeyStore virtualKeyStore) {
    // Builds a new ConnectVehicle on every call with no caching, so a caller that needs one shared
    // instance must keep it itself.
    return new ConnectVehicle(executor,
        requestSource,
        sessionState,
        bleClient,
        virtualKeyRepository,
        virtualKeyProvider,
        timeSync,
        securityController,
        ecuMessageSender,
        ecuCommandSync,
        virtualKeyStore);
  }
}

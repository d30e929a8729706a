/*
 * Supplies ScanVehicleRequest instances for dependency injection. It uses a static method that can
 * reach the package-private constructor because it sits in the same package.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.storage.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Its get never yields an instance, so ScanVehicleRequest objects come only from create. That
 * method forwards the five dependencies in constructor order.
 */
@SuppressWarnings("all")
public final class ScanVehicleRequestFactory implements Factory {
   private Provider<Dispatcher> executorProvider;

   @Override
public final Object get() {
      throw null;
   }

   /**
    * create checks no argument for null. Each one is passed unchanged to the constructor.
    */
   public static ScanVehicleRequest create(Dispatcher executor,
                                           DispatcherBinding requestSource,
                                           AppPreferences sessionState,
                                           KaasBleClient bleClient,
                                           SelectedVirtualKeyProvider virtualKeyProvider) {
      // Each call builds a new request, and nothing is cached between calls.
      return new ScanVehicleRequest(executor, requestSource, sessionState, bleClient, virtualKeyProvider);
   }
}

package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleDataChangedUseCase_Factory implements Factory<VehicleDataChangedUseCase> {
  private Provider<com.solraria.kaas.library.dispatch.Dispatcher> sessionManagerProvider;
  
  @Override()
  public final VehicleDataChangedUseCase get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Arguments go to the constructor in declared order. rabbitController and mouseController share
   * a type, so swapping them compiles but gives each module type the other's controller.
   */
  public static VehicleDataChangedUseCase newInstance(
       com.solraria.kaas.library.dispatch.Dispatcher sessionManager,
       com.solraria.kaas.library.dispatch.DispatcherBinding sessionCallback,
       com.solraria.kaas.library.storage.AppPreferences sessionState,
       KaasBleClient bleClient,
       com.solraria.kaas.library.internal.SelectedVirtualKeyProvider findVirtualKeyPrivate,
       com.solraria.kaas.library.internal.service.SynthesisService rabbitController,
       com.solraria.kaas.library.internal.service.SynthesisService mouseController) {
    return new VehicleDataChangedUseCase(sessionManager,
        sessionCallback,
        sessionState,
        bleClient,
        findVirtualKeyPrivate,
        rabbitController,
        mouseController);
  }
}

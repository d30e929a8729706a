package com.solraria.kaas.library.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateClientDeviceUseCase_Factory implements Factory<UpdateClientDeviceUseCase> {
  private Provider<com.solraria.kaas.library.dispatch.Dispatcher> executorProvider;
  
  @Override()
  public final UpdateClientDeviceUseCase get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Creates a UpdateClientDeviceUseCase from only the session manager and callback. The Provider field is not
   * consulted.
   */
  public static UpdateClientDeviceUseCase newInstance(
       com.solraria.kaas.library.dispatch.Dispatcher executor,
       com.solraria.kaas.library.dispatch.DispatcherBinding requestSource) {
    return new UpdateClientDeviceUseCase(executor, requestSource);
  }
}

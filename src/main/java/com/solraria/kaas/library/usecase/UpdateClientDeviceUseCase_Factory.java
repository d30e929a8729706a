package com.solraria.kaas.library.usecase;

import dagger.internal.Factory;

import javax.inject.Provider;

import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;

public final class UpdateClientDeviceUseCase_Factory implements Factory<UpdateClientDeviceUseCase> {
  private Provider<Dispatcher> executorProvider;
  
  @Override
  public final UpdateClientDeviceUseCase get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Creates a UpdateClientDeviceUseCase from only the session manager and callback. The Provider field is not
   * consulted.
   */
  public static UpdateClientDeviceUseCase newInstance(
       Dispatcher executor,
       DispatcherBinding requestSource) {
    return new UpdateClientDeviceUseCase(executor, requestSource);
  }
}

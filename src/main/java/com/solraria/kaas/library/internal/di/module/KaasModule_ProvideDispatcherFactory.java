/*
 * Obtains a DefaultDispatcher from its provider and passes it through the module's
 * provideDispatcher on each get(). The factory caches nothing, so reuse depends on the provider
 * and the module.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.library.dispatch.DefaultDispatcher;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory that exposes DefaultDispatcher as DispatcherBinding, fetched from
 * its provider on each get().
 */
public final class KaasModule_ProvideDispatcherFactory implements Factory {
  private final KaasModule module;

  private final Provider<DefaultDispatcher> defaultDispatcherProvider;

  private KaasModule_ProvideDispatcherFactory(KaasModule module,
      Provider<DefaultDispatcher> defaultDispatcherProvider) {
    this.module = module;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public final Object get() {
    // The provider is called first, as an argument, so a failure there stops the call before the
    // module is reached; a null from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideDispatcher(defaultDispatcherProvider.get()));
  }

  public static KaasModule_ProvideDispatcherFactory create(KaasModule module,
      Provider<DefaultDispatcher> defaultDispatcherProvider) {
    return new KaasModule_ProvideDispatcherFactory(module, defaultDispatcherProvider);
  }
}

/*
 * Dagger factory class for the user-authentication flag; proxyProvideUserAuthEnabled reads the
 * flag from whichever module is passed to it.
 */
package com.solraria.kaas.library.internal.di.module;

import dagger.internal.Factory;

public final class KaasModule_ProvideUserAuthEnabledFactory implements Factory {
  private KaasModule module;

  @Override
  public final Object get() {
    // Always throws a NullPointerException.
    throw null;
  }

  /**
   * Static entry that reads the flag directly from the given module instance.
   */
  public static boolean proxyProvideUserAuthEnabled(KaasModule instance) {
    // Uses only the argument, not the module field, so a null instance throws NullPointerException
    // here.
    return instance.provideUserAuthEnabled();
  }
}

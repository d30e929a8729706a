/*
 * Supplies the module's call timeout to the graph, reading provideTimeoutCall anew on every get().
 */
package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;

/**
 * Dagger factory for the "timeout_call" long. get() returns Object, so the value arrives boxed as
 * a Long.
 */
public final class RepositoryModule_ProvideTimeoutCallFactory implements Factory {
  private final RepositoryModule module;

  private RepositoryModule_ProvideTimeoutCallFactory(RepositoryModule module) {

    this.module = module;
  }

  /**
   * Autoboxing wraps the long, so a value of 30 comes back as Long 30 and the consumer must unbox
   * it.
   */
  @Override
  public final Object get() {
    // No null check: a primitive long cannot be null.
    return module.provideTimeoutCall();
  }

  public static RepositoryModule_ProvideTimeoutCallFactory create(RepositoryModule module) {

    return new RepositoryModule_ProvideTimeoutCallFactory(module);
  }
}

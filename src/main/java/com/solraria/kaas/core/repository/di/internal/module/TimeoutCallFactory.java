package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;

/**
 * Dagger factory for the "timeout_call" long. get() returns Object, so the value arrives boxed as
 * a Long.
 */
public final class TimeoutCallFactory implements Factory {
  private final RepositoryModule module;

  private TimeoutCallFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final Object get() {
    // No null check: a primitive long cannot be null.
    return module.provideTimeoutCall();
  }

  public static TimeoutCallFactory create(RepositoryModule module) {

    return new TimeoutCallFactory(module);
  }
}

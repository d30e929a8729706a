package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;

/**
 * Dagger factory for the "retry_number" int. get() returns Object, so the value arrives boxed as
 * an Integer.
 */
public final class RetryNumberFactory implements Factory {
  private final RepositoryModule module;

  private RetryNumberFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final Object get() {
    // No null check: a primitive int cannot be null.
    return module.provideRetryNumber();
  }

  public static RetryNumberFactory create(RepositoryModule module) {

    return new RetryNumberFactory(module);
  }
}

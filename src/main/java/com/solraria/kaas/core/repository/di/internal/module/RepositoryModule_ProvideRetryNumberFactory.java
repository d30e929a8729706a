/*
 * Supplies the module's retry count to the graph, reading provideRetryNumber afresh on every
 * get().
 */
package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;

/**
 * Dagger factory for the "retry_number" int. get() returns Object, so the value arrives boxed as
 * an Integer.
 */
public final class RepositoryModule_ProvideRetryNumberFactory implements Factory {
  private final RepositoryModule module;

  private RepositoryModule_ProvideRetryNumberFactory(RepositoryModule module) {

    this.module = module;
  }

  /**
   * Autoboxing turns the int into an Integer, so a value of 3 comes back as Integer 3 and the
   * consumer must unbox it.
   */
  @Override
  public final Object get() {
    // No null check: a primitive int cannot be null.
    return module.provideRetryNumber();
  }

  public static RepositoryModule_ProvideRetryNumberFactory create(RepositoryModule module) {

    return new RepositoryModule_ProvideRetryNumberFactory(module);
  }
}

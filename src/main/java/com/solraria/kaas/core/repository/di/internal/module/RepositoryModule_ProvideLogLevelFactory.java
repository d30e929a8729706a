/*
 * Supplies the HttpLogLevel held by a RepositoryModule, calling provideLogLevel on each get() and
 * rejecting a null result.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.HttpLogLevel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for HttpLogLevel; each get() reads the module again.
 */
public final class RepositoryModule_ProvideLogLevelFactory implements Factory {
  /**
   * Fixed at creation, so the level returned is always this module's.
   */
  private final RepositoryModule module;

  private RepositoryModule_ProvideLogLevelFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final HttpLogLevel get() {
    // Throws NullPointerException here when the log level given to the module was null.
    return Preconditions.checkNotNullFromProvides(module.provideLogLevel());
  }

  /**
   * Only stores the module; the null check runs at get(), not here.
   */
  public static RepositoryModule_ProvideLogLevelFactory create(RepositoryModule module) {

    return new RepositoryModule_ProvideLogLevelFactory(module);
  }
}

/*
 * Supplies the RepositoryDatabase by calling the module's provideDatabase each time get() runs and
 * rejecting a null result.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RepositoryDatabase. It keeps no instance, so each get() builds a new Room
 * database and re-runs RepositoryDatabaseInstance.init.
 */
public final class RepositoryModule_ProvideDatabaseFactory implements Factory {
  /**
   * The same module is used for the factory's whole life.
   */
  private final RepositoryModule module;

  private RepositoryModule_ProvideDatabaseFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final RepositoryDatabase get() {
    // Throws NullPointerException if provideDatabase returns null.
    return Preconditions.checkNotNullFromProvides(module.provideDatabase());
  }

  /**
   * Only stores the module; provideDatabase is not called until get(), so creating this factory
   * opens nothing.
   */
  public static RepositoryModule_ProvideDatabaseFactory create(RepositoryModule module) {

    return new RepositoryModule_ProvideDatabaseFactory(module);
  }
}

package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for RepositoryDatabase. It keeps no instance, so each get() builds a new Room
 * database and re-runs RepositoryDatabaseInstance.init.
 */
public final class DatabaseFactory implements Factory {
  private final RepositoryModule module;

  private DatabaseFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final RepositoryDatabase get() {
    // Throws NullPointerException if provideDatabase returns null.
    return Preconditions.checkNotNullFromProvides(module.provideDatabase());
  }

  public static DatabaseFactory create(RepositoryModule module) {

    return new DatabaseFactory(module);
  }
}

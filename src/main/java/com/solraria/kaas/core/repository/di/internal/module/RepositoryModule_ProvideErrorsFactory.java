/*
 * Supplies the module's List<Throwable> to the graph, rejecting null, each time get() is called.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

/**
 * Dagger factory for the List<Throwable> binding. It returns the module's list itself, not a copy.
 */
public final class RepositoryModule_ProvideErrorsFactory implements Factory {
  /**
   * Fixed at creation, so every get() asks this same module for its list.
   */
  private final RepositoryModule module;

  private RepositoryModule_ProvideErrorsFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final List<Throwable> get() {
    // The constructor already fails on a null array, so a null list only comes from an overriding
    // module.
    return Preconditions.checkNotNullFromProvides(module.provideErrors());
  }

  /**
   * Only stores the module; provideErrors is first called at get().
   */
  public static RepositoryModule_ProvideErrorsFactory create(RepositoryModule module) {

    return new RepositoryModule_ProvideErrorsFactory(module);
  }
}

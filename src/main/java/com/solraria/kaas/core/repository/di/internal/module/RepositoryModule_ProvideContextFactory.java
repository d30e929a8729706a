/*
 * Supplies the Context held by a RepositoryModule to the graph: get() and the static
 * provideContext both read it from the module and reject null.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for Context. The static provideContext lets callers get the value from a module
 * without creating a factory.
 */
public final class RepositoryModule_ProvideContextFactory implements Factory {
  /**
   * The module whose context is returned. It is fixed at creation, so get() always reads from this
   * same module.
   */
  private final RepositoryModule module;

  private RepositoryModule_ProvideContextFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final Context get() {
    // Delegates to the static method so that both paths share the same null check.
    return provideContext(module);
  }

  public static RepositoryModule_ProvideContextFactory create(RepositoryModule module) {

    return new RepositoryModule_ProvideContextFactory(module);
  }

  public static Context provideContext(RepositoryModule instance) {

    // Throws NullPointerException when the module was given a null context, so a null context
    // fails here rather than at construction.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}

/*
 * Supplies the CertificatePinner held by a RepositoryModule, calling providePinner on each get()
 * and rejecting a null result.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.CertificatePinner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for the CertificatePinner binding; every get() reads the module again.
 */
public final class RepositoryModule_ProvidePinnerFactory implements Factory {
  /**
   * Fixed at creation, so the pinner returned is always this module's.
   */
  private final RepositoryModule module;

  private RepositoryModule_ProvidePinnerFactory(RepositoryModule module) {

    this.module = module;
  }

  @Override
  public final CertificatePinner get() {
    // Throws NullPointerException here when the pinner given to the module was null.
    return Preconditions.checkNotNullFromProvides(module.providePinner());
  }

  /**
   * Only stores the module; the null check runs at get(), not here.
   */
  public static RepositoryModule_ProvidePinnerFactory create(RepositoryModule module) {

    return new RepositoryModule_ProvidePinnerFactory(module);
  }
}

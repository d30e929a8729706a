/*
 * Supplies the certificate pinner on demand by calling the held module's provideCertificatePinner
 * each time get() runs, and throws a NullPointerException if that returns null.
 */
package com.solraria.kaas.library.internal.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class KaasModule_ProvideCertificatePinnerFactory implements Factory {
  private final KaasModule module;

  private KaasModule_ProvideCertificatePinnerFactory(KaasModule module) {
    this.module = module;
  }

  @Override
  public final Object get() {
    // Nothing is cached here, so every call asks the module again.
    return Preconditions.checkNotNullFromProvides(module.provideCertificatePinner());
  }

  public static KaasModule_ProvideCertificatePinnerFactory create(KaasModule module) {
    return new KaasModule_ProvideCertificatePinnerFactory(module);
  }
}

/*
 * Builds the repository configuration for Dagger: each get() pulls a CertificatePinner from its
 * provider and passes it into the module's provideRepositoryConfig, returning the non-null result.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.core.repository.CertificatePinner;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideRepositoryConfigFactory implements Factory {
  private final KaasModule module;

  private final Provider<CertificatePinner> certificatePinnerProvider;

  private KaasModule_ProvideRepositoryConfigFactory(KaasModule module,
      Provider<CertificatePinner> certificatePinnerProvider) {
    this.module = module;
    this.certificatePinnerProvider = certificatePinnerProvider;
  }

  @Override
  public final Object get() {
    // Nothing is cached, so each call yields whatever provideRepositoryConfig returns for the
    // current pinner; a null result throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(module.provideRepositoryConfig(certificatePinnerProvider.get()));
  }

  public static KaasModule_ProvideRepositoryConfigFactory create(KaasModule module,
      Provider<CertificatePinner> certificatePinnerProvider) {
    return new KaasModule_ProvideRepositoryConfigFactory(module, certificatePinnerProvider);
  }
}

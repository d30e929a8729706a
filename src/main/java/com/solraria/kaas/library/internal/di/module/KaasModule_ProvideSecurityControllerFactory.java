/*
 * Builds the security controller: each get() resolves a SecurityFactory.Config from its provider
 * and passes it to the module's provideSecurityController, returning the result after a null
 * check.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.core.security.SecurityFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideSecurityControllerFactory implements Factory {
  private final KaasModule module;

  /**
   * Read on each get() rather than captured once, so resolving the config waits until a controller
   * is first requested.
   */
  private final Provider<SecurityFactory.Config> securityConfigProvider;

  private KaasModule_ProvideSecurityControllerFactory(KaasModule module,
      Provider<SecurityFactory.Config> securityConfigProvider) {
    this.module = module;
    this.securityConfigProvider = securityConfigProvider;
  }

  @Override
  public final Object get() {
    return Preconditions.checkNotNullFromProvides(module.provideSecurityController(securityConfigProvider.get()));
  }

  public static KaasModule_ProvideSecurityControllerFactory create(KaasModule module,
      Provider<SecurityFactory.Config> securityConfigProvider) {
    return new KaasModule_ProvideSecurityControllerFactory(module, securityConfigProvider);
  }
}

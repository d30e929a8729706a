/*
 * Binds RestApi: get() asks apiProvider for a RestApiImpl, passes it to provideRestApi and rejects
 * null. The module therefore chooses the object that every RestApi consumer receives.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.RestApiImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the RestApi binding. It caches nothing; each get() obtains a RestApiImpl from
 * apiProvider and passes it through the module.
 */
public final class RepositoryModule_ProvideRestApiFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Supplies the RestApiImpl handed to the module. Whether get() calls share one instance depends
   * on this provider's scope.
   */
  private final Provider<RestApiImpl> apiProvider;

  private RepositoryModule_ProvideRestApiFactory(
      RepositoryModule module,
      Provider<RestApiImpl> apiProvider) {

    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public final RestApi get() {
    // Fails with NullPointerException if provideRestApi yields null.
    return Preconditions.checkNotNullFromProvides(module.provideRestApi(apiProvider.get()));
  }

  /**
   * Only records its arguments; no RestApiImpl is obtained until get().
   */
  public static RepositoryModule_ProvideRestApiFactory create(
      RepositoryModule module,
      Provider<RestApiImpl> apiProvider) {

    return new RepositoryModule_ProvideRestApiFactory(module, apiProvider);
  }
}

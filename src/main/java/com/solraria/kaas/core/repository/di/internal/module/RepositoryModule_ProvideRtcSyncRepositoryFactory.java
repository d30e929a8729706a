/*
 * Binds RtcSyncRepository: get() asks provider for an RtcSyncDataRepository, hands it to
 * provideRtcSyncRepository and checks that the result is not null. The module therefore decides
 * what consumers of RtcSyncRepository get.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.core.repository.data.RtcSyncDataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger factory for the RtcSyncRepository binding. It holds no instance, so every get() takes an
 * implementation from provider and runs the module method again.
 */
public final class RepositoryModule_ProvideRtcSyncRepositoryFactory implements Factory {
  private final RepositoryModule module;

  /**
   * Supplies the data repository passed to the module. Its scope decides whether repeated get()
   * calls wrap the same object.
   */
  private final Provider<RtcSyncDataRepository> provider;

  private RepositoryModule_ProvideRtcSyncRepositoryFactory(RepositoryModule module, Provider<RtcSyncDataRepository> provider) {

    this.module = module;
    this.provider = provider;
  }

  @Override
  public final RtcSyncRepository get() {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(module.provideRtcSyncRepository(provider.get()));
  }

  /**
   * Only stores its arguments; provider is first asked at get().
   */
  public static RepositoryModule_ProvideRtcSyncRepositoryFactory create(
      RepositoryModule module,
      Provider<RtcSyncDataRepository> provider) {

    return new RepositoryModule_ProvideRtcSyncRepositoryFactory(module, provider);
  }
}

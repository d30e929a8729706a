/*
 * Supplies RtcSyncDataRepository instances for dependency injection from a provider of the store
 * factory.
 */
package com.solraria.kaas.core.repository.data;

import com.solraria.kaas.core.repository.data.datasource.RtcSyncDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RtcSyncDataRepositoryFactory implements Factory<RtcSyncDataRepository> {
  private final Provider<RtcSyncDataStoreFactory> rtcSyncDataStoreFactoryProvider;

  private RtcSyncDataRepositoryFactory(Provider<RtcSyncDataStoreFactory> rtcSyncDataStoreFactoryProvider) {
    this.rtcSyncDataStoreFactoryProvider = rtcSyncDataStoreFactoryProvider;
  }

  @Override
  public RtcSyncDataRepository get() {
    // Calls the provider and builds a fresh repository on each get(), caching nothing.
    return new RtcSyncDataRepository(rtcSyncDataStoreFactoryProvider.get());
  }

  public static RtcSyncDataRepositoryFactory create(
      Provider<RtcSyncDataStoreFactory> rtcSyncDataStoreFactoryProvider) {
    // The only public way to obtain this factory, since its constructor is private.
    return new RtcSyncDataRepositoryFactory(rtcSyncDataStoreFactoryProvider);
  }
}

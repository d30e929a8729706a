/*
 * Supplies VirtualKeyDataRepository instances for dependency injection from three providers: the
 * store factory, the entity mapper and the private mapper.
 */
package com.solraria.kaas.core.repository.data;

import com.solraria.kaas.core.repository.data.datasource.VirtualKeyDataStoreFactory;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyEntityMapper;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyPrivateMapper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VirtualKeyDataRepositoryFactory implements Factory<VirtualKeyDataRepository> {
  /**
   * Providers are kept rather than resolved values, so each get() asks the providers again.
   */
  private final Provider<VirtualKeyDataStoreFactory> virtualKeyDataStoreFactoryProvider;

  private final Provider<VirtualKeyEntityMapper> virtualKeyEntityDataMapperProvider;

  private final Provider<VirtualKeyPrivateMapper> virtualKeyPrivateDataMapperProvider;

  private VirtualKeyDataRepositoryFactory(
      Provider<VirtualKeyDataStoreFactory> virtualKeyDataStoreFactoryProvider,
      Provider<VirtualKeyEntityMapper> virtualKeyEntityDataMapperProvider,
      Provider<VirtualKeyPrivateMapper> virtualKeyPrivateDataMapperProvider) {
    this.virtualKeyDataStoreFactoryProvider = virtualKeyDataStoreFactoryProvider;
    this.virtualKeyEntityDataMapperProvider = virtualKeyEntityDataMapperProvider;
    this.virtualKeyPrivateDataMapperProvider = virtualKeyPrivateDataMapperProvider;
  }

  @Override
  public VirtualKeyDataRepository get() {
    // All three providers are called on every get(), so each call yields a new repository; the
    // argument order must match the repository constructor: store factory, entity mapper, then
    // private mapper.
    return new VirtualKeyDataRepository(virtualKeyDataStoreFactoryProvider.get(), virtualKeyEntityDataMapperProvider.get(), virtualKeyPrivateDataMapperProvider.get());
  }

  public static VirtualKeyDataRepositoryFactory create(
      Provider<VirtualKeyDataStoreFactory> virtualKeyDataStoreFactoryProvider,
      Provider<VirtualKeyEntityMapper> virtualKeyEntityDataMapperProvider,
      Provider<VirtualKeyPrivateMapper> virtualKeyPrivateDataMapperProvider) {
    // Arguments are stored as given; the private constructor makes create the only public entry
    // point.
    return new VirtualKeyDataRepositoryFactory(virtualKeyDataStoreFactoryProvider, virtualKeyEntityDataMapperProvider, virtualKeyPrivateDataMapperProvider);
  }
}

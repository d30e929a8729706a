/*
 * Builds ClientDeviceDataRepository instances for dependency injection from a provider of the
 * client device store factory.
 */
package com.solraria.kaas.core.repository.data;

import com.solraria.kaas.core.repository.data.datasource.ClientDeviceDataStoreFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientDeviceDataRepositoryFactory implements Factory<ClientDeviceDataRepository> {
  private final Provider<ClientDeviceDataStoreFactory> clientDeviceDataStoreFactoryProvider;

  private ClientDeviceDataRepositoryFactory(
      Provider<ClientDeviceDataStoreFactory> clientDeviceDataStoreFactoryProvider) {
    this.clientDeviceDataStoreFactoryProvider = clientDeviceDataStoreFactoryProvider;
  }

  @Override
  public ClientDeviceDataRepository get() {
    // Calls the provider and constructs a new repository on every get(); nothing is cached here,
    // so two calls give two different repositories.
    return new ClientDeviceDataRepository(clientDeviceDataStoreFactoryProvider.get());
  }

  public static ClientDeviceDataRepositoryFactory create(
      Provider<ClientDeviceDataStoreFactory> clientDeviceDataStoreFactoryProvider) {
    // The constructor is private, so create is the only way to obtain this factory.
    return new ClientDeviceDataRepositoryFactory(clientDeviceDataStoreFactoryProvider);
  }
}

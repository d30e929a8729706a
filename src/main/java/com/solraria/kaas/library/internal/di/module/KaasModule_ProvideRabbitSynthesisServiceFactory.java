/*
 * Supplies the rabbit synthesis service: each get() takes a VehicleDataSynthesisService from its
 * provider and hands it to the module's provideRabbitSynthesisService, returning the non-null
 * result.
 */
package com.solraria.kaas.library.internal.di.module;

import com.solraria.kaas.library.internal.service.VehicleDataSynthesisService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KaasModule_ProvideRabbitSynthesisServiceFactory implements Factory {
  private final KaasModule module;

  /**
   * Not read until get(), so constructing the factory does not resolve the
   * VehicleDataSynthesisService.
   */
  private final Provider<VehicleDataSynthesisService> rabbitVehicleDataControllerProvider;

  private KaasModule_ProvideRabbitSynthesisServiceFactory(KaasModule module,
      Provider<VehicleDataSynthesisService> rabbitVehicleDataControllerProvider) {
    this.module = module;
    this.rabbitVehicleDataControllerProvider = rabbitVehicleDataControllerProvider;
  }

  @Override
  public final Object get() {
    // The provider runs before the module method; if the module returns null, NullPointerException
    // is thrown.
    return Preconditions.checkNotNullFromProvides(module.provideRabbitSynthesisService(rabbitVehicleDataControllerProvider.get()));
  }

  public static KaasModule_ProvideRabbitSynthesisServiceFactory create(KaasModule module,
      Provider<VehicleDataSynthesisService> rabbitVehicleDataControllerProvider) {
    return new KaasModule_ProvideRabbitSynthesisServiceFactory(module, rabbitVehicleDataControllerProvider);
  }
}

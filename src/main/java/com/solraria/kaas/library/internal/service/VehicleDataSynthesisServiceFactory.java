/*
 * Supplies VehicleDataSynthesisService through the Dagger Factory interface: getInstance returns
 * one shared factory, created when InstanceHolder is first loaded, while get builds a new service
 * on every call.
 */
package com.solraria.kaas.library.internal.service;

import dagger.internal.Factory;

public final class VehicleDataSynthesisServiceFactory implements Factory<VehicleDataSynthesisService> {
    static final class InstanceHolder {
        private static final VehicleDataSynthesisServiceFactory INSTANCE = new VehicleDataSynthesisServiceFactory();
    }

    public static VehicleDataSynthesisServiceFactory getInstance() {
        return VehicleDataSynthesisServiceFactory.InstanceHolder.INSTANCE;
    }

    @Override
    public final VehicleDataSynthesisService get() {
        return new VehicleDataSynthesisService();
    }
}

/*
 * Builds DiscoverVehicleDataRequest objects only through the static newInstance, which hands its
 * seven dependencies to the constructor in the order given.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.storage.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dependency-injection factory for DiscoverVehicleDataRequest.
 */
public final class DiscoverVehicleDataRequest_Factory implements Factory<DiscoverVehicleDataRequest> {
    private Provider<Dispatcher> executorProvider;

    /**
     * Both SynthesisService parameters have the same type, so swapping them still compiles; they
     * reach the constructor in the order received, rabbit then mouse.
     */
    public static DiscoverVehicleDataRequest newInstance(Dispatcher executor,
            DispatcherBinding requestSource,
            AppPreferences sessionState,
            KaasBleClient bleClient,
            SelectedVirtualKeyProvider virtualKeyProvider,
            SynthesisService rabbitController,
            SynthesisService mouseController) {
        return new DiscoverVehicleDataRequest(executor, requestSource, sessionState, bleClient, virtualKeyProvider,
                rabbitController, mouseController);
    }

    @Override
    public final DiscoverVehicleDataRequest get() {
        // throw null raises a NullPointerException, so get cannot serve as a provider.
        throw null;
    }
}

package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dependency-injection factory for DiscoverVehicleDataRequest.
 */
public final class DiscoverVehicleDataRequest_Factory implements Factory<DiscoverVehicleDataRequest> {
    private Provider<com.solraria.kaas.library.dispatch.Dispatcher> executorProvider;

    /**
     * Builds an instance straight from the given dependencies. The two SynthesisService arguments
     * are passed through in this order as the last two constructor arguments.
     */
    public static DiscoverVehicleDataRequest newInstance(com.solraria.kaas.library.dispatch.Dispatcher executor,
            com.solraria.kaas.library.dispatch.DispatcherBinding requestSource,
            com.solraria.kaas.library.storage.AppPreferences sessionState,
            KaasBleClient bleClient,
            com.solraria.kaas.library.internal.SelectedVirtualKeyProvider virtualKeyProvider,
            com.solraria.kaas.library.internal.service.SynthesisService synthesisService,
            com.solraria.kaas.library.internal.service.SynthesisService secondSynthesisService) {
        return new DiscoverVehicleDataRequest(executor, requestSource, sessionState, bleClient, virtualKeyProvider,
                synthesisService, secondSynthesisService);
    }

    @Override
    public final DiscoverVehicleDataRequest get() {
        throw null;
    }
}

package com.solraria.kaas.library.c;

import com.solraria.kaas.ble.KaasBleClient;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dependency-injection factory for VehicleAction.
 */
public final class VehicleAction_Factory implements Factory<VehicleAction> {
    private Provider<com.solraria.kaas.library.execution.UseCaseExecutor> executorProvider;

    /**
     * Builds an instance straight from the given dependencies. The two SynthesisService arguments
     * are passed through in this order as the last two constructor arguments.
     */
    public static VehicleAction newInstance(com.solraria.kaas.library.execution.UseCaseExecutor executor,
            com.solraria.kaas.library.execution.SessionRequestConfig sessionRequestConfig,
            com.solraria.kaas.library.storage.SessionStorage sessionState,
            KaasBleClient bleClient,
            com.solraria.kaas.library.internal.VirtualKeyProvider virtualKeyProvider,
            com.solraria.kaas.library.internal.c.SynthesisService synthesisService,
            com.solraria.kaas.library.internal.c.SynthesisService secondSynthesisService) {
        return new VehicleAction(executor, sessionRequestConfig, sessionState, bleClient, virtualKeyProvider,
                synthesisService, secondSynthesisService);
    }

    @Override
    public final VehicleAction get() {
        throw null;
    }
}

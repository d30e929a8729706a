package com.solraria.kaas.library.c;

import com.solraria.kaas.core.repository.ClientDeviceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Member injector for ClientDeviceInitializer.
 */
public final class ClientDeviceInitializer_MembersInjector implements MembersInjector<ClientDeviceInitializer> {
    private Provider<ClientDeviceRepository> clientDeviceRepository;

    @Override
    public final void injectMembers(ClientDeviceInitializer instance) {
        throw null;
    }

    /**
     * Writes the field directly, so the field must stay visible within this package.
     */
    public static void injectClientDeviceRepository(
            ClientDeviceInitializer instance, ClientDeviceRepository clientDeviceRepository) {
        instance.clientDeviceRepository = clientDeviceRepository;
    }
}

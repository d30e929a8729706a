/*
 * Sets the ClientDeviceRepository of an UpdateClientDeviceUseCase through the static
 * injectClientDeviceRepository; injectMembers raises a NullPointerException instead.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.repository.ClientDeviceRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Member injector for UpdateClientDeviceUseCase.
 */
public final class UpdateClientDeviceUseCase_MembersInjector implements MembersInjector<UpdateClientDeviceUseCase> {
    private Provider<ClientDeviceRepository> clientDeviceRepository;

    @Override
    public final void injectMembers(UpdateClientDeviceUseCase instance) {
        throw null;
    }

    public static void injectClientDeviceRepository(
            UpdateClientDeviceUseCase instance, ClientDeviceRepository clientDeviceRepository) {
        // Writes the field directly, with no null check, so it must stay visible within this
        // package.
        instance.clientDeviceRepository = clientDeviceRepository;
    }
}

/*
 * Fills RepositoryFactory's dependency fields from outside the class, with each static setter
 * writing one field of the given instance. The setters are independent of each other.
 */
package com.solraria.kaas.core.repository;

import com.solraria.kaas.core.repository.data.ClientDeviceDataRepository;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The static setters assign RepositoryFactory's package-private fields directly, so they work only
 * from this package.
 */
public final class RepositoryFactory_MembersInjector implements MembersInjector<RepositoryFactory> {

    private Provider<ClientDeviceDataRepository> clientDeviceRepositoryProvider;

    @Override
    public final void injectMembers(RepositoryFactory instance) {
        throw null;
    }

    /**
     * Each setter overwrites one field of the given factory, replacing anything init injected. No
     * null check is made.
     */
    public static void injectClientDeviceDataRepository(RepositoryFactory instance, ClientDeviceDataRepository clientDeviceRepository) {
        // The setter's name says ClientDeviceDataRepository, but the field it writes is
        // clientDeviceRepository.
        instance.clientDeviceRepository = clientDeviceRepository;
    }

    /**
     * The order of these calls does not matter because each writes a different field. Calling one
     * twice keeps the last value.
     */
    public static void injectEcuCommandRepository(RepositoryFactory instance, EcuCommandRepository ecuCommandRepository) {
        instance.ecuCommandRepository = ecuCommandRepository;
    }

    public static void injectEcuMessageRepository(RepositoryFactory instance, EcuMessageRepository ecuMessageRepository) {
        instance.ecuMessageRepository = ecuMessageRepository;
    }

    public static void injectRtcSyncRepository(RepositoryFactory instance, RtcSyncRepository rtcSyncRepository) {
        instance.rtcSyncRepository = rtcSyncRepository;
    }

    public static void injectVirtualKeyRepository(RepositoryFactory instance, VirtualKeyRepository virtualKeyRepository) {
        instance.virtualKeyRepository = virtualKeyRepository;
    }

    /**
     * restApi is the one dependency here that is not a repository. It is assigned the same way,
     * with no null check.
     */
    public static void injectRestApi(RepositoryFactory instance, RestApi restApi) {
        instance.restApi = restApi;
    }
}

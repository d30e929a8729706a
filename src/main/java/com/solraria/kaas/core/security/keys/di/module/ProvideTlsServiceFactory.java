/*
 * Builds the TLS service each time get runs. It resolves the core and then the preferences from
 * their providers and hands both to the DeviceModule, rejecting a null result. The factory keeps
 * the providers rather than their values, so what they supply is read anew on every get. The only
 * way to build one is create, which takes the module and the two providers.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.internal.tls.TlsService;
import com.solraria.kaas.core.security.internal.storage.SecurePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the TlsService from the SecurityCoreRx and SecurePreferences bindings.
 */
public final class ProvideTlsServiceFactory implements Factory<TlsService> {
    
    private final DeviceModule module;
    /**
     * A provider rather than an instance, so the core is not obtained until get runs, and its
     * reuse follows whatever scoping the component gives it.
     */
    private final Provider<SecurityCoreRx> securityCoreProvider;
    private final Provider<SecurePreferences> preferencesProvider;

    private ProvideTlsServiceFactory(DeviceModule m, Provider<SecurityCoreRx> securityCoreProvider, Provider<SecurePreferences> preferencesProvider) {
        module = m;
        this.securityCoreProvider = securityCoreProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * The arguments go module, core, then preferences; the two providers have different types, so
     * swapping them does not compile.
     */
    public static ProvideTlsServiceFactory create(DeviceModule m, Provider<SecurityCoreRx> securityCoreProvider,
            Provider<SecurePreferences> preferencesProvider) {
        return new ProvideTlsServiceFactory(m, securityCoreProvider, preferencesProvider);
    }

    @Override
    public TlsService get() {
        // Both providers are read on every call, and a null result from the module throws rather
        // than being returned.
        return Preconditions.checkNotNullFromProvides(module.provideTlsService(securityCoreProvider.get(), preferencesProvider.get()));
    }
}

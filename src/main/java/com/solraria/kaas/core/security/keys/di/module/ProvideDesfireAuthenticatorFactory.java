/*
 * Lets the dependency injector obtain a DesfireAuthenticator. create stores the DeviceModule and
 * the SecurityCoreRx provider. Each get first resolves SecurityCoreRx, then asks the module for an
 * authenticator built from it and rejects null. Whether calls share one instance depends on the
 * scoping around this factory, not on this class.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the DesfireAuthenticator from the SecurityCoreRx binding.
 */
public final class ProvideDesfireAuthenticatorFactory implements Factory<DesfireAuthenticator> {

    private final DeviceModule module;
    /**
     * Held as a Provider rather than an instance, so SecurityCoreRx is resolved only when get
     * runs.
     */
    private final Provider<SecurityCoreRx> securityCoreProvider;

    private ProvideDesfireAuthenticatorFactory(DeviceModule m, Provider<SecurityCoreRx> securityCoreProvider) {
        module = m;
        this.securityCoreProvider = securityCoreProvider;
    }

    public static ProvideDesfireAuthenticatorFactory create(DeviceModule m, Provider<SecurityCoreRx> securityCoreProvider) {
        return new ProvideDesfireAuthenticatorFactory(m, securityCoreProvider);
    }

    @Override
    public DesfireAuthenticator get() {
        // The SecurityCoreRx provider is read on each call; a null result from the module throws
        // instead of being returned.
        return Preconditions.checkNotNullFromProvides(module.provideDesfireAuthenticator(securityCoreProvider.get()));
    }
}

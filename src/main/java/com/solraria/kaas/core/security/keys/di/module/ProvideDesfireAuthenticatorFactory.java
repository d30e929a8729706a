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
    private final Provider<SecurityCoreRx> securityCoreProvider;

    private ProvideDesfireAuthenticatorFactory(DeviceModule m, Provider<SecurityCoreRx> p) {
        module = m;
        securityCoreProvider = p;
    }

    public static ProvideDesfireAuthenticatorFactory create(DeviceModule m, Provider<SecurityCoreRx> p) {
        return new ProvideDesfireAuthenticatorFactory(m, p);
    }

    @Override
    public DesfireAuthenticator get() {
        // The SecurityCoreRx provider is read on each call; a null result from the module throws
        // instead of being returned.
        return Preconditions.checkNotNullFromProvides(module.provideDesfireAuthenticator(securityCoreProvider.get()));
    }
}

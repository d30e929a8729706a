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
public final class ProvideEcuCommandFactory implements Factory<TlsService> {
    
    private final DeviceModule module;
    private final Provider<SecurityCoreRx> serialNumberProvider;
    private final Provider<SecurePreferences> commandProvider;

    private ProvideEcuCommandFactory(DeviceModule m, Provider<SecurityCoreRx> s, Provider<SecurePreferences> c) {
        module = m;
        serialNumberProvider = s;
        commandProvider = c;
    }

    public static ProvideEcuCommandFactory create(DeviceModule m, Provider<SecurityCoreRx> s,
            Provider<SecurePreferences> c) {
        return new ProvideEcuCommandFactory(m, s, c);
    }

    @Override
    public TlsService get() {
        // Both providers are read on every call, and a null result from the module throws rather
        // than being returned.
        return Preconditions.checkNotNullFromProvides(module.provideEcuCommand(serialNumberProvider.get(), commandProvider.get()));
    }
}

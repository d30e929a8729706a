package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.internal.storage.SecureKeyStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDeviceFactory implements Factory<SecureKeyStorage> {
    
    private final DeviceModule module;

    private ProvideDeviceFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideDeviceFactory create(DeviceModule m) {
        return new ProvideDeviceFactory(m);
    }

    @Override
    public SecureKeyStorage get() {
        // Fallback and error handling happen inside provideDevice; here only a null result is
        // rejected.
        return Preconditions.checkNotNullFromProvides(module.provideDevice());
    }
}

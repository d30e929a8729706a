package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.vault.keystore.Vault;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSerialNumberFactory implements Factory<Vault> {

    private final DeviceModule module;

    private ProvideSerialNumberFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideSerialNumberFactory create(DeviceModule m) {
        return new ProvideSerialNumberFactory(m);
    }

    @Override
    public Vault get() {
        // Each call builds a new DefaultSecurityConfig; reuse depends on the DoubleCheck wrapper
        // in the component.
        return Preconditions.checkNotNullFromProvides(module.provideSerialNumber());
    }
}

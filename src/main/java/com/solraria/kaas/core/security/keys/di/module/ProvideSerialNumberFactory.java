package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.manager.config.SecurityConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSerialNumberFactory implements Factory<SecurityConfig> {

    private final DeviceModule module;

    private ProvideSerialNumberFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideSerialNumberFactory create(DeviceModule m) {
        return new ProvideSerialNumberFactory(m);
    }

    @Override
    public SecurityConfig get() {
        // Each call builds a new DefaultSecurityConfig; reuse depends on the DoubleCheck wrapper
        // in the component.
        return Preconditions.checkNotNullFromProvides(module.provideSerialNumber());
    }
}

package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.internal.storage.SecurePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideDeviceCommandFactory implements Factory<SecurePreferences> {

    private final DeviceModule module;

    private ProvideDeviceCommandFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideDeviceCommandFactory create(DeviceModule m) {
        return new ProvideDeviceCommandFactory(m);
    }

    @Override
    public SecurePreferences get() {
        // Returns either the secure or the basic command store, depending on which one the module
        // could create.
        return Preconditions.checkNotNullFromProvides(module.provideDeviceCommand());
    }
}

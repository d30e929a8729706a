package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.manager.storage.LocalStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the LocalStore binding; each get() asks the module again, so reuse comes from the
 * wrapping provider.
 */
public final class ProvideBluetoothNameFactory implements Factory<LocalStore> {

    private final DeviceModule module;

    private ProvideBluetoothNameFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideBluetoothNameFactory create(DeviceModule m) {
        return new ProvideBluetoothNameFactory(m);
    }

    @Override
    public LocalStore get() {
        return Preconditions.checkNotNullFromProvides(module.provideBluetoothName());
    }
}

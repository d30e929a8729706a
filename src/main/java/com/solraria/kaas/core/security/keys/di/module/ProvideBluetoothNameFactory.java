package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.internal.storage.KeySource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the KeySource binding; each get() asks the module again, so reuse comes from the
 * wrapping provider.
 */
public final class ProvideBluetoothNameFactory implements Factory<KeySource> {

    private final DeviceModule module;

    private ProvideBluetoothNameFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideBluetoothNameFactory create(DeviceModule m) {
        return new ProvideBluetoothNameFactory(m);
    }

    @Override
    public KeySource get() {
        return Preconditions.checkNotNullFromProvides(module.provideBluetoothName());
    }
}

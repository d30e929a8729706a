/*
 * Gives the injector the KeySource made by DeviceModule.provideKeySource. create only stores the
 * module, and the module is called when get runs.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.internal.storage.KeySource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Factory for the KeySource binding; each get() asks the module again, so reuse comes from the
 * wrapping provider.
 */
public final class ProvideKeySourceFactory implements Factory<KeySource> {

    private final DeviceModule module;

    private ProvideKeySourceFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideKeySourceFactory create(DeviceModule m) {
        return new ProvideKeySourceFactory(m);
    }

    @Override
    public KeySource get() {
        // A null from the module throws here rather than reaching the injected class.
        return Preconditions.checkNotNullFromProvides(module.provideKeySource());
    }
}

/*
 * Supplies the SecurePreferences binding by calling the DeviceModule given to create each time get
 * runs. It holds no result of its own, and the module is its only state.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.internal.storage.SecurePreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecurePreferencesFactory implements Factory<SecurePreferences> {

    private final DeviceModule module;

    private ProvideSecurePreferencesFactory(DeviceModule m) {
        module = m;
    }

    /**
     * The only entry point, since the constructor is private; get calls the given module without
     * checking it, so it must not be null.
     */
    public static ProvideSecurePreferencesFactory create(DeviceModule m) {
        return new ProvideSecurePreferencesFactory(m);
    }

    @Override
    public SecurePreferences get() {
        // Returns either the secure or the basic preferences store, depending on which one the module
        // could create.
        return Preconditions.checkNotNullFromProvides(module.provideSecurePreferences());
    }
}

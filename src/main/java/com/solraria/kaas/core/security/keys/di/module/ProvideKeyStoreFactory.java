/*
 * Passes a KeyStoreImpl to DeviceModule.provideKeyStore through the static create method and
 * returns the module's KeyStore. Dagger's Preconditions.checkNotNullFromProvides turns a null
 * result into an exception. create needs no factory instance, and the module alone decides what
 * comes back.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.provider.KeyStoreImpl;
import com.solraria.kaas.core.security.provider.KeyStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideKeyStoreFactory implements Factory<KeyStore> {

    private DeviceModule module;

    private Provider<KeyStoreImpl> keyStoreProvider;

    /**
     * Passes the given key store straight through the module; a null result throws instead of
     * being returned.
     */
    public static KeyStore create(DeviceModule m, KeyStoreImpl keyStore) {
        return Preconditions.checkNotNullFromProvides(m.provideKeyStore(keyStore));
    }

    @Override
    public KeyStore get() {
        throw null;
    }
}

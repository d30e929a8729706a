/*
 * Supplies the SecureKeyStorage binding by asking the DeviceModule captured in create on every
 * get. It keeps none of the results, so any reuse of one storage comes from the component's
 * scoping.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.internal.storage.SecureKeyStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecureKeyStorageFactory implements Factory<SecureKeyStorage> {
    
    private final DeviceModule module;

    /**
     * Private, so create is the only way in; get calls the module with no null check, so the
     * module must not be null.
     */
    private ProvideSecureKeyStorageFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideSecureKeyStorageFactory create(DeviceModule m) {
        return new ProvideSecureKeyStorageFactory(m);
    }

    @Override
    public SecureKeyStorage get() {
        // Fallback and error handling happen inside provideSecureKeyStorage; here only a null result is
        // rejected.
        return Preconditions.checkNotNullFromProvides(module.provideSecureKeyStorage());
    }
}

/*
 * Supplies the Vault binding by calling the DeviceModule given to create on every get, keeping
 * nothing between calls. A null vault from the module throws rather than being returned.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.vault.keystore.Vault;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideVaultFactory implements Factory<Vault> {

    private final DeviceModule module;

    private ProvideVaultFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideVaultFactory create(DeviceModule m) {
        return new ProvideVaultFactory(m);
    }

    @Override
    public Vault get() {
        // Each call builds a new KeyStoreVault; reuse depends on the DoubleCheck wrapper
        // in the component.
        return Preconditions.checkNotNullFromProvides(module.provideVault());
    }
}

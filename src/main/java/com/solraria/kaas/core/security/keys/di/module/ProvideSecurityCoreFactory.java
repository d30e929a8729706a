/*
 * Supplies the SecurityCoreRx binding by asking the DeviceModule passed to create on every get.
 * The module is the one field, read without a null check, and a null core from it throws instead
 * of being returned.
 */
package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.core.SecurityCoreRx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideSecurityCoreFactory implements Factory<SecurityCoreRx> {

    private final DeviceModule module;

    private ProvideSecurityCoreFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideSecurityCoreFactory create(DeviceModule m) {
        return new ProvideSecurityCoreFactory(m);
    }

    @Override
    public SecurityCoreRx get() {
        // Each call creates a new SecurityCoreRx; one shared instance comes only from the
        // component's DoubleCheck wrapper.
        return Preconditions.checkNotNullFromProvides(module.provideSecurityCore());
    }
}

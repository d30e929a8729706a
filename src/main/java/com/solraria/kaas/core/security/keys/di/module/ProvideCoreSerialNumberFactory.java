package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.core.SecurityCoreRx;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideCoreSerialNumberFactory implements Factory<SecurityCoreRx> {

    private final DeviceModule module;

    private ProvideCoreSerialNumberFactory(DeviceModule m) {
        module = m;
    }

    public static ProvideCoreSerialNumberFactory create(DeviceModule m) {
        return new ProvideCoreSerialNumberFactory(m);
    }

    @Override
    public SecurityCoreRx get() {
        // Each call creates a new SecurityCoreRx; one shared instance comes only from the
        // component's DoubleCheck wrapper.
        return Preconditions.checkNotNullFromProvides(module.provideCoreSerialNumber());
    }
}

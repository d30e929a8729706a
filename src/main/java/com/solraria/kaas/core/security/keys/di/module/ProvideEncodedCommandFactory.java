package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.manager.DefaultSecurityEnvironment;
import com.solraria.kaas.core.security.manager.SecurityEnvironment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ProvideEncodedCommandFactory implements Factory<SecurityEnvironment> {

    private DeviceModule module;

    private Provider<DefaultSecurityEnvironment> commandProvider;

    /**
     * Passes the given environment straight through the module; a null result throws instead of
     * being returned.
     */
    public static SecurityEnvironment create(DeviceModule m, DefaultSecurityEnvironment command) {
        return Preconditions.checkNotNullFromProvides(m.provideEncodedCommand(command));
    }

    @Override
    public SecurityEnvironment get() {
        throw null;
    }
}

package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.core.SecurityCore;
import com.solraria.kaas.core.security.manager.command.CommandBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the CommandBuilder from the SecurityCore binding.
 */
public final class ProvideSerialCommandFactory implements Factory<CommandBuilder> {

    private final DeviceModule module;
    private final Provider<SecurityCore> serialNumberProvider;

    private ProvideSerialCommandFactory(DeviceModule m, Provider<SecurityCore> p) {
        module = m;
        serialNumberProvider = p;
    }

    public static ProvideSerialCommandFactory create(DeviceModule m, Provider<SecurityCore> p) {
        return new ProvideSerialCommandFactory(m, p);
    }

    @Override
    public CommandBuilder get() {
        // The SecurityCore provider is read on each call; a null result from the module throws
        // instead of being returned.
        return Preconditions.checkNotNullFromProvides(module.provideSerialCommand(serialNumberProvider.get()));
    }
}

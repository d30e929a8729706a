package com.solraria.kaas.core.security.keys.di.module;

import com.solraria.kaas.core.security.core.SecurityCore;
import com.solraria.kaas.core.security.manager.message.MessageHandler;
import com.solraria.kaas.core.security.manager.storage.CommandStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the MessageHandler from the SecurityCore and CommandStore bindings.
 */
public final class ProvideEcuCommandFactory implements Factory<MessageHandler> {
    
    private final DeviceModule module;
    private final Provider<SecurityCore> serialNumberProvider;
    private final Provider<CommandStore> commandProvider;

    private ProvideEcuCommandFactory(DeviceModule m, Provider<SecurityCore> s, Provider<CommandStore> c) {
        module = m;
        serialNumberProvider = s;
        commandProvider = c;
    }

    public static ProvideEcuCommandFactory create(DeviceModule m, Provider<SecurityCore> s,
            Provider<CommandStore> c) {
        return new ProvideEcuCommandFactory(m, s, c);
    }

    @Override
    public MessageHandler get() {
        // Both providers are read on every call, and a null result from the module throws rather
        // than being returned.
        return Preconditions.checkNotNullFromProvides(module.provideEcuCommand(serialNumberProvider.get(), commandProvider.get()));
    }
}

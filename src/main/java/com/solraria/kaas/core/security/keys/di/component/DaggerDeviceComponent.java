package com.solraria.kaas.core.security.keys.di.component;

import com.solraria.kaas.core.security.core.SecurityCore;
import com.solraria.kaas.core.security.keys.di.module.DeviceModule;
import com.solraria.kaas.core.security.keys.di.module.ProvideBluetoothNameFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideCoreSerialNumberFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideDeviceCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideDeviceFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideEcuCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideEncodedCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideSerialCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideSerialNumberFactory;
import com.solraria.kaas.core.security.manager.DefaultSecurityEnvironment;
import com.solraria.kaas.core.security.manager.SecurityService;
import com.solraria.kaas.core.security.manager.SecurityServiceInjector;
import com.solraria.kaas.core.security.manager.command.CommandBuilder;
import com.solraria.kaas.core.security.manager.config.SecurityConfig;
import com.solraria.kaas.core.security.manager.message.MessageHandler;
import com.solraria.kaas.core.security.manager.storage.CombinedStoreFactory;
import com.solraria.kaas.core.security.manager.storage.CommandStore;
import com.solraria.kaas.core.security.manager.storage.DeviceStore;
import com.solraria.kaas.core.security.manager.storage.LocalStore;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerDeviceComponent {

    private DaggerDeviceComponent() {

    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private DeviceModule deviceModule;

        private Builder() {
        }

        public Builder deviceModule(DeviceModule m) {
            // Null is rejected here, and build() fails if this setter was never called.
            this.deviceModule = Preconditions.checkNotNull(m);
            return this;
        }

        public DeviceComponent build() {
            Preconditions.checkBuilderRequirement(deviceModule, DeviceModule.class);
            return new DeviceComponentImpl(deviceModule);
        }
    }

    /**
     * Holds one provider per binding, so every injected service shares the same singletons.
     */
    static final class DeviceComponentImpl implements DeviceComponent {
        private final DeviceComponentImpl deviceComponentImpl = this;

        private Provider<CommandStore> deviceCommandProvider;
        private Provider<SecurityCore> coreSerialNumberProvider;
        private Provider<MessageHandler> ecuCommandProvider;
        private Provider<CommandBuilder> serialCommandProvider;
        private Provider<SecurityConfig> serialNumberProvider;
        private Provider<DeviceStore> deviceProvider;
        private Provider<LocalStore> bluetoothNameProvider;
        private final DeviceModule deviceModule;

        /**
         * Factories capture the provider fields when they are created. The core and command store
         * providers must therefore be assigned before the handler and builder providers.
         */
        private DeviceComponentImpl(DeviceModule m) {
            deviceModule = m;

            // DoubleCheck creates each binding once, on its first get, and shares it for the life
            // of this component only.
            coreSerialNumberProvider = DoubleCheck.provider(ProvideCoreSerialNumberFactory.create(deviceModule));

            deviceCommandProvider = DoubleCheck.provider(ProvideDeviceCommandFactory.create(deviceModule));

            ecuCommandProvider = DoubleCheck.provider(ProvideEcuCommandFactory.create(deviceModule, coreSerialNumberProvider, deviceCommandProvider));

            serialCommandProvider = DoubleCheck.provider(ProvideSerialCommandFactory.create(deviceModule, coreSerialNumberProvider));

            serialNumberProvider = DoubleCheck.provider(ProvideSerialNumberFactory.create(deviceModule));

            deviceProvider = DoubleCheck.provider(ProvideDeviceFactory.create(deviceModule));

            bluetoothNameProvider = DoubleCheck.provider(ProvideBluetoothNameFactory.create(deviceModule));
        }

        @Override
        public void inject(SecurityService d) {
            // The handler and the builder receive the same SecurityCore instance.
            SecurityServiceInjector.injectMessageHandler(d, ecuCommandProvider.get());

            SecurityServiceInjector.injectCommandBuilder(d, serialCommandProvider.get());

            // A new environment is made on every inject call, but its config, device store and
            // core are the shared singletons.
            SecurityServiceInjector.injectEnvironment(d, ProvideEncodedCommandFactory.create(deviceModule, new DefaultSecurityEnvironment(serialNumberProvider.get(), deviceProvider.get(), coreSerialNumberProvider.get())));

            // This is the same SecurityCore instance given to the handler, the builder and the
            // environment above.
            SecurityServiceInjector.injectCore(d, coreSerialNumberProvider.get());

            // Uses the same device store instance as the environment, whichever store
            // provideDevice chose.
            SecurityServiceInjector.injectCombinedStore(d, CombinedStoreFactory.newInstance(bluetoothNameProvider.get(), deviceProvider.get()));

            // This is the same command store instance the message handler was built with.
            SecurityServiceInjector.injectCommandStore(d, deviceCommandProvider.get());
        }
    }
}

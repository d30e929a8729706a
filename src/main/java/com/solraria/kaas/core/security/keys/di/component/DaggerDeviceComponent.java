package com.solraria.kaas.core.security.keys.di.component;

import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.keys.di.module.DeviceModule;
import com.solraria.kaas.core.security.keys.di.module.ProvideBluetoothNameFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideCoreSerialNumberFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideDeviceCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideDeviceFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideEcuCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideEncodedCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideSerialCommandFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideSerialNumberFactory;
import com.solraria.kaas.core.security.provider.KeyStoreImpl;
import com.solraria.kaas.core.security.provider.SecurityControllerImpl;
import com.solraria.kaas.core.security.provider.SecurityControllerImpl_MembersInjector;
import com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticator;
import com.solraria.kaas.core.security.vault.keystore.Vault;
import com.solraria.kaas.core.security.internal.tls.TlsService;
import com.solraria.kaas.core.security.internal.storage.SharedDeviceIdFactory;
import com.solraria.kaas.core.security.internal.storage.SecurePreferences;
import com.solraria.kaas.core.security.internal.storage.SecureKeyStorage;
import com.solraria.kaas.core.security.internal.storage.KeySource;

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

        private Provider<SecurePreferences> deviceCommandProvider;
        private Provider<SecurityCoreRx> coreSerialNumberProvider;
        private Provider<TlsService> ecuCommandProvider;
        private Provider<DesfireAuthenticator> serialCommandProvider;
        private Provider<Vault> serialNumberProvider;
        private Provider<SecureKeyStorage> deviceProvider;
        private Provider<KeySource> bluetoothNameProvider;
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
        public void inject(SecurityControllerImpl d) {
            // The handler and the builder receive the same SecurityCoreRx instance.
            SecurityControllerImpl_MembersInjector.injectTlsSession(d, ecuCommandProvider.get());

            SecurityControllerImpl_MembersInjector.injectDesfireSession(d, serialCommandProvider.get());

            // A new environment is made on every inject call, but its config, device store and
            // core are the shared singletons.
            SecurityControllerImpl_MembersInjector.injectKeyStore(d, ProvideEncodedCommandFactory.create(deviceModule, new KeyStoreImpl(serialNumberProvider.get(), deviceProvider.get(), coreSerialNumberProvider.get())));

            // This is the same SecurityCoreRx instance given to the handler, the builder and the
            // environment above.
            SecurityControllerImpl_MembersInjector.injectCryptoEngine(d, coreSerialNumberProvider.get());

            // Uses the same device store instance as the environment, whichever store
            // provideDevice chose.
            SecurityControllerImpl_MembersInjector.injectKeyStoreReader(d, SharedDeviceIdFactory.create(bluetoothNameProvider.get(), deviceProvider.get()));

            // This is the same command store instance the message handler was built with.
            SecurityControllerImpl_MembersInjector.injectKeyCache(d, deviceCommandProvider.get());
        }
    }
}

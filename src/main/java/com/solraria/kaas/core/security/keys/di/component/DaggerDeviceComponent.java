package com.solraria.kaas.core.security.keys.di.component;

import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.keys.di.module.DeviceModule;
import com.solraria.kaas.core.security.keys.di.module.ProvideKeySourceFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideSecurityCoreFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideSecurePreferencesFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideSecureKeyStorageFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideTlsServiceFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideKeyStoreFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideDesfireAuthenticatorFactory;
import com.solraria.kaas.core.security.keys.di.module.ProvideVaultFactory;
import com.solraria.kaas.core.security.provider.KeyStoreImpl;
import com.solraria.kaas.core.security.provider.SecurityControllerImpl;
import com.solraria.kaas.core.security.provider.SecurityControllerImpl_MembersInjector;
import com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticator;
import com.solraria.kaas.core.security.vault.keystore.Vault;
import com.solraria.kaas.core.security.internal.tls.TlsService;
import com.solraria.kaas.core.security.internal.storage.KeyRefresherFactory;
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

        private Provider<SecurePreferences> securePreferencesProvider;
        private Provider<SecurityCoreRx> securityCoreProvider;
        private Provider<TlsService> tlsServiceProvider;
        private Provider<DesfireAuthenticator> desfireAuthenticatorProvider;
        private Provider<Vault> vaultProvider;
        private Provider<SecureKeyStorage> secureKeyStorageProvider;
        private Provider<KeySource> keySourceProvider;
        private final DeviceModule deviceModule;

        /**
         * Factories capture the provider fields when they are created. The core and preferences
         * providers must therefore be assigned before the TLS service and DESFire authenticator providers.
         */
        private DeviceComponentImpl(DeviceModule m) {
            deviceModule = m;

            // DoubleCheck creates each binding once, on its first get, and shares it for the life
            // of this component only.
            securityCoreProvider = DoubleCheck.provider(ProvideSecurityCoreFactory.create(deviceModule));

            securePreferencesProvider = DoubleCheck.provider(ProvideSecurePreferencesFactory.create(deviceModule));

            tlsServiceProvider = DoubleCheck.provider(ProvideTlsServiceFactory.create(deviceModule, securityCoreProvider, securePreferencesProvider));

            desfireAuthenticatorProvider = DoubleCheck.provider(ProvideDesfireAuthenticatorFactory.create(deviceModule, securityCoreProvider));

            vaultProvider = DoubleCheck.provider(ProvideVaultFactory.create(deviceModule));

            secureKeyStorageProvider = DoubleCheck.provider(ProvideSecureKeyStorageFactory.create(deviceModule));

            keySourceProvider = DoubleCheck.provider(ProvideKeySourceFactory.create(deviceModule));
        }

        @Override
        public void inject(SecurityControllerImpl d) {
            // The TLS service and the DESFire authenticator receive the same SecurityCoreRx instance.
            SecurityControllerImpl_MembersInjector.injectTlsSession(d, tlsServiceProvider.get());

            SecurityControllerImpl_MembersInjector.injectDesfireSession(d, desfireAuthenticatorProvider.get());

            // A new KeyStoreImpl is made on every inject call, but its vault, key storage and
            // core are the shared singletons.
            SecurityControllerImpl_MembersInjector.injectKeyStore(d, ProvideKeyStoreFactory.create(deviceModule, new KeyStoreImpl(vaultProvider.get(), secureKeyStorageProvider.get(), securityCoreProvider.get())));

            // This is the same SecurityCoreRx instance given to the TLS service, the DESFire
            // authenticator and the KeyStoreImpl above.
            SecurityControllerImpl_MembersInjector.injectSecurityCore(d, securityCoreProvider.get());

            // Uses the same key storage instance as the KeyStoreImpl, whichever store
            // provideSecureKeyStorage chose.
            SecurityControllerImpl_MembersInjector.injectKeyRefresher(d, KeyRefresherFactory.create(keySourceProvider.get(), secureKeyStorageProvider.get()));

            // This is the same preferences instance the TLS service was built with.
            SecurityControllerImpl_MembersInjector.injectSecurePreferences(d, securePreferencesProvider.get());
        }
    }
}

/*
 * Supplies the key vault, storage, TLS, DESFire and core objects for one DeviceComponent. Storage
 * bindings try SecureDeviceStore first and, on a security or I/O error, log it through Plop and
 * fall back to another store. The TLS service and the DESFire authenticator share the component's
 * single SecurityCoreRx, and the TLS service also takes the shared SecurePreferences. Failures
 * from the reflective fallback are rethrown unchecked through sneakyThrow.
 */
package com.solraria.kaas.core.security.keys.di.module;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticator;
import com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticatorImpl;
import com.solraria.kaas.core.security.internal.storage.KeySource;
import com.solraria.kaas.core.security.internal.storage.SecureDeviceStore;
import com.solraria.kaas.core.security.internal.storage.SecureKeyStorage;
import com.solraria.kaas.core.security.internal.storage.SecurePreferences;
import com.solraria.kaas.core.security.internal.storage.SecurePreferencesStore;
import com.solraria.kaas.core.security.internal.tls.TlsService;
import com.solraria.kaas.core.security.internal.tls.TlsSessionManager;
import com.solraria.kaas.core.security.manager.storage.ClassDecoder;
import com.solraria.kaas.core.security.provider.KeyStore;
import com.solraria.kaas.core.security.provider.KeyStoreImpl;
import com.solraria.kaas.core.security.vault.keystore.KeyStoreVault;
import com.solraria.kaas.core.security.vault.keystore.Vault;
import com.solraria.kaas.logging.Plop;

import dagger.Module;
import dagger.Provides;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.security.GeneralSecurityException;

import javax.inject.Singleton;

/**
 * Binds the stores and security objects for one component; every binding except
 * provideKeyStore is a singleton within that component.
 */
@Module
public class DeviceModule {

    private final Context context;
    private final int keyguardValidity;

    /**
     * keyguardValidity is used only to build the KeyStoreVault.
     */
    public DeviceModule(Context context, int keyguardValidity) {
        this.context = context;
        this.keyguardValidity = keyguardValidity;
    }

    @Provides
    @Singleton
    Vault provideVault() {
        // The validity is passed through unchanged, in seconds.
        return new KeyStoreVault(keyguardValidity);
    }


    @Provides
    @Singleton
    SecureKeyStorage provideSecureKeyStorage() {
        try {
            // The outer try only funnels every throwable, checked or not, into sneakyThrow.
            try {
                return new SecureDeviceStore(context);
            } catch (GeneralSecurityException | IOException e) {
                Plop.e(e);
                // the fallback store class is resolved at runtime and its Context constructor is cached
                try {
                    // The constructor is stored in ClassDecoder.classCache under a fixed key, so
                    // later fallbacks skip resolving the class.
                    Object constructor = ClassDecoder.classCache.get(-1810231185);
                    if (constructor == null) {
                        constructor = ((Class<?>) ClassDecoder.decodeClass(59 - TextUtils.indexOf("", ""),
                                View.MeasureSpec.getSize(0), (char) View.combineMeasuredStates(0, 0)))
                                .getDeclaredConstructor(Context.class);
                        ClassDecoder.classCache.put(-1810231185, constructor);
                    }
                    return (SecureKeyStorage) ((Constructor<?>) constructor).newInstance(context);
                } catch (Throwable failure) {
                    // Reflection wraps constructor exceptions, for example in
                    // InvocationTargetException. The underlying cause is rethrown when there is
                    // one, and otherwise the failure itself is.
                    Throwable cause = failure.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw failure;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Calls provideSecureKeyStorage directly rather than through the component. It runs the same
     * fallback logic but yields its own instance, separate from the component's SecureKeyStorage
     * singleton.
     */
    @Provides
    @Singleton
    KeySource provideKeySource(){
        // The legacy store (SecurePreferencesStore) cannot be created from the names this build
        // holds for it, so the key source is the device store, which can.
        return provideSecureKeyStorage();
    }

    @Provides
    @Singleton
    SecurePreferences provideSecurePreferences() {
        try {
            return new SecureDeviceStore(context);
        } catch (GeneralSecurityException | IOException e) {
            Plop.e(e);
            // When SecureDeviceStore fails here, preferences fall back to SecurePreferencesStore,
            // whereas key storage falls back to the class resolved in provideSecureKeyStorage.
            return new SecurePreferencesStore(context);
        }
    }

    @Provides
    @Singleton
    SecurityCoreRx provideSecurityCore() {
        return new SecurityCoreRx();
    }

    @Provides
    @Singleton
    TlsService provideTlsService(SecurityCoreRx securityCore, SecurePreferences preferences) {
        return new TlsSessionManager(securityCore, preferences);
    }

    @Provides
    @Singleton
    DesfireAuthenticator provideDesfireAuthenticator(SecurityCoreRx securityCore) {
        return new DesfireAuthenticatorImpl(securityCore);
    }

    @Provides
    KeyStore provideKeyStore(KeyStoreImpl keyStore) {
        return keyStore;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and never checked, and T is inferred as RuntimeException at the
        // call site. Any throwable therefore leaves unchanged, and the return type only lets
        // callers write throw.
        throw (T) thrown;
    }
}

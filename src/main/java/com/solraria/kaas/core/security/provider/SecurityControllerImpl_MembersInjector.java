package com.solraria.kaas.core.security.provider;

import com.solraria.kaas.core.security.core.SecurityCoreRx;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecurityControllerImpl_MembersInjector implements MembersInjector {
    private Provider<com.solraria.kaas.core.security.internal.tls.TlsService> tlsSessionProvider;

    @Override
    public final void injectMembers(Object o) {
        SecurityControllerImpl instance = (SecurityControllerImpl) o;
        throw null;
    }

    /**
     * Each setter overwrites the field unconditionally, so injecting again replaces earlier
     * dependencies.
     */
    public static void injectTlsSession(SecurityControllerImpl instance,
            com.solraria.kaas.core.security.internal.tls.TlsService obj){

        instance.tlsSession = obj;

    }

    public static void injectDesfireSession(SecurityControllerImpl instance,
            com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticator obj){

        instance.desfireSession = obj;

    }

    public static void injectKeyStore(SecurityControllerImpl instance, KeyStore obj){

        instance.keyStore = obj;

    }

    public static void injectCryptoEngine(SecurityControllerImpl instance, SecurityCoreRx obj){

        instance.cryptoEngine = obj;

    }

    public static void injectKeyStoreReader(SecurityControllerImpl instance,
            com.solraria.kaas.core.security.internal.storage.KeyRefresher obj){

        instance.keyStoreReader = obj;

    }

    public static void injectKeyCache(SecurityControllerImpl instance,
            com.solraria.kaas.core.security.internal.storage.SecurePreferences obj){

        instance.keyCache = obj;

    }
}

/*
 * Members injector for SecurityControllerImpl. Each of its six static methods writes one @Inject
 * field directly, which is why those fields are package-private and this class shares their
 * package. The methods cover tlsSession, desfireSession, keyStore, securityCore, keyRefresher and
 * securePreferences, and none checks for null. A null keyRefresher or tlsSession therefore makes
 * the SecurityControllerImpl constructor throw when it first uses them after injection.
 */
package com.solraria.kaas.core.security.provider;

import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticator;
import com.solraria.kaas.core.security.internal.storage.KeyRefresher;
import com.solraria.kaas.core.security.internal.storage.SecurePreferences;
import com.solraria.kaas.core.security.internal.tls.TlsService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SecurityControllerImpl_MembersInjector implements MembersInjector {
    private Provider<TlsService> tlsSessionProvider;

    @Override
    public final void injectMembers(Object o) {
        SecurityControllerImpl instance = (SecurityControllerImpl) o;
        throw null;
    }

    public static void injectTlsSession(SecurityControllerImpl instance,
            TlsService tlsSession){

        instance.tlsSession = tlsSession;

    }

    public static void injectDesfireSession(SecurityControllerImpl instance,
            DesfireAuthenticator desfireSession){

        instance.desfireSession = desfireSession;

    }

    public static void injectKeyStore(SecurityControllerImpl instance, KeyStore keyStore){

        instance.keyStore = keyStore;

    }

    public static void injectSecurityCore(SecurityControllerImpl instance, SecurityCoreRx securityCore){

        instance.securityCore = securityCore;

    }

    public static void injectKeyRefresher(SecurityControllerImpl instance,
            KeyRefresher keyRefresher){

        instance.keyRefresher = keyRefresher;

    }

    public static void injectSecurePreferences(SecurityControllerImpl instance,
            SecurePreferences securePreferences){

        instance.securePreferences = securePreferences;

    }
}

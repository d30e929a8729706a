package com.solraria.kaas.library.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory that injects the context needed by the credential preferences.
 *
 */
public final class CredentialPreferencesFactory implements Factory {
    private final Provider<Context> contextProvider;

    /**
     * Private, so instances come only from create().
     */
    private CredentialPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Creates the factory for the given context provider.
     */
    public static CredentialPreferencesFactory create(Provider<Context> contextProvider) {
        return new CredentialPreferencesFactory(contextProvider);
    }

    /**
     * Generate the preference with the appropriate context.
     */
    @Override
    public final Object get() {
        // A new CredentialPreferences is built on every call with the context the provider returns
        // at that time; no instance is reused here.
        return new CredentialPreferences(contextProvider.get());
    }
}

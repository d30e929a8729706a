package com.solraria.kaas.library.storage;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * A factory that creates AppPreferences with the injected context.
 *
 */
public final class AppPreferencesFactory implements Factory {
    private final Provider<Context> contextProvider;

    /**
     * Private, so instances come only from create().
     */
    private AppPreferencesFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    /**
     * Creates the factory for the given context provider.
     */
    public static AppPreferencesFactory create(Provider<Context> contextProvider) {
        return new AppPreferencesFactory(contextProvider);
    }

    /**
     * Generate the preference with the appropriate context.
     */
    @Override
    public final Object get() {
        // A new AppPreferences is built on every call with the context the provider returns at
        // that time; no instance is reused here.
        return new AppPreferences(contextProvider.get());
    }
}

/*
 * Dagger factory that builds TimeSyncImpl from three providers: the Android context, the RTC sync
 * repository and the app preferences.
 */
package com.solraria.kaas.library.internal.time.sync;

import android.content.Context;

import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.library.storage.AppPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TimeSyncImpl_Factory implements Factory<TimeSyncImpl> {
    private final Provider<Context> contextProvider;
    private final Provider<RtcSyncRepository> rtcRepositoryProvider;
    private final Provider<AppPreferences> settingsProvider;

    private TimeSyncImpl_Factory(
            final Provider<Context> contextProvider,
            final Provider<RtcSyncRepository> rtcRepositoryProvider,
            final Provider<AppPreferences> settingsProvider
    ) {
        this.contextProvider = contextProvider;
        this.rtcRepositoryProvider = rtcRepositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Static entry point, because the constructor is private; it only stores the three providers.
     */
    public static TimeSyncImpl_Factory create(final Provider<Context> contextProvider,
                                              final Provider<RtcSyncRepository> rtcRepositoryProvider,
                                              final Provider<AppPreferences> settingsProvider) {
        return new TimeSyncImpl_Factory(contextProvider, rtcRepositoryProvider, settingsProvider);
    }

    /**
     * Each call builds a new TimeSyncImpl and pulls every dependency from its provider at that
     * moment, so whether instances are shared depends on the providers' own scoping.
     */
    @Override
    public final TimeSyncImpl get() {
        return new TimeSyncImpl(
                contextProvider.get(),
                rtcRepositoryProvider.get(),
                settingsProvider.get()
        );
    }
}

package com.solraria.kaas.core.repository.data.sync;

import android.content.Context;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The type Ecu command sync scheduler_ members injector.
 */
public final class EcuCommandSyncScheduler_MembersInjector implements MembersInjector<EcuCommandSyncScheduler> {
    
    private Provider<Context> contextProvider;

    @Override
    public final void injectMembers(EcuCommandSyncScheduler instance) {
        // Always fails with a NullPointerException
        throw null;
    }

    /**
     * Inject context.
     *
     * @param instance the instance
     * @param context  the context
     */
    public static void injectContext(EcuCommandSyncScheduler instance, Context context) {
        // Writes the package-private field directly, which is why this injector lives in the same
        // package as the scheduler.
        instance.context = context;
    }
}

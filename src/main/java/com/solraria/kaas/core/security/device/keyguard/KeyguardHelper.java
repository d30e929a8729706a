/*
 * Holds the context and the validity in static fields, so one setKeyguardValidity call configures
 * every reader in the process. All three methods lock on the class. Before any set, getContext
 * returns null and getKeyguardValidity returns 0.
 */
package com.solraria.kaas.core.security.device.keyguard;

import android.content.Context;

/**
 * Keeps the context and the keyguard validity (seconds the OS-authentication key stays usable
 * after the user unlocks) that the security component is built with.
 */
public final class KeyguardHelper {
    private static Context context;
    private static int keyguardValidity;

    private KeyguardHelper() {
    }

    public static synchronized void setKeyguardValidity(Context context, int seconds) {
        KeyguardHelper.context = context;
        KeyguardHelper.keyguardValidity = seconds;
    }

    public static synchronized Context getContext() {
        return context;
    }

    public static synchronized int getKeyguardValidity() {
        return keyguardValidity;
    }
}

/*
 * Writes the module's enabled flag and three status strings into the app-private
 * SecurityPreferences file, each under a fixed key: ENABLED, ACCOUNT_STATUS, DEVICE_STATUS and
 * KEY_STATUS. All writes go through apply, so the in-memory values change at once and the disk
 * write happens later. Nothing here reads the values back.
 */
package com.solraria.kaas.core.security.core;

import android.content.Context;

/**
 * Flags of the security module: whether it is enabled, and the account, device and key status.
 */
public final class SecurityPreferences {
    private static final String PREFS_NAME = "SecurityPreferences";

    private SecurityPreferences() {
    }

    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean("ENABLED", enabled).apply();
    }

    public static void setAccountStatus(Context context, String status) {
        putString(context, "ACCOUNT_STATUS", status);
    }

    public static void setDeviceStatus(Context context, String status) {
        putString(context, "DEVICE_STATUS", status);
    }

    public static void setKeyStatus(Context context, String status) {
        putString(context, "KEY_STATUS", status);
    }

    private static void putString(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

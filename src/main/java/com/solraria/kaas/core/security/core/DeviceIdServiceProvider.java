/*
 * Reads the device id from Android secure settings through the given context on every call, and
 * caches nothing.
 */
package com.solraria.kaas.core.security.core;

import android.content.Context;
import android.provider.Settings;

/**
 * The id of this device (Android's ANDROID_ID).
 */
public final class DeviceIdServiceProvider {

    private DeviceIdServiceProvider() {
    }

    public static String getDeviceIdService(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}

/*
 * Reads, writes and removes string values in the SharedPreferences store passed up to the
 * SecureStorage base class. Each write or removal opens a fresh editor and commits it with
 * apply(), so the change is visible to later reads at once and is saved to disk in the background.
 * TlsSessionManager uses it to keep serialized TLS sessions keyed by an identifier string.
 */
package com.solraria.kaas.core.security.internal.storage;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.ViewConfiguration;

public abstract class SecurePreferences extends SecureStorage {
    private static int magic;
    private static int counter;
    private static int savedCounter;

    /**
     * The store handed to the base class is the one every read and write below uses.
     */
    public SecurePreferences(SharedPreferences sharedPreferences) {
        super(sharedPreferences);
    }

    /**
     * Returns the stored string for key, or defaultValue when the key has no entry.
     */
    public final String getString(String key, String defaultValue) {
        int i = 2 % 2;
        int next = counter + 67;
        savedCounter = next % 128;
        String value = preferences.getString(key, defaultValue);
        if (next % 2 == 0) {
            int never = 98 / 0;
        }
        return value;
    }

    /**
     * apply() persists asynchronously: a getString right after sees the new value, but the disk
     * write may not have finished yet.
     */
    public final void putString(String key, String value) {
        int i = 2 % 2;
        int next = savedCounter + 85;
        counter = next % 128;
        if (next % 2 == 0) {
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
        int after = savedCounter + 99;
        counter = after % 128;
        if (after % 2 == 0) {
        }
    }

    /**
     * Removing a key that has no entry leaves the store unchanged.
     */
    public final void remove(String key) {
        int i = 2 % 2;
        int next = savedCounter + 109;
        counter = next % 128;
        if (next % 2 == 0) {
        }
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
        int after = counter + 45;
        savedCounter = after % 128;
        if (after % 2 == 0) {
        }
    }

    static void initMagic() {
        magic = 649056801;
    }

    static {
        savedCounter = 1;
        initMagic();
        TextUtils.getOffsetBefore("", 0);
        ViewConfiguration.getWindowTouchSlop();
        ViewConfiguration.getScrollBarFadeDuration();
        int i = counter + 5;
        savedCounter = i % 128;
        if (i % 2 == 0) {
        }
    }
}

/*
 * Wraps one SecurePreferences store with typed boolean and string reads and writes plus a full
 * wipe; subclasses choose the file and key names. Each write opens an editor, puts one value and
 * calls apply, which saves to disk asynchronously.
 */
package com.solraria.kaas.library.storage;

import android.content.SharedPreferences;

import com.securepreferences.SecurePreferences;

/**
 * An abstract class that define the essential CRUD methods
 */
public abstract class BasePreferences {

    protected final SecurePreferences preferences;

    BasePreferences(SecurePreferences sharedPreferences) {
        preferences = sharedPreferences;
    }

    final void setFlag(String key, boolean flag) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, flag);
        editor.apply();
    }

    /**
     * Returns defaultValue when the key has never been written.
     */
    final boolean getFlag(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    final void setString(String key, String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    final String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Delete all the preferences.
     */
    public final void clear() {
        // Wipes only this instance's file, leaving the other subclasses' stores intact.
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
}

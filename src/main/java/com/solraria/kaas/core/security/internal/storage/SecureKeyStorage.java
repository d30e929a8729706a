/*
 * Backs KeyStorage, KeySource and KeyTarget with one SecurePreferences store, using each enum
 * constant's name as the preference key. So KeySource.Key.PRIMARY_SK and KeyTarget.Key.PRIMARY_SK
 * reach the same entry, and reads of an absent key give "". The methods are final, so subclasses
 * such as SecureDeviceStore choose only the underlying preferences, not this mapping.
 */
package com.solraria.kaas.core.security.internal.storage;

import android.content.SharedPreferences;

import com.solraria.kaas.core.security.provider.storage.KeyStorage;

/**
 * Secure preferences that hold keys, each under its enum constant's name.
 */
public abstract class SecureKeyStorage extends SecurePreferences implements KeyStorage, KeySource, KeyTarget {

    public SecureKeyStorage(SharedPreferences preferences) {
        super(preferences);
    }

    @Override
    public final String read(KeyId keyId) {
        return getString(keyId.name(), "");
    }

    @Override
    public final void write(KeyId keyId, String value) {
        putString(keyId.name(), value);
    }

    @Override
    public final String read(KeySource.Key key) {
        return getString(key.name(), "");
    }

    @Override
    public final void write(KeyTarget.Key key, String value) {
        putString(key.name(), value);
    }
}

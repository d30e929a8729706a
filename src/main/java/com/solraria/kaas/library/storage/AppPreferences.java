package com.solraria.kaas.library.storage;

import android.content.Context;

import com.securepreferences.SecurePreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * An operative class that implement the management of the app preferences,
 * stored under the names given by {@link PreferenceKey}.
 *
 */
@Singleton
public class AppPreferences extends BasePreferences {

    /**
     * Each constant carries the name its value is stored under; changing a string leaves values
     * saved under the old name unreachable.
     */
    public enum PreferenceKey {
        SESSION_OPEN("com.solraria.kaas.SESSION_OPEN"),
        BASE_URL("com.solraria.kaas.KAAS_URL"),
        SELECTED_VIRTUAL_KEY_ID("com.solraria.kaas.SELECTED_VIRTUAL_KEY_ID"),
        MIDDLEWARE_PUBLIC("com.solraria.kaas.MIDDLEWARE_PUBLIC_KEY");

        final String keyName;

        PreferenceKey(String keyName) {
            this.keyName = keyName;
        }
    }

    @Inject
    public AppPreferences(Context context) {
        // VirtualKeyStore and CredentialPreferences use files of their own.
        super(
                new SecurePreferences(
                        // Context of the secure preferences
                        context,
                        // Password Encryption/Decryption
                        "APP_PREFS_PASSWORD_PLACEHOLDER",
                        // File name
                        "kaas_prefs.xml"
                )
        );
    }

    /**
     * No method here clears a single flag; clear() removes all entries.
     */
    public final void setFlag (PreferenceKey key) {
        super.setFlag(key.keyName, true);
    }

    public final boolean getFlag (PreferenceKey key) {
        return super.getFlag(key.keyName, false);
    }

    public final void setValue (PreferenceKey key, String value) {
        super.setString(key.keyName, value);
    }

    public final String getValue (PreferenceKey key, String defaultValue) {
        // The default is returned when the preference has never been set.
        return super.getString(key.keyName, defaultValue);
    }
}

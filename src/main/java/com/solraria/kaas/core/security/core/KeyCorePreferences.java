/*
 * Keeps the key core's session flag, URL, secret key and API key in an encrypted SharedPreferences
 * file, reopening it on every call. Failures to open the file are caught: the getter then reports
 * false and the setters only log through Plop, so callers are never told a write failed. Closing
 * the session goes through flush, so it also erases the URL and both keys.
 */
package com.solraria.kaas.core.security.core;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.solraria.kaas.logging.Plop;

import java.io.IOException;
import java.security.GeneralSecurityException;

public final class KeyCorePreferences {

    private static final String PREFS_NAME = "RestApiUtils";

    /**
     * Builds or loads the master key under the default alias with AES256_GCM, then opens the file
     * with AES256_SIV for preference names and AES256_GCM for values; keystore or file problems
     * surface as the two checked exceptions.
     */
    private static SharedPreferences openPreferences(Context context) throws GeneralSecurityException, IOException {
        return EncryptedSharedPreferences.create(
                context,
                PREFS_NAME,
                new MasterKey.Builder(context, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build(),
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        );
    }

    //Connected boolean setter & getter
    private static final String KEYCORE_SESSION_OPEN_KEY = "KEYCORE_SESSION_OPEN";
    /**
     * Returns false both when the flag was never stored and when the file cannot be opened, so the
     * two cases look the same.
     */
    public static Boolean isSessionOpen(Context context) {
        try {
            final var preferences = openPreferences(context);
            return preferences.getBoolean(KEYCORE_SESSION_OPEN_KEY, false);
        } catch (GeneralSecurityException | IOException e) {
            return false;
        }
    }
    public static void setSessionOpen(Context context, Boolean connected) {
        try {
            // connected is unboxed here, so a null argument throws NullPointerException, which the
            // catch does not cover.
            if (!connected) {
                // Passing false clears every stored value, not just the flag.
                flush(context);
            } else {
                final var preferences = openPreferences(context);
                // apply() updates memory at once and writes to disk in the background.
                preferences.edit().putBoolean(KEYCORE_SESSION_OPEN_KEY, connected).apply();
            }
        } catch (GeneralSecurityException | IOException e) {
            Plop.e(e, "RestApiDao failed to setKeyCoreSessionConnected to " + connected);
        }
    }

    //Url setter
    private static final String KEYCORE_URL_KEY = "KEYCORE_URL";
    public static void setUrl(Context context, String url) {
        try {
            // Logs the URL at error level before storing it.
            Plop.e("BaseUlr set to :" + url);
            final var preferences = openPreferences(context);
            preferences.edit().putString(KEYCORE_URL_KEY, url).apply();
        } catch (GeneralSecurityException | IOException e) {
            Plop.e(e, "RestApiDao failed to setUrl to " + url);
        }
    }

    //SecretKey setter
    private static final String KEYCORE_SECRETKEY_KEY = "KEYCORE_SECRETKEY";
    public static void setSecretKey(Context context, String key) {
        try {
            final var preferences = openPreferences(context);
            preferences.edit().putString(KEYCORE_SECRETKEY_KEY, key).apply();
        } catch (GeneralSecurityException | IOException e) {
            Plop.e(e, "RestApiDao failed to setSecretKey");
        }
    }

    //ApiKey setter
    private static final String KEYCORE_APIKEY_KEY = "KEYCORE_APIKEY";
    public static void setApiKey(Context context, String key) {
        try {
            final var preferences = openPreferences(context);
            preferences.edit().putString(KEYCORE_APIKEY_KEY, key).apply();
        } catch (GeneralSecurityException | IOException e) {
            Plop.e(e, "RestApiDao failed to setApiKey");
        }
    }

    //Flush all parameters
    public static void flush(Context context) {
        try {
            final var preferences = openPreferences(context);
            // All four changes go through one editor, so they are applied together; the flag is
            // written as false rather than removed, which reads back the same through
            // isSessionOpen.
            preferences.edit()
                    .remove(KEYCORE_APIKEY_KEY)
                    .remove(KEYCORE_URL_KEY)
                    .remove(KEYCORE_SECRETKEY_KEY)
                    .putBoolean(KEYCORE_SESSION_OPEN_KEY, false)
                    .apply();
        } catch (GeneralSecurityException | IOException e) {
            Plop.e(e, "RestApiDao failed to flushKeyCoreParameters ");
        }
    }

}

package com.solraria.kaas.library.storage;

import android.content.Context;

import com.securepreferences.SecurePreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * An operative class that implement the management of the credential preferences.
 * - apiKey : the stored API key.
 * - secretKey : the stored secret key.
 *
 */
@Singleton
public class CredentialPreferences extends BasePreferences {

    /**
     * Each constant carries the name its credential is stored under; changing a string makes
     * credentials saved under the old name unreachable.
     */
    public enum CredentialKey {
        API_KEY("com.solraria.kaas.API_KEY"),
        SECRET_KEY("com.solraria.kaas.SECRET_KEY");

        final String keyName;

        CredentialKey(String keyName) {
            this.keyName = keyName;
        }
    }

    @Inject
    public CredentialPreferences(Context context) {
        // Credentials use a file of their own, separate from the ones used by AppPreferences and
        // VirtualKeyStore.
        super(
                new SecurePreferences(
                        // Context of the secure preferences
                        context,
                        // Password Encryption/Decryption
                        "CREDENTIAL_PREFS_PASSWORD_PLACEHOLDER",
                        // File name
                        "kaas_secured_prefs.xml"
                )
        );
    }

    public final void setCredential (CredentialKey key, String value) {
        super.setString(key.keyName, value);
    }

    public final String getCredential (CredentialKey key, String defaultValue) {
        // The default is returned when no credential has been stored for that key.
        return super.getString(key.keyName, defaultValue);
    }
}

package com.solraria.kaas.library.storage;

import android.content.Context;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.securepreferences.SecurePreferences;

import javax.inject.Inject;

/**
 * An operative class that persist the virtual keys saved by the customer.
 *
 */
public final class VirtualKeyStore extends BasePreferences {

    @Inject
    public VirtualKeyStore(Context context) {
        // A file of its own: AppPreferences.clear() then leaves the saved keys in place.
        super(
                new SecurePreferences(
                        // Context of the secure preferences
                        context,
                        // Password Encryption/Decryption
                        "KEY_STORE_PASSWORD_PLACEHOLDER",
                        // File name
                        "kaas_vk_prefs.xml"
                )
        );
    }

    /**
     * Marks the virtual key as saved.
     * @param virtualKey - The virtual key to mark as saved.
     */
    public final void add(VirtualKeyPrivate virtualKey) {
        if (virtualKey != null) {
            // The stored value is always true; only the presence of the id matters, as isPresent
            // checks contains.
            preferences.edit().putBoolean(virtualKey.getId(), true).apply();
        }
    }

    /**
     * Determine if a virtual key is currently saved by the customer
     * @param virtualKey the virtual key to test against
     * @return True if the key is present
     */
    public final Boolean isPresent(VirtualKeyPrivate virtualKey) {
        if (virtualKey != null) {
            // A null key is reported as absent instead of throwing.
            return preferences.contains(virtualKey.getId());
        }
        return false;
    }

    /**
     * Removes the saved mark of a virtual key.
     * @param virtualKeyId - The id of the virtual key to unmark.
     */
    public final void remove(String virtualKeyId) {
        // Skips the edit when nothing is stored under that id.
        if (preferences.contains(virtualKeyId)) {
            preferences.edit().remove(virtualKeyId).apply();
        }
    }
}

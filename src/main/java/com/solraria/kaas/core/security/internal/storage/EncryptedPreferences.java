/*
 * Builds the SharedPreferences that this class hands to SecureKeyStorage. It first creates a
 * MasterKey with the AES256_GCM scheme, then an EncryptedSharedPreferences file that encrypts keys
 * with AES256_SIV and values with AES256_GCM. The key alias and the file name are not literals:
 * decodeString produces each one from an encoded string and an offset and writes it into a
 * one-element array. The static counters are shared by every call in the class.
 */
package com.solraria.kaas.core.security.internal.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKey;

import com.selvarel.cipher.CharPermutation;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.inject.Singleton;

/**
 * A {@link SecureKeyStorage} backed by {@link EncryptedSharedPreferences}.
 */
@Singleton
public final class EncryptedPreferences extends SecureKeyStorage {
    private static int cipherCounter;
    private static int cipherCounterShadow = 1;
    /**
     * decodeString XORs this value with a fixed mask, and the result feeds both the reorder call
     * and the per-character mixing.
     */
    private static long cipherKey = -7606189062453219935L;
    private static int flowCounter = 1;
    private static int flowCounterShadow;

    /**
     * Create a new instance of {@link EncryptedPreferences}.
     *
     * @param context of the device.
     * @throws GeneralSecurityException itself thrown by {@link EncryptedSharedPreferences}.
     * @throws IOException              itself thrown by {@link EncryptedSharedPreferences}.
     */
    public EncryptedPreferences(Context context) throws GeneralSecurityException, IOException {
        // The preferences are created before the superclass constructor runs. A failure in key or
        // file setup therefore reaches the caller as GeneralSecurityException or IOException from
        // this constructor.
        super(createPreferences(context));
    }

    private static SharedPreferences createPreferences(Context context)
            throws GeneralSecurityException, IOException {
        int zero = 2 % 2;
        // The offset is derived from a platform timing value shifted right by 16 bits rather than
        // written as a literal.
        int keyAliasOffset = ViewConfiguration.getTapTimeout() >> 16;
        Object[] keyAlias = new Object[1];
        decodeString("",
                keyAliasOffset, keyAlias);
        // The MasterKey is tied to the decoded alias. A different alias points at a different key,
        // so values written earlier could no longer be decrypted.
        var masterKey = new MasterKey.Builder(context, ((String) keyAlias[0]).intern())
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build();

        // This offset is a MeasureSpec built from size 0 and mode 0.
        int fileNameOffset = View.MeasureSpec.makeMeasureSpec(0, 0);
        Object[] fileName = new Object[1];
        decodeString("",
                fileNameOffset, fileName);
        // The file name and both schemes must match those used when the file was written, or
        // existing entries cannot be read back.
        var preferences = EncryptedSharedPreferences.create(context, ((String) fileName[0]).intern(),
                masterKey, EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM);
        int next = flowCounter + 19;
        flowCounterShadow = next % 128;
        int parity = next % 2;
        return preferences;
    }

    /**
     * Decodes encoded into result[0]. It reorders the chars with CharPermutation using the masked
     * key and offset. Then each char from index 4 onward is XORed with one of the first four chars
     * (index % 4) and with (index - 4) times the masked key, truncated to 16 bits. For example,
     * index 6 mixes with decoded[2] and a multiplier of 2.
     */
    private static void decodeString(String encoded, int offset, Object[] result) {
        int zero = 2 % 2;
        int next = cipherCounterShadow + 29;
        cipherCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        char[] chars = encoded != null ? encoded.toCharArray() : null;
        CharPermutation state = new CharPermutation();
        char[] decoded = CharPermutation.reorder(cipherKey ^ 0x334212224af67103L, chars, offset);
        state.first = 4;
        while (state.first < decoded.length) {
            int step = cipherCounter + 123;
            cipherCounterShadow = step % 128;
            int stepParity = step % 2;
            state.second = state.first - 4;
            decoded[state.first] = (char) (int) (decoded[state.first] ^ decoded[state.first % 4]
                    ^ state.second * (cipherKey ^ 0x334212224af67103L));
            state.first++;
        }
        // The first four chars act only as the mixing prefix and are dropped. decoded must
        // therefore hold at least four chars, or the String constructor throws
        // IndexOutOfBoundsException.
        result[0] = new String(decoded, 4, decoded.length - 4);
    }
}

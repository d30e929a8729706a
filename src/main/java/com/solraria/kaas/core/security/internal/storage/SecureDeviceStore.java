/*
 * Opens the encrypted preferences file that holds this module's keys and passes it to
 * SecureKeyStorage. SecureKeyStorage's read and write methods then serve KeyStorage, KeySource and
 * KeyTarget callers from that one file. The file name is not a literal: the constructor calls
 * decodeName, which runs decodeString over an int table. decodeString turns each pair of words
 * into four chars through a 16-round cipher keyed by an XORed copy of the static keyWords table,
 * then cuts the chars to the requested length. keyWords is shared by every decode but only read,
 * and each call works on its own cipher object and key copy.
 */
package com.solraria.kaas.core.security.internal.storage;

import android.content.Context;
import android.graphics.Color;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.strings.cipher.FeistelCipher;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.inject.Singleton;

/**
 * Keys are encrypted with AES256-SIV, which is deterministic, so the same key always finds its
 * entry. Values use AES256-GCM. Both are under a master key that MasterKeys creates on first use
 * and reuses afterwards.
 */
@Singleton
public final class SecureDeviceStore extends SecureKeyStorage {
    private static int tick = 1;
    private static int savedTick;
    // Key words of the string cipher.
    private static int[] keyWords = new int[18];

    /**
     * Every construction decodes the same table and length. So every instance opens the same file
     * and, through the shared master key, reaches the same stored entries.
     */
    public SecureDeviceStore(Context context) throws GeneralSecurityException, IOException {
        // Color.blue(0) is 0, so the name is 33 chars: the 18 words decode to 36 chars and the
        // last 3 are cut. Key or file errors escape the constructor as GeneralSecurityException or
        // IOException.
        super(EncryptedSharedPreferences.create(decodeName(new int[]{603783205, 2035984216, 1130553994, 1621563012, 351854408, -764862927, 1473457938, -861054977, -1892886944, -620177399, -436126872, 1742469264, -912841182, 2124975556, 2098088413, -576920180, -477156915, -152906150}, 33 - Color.blue(0)), MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC), context,
                                                                                                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                                                                                                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM));
    }

    /**
     * decodeString writes its String into result[0], a one-slot array used as an out parameter.
     * The cast here finds the String set at its last step unless decodeString threw first.
     */
    private static String decodeName(int[] encoded, int resultLength) {
        Object[] result = new Object[1];
        decodeString(encoded, resultLength, result);
        // Interned, so repeated decodes of the same name share one String.
        return ((String) result[0]).intern();
    }

    // Decodes pairs of int words with a 16-round Feistel cipher keyed by keyWords.
    private static void decodeString(int[] encoded, int resultLength, Object[] result) {
        int i = 2 % 2;
        // The cipher object is local to this call and carries the current block's halves and the
        // word index between steps, so two decodes never share halves.
        FeistelCipher cipher = new FeistelCipher();
        // Scratch space for one block's four chars. It is refilled for the input split and again
        // for the output split.
        char[] chars =
                new char[4];
        // Each int word yields two chars, so the buffer is twice the word count. Each block reads
        // index and index + 1, so the input length must be even.
        char[] decoded = new char[(encoded.length * 2)];
        int[] keys = keyWords;
        // The cast to int keeps only the low 32 bits of the long constant, so each key word is
        // XORed with that half. keyWords must be non-null, because keys.length is read next either
        // way.
        if (keys != null) {
            int[] xoredKeys = new int[keys.length];
            for (int k = 0; k < keys.length; k++) {
                xoredKeys[k] = (int) (keys[k] ^ 0xa9e5d368d0df6083L);
            }
            keys = xoredKeys;
        }
        int keyCount = keys.length;
        // Sized to match keyWords. With fewer than 18 entries, the block loop throws
        // ArrayIndexOutOfBoundsException when it reaches a missing index.
        int[] roundKeys = new int[keyCount];
        // This second XORed copy is the one copied into roundKeys, and keyWords itself is never
        // written here.
        int[] sourceKeys = keyWords;
        if (sourceKeys != null) {
            int step = tick + 7;
            savedTick = step % 128;
            int sourceLength;
            int[] xoredKeys;
            if (step % 2 != 0) {
                sourceLength = sourceKeys.length;
                xoredKeys = new int[sourceLength];
            } else {
                sourceLength = sourceKeys.length;
                xoredKeys = new int[sourceLength];
            }
            for (int k = 0; k < sourceLength; k++) {
                xoredKeys[k] = (int) (sourceKeys[k] ^ 0xa9e5d368d0df6083L);
            }
            sourceKeys = xoredKeys;
        }
        // The schedule needs 18 words: 16 round keys, then two output keys at 16 and 17. roundKeys
        // is a working copy, so reordering it leaves keyWords untouched.
        System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
        // index counts input words and moves by two per block, so the block at index k writes
        // decoded[2k] to decoded[2k+3]. For example, the second block, at index 2, fills chars 4
        // to 7.
        cipher.index = 0;
        // With an odd word count, the last block reads encoded[index + 1] past the end and throws
        // ArrayIndexOutOfBoundsException.
        while (cipher.index <
                encoded.length) {
            int blockStep = savedTick + 85;
            tick = blockStep % 128;
            if (blockStep % 2 == 0) {
            }
            // Each word is split into high and low 16-bit chars and rebuilt into one 32-bit half,
            // so left and right equal the two input words.
            chars[0] = (char) (encoded[cipher.index] >> 16);
            chars[1] = (char) encoded[cipher.index];
            chars[2] = (char) (encoded[cipher.index + 1] >> 16);
            chars[3] = (char) encoded[cipher.index + 1];
            cipher.left = (chars[0] << '\u0010') + chars[1];
            cipher.right = (chars[2] << '\u0010') + chars[3];
            // The schedule is reversed once before and once after every block, so each block
            // starts from the same key order.
            FeistelCipher.reverseKeys(roundKeys);
            int round = 0;
            // Each round XORs the left half with the next round key, XORs the round function of
            // that result into the right half, then swaps the halves. Round r uses roundKeys[r],
            // for r from 0 to 15.
            while (round < 16) {
                cipher.left ^= roundKeys[round];
                cipher.right ^= FeistelCipher.roundFunction(cipher.left);
                int swap = cipher.left;
                cipher.left = cipher.right;
                cipher.right = swap;
                int nextRound = round + 1;
                int roundStep = savedTick + 69;
                tick = roundStep % 128;
                if (roundStep % 2 == 0) {
                }
                round = nextRound;
            }
            // This swap undoes the swap at the end of the last round before the two output keys
            // are applied.
            int lastSwap = cipher.left;
            cipher.left = cipher.right;
            cipher.right = lastSwap;
            // After the undo swap, roundKeys[16] goes into the right half and roundKeys[17] into
            // the left. Exchanging that pairing would change every decoded char.
            cipher.right ^= roundKeys[16];
            cipher.left ^= roundKeys[17];
            int leftWord = cipher.left;
            int rightWord = cipher.right;
            // The unsigned shift and the char casts split each half back into two 16-bit chars,
            // high char first.
            chars[0] = (char) (cipher.left >>> 16);
            chars[1] = (char) cipher.left;
            chars[2] = (char) (cipher.right >>> 16);
            chars[3] = (char) cipher.right;
            FeistelCipher.reverseKeys(roundKeys);
            // The four chars land in order: the left half's high and low chars, then the right
            // half's. For example, a left result of 0x12345678 gives chars 0x1234 then 0x5678.
            decoded[cipher.index * 2] = chars[0];
            decoded[(cipher.index * 2) + 1] = chars[1];
            decoded[(cipher.index * 2) + 2] = chars[2];
            decoded[(cipher.index * 2) + 3] = chars[3];
            cipher.index += 2;
            int endStep = tick + 71;
            savedTick = endStep % 128;
            if (endStep % 2 != 0) {
            }
        }
        // resultLength must not exceed twice the word count. Any extra decoded chars are dropped.
        result[0] = new String(decoded, 0, resultLength);
    }
}

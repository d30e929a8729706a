/*
 * Supplies SecureKeyStorage with a SecurePreferences instance whose password and file name are
 * decoded by decodeSecret at construction time. The static initializer calls initCipherTable to
 * set the lookup table, key and mode flags before any decoding. decodeSecret first unmasks the
 * table. It then picks one index source by those flags (bytes, chars or an int array) and maps
 * each index, read from the end backwards, through the table minus the key. Both callers supply
 * only the byte source, and useBytes is set, so the byte path is taken.
 */
package com.solraria.kaas.core.security.internal.storage;

import android.content.Context;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import com.selvarel.cipher.CharPermutation;
import com.securepreferences.SecurePreferences;

import javax.inject.Singleton;

/**
 * A {@link SecureKeyStorage} backed by {@link SecurePreferences}.
 */
@Singleton
public final class SecurePreferencesStore extends SecureKeyStorage {
    private static int cipherCounter;
    private static int cipherCounterShadow = 1;
    private static char[] cipherTable;
    private static int flowCounter;
    private static boolean useChars;
    private static int cipherKey;
    private static boolean useBytes;
    private static int flowCounterShadow;

    static {
        flowCounterShadow = 1;
        // This must run before any constructor call, because password() and preferencesFileName()
        // read the table, flags and key it sets.
        initCipherTable();
        ExpandableListView.getPackedPositionType(0L);
        SystemClock.elapsedRealtimeNanos();
        // flowCounter is still 0 here, so next is 39, which is odd, and class initialization
        // continues past the check.
        int next = flowCounter + 39;
        flowCounterShadow = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
    }

    /**
     * Create a new instance of {@link SecurePreferencesStore}.
     *
     * @param context of the device.
     */
    public SecurePreferencesStore(Context context) {
        // Java evaluates arguments left to right, so password() runs before preferencesFileName().
        // Both decode from the same static table.
        super(new SecurePreferences(context, password(), preferencesFileName()));
    }

    private static String password() {
        long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
        // The offset is the sign of the process CPU time plus 126, giving 125, 126 or 127 for a
        // negative, zero or positive time. A positive time gives 127.
        int offset = (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1) + 126;
        Object[] result = new Object[1];
        decodeSecret(null, null,
                "",
                offset, result);
        return ((String) result[0]).intern();
    }

    private static String preferencesFileName() {
        // The offset is 127 plus the key code parsed from the given string.
        int offset = KeyEvent.keyCodeFromString("") + 127;
        Object[] result = new Object[1];
        decodeSecret(null, null,
                "",
                offset, result);
        return ((String) result[0]).intern();
    }

    /**
     * The three index sources are tried in a fixed order: bytes, then chars, then the int array.
     * The first enabled flag wins and returns early.
     */
    private static void decodeSecret(String chars, int[] indices, String bytes, int offset, Object[] result) {
        try {
            int zero = 2 % 2;
            byte[] byteIndices = bytes != null ? bytes.getBytes("") : null;
            char[] charIndices = chars != null ? chars.toCharArray() : null;
            CharPermutation state = new CharPermutation();
            char[] table = cipherTable;
            if (table != null) {
                int next = cipherCounter + 31;
                cipherCounterShadow = next % 128;
                int length;
                char[] decodedTable;
                if (next % 2 == 0) {
                    length = table.length;
                    decodedTable = new char[length];
                } else {
                    length = table.length;
                    decodedTable = new char[length];
                }
                // The cast to char keeps only the low 16 bits of the mask, so each table char is
                // XORed with those bits.
                for (int j = 0; j < length; j++) {
                    decodedTable[j] = (char) (int) (table[j] ^ 0x94a0000f4a268e8aL);
                }
                table = decodedTable;
            }
            // The key is the low 32 bits of the mask XORed with cipherKey. Each looked-up table
            // entry has this key subtracted.
            int key = (int) (0x94a0000f4a268e8aL ^ cipherKey);
            if (useBytes) {
                state.first = byteIndices.length;
                char[] decoded = new char[state.first];
                state.second = 0;
                while (state.second < state.first) {
                    int step = cipherCounterShadow + 117;
                    cipherCounter = step % 128;
                    int stepParity = step % 2;
                    // Output i reads the input from its end, at first - 1 - i. With three bytes,
                    // for example, output[0] uses byteIndices[2] + offset. Java bytes are signed,
                    // so a byte above 127 lowers the table index.
                    decoded[state.second] = (char) (table[byteIndices[state.first - 1
                            - state.second] + offset] - key);
                    state.second++;
                }
                String text = new String(decoded);
                int last = cipherCounter + 81;
                cipherCounterShadow = last % 128;
                if (last % 2 == 0) {
                    throw null;
                }
                result[0] = text;
                return;
            }
            if (useChars) {
                int step = cipherCounter + 47;
                cipherCounterShadow = step % 128;
                int stepParity = step % 2;
                state.first = charIndices.length;
                char[] decoded = new char[state.first];
                state.second = 0;
                while (state.second < state.first) {
                    // Unlike the byte path, this path subtracts offset from each index instead of
                    // adding it.
                    decoded[state.second] = (char) (table[charIndices[state.first - 1
                            - state.second] - offset] - key);
                    state.second++;
                }
                result[0] = new String(decoded);
                return;
            }
            state.first = indices.length;
            char[] decoded = new char[state.first];
            state.second = 0;
            while (state.second < state.first) {
                decoded[state.second] = (char) (table[indices[state.first - 1
                        - state.second] - offset] - key);
                state.second++;
            }
            result[0] = new String(decoded);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Sets the state that decodeSecret reads. With both flags true, the byte path wins because it
     * is checked first.
     */
    static void initCipherTable() {
        cipherTable = new char[]{};
        useChars = true;
        useBytes = true;
        cipherKey = 1244040834;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as it is. The
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}

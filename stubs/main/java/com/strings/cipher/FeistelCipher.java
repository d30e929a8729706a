// Stand-in for the obfuscator's string-cipher runtime (com.strings.cipher.FeistelCipher): the members its callers use, with no S-box tables, so it decodes nothing.
package com.strings.cipher;

public final class FeistelCipher {
    public int index;
    public int left;
    public int right;

    /**
     * Reverses the key schedule in place.
     */
    public static void reverseKeys(int[] keys) {
        for (int i = 0; i < keys.length / 2; i++) {
            int swap = keys[i];
            keys[i] = keys[keys.length - 1 - i];
            keys[keys.length - 1 - i] = swap;
        }
    }

    /**
     * The round function's S-box tables are not part of this build, so a round adds nothing.
     */
    public static int roundFunction(int half) {
        return 0;
    }
}

/*
 * Runs a Feistel transform over two 32-bit halves using caller-supplied subkeys and four S-boxes
 * of 256 entries each. To run in the other direction, it temporarily reverses the subkey array in
 * place.
 */
package com.selvarel.cipher;

public final class FeistelCipher {

    /**
     * Runs {@code times} Feistel rounds over (a, b) with the given subkeys and S-boxes;
     * when {@code from} is false the subkeys are used in reverse order. The resulting
     * pair is written to {@code out}.
     */
    public static void processBlock(int a, int b, boolean from, int times, int[] key, int[][] SBOX, int[] out) {
        // When reversed, the final two entries used below become the original key[1] and key[0].
        if (!from) {
            reverse(key);
        }
        for (int i = 0; i < times; i++) {
            int x = a ^ key[i];
            int f = SBOX[0][(x >>> 24)] + SBOX[1][((x >>> 16) & 0xff)];
            // The parentheses make this b ^ ((S2 ^ f) + S3).
            a = b ^ (SBOX[2][((x >>> 8) & 0xff)] ^ f) + SBOX[3][(x & 0xff)];
            b = x;
        }

        int left = a ^ key[key.length - 2];
        int right = b ^ key[key.length - 1];

        if (!from) {
            reverse(key);
        }

        // The halves are swapped on output.
        out[0] = right;
        out[1] = left;
    }

    private static void reverse(int[] array) {
        for (int i = 0; i < array.length / 2; i++) {
            int a = array[i];
            array[i] = array[array.length - i - 1];
            array[array.length - i - 1] = a;
        }
    }
}

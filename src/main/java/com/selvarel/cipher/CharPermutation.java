/*
 * Rearranges a character array using one bit of a 64-bit flag per position, filling four front
 * slots with matching characters and the slots after them with the rest.
 */
package com.selvarel.cipher;

public final class CharPermutation {
    public int second;
    public int first;

    /**
     * Moves up to four characters whose bit in {@code flag} equals {@code bit} to the
     * front and places the others behind them.
     */
    public static char[] reorder(long flag, char[] data, int bit) {
        char[] chars = new char[data.length];

        int index = 4;
        int pos = 0;
        for (int j = 0; j < data.length; j++) {
            if (((flag >>> j) & 1L) == bit && pos < 4) {
                chars[pos++] = data[j];
            } else {
                if (index < chars.length) {
                    chars[index++] = data[j];
                } else {
                    // With the tail full, characters fill the front slots, so arrays of four or
                    // fewer keep their order.
                    chars[pos++] = data[j];
                }
            }
        }
        return chars;
    }
}

/*
 * Turns a byte array into lowercase hex with two digits per byte, and returns an empty string for
 * null.
 */
package com.solraria.kaas.core.security.core;

public final class HexFormatter {
    public static String toHex(byte[] binary) {
        int length = 16;
        if (binary != null) {
            length = 2 + (binary.length << 1);
        }
        StringBuilder result = new StringBuilder(length);
        if (null == binary) {
            return result.toString();
        }
        for (int i = 0; i < binary.length; ++i) {
            int c = binary[i] & 0xFF;
            // Adding 0x100 forces three hex digits, so dropping the first keeps any leading zero:
            // byte 0x0A gives 266, then "10a", then "0a".
            result.append(Integer.toString(0x100 + c, 16).substring(1));
        }
        return result.toString();
    }
}

/*
 * Static helpers for null checks and for converting between ints and big-endian byte arrays. The
 * class cannot be instantiated.
 */
package com.solraria.kaas.core.security;

/**
 * Small helpers of the security module.
 */
public final class Utils {
    private Utils() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static boolean isNull(Object value) {
        return value == null;
    }

    /**
     * The low {@code length} bytes of value, big-endian.
     */
    public static byte[] intToByteArray(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Byte i, counted from the right, takes bits 8i to 8i+7, so 0x01020304 with length 2
            // gives {0x03, 0x04}. Shift counts wrap at 32, so with length 5 the low byte appears
            // again at index 0.
            bytes[length - 1 - i] = (byte) (value >>> (8 * i));
        }
        return bytes;
    }

    /**
     * Reads the bytes as one unsigned big-endian number.
     */
    public static int byteArrayToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // {0x03, 0x04} gives 772 and an empty array gives 0. With more than four bytes, the
            // leading ones shift out.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }
}

/*
 * Stateless static helpers: null tests, formatting the time between two Joda DateTimes, and
 * reading a big-endian unsigned 32-bit number.
 */
package com.solraria.kaas.ble;

import java.util.Locale;

import org.joda.time.DateTime;

public final class Utils {

    private Utils() {
    }

    public static boolean isNull(Object object) {
        return object == null;
    }

    public static boolean nonNull(Object object) {
        return object != null;
    }

    /**
     * The time from start to end as mm:ss.SSS.
     */
    public static String parseToIntervalTime(DateTime start, DateTime end) {
        long millis = end.getMillis() - start.getMillis();
        // Minutes are not wrapped: 125004 ms gives 2, 125 % 60 = 5 and 4, so "02:05.004", while
        // 3,600,000 ms gives "60:00.000"; an end before the start gives negative fields.
        return String.format(Locale.US, "%02d:%02d.%03d", millis / 60000, millis / 1000 % 60, millis % 1000);
    }

    /**
     * The first four bytes as an unsigned 32-bit number, most significant byte first.
     */
    public static long uint32(byte[] bytes) {
        // Needs at least four bytes, and bytes after index 3 are ignored; the 0xFFL masks stop
        // sign extension, so {0x80, 0, 0, 1} gives 2147483649 rather than a negative number.
        return ((bytes[0] & 0xFFL) << 24) | ((bytes[1] & 0xFFL) << 16) | ((bytes[2] & 0xFFL) << 8) | (bytes[3] & 0xFFL);
    }
}

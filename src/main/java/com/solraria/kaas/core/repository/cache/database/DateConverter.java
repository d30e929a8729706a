package com.solraria.kaas.core.repository.cache.database;

import java.util.Date;

/**
 * Dates are stored as epoch milliseconds.
 */
public class DateConverter {

    public static Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }

    public static Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }
}

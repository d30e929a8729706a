package com.solraria.kaas.core.repository.cache.database;

/**
 * Dates are stored as epoch milliseconds.
 */
public class DateConverter {
}

/*
 * Four plain levels without fields or behavior, with ordinals from 0 for NONE to 3 for BODY.
 */
package com.solraria.kaas.core.repository;

/**
 * How much of each backend call is logged.
 */
public enum HttpLogLevel {
    NONE,
    BASIC,
    HEADERS,
    BODY
}

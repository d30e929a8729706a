/*
 * Two-way outcome that gives no detail on why a revocation failed.
 */
package com.solraria.kaas.library.external;

/**
 * Result of a virtual key revocation at the backend.
 */
public enum RevokeVirtualKeyResult {
    OK,
    REVOCATION_FAILED
}

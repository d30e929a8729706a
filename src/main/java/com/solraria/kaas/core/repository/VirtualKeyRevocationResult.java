/*
 * Only two outcomes, and FAILED carries no reason or code.
 */
package com.solraria.kaas.core.repository;

/**
 * The outcome of a virtual key revocation.
 */
public enum VirtualKeyRevocationResult {
    SUCCESSFUL,
    FAILED
}

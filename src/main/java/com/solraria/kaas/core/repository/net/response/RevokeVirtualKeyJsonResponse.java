package com.solraria.kaas.core.repository.net.response;

/**
 * The backend's answer to a revocation; no field of it is read.
 */
public class RevokeVirtualKeyJsonResponse {
}

package com.solraria.kaas.core.repository.net.response;

/**
 * The backend's answer with its middleware public key; no field of it is read.
 */
public class GetMiddlewarePublicKeyJsonResponse {
}

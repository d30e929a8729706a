package com.solraria.kaas.library.exception.ble;

/**
 * The vehicle refused the authentication handshake.
 */
public class KaaSBleAuthenticationException extends KaaSBleException {
}

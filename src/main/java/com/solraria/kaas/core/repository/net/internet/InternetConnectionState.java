/*
 * Three values rather than a boolean, so an unknown state stays distinct from NOT_CONNECTED.
 */
package com.solraria.kaas.core.repository.net.internet;

/**
 * Whether the Internet (or the backend) was reachable at the last check.
 */
public enum InternetConnectionState {
    UNKNOWN,
    CONNECTED,
    NOT_CONNECTED
}

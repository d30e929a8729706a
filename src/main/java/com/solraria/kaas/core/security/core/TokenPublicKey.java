/*
 * Stores the two coordinates as given. BigInteger values are immutable, so holders of the same
 * coordinates cannot alter the point.
 */
package com.solraria.kaas.core.security.core;

import java.math.BigInteger;

/**
 * The backend's ephemeral EC public point (X, Y) that a session response body is encrypted to.
 */
public final class TokenPublicKey {
    private final BigInteger x;
    private final BigInteger y;

    public TokenPublicKey(BigInteger x, BigInteger y) {
        this.x = x;
        this.y = y;
    }

    public BigInteger getX() {
        return x;
    }

    public BigInteger getY() {
        return y;
    }
}

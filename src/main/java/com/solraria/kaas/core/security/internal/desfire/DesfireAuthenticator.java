package com.solraria.kaas.core.security.internal.desfire;

import com.solraria.kaas.core.security.DesfireAuthenticationState;
import com.solraria.kaas.core.security.DesfireCommunication;

import io.reactivex.Single;

/**
 * Defines interface responsible for interacting with the NXP Desfire.
 */
public interface DesfireAuthenticator {

    /**
     * Authenticate with the NXP Desfire.
     *
     * @param key      to authenticate with.
     * @param keyId    to authenticate with.
     * @param seed     to authenticate with.
     * @param delegate which handles the {@link DesfireCommunication}.
     * @return a {@link Single} which emits the resulting {@link DesfireAuthenticationState}.
     */
    Single<DesfireAuthenticationState> authenticate(byte[] key,
                                                    byte[] keyId,
                                                    byte[] seed,
                                                    DesfireCommunication delegate);

    /**
     * Close the session with the NXP Desfire.
     */
    void close();
}

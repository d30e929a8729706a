/*
 * Declares an asynchronous authentication of a BLE connection that emits one of five outcome
 * states, plus a revoke call.
 */
package com.solraria.kaas.ble.internal.authentication;

import com.solraria.kaas.ble.KaasBleConnection;

import io.reactivex.Single;

public interface AuthenticationController {
    enum AuthenticationState {
        SUCCESSFUL,
        SYNCHRONIZATION_FAILED,
        AUTHENTICATION_FAILED,
        BAD_VK,
        ERROR_UNKNOWN;

        /**
         * True only for SUCCESSFUL; every failure state yields false.
         */
        public boolean isSuccessful() {
            return equals(SUCCESSFUL);
        }
    }

    Single<AuthenticationState> authenticate(KaasBleConnection kaasConnection);

    void revoke();
}

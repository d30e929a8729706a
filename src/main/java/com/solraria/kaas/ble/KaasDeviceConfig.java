/*
 * Immutable connection settings made only through the Builder, whose constructor takes both
 * values, so no config exists without them; neither value is checked, so a null controller or a
 * non-positive MTU reaches whoever reads it.
 */
package com.solraria.kaas.ble;

import com.solraria.kaas.ble.internal.authentication.AuthenticationController;

/**
 * What a connection needs: the controller that authenticates it and the MTU to request.
 */
public class KaasDeviceConfig {

    private final AuthenticationController authenticationController;

    private final int maxBleMtuSize;

    private KaasDeviceConfig(Builder builder) {
        this.authenticationController = builder.authenticationController;
        this.maxBleMtuSize = builder.maxBleMtuSize;
    }

    public AuthenticationController getAuthenticationController() {
        return authenticationController;
    }

    public int getMaxBleMtuSize() {
        return maxBleMtuSize;
    }

    public static class Builder {

        private final AuthenticationController authenticationController;

        private final int maxBleMtuSize;

        /**
         * Both values are fixed here; build can be called repeatedly, and each call returns a new
         * config holding the same values.
         */
        public Builder(AuthenticationController authenticationController, int maxBleMtuSize) {
            this.authenticationController = authenticationController;
            this.maxBleMtuSize = maxBleMtuSize;
        }

        public KaasDeviceConfig build() {
            return new KaasDeviceConfig(this);
        }
    }
}

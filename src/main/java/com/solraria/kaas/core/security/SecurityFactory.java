/*
 * Lazily creates one process-wide SecurityController and hands that same instance to every later
 * caller. Either getter builds it on first use: it first applies the keyguard validity through
 * KeyguardHelper, then constructs a SecurityControllerImpl from a Config. Whichever getter runs
 * first fixes the settings; later calls, even with a different Config, return the existing
 * controller unchanged. Config gathers TLS handshake, retry, keyguard and key-pair timing values
 * behind validated fluent setters.
 */
package com.solraria.kaas.core.security;

import android.content.Context;

import com.solraria.kaas.core.security.device.keyguard.KeyguardHelper;
import com.solraria.kaas.core.security.provider.SecurityControllerImpl;

import java.util.concurrent.TimeUnit;

public enum SecurityFactory {

    INSTANCE;

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
     * built controller.
     */
    private volatile SecurityController securityController;

    public final SecurityController getSecurityController(Context context) {
        if (securityController == null) {
            synchronized (this) {
                // Checked again under the lock because another thread may have created the
                // controller between the first check and taking the lock.
                if (securityController == null) {
                    // The Config default of 60 seconds.
                    KeyguardHelper.setKeyguardValidity(
                            context,
                            Config.DEFAULT_KEYGUARD_VALIDITY);
                    // A fresh Config with its defaults: a 5 second handshake timeout, no retries
                    // and a key-pair duration of 0 seconds.
                    securityController = createController(new Config(context));
                }
            }
        }
        return securityController;
    }

    public final SecurityController getSecurityController(Config config) {
        if (securityController == null) {
            synchronized (this) {
                if (securityController == null) {
                    // Keyguard validity is passed to KeyguardHelper in seconds and is not among
                    // the values handed to the controller constructor.
                    KeyguardHelper.setKeyguardValidity(
                            config.context,
                            config.getKeyguardValidity());
                    securityController = createController(config);
                }
            }
        }
        return securityController;
    }

    private SecurityController createController(Config config) {
        // Always a SecurityControllerImpl.
        return createKeystoreController(config);
    }

    private SecurityController createKeystoreController(Config config) {
        return new SecurityControllerImpl(
                config.context,
                config.tlsHandshakeTimeoutValue,
                config.tlsHandshakeTimeoutUnit,
                config.tlsHandshakeRetryNumber,
                config.tlsHandshakeRetryDelayValue,
                config.tlsHandshakeRetryDelayUnit,
                config.keyPairInRamDurationValue,
                config.keyPairInRamDurationUnit);
    }

    public static class Config {

        /**
         * Used by the Context getter, which applies it directly, and by each new Config as its
         * starting value.
         */
        private static final int DEFAULT_KEYGUARD_VALIDITY = 60;

        private final Context context;
        private int tlsHandshakeTimeoutValue = 5;
        private TimeUnit tlsHandshakeTimeoutUnit = TimeUnit.SECONDS;
        private int tlsHandshakeRetryNumber = 0;
        private int tlsHandshakeRetryDelayValue = 0;
        private TimeUnit tlsHandshakeRetryDelayUnit = TimeUnit.MILLISECONDS;
        private TimeUnit keyguardValidityUnit = TimeUnit.SECONDS;
        private int keyguardValidity = DEFAULT_KEYGUARD_VALIDITY;
        /**
         * Starts at 0, a value the setter rejects, so 0 here means the setter was never called.
         */
        private int keyPairInRamDurationValue = 0;
        private TimeUnit keyPairInRamDurationUnit = TimeUnit.SECONDS;

        public Config(Context context) {
            // Context is the only required value; every other field keeps its default until a
            // setter changes it.
            this.context = Utils.checkNotNull(context, "Context cannot be null");
        }

        public Config setTlsHandshakeTimeout(int tlsHandshakeTimeoutValue, TimeUnit timeUnit) {
            if (tlsHandshakeTimeoutValue <= 0) {
                throw new IllegalArgumentException("TLS handshake timeout value invalid");
            }
            this.tlsHandshakeTimeoutValue = tlsHandshakeTimeoutValue;
            this.tlsHandshakeTimeoutUnit = Utils.checkNotNull(timeUnit, "Unit cannot be null");
            return this;
        }

        public Config setKeyguardValidity(int authenticationValidity, TimeUnit timeUnit) {
            if (authenticationValidity <= 0) {
                throw new IllegalArgumentException("Keyguard validity value invalid");
            }
            this.keyguardValidityUnit = Utils.checkNotNull(timeUnit, "Unit cannot be null");
            this.keyguardValidity = authenticationValidity;
            return this;
        }

        /**
         * Zero retries and zero delay are accepted, unlike the strictly positive checks in the
         * other setters.
         */
        public Config setTlsHandshakeRetryStrategy(int tlsHandshakeRetryNumber,
                                                   int tlsHandshakeRetryDelayValue,
                                                   TimeUnit tlsHandshakeRetryDelayUnit) {
            if (tlsHandshakeRetryNumber < 0) {
                throw new IllegalArgumentException("TLS handshake retry number value invalid, min 0.");
            }
            if (tlsHandshakeRetryDelayValue < 0) {
                throw new IllegalArgumentException("TLS handshake retry delay value invalid, min 0.");
            }
            this.tlsHandshakeRetryDelayUnit = Utils.checkNotNull(tlsHandshakeRetryDelayUnit, "Unit cannot be null");
            this.tlsHandshakeRetryNumber = tlsHandshakeRetryNumber;
            this.tlsHandshakeRetryDelayValue = tlsHandshakeRetryDelayValue;
            return this;
        }

        private int getKeyguardValidity() {
            // Converts to whole seconds and truncates: 2 MINUTES gives 120, while 1500
            // MILLISECONDS gives 1 and 500 MILLISECONDS gives 0.
            return (int) keyguardValidityUnit.toSeconds(keyguardValidity);
        }

        public Config setKeyPairInRamDuration(int keyPairDuration, TimeUnit unit) {
            if (keyPairDuration <= 0) {
                throw new IllegalArgumentException("Material key in RAM value invalid");
            }
            this.keyPairInRamDurationValue = keyPairDuration;
            this.keyPairInRamDurationUnit = Utils.checkNotNull(unit, "Unit cannot be null");
            return this;
        }
    }
}

package com.solraria.kaas.core.security;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.security.vault.keystore.Vault;
import com.solraria.kaas.core.security.core.TlsSessionStatus;
import com.solraria.kaas.core.security.core.TokenPublicKey;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Contract for interfacing with the a potential Security features module.
 * As the core library requires some abilities, it could suit different options awaiting all defined
 * abilities are implemented correctly.
 * <p>
 * For example, it could be related to a TEE with a secure applet inside a secure element chip,
 * or it could be software base implementation with less security properties.
 * <p>
 * Client should only interact through these methods, any lower-level secure API(s) need to be
 * hidden as much as possible.
 */
public interface SecurityController {

    /*
     * +---------------------------------------------------------------------------------+
     *                           1) Provider construction
     * +---------------------------------------------------------------------------------+
     */

    /**
     * Method called so that implementation might initialize provider, if needed.
     * Method might be called more than once, only first time must be effective.
     * If the purpose of facade is to do some initializations, this has to be done asynchronously.
     *
     * @param requestKeyguardAuthentication Request to the system either where there is a secure
     *                                      lock screen or where a fingerprint is enrolled.
     * @return the initialization result; anything other than successful means some internal
     * issues should be solved before re-trying.
     */
    Single<InitResult> initProvider(boolean requestKeyguardAuthentication);


    /*
     * +---------------------------------------------------------------------------------+
     *                                  2) Open TLS session
     * +---------------------------------------------------------------------------------+
     */

    /**
     * Method called to open a new session. If underlying security implementation already got
     * a session, it should not be overridden.
     * Once session is established, both BLE and NFC channels are controlled by Security module.
     * Opening a secure connection is a time consuming task, so the result is delivered
     * asynchronously.
     *
     * @param tlsCommunication Interface to be used by implementation to interact with TLS.
     * @param virtualKey       Virtual key needed to perform actions.
     * @param prefixSlotId     Whether each command is sent with the virtual key's slot id in front.
     * @param canResume        Whether a session stored for this virtual key may be resumed.
     * @return {@code Successful} after TLS handshake if server accept it, otherwise unsuccessful.
     */
    Single<SessionResult> openSession(TlsCommunication tlsCommunication,
                                          VirtualKeyPrivate virtualKey,
                                          boolean prefixSlotId,
                                          boolean canResume);

    /**
     * Closing session makes all schedulers unusable.
     * It involves a new handshake in order to work again.
     */
    void closeSession();

    /*
     * +---------------------------------------------------------------------------------+
     *                                  3) TLS operations
     * +---------------------------------------------------------------------------------+
     */

    /**
     * Check current TLS state
     *
     * @return an observable of the current TLS state
     */
    Single<TlsSessionStatus> getTlsState();

    /**
     * Let know the result of a possible TLS write operation.
     * If there is no active session, the result will be because session is closed.
     */
    Single<OperationResult> tlsWriteData(byte[] dataToSend);

    /**
     * Some data received might not be trustful and not applied.
     *
     * @return an observable of the received data.
     */
    Flowable<UnencryptedData> tlsDataReceived();

    /**
     * Returns a stream, whereas getTlsState delivers only the current state, once.
     */
    Flowable<TlsSessionStatus> tlsStateChanged();

    void updateTlsCommunication(TlsCommunication tlsCommunication, VirtualKeyPrivate virtualKey);

    /*
     * +---------------------------------------------------------------------------------+
     *                              4) NFC operations
     * +---------------------------------------------------------------------------------+
     */
    void resetDesfireAuthentication();

    /**
     * Stream of state changes, distinct from the one-shot result of startDesfireAuthentication.
     */
    Flowable<DesfireAuthenticationState> desfireAuthenticationStateChanged();

    /**
     * Takes the virtual key, unlike tlsDataReceived, which takes no argument.
     */
    Flowable<UnencryptedData> desfireDataReceived(VirtualKeyPrivate virtualKey);

    /**
     * Delivers exactly one DesfireAuthenticationState or an error.
     */
    Single<DesfireAuthenticationState> startDesfireAuthentication(DesfireCommunication nfcCommunication,
                                                                    VirtualKeyPrivate virtualKey,
                                                                    byte[] payload);


    /*
     * +---------------------------------------------------------------------------------+
     *                              5) Cryptographic operations
     * +---------------------------------------------------------------------------------+
     */

    Single<String> getPublicKey(boolean alternativeVK);

    Single<byte[]> signData(boolean onlineMode, byte[] dataToSign);

    Single<byte[]> decryptData(byte[] ciphered,byte[] publicKey, TokenPublicKey tokenPublicKey);

    /**
     * A Single may emit false or an error, so callers must handle both as separate outcomes.
     */
    Single<Boolean> verifyData(byte[] publicKey,
                                   byte[] dataToBeVerified,
                                   byte[] signatureInput);

    /*
     * +---------------------------------------------------------------------------------+
     *                           6) Some secure stored data
     * +---------------------------------------------------------------------------------+
     */

    Single<Vault.State> checkVaultState();

    /*
     * +---------------------------------------------------------------------------------+
     *                              7) Global security
     * +---------------------------------------------------------------------------------+
     */

    /**
     * To be used when resources need to be free (e.g. Service onDestroy method)
     */
    void reset();


    /*
     * +---------------------------------------------------------------------------------+
     *                               Some implementation details
     * +---------------------------------------------------------------------------------+
     */
    enum LocalKeyAlias {
        /**
         * Lengths are fixed per alias: 256 for the database alias and 128 for the preference
         * alias. Only the preference alias has an integrity check.
         */
        DATABASE_KEY_ALIAS(256, false),
        PREFERENCE_KEY_ALIAS(128, true);

        /**
         * Both values are set once in the constructor and only read afterward.
         */
        private int length;
        private boolean isIntegrityCheck;

        LocalKeyAlias(int length, boolean isIntegrityCheck) {
            this.length = length;
            this.isIntegrityCheck = isIntegrityCheck;
        }

        public final int length() {
            return length;
        }

        public final boolean isIntegrityCheck() {
            return isIntegrityCheck;
        }
    }

    /**
     * Only SUCCESSFUL counts as success, so any constant added later counts as a failure without
     * touching isSuccessful.
     */
    enum SessionResult {
        SUCCESSFUL,
        INVALID_KEY,
        TLS_ALERT,
        BAD_VK,
        ERROR_UNKNOWN;

        public final boolean isSuccessful() {
            // equals on an enum constant is identity, so this is the same as this == SUCCESSFUL.
            return this.equals(SUCCESSFUL);
        }
    }

    /**
     * TLS_SESSION_CLOSED is what tlsWriteData reports when no session is active.
     */
    enum OperationResult {
        SUCCESSFUL,
        TLS_SESSION_CLOSED,
        ERROR_UNKNOWN;

        public final boolean isSuccessful() {
            return this.equals(SUCCESSFUL);
        }
    }

    /**
     * Any value other than SUCCESSFUL from initProvider means its cause must be resolved before
     * calling again.
     */
    enum InitResult {
        SUCCESSFUL,
        REQUIRES_FINGERPRINT_PERMISSION,
        NO_SECURE_LOCK_SCREEN,
        NO_ENROLLED_FINGERPRINTS,
        ERROR_NOT_HARDWARE_BACKED;

        public final boolean isSuccessful() {
            return this.equals(SUCCESSFUL);
        }
    }

    void setKeyStoreDurationDelayForTest(int durationDelay);
}

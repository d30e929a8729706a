/*
 * Wraps a native security library, which is loaded when the class loads and initialised in the
 * constructor. Key generation, signing, verification, TLS session open, resume and close, Desfire
 * authentication and decryption are thin calls to native methods. Bytes given to ioInput,
 * desfireIoInput and writeData go to the native side. Private callback methods pass its output,
 * received data, status changes, serialized sessions and log lines on to the listeners set through
 * the setters. The last session and authentication states are cached in fields, so new status
 * listeners and getSessionState can read them.
 */
package com.solraria.kaas.core.security.core;

import com.solraria.kaas.logging.Plop;

final class JniSecurityCore {
    /**
     * Listener slots stay null until set, and each forwarding callback checks for null, so
     * anything that arrives before a listener is registered is only logged.
     */
    private OutputListener ioOutputListener;
    private OutputListener desfireOutputListener;
    private DataReceivedListener dataReceivedListener;
    private SessionStatusListener sessionStatusListener;
    private AuthenticationStatusListener authenticationListener;
    private SessionSerializedListener sessionSerializedListener;

    private DataReceivedListener unusedDataListener;

    /**
     * Starts as CLOSED with no alert, is replaced by each native session-status callback, and is
     * set back to the same value by closeSession.
     */
    private TlsSessionStatus sessionState = TlsSessionStatus.of(TlsSessionStatus.SessionState.CLOSED, TlsSessionStatus.AlertLevel.NO_LEVEL, TlsSessionStatus.AlertDescription.NO_DESCRIPTION);
    /**
     * Starts as closed with no error, is replaced by each authentication callback, and is set back
     * by resetDesfire.
     */
    private DesfireAuthenticationStatus authenticationState = DesfireAuthenticationStatus.of(DesfireAuthenticationStatus.State.AUTHENTICATION_CLOSED, DesfireAuthenticationStatus.ErrorCode.NO_ERROR);

    static {
        // Runs once when the class is first loaded; if the library cannot be found, an
        // UnsatisfiedLinkError is thrown and the class is unusable.
        System.loadLibrary("native-security-client");
    }

    JniSecurityCore() {
        // Each instance initialises the native side at construction, before any of its public
        // methods can be called.
        jniInit();
    }

    public void setIoOutputListener(OutputListener outputListener) {
        Plop.v("Register IO Output");
        this.ioOutputListener = outputListener;
    }

    public void setDesfireOutputListener(OutputListener outputListener) {
        Plop.v("Register Desfire IO Output");
        this.desfireOutputListener = outputListener;
    }

    public void setDataReceivedListener(DataReceivedListener dataReceivedListener) {
        this.dataReceivedListener = dataReceivedListener;
    }

    /**
     * Passing null throws a NullPointerException, because the replay below calls the listener at
     * once; later status changes reach only the most recently set listener.
     */
    public void setSessionStatusListener(SessionStatusListener listener) {
        this.sessionStatusListener = listener;
        // Notify the new listener of the current session state
        sessionStatusListener.onSessionStatusChanged(this.sessionState);
    }

    /**
     * Same replay rule as the session listener: null fails at once, and the cached authentication
     * state is delivered before any later change.
     */
    public void setAuthenticationListener(AuthenticationStatusListener listener) {
        this.authenticationListener = listener;
        // Notify the new listener of the current authentication state
        authenticationListener.onAuthenticationStatusChanged(this.authenticationState);
    }

    public void setSessionSerializedListener(SessionSerializedListener sessionSerializedListener) {
        this.sessionSerializedListener = sessionSerializedListener;
    }

    public interface OutputListener {
        void onOutput(byte[] output);
    }

    public interface DataReceivedListener {
        void onDataReceived(byte[] output);
    }

    public interface SessionStatusListener {
        /**
         * This callback is in charge of notifying an update on the session.
         * It embeds an object detailing the changes
         *
         * @param sessionStatus Object detailing the current state of the session
         */
        void onSessionStatusChanged(TlsSessionStatus sessionStatus);
    }

    public interface AuthenticationStatusListener {
        /**
         * This callback is in charge of notifying an update on the desfire authentication.
         * It embeds an object detailing the result of the authentication attempt
         */
        void onAuthenticationStatusChanged(DesfireAuthenticationStatus authenticationStatus);
    }

    public interface SessionSerializedListener {
        /**
         * This callback is in charge of notifying that a session is to be stored.
         * It embeds the cache key and the cached data
         *
         * @param key  Key associated to the data to be cached
         * @param data Data to cache
         */
        void onSessionSerialized(byte[] key, byte[] data);

    }

    public interface HandshakeCallback {
        void onHandshakeResult(int status);
    }

    public interface AuthenticationCallback {
        void onAuthenticationResult(int status, int expiryDelay);
    }

    /**
     * Native entry points. The public methods below wrap them, adding hex logging for the IO
     * inputs and state resets for close and Desfire reset.
     */
    private native void jniInit();

    private native EccKeypair jniGenerateEccKey();

    private native byte[] jniSignData(byte[] data, byte[] privKey);

    private native int jniVerifySignature(byte[] pubKey, byte[] data, byte[] signature);

    private native void jniOpenSession(byte[] tlsUuid, byte[] randomNumber, byte[] tlsCertificate, HandshakeCallback callback);

    private native void jniResumeSession(byte[] tlsUuid, byte[] ecuCertificate, byte[] ecuPublicKey, byte[] tlsSessionData, HandshakeCallback callback);

    private native byte[] jniDecryptData(byte[] data, byte[] initVector, byte[] digest, byte[] publicKeyX, byte[] publicKeyY);

    private native void jniCloseSession();

    private native int jniIoInput(byte[] inputData);

    private native int jniDesfireIoInput(byte[] inputData);

    private native int jniWriteData(byte[] plainData);

    /**
     * Entry point for the native layer to deliver received data, which is logged in hex and then
     * forwarded to the data listener if one is set.
     */
    private void jniDataReceivedCallback(byte[] output) {
        Plop.v(String.format("Data received %s", HexFormatter.toHex(output)));
        if (null != dataReceivedListener) {
            dataReceivedListener.onDataReceived(output);
        }
    }

    /**
     * Hands bytes produced by the native side to the IO output listener, after logging them in
     * hex.
     */
    private void jniIoOutputCallback(byte[] output) {
        Plop.v(String.format("<<< Client OUT : %s", HexFormatter.toHex(output)));
        if (null != ioOutputListener) {
            ioOutputListener.onOutput(output);
        }
    }

    /**
     * Maps the three native codes to enums, with unknown codes falling back to CLOSED, NO_LEVEL or
     * NO_DESCRIPTION, then caches and forwards the result; for example, codes (99, 2, 40) give
     * Closed, Fatal and Handshake failure.
     */
    private void jniSessionStatusCallback(int state, int alertLevel, int alertDescription) {
        sessionState = TlsSessionStatus.of(TlsSessionStatus.SessionState.fromCode(state),
                TlsSessionStatus.AlertLevel.fromCode(alertLevel),
                TlsSessionStatus.AlertDescription.fromCode(alertDescription));
        Plop.v(String.format("TLS session status changed to %s", sessionState.toString()));
        if (null != sessionStatusListener) {
            sessionStatusListener.onSessionStatusChanged(sessionState);
        }
    }

    private void jniDesfireDataReceivedCallback(byte[] output) {
        Plop.v(String.format("Desfire data received %s", HexFormatter.toHex(output)));
    }

    private void jniDesfireIoOutputCallback(byte[] output) {
        Plop.v(String.format("<<< Desfire client OUT : %s", HexFormatter.toHex(output)));
        if (null != desfireOutputListener) {
            desfireOutputListener.onOutput(output);
        }
    }

    /**
     * Follows the same pattern for Desfire authentication: the codes are mapped through the enums'
     * fromCode, cached in authenticationState, logged at info level and forwarded.
     */
    private void jniAuthenticationStatusCallback(int status, int parameter) {
        authenticationState = DesfireAuthenticationStatus.of(
                DesfireAuthenticationStatus.State.fromCode(status),
                DesfireAuthenticationStatus.ErrorCode.fromCode(parameter));
        Plop.i(String.format("Desfire authentication status changed to %s", authenticationState.toString()));
        if (null != authenticationListener) {
            authenticationListener.onAuthenticationStatusChanged(authenticationState);
        }
    }

    // This method is called by the native layer to print the provided logs
    private void jniLogCallback(int level, String tag, String message) {
        Plop.tag(tag);
        try {
            // Levels 2 to 7 map in order to verbose, debug, info, warning, error and wtf. Any
            // other value throws, and the catch below turns that into an error log, so no
            // exception reaches the native caller.
            switch (level) {
                case 2:
                    Plop.v(message);
                    break;
                case 3:
                    Plop.d(message);
                    break;
                case 4:
                    Plop.i(message);
                    break;
                case 5:
                    Plop.w(message);
                    break;
                case 6:
                    Plop.e(message);
                    break;
                case 7:
                    Plop.wtf(message);
                    break;
                default:
                    throw new IllegalArgumentException("Invalid level value");
            }
        } catch (RuntimeException e) {
            Plop.e("Error printing log from native layer: %s", e.getMessage());
        }
    }

    private void jniSessionReceivedCallback(byte[] cacheKey, byte[] cacheData) {
        // cacheData may be null; it is then logged as length 0 and still forwarded. cacheKey is
        // decoded with the platform default charset, and only for the log line.
        int length = cacheData != null ? cacheData.length : 0;
        Plop.v(String.format("TLS session received for ID %s, length %d", new String(cacheKey), length));
        if (null != sessionSerializedListener) {
            sessionSerializedListener.onSessionSerialized(cacheKey, cacheData);
        }
    }

    /**
     * Logs the incoming bytes in hex, hands them to the native side, and returns its integer
     * status unchanged.
     */
    public int ioInput(byte[] inputData) {
        Plop.v(String.format(">>> Client IN : %s", HexFormatter.toHex(inputData)));
        return jniIoInput(inputData);
    }

    public int desfireIoInput(byte[] inputData) {
        Plop.v(String.format(">>> Desfire client IN : %s", HexFormatter.toHex(inputData)));
        return jniDesfireIoInput(inputData);
    }

    public EccKeypair generateEccKey() {
        return jniGenerateEccKey();
    }

    public byte[] signData(byte[] data, byte[] privKey) {
        return jniSignData(data, privKey);
    }

    public int verifySignature(byte[] pubKey, byte[] data, byte[] signature) {
        return jniVerifySignature(pubKey, data, signature);
    }

    /**
     * The handshake outcome is not returned here; it arrives as an integer status through the
     * callback.
     */
    public void openSession(final byte[] privateKey, final byte[] serverPublicKey, final byte[] virtualKeyId, HandshakeCallback callback) {
        jniOpenSession(privateKey, serverPublicKey, virtualKeyId, callback);
    }

    public void resumeSession(final byte[] privateKey, final byte[] serverPublicKey, byte[] virtualKeyId, byte[] tlsSessionData, HandshakeCallback callback) {
        jniResumeSession(privateKey, serverPublicKey, virtualKeyId, tlsSessionData, callback);
    }

    public void desfireAuthenticate(byte[] desfireKeyRef, byte[] virtualKey, byte[] sharedHmacKey, AuthenticationCallback callback) {
        jniDesfireAuthentication(desfireKeyRef, virtualKey, sharedHmacKey, callback);
    }

    private native void jniDesfireAuthentication(byte[] desfireKeyRef, byte[] virtualKey, byte[] sharedHmacKey, AuthenticationCallback callback);

    public int writeData(byte[] plainData) {
        return jniWriteData(plainData);
    }

    /**
     * The cached state is reset to CLOSED before the native close, and no listener hears of this
     * reset; a later native status callback may replace it.
     */
    public void closeSession() {
        this.sessionState = TlsSessionStatus.of(TlsSessionStatus.SessionState.CLOSED, TlsSessionStatus.AlertLevel.NO_LEVEL, TlsSessionStatus.AlertDescription.NO_DESCRIPTION);
        jniCloseSession();
    }

    /**
     * Resets only the cached authentication state, without notifying the listener, before the
     * native Desfire reset.
     */
    public void resetDesfire() {
        this.authenticationState = DesfireAuthenticationStatus.of(DesfireAuthenticationStatus.State.AUTHENTICATION_CLOSED, DesfireAuthenticationStatus.ErrorCode.NO_ERROR);
        jniDesfireReset();
    }

    private native void jniDesfireReset();

    public byte[] decryptData(byte[] privateKey, byte[] ciphered, byte[] publicKey, TokenPublicKey tokenPublicKey) {
        // tokenPublicKey must not be null; its X and Y parts are each converted with toByteArray
        // and passed as separate arrays.
        return jniDecryptData(privateKey, ciphered, publicKey, tokenPublicKey.getX().toByteArray(), tokenPublicKey.getY().toByteArray());
    }

    /**
     * Returns the cached value, which reflects the last callback or reset; it does not query the
     * native side.
     */
    public TlsSessionStatus getSessionState() {
        return sessionState;
    }
}

// Stand-in for the native library native-security-client: a Robolectric shadow of JniSecurityCore's static initialiser and natives, doing the work with JCA.
package com.solraria.kaas.core.security.core;

import com.braretec.stubs.SessionRecords;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Keys are P-256: private keys PKCS#8 DER, public keys X.509 DER (PEM text from keygen). The secure
 * session is the client half of SessionRecords; the vehicle half is VehicleSession. DESFire is not
 * provided.
 */
@Implements(value = JniSecurityCore.class, isInAndroidSdk = false)
public class ShadowJniSecurityCore {
    private enum State { IDLE, WAIT_ANSWER, WAIT_FINISHED, OPEN }

    @RealObject
    private JniSecurityCore real;

    private State state = State.IDLE;
    private SessionRecords.Reader reader;
    private PrivateKey clientKey;
    private PublicKey vehicleKey;
    private byte[] hello;
    private KeyPair ephemeral;
    private SessionRecords.Direction toVehicle;
    private SessionRecords.Direction fromVehicle;
    private JniSecurityCore.HandshakeCallback handshakeCallback;

    @Implementation
    protected static void __staticInitializer__() {
    }

    /**
     * An empty body, so init sets nothing up. All session state lives in this shadow's fields: the
     * state starts at IDLE and the reader at null, so jniIoInput returns -1 until a session has
     * been opened.
     */
    @Implementation
    protected void jniInit() {
    }

    @Implementation
    protected EccKeypair jniGenerateEccKey() throws GeneralSecurityException {
        KeyPair pair = SessionRecords.ephemeral();
        String pem = "-----BEGIN PUBLIC KEY-----\n"
                + Base64.getMimeEncoder(64, "\n".getBytes()).encodeToString(pair.getPublic().getEncoded())
                + "\n-----END PUBLIC KEY-----\n\0";
        return new EccKeypair(pair.getPrivate().getEncoded(), pem.getBytes());
    }

    @Implementation
    protected byte[] jniSignData(byte[] data, byte[] privKey) throws GeneralSecurityException {
        return SessionRecords.sign(ecPrivateKey(privKey), data);
    }

    /**
     * 0 for a valid signature, -1 for a bad one, -2 for a key that is neither EC nor RSA X.509.
     */
    @Implementation
    protected int jniVerifySignature(byte[] pubKey, byte[] data, byte[] signature) {
        PublicKey key = null;
        for (String algorithm : new String[]{"EC", "RSA"}) {
            try {
                key = KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(pubKey));
                break;
            } catch (GeneralSecurityException | RuntimeException ignored) {
                // try the next algorithm
            }
        }
        if (key == null) {
            return -2;
        }
        try {
            Signature verifier = Signature.getInstance("EC".equals(key.getAlgorithm()) ? "SHA256withECDSA" : "SHA256withRSA");
            verifier.initVerify(key);
            verifier.update(data);
            return verifier.verify(signature) ? 0 : -1;
        } catch (GeneralSecurityException | RuntimeException e) {
            return -1;
        }
    }

    /**
     * ECDH(client key, token point), AES-256 key = SHA-256(secret), AES/GCM with the nonce. Null when
     * it cannot be decrypted.
     */
    @Implementation
    protected byte[] jniDecryptData(byte[] privateKey, byte[] ciphertext, byte[] nonce, byte[] publicKeyX, byte[] publicKeyY) {
        try {
            AlgorithmParameters parameters = AlgorithmParameters.getInstance("EC");
            parameters.init(new ECGenParameterSpec("secp256r1"));
            ECPoint point = new ECPoint(new BigInteger(1, publicKeyX), new BigInteger(1, publicKeyY));
            PublicKey tokenKey = KeyFactory.getInstance("EC")
                    .generatePublic(new ECPublicKeySpec(point, parameters.getParameterSpec(ECParameterSpec.class)));
            KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
            agreement.init(ecPrivateKey(privateKey));
            agreement.doPhase(tokenKey, true);
            byte[] key = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
            return cipher.doFinal(ciphertext);
        } catch (GeneralSecurityException | RuntimeException e) {
            return null;
        }
    }

    /**
     * Positional values: client private key, expected vehicle public key (may be null), virtual-key
     * identity.
     */
    @Implementation
    protected void jniOpenSession(byte[] tlsUuid, byte[] randomNumber, byte[] tlsCertificate, JniSecurityCore.HandshakeCallback callback) {
        handshakeCallback = callback;
        reader = new SessionRecords.Reader();
        try {
            clientKey = ecPrivateKey(tlsUuid);
            vehicleKey = randomNumber == null ? null : SessionRecords.ecPublicKey(randomNumber);
            ephemeral = SessionRecords.ephemeral();
        } catch (GeneralSecurityException | RuntimeException e) {
            finishHandshake(KeyCoreResult.INVALID_KEY);
            return;
        }
        hello = SessionRecords.fields(tlsCertificate, ephemeral.getPublic().getEncoded());
        state = State.WAIT_ANSWER;
        status(2, -1, -1);
        output(SessionRecords.record(SessionRecords.HANDSHAKE, hello));
    }

    /**
     * The vehicle keeps no sessions, so a resumption is a full handshake.
     */
    @Implementation
    protected void jniResumeSession(byte[] tlsUuid, byte[] ecuCertificate, byte[] ecuPublicKey, byte[] tlsSessionData, JniSecurityCore.HandshakeCallback callback) {
        // The tlsSessionData argument is never read. The certificate and public key land in the
        // places that jniOpenSession reads as the expected vehicle public key and the virtual-key
        // identity.
        jniOpenSession(tlsUuid, ecuCertificate, ecuPublicKey, callback);
    }

    @Implementation
    protected void jniCloseSession() {
        if (state == State.OPEN) {
            output(SessionRecords.record(SessionRecords.ALERT, new byte[]{SessionRecords.LEVEL_WARNING, SessionRecords.CLOSE_NOTIFY}));
        }
        state = State.IDLE;
        status(3, -1, -1);
    }

    /**
     * 0 OK, -2 a record that does not decrypt, -4 an alert from the vehicle.
     */
    @Implementation
    protected int jniIoInput(byte[] inputData) {
        if (reader == null) {
            return -1;
        }
        int result = 0;
        for (byte[] record : reader.feed(inputData)) {
            byte[] payload = Arrays.copyOfRange(record, 1, record.length);
            try {
                result = handle(record[0], payload);
            } catch (GeneralSecurityException | RuntimeException e) {
                result = -2;
            }
        }
        return result;
    }

    @Implementation
    protected int jniWriteData(byte[] plainData) {
        if (state != State.OPEN) {
            return -1;
        }
        try {
            output(SessionRecords.record(SessionRecords.APPLICATION_DATA, toVehicle.seal(plainData)));
            return 0;
        } catch (GeneralSecurityException e) {
            return -1;
        }
    }

    private int handle(byte type, byte[] payload) throws GeneralSecurityException {
        if (type == SessionRecords.ALERT) {
            State was = state;
            state = State.IDLE;
            status(3, payload[0], payload[1]);
            if (was == State.WAIT_ANSWER || was == State.WAIT_FINISHED) {
                finishHandshake(payload[1] == SessionRecords.CERTIFICATE_UNKNOWN ? KeyCoreResult.BAD_VK : KeyCoreResult.TLS_ALERT);
            }
            return -4;
        }
        if (type == SessionRecords.HANDSHAKE && state == State.WAIT_ANSWER) {
            List<byte[]> answer = SessionRecords.parseFields(payload);
            if (vehicleKey == null || !SessionRecords.verify(vehicleKey, SessionRecords.concat(hello, answer.get(0)), answer.get(1))) {
                fail(SessionRecords.BAD_CERTIFICATE, KeyCoreResult.INVALID_KEY);
                return 0;
            }
            byte[] transcript = SessionRecords.concat(hello, payload);
            SessionRecords.Direction[] keys = SessionRecords.keys(ephemeral.getPrivate(), SessionRecords.ecPublicKey(answer.get(0)), transcript);
            toVehicle = keys[0];
            fromVehicle = keys[1];
            state = State.WAIT_FINISHED;
            output(SessionRecords.record(SessionRecords.HANDSHAKE, SessionRecords.fields(SessionRecords.sign(clientKey, transcript))));
        } else if (type == SessionRecords.HANDSHAKE && state == State.WAIT_FINISHED) {
            if (!Arrays.equals(SessionRecords.FINISHED, fromVehicle.open(payload))) {
                fail(SessionRecords.DECRYPT_ERROR, KeyCoreResult.TLS_ALERT);
                return -2;
            }
            state = State.OPEN;
            status(1, -1, -1);
            finishHandshake(KeyCoreResult.OK);
        } else if (type == SessionRecords.APPLICATION_DATA && state == State.OPEN) {
            byte[] plain = fromVehicle.open(payload);
            ReflectionHelpers.callInstanceMethod(real, "jniDataReceivedCallback", ClassParameter.from(byte[].class, plain));
        }
        return 0;
    }

    private void fail(int description, int result) {
        output(SessionRecords.record(SessionRecords.ALERT, new byte[]{SessionRecords.LEVEL_FATAL, (byte) description}));
        state = State.IDLE;
        status(3, SessionRecords.LEVEL_FATAL, description);
        finishHandshake(result);
    }

    private void finishHandshake(int result) {
        JniSecurityCore.HandshakeCallback callback = handshakeCallback;
        handshakeCallback = null;
        if (callback != null) {
            callback.onHandshakeResult(result);
        }
    }

    private void output(byte[] bytes) {
        ReflectionHelpers.callInstanceMethod(real, "jniIoOutputCallback", ClassParameter.from(byte[].class, bytes));
    }

    private void status(int sessionState, int alertLevel, int alertDescription) {
        ReflectionHelpers.callInstanceMethod(real, "jniSessionStatusCallback", ClassParameter.from(int.class, sessionState),
                ClassParameter.from(int.class, alertLevel), ClassParameter.from(int.class, alertDescription));
    }

    private static PrivateKey ecPrivateKey(byte[] pkcs8) throws GeneralSecurityException {
        return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(pkcs8));
    }
}

/*
 * Runs SecurityController as SecurityFactory builds it, over FakeAndroidKeyStore, covering key
 * generation and persistence, signature checks, decryption, reset, user-bound vault keys, DESFire
 * authentication and a TLS session with a VehicleSession. Each test installs the key store and
 * builds a controller through newController. newController empties SecurityFactory's cached
 * controller, so a later call acts as a restart that can only find keys the key store kept.
 * encryptTo and tokenKey produce what the controller is given to decrypt: a body encrypted to the
 * client's public key, and the token's public point. virtualKey builds the VirtualKeyPrivate that
 * the DESFire and session tests hand to the controller.
 */
package com.solraria.kaas.core.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.braretec.stubs.FakeAndroidKeyStore;
import com.braretec.stubs.SessionRecords;
import com.braretec.stubs.VehicleSession;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.security.core.EccKeypair;
import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.core.TokenPublicKey;
import com.solraria.kaas.core.security.exception.CorruptedKeystoreException;
import com.solraria.kaas.core.security.exception.UserNotAuthenticatedException;
import com.solraria.kaas.core.security.vault.keystore.Vault;
import com.solraria.kaas.library.KaasTestBase;

import io.reactivex.Single;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subscribers.TestSubscriber;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.ECPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The security controller as KaasModule gets it, over the native-library and keystore stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SecurityControllerTest {
    /**
     * Tests replace this with a fresh newController() to check what survives a rebuild.
     */
    private SecurityController controller;

    @Before
    public void setUp() {
        FakeAndroidKeyStore.install();
        controller = newController();
    }

    public static SecurityController newController() {
        // getSecurityController hands back the controller held in this field when there is one, so
        // nulling it by reflection forces a new controller for the current application.
        ReflectionHelpers.setField(SecurityFactory.INSTANCE, "securityController", null);
        Application app = RuntimeEnvironment.getApplication();
        return SecurityFactory.INSTANCE.getSecurityController(
                new SecurityFactory.Config(app).setTlsHandshakeTimeout(5, TimeUnit.SECONDS));
    }

    private PublicKey clientPublicKey() throws Exception {
        // The text is Base64 of the X.509 encoding, which is why X509EncodedKeySpec and an EC
        // KeyFactory can rebuild the PublicKey.
        String text = controller.getPublicKey(true).blockingGet();
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.decode(text, Base64.DEFAULT)));
    }

    @Test
    public void clientKeysAreGeneratedStoredAndGivenAsPublicKeyText() throws Exception {
        // The provider has to be initialised before the client key can be read.
        assertEquals(SecurityController.InitResult.SUCCESSFUL, controller.initProvider(false).blockingGet());
        PublicKey publicKey = clientPublicKey();
        assertEquals("EC", publicKey.getAlgorithm());

        // The rebuilt controller must give the same key, so the pair was kept in the key store
        // rather than made again.
        controller = newController();
        assertEquals(publicKey, clientPublicKey());
    }

    @Test
    public void eachSubscriptionToGenerateKeypairMakesANewPair() {
        Single<EccKeypair> keypair = new SecurityCoreRx().generateKeypair();
        // The Single is cold: each blockingGet subscribes again and runs a new generation, so the
        // two private keys differ.
        assertFalse(Arrays.equals(keypair.blockingGet().getPrivateKey(), keypair.blockingGet().getPrivateKey()));
    }

    @Test
    public void verifyDataAcceptsAValidSignatureAndRefusesAForgedOne() throws Exception {
        KeyPair backend = SessionRecords.ephemeral();
        byte[] data = "backend public key".getBytes();
        Signature signer = Signature.getInstance("SHA256withECDSA");
        signer.initSign(backend.getPrivate());
        signer.update(data);
        byte[] signature = signer.sign();
        // verifyData takes the backend key as its X.509 encoding, the data and a SHA256withECDSA
        // signature.
        byte[] key = backend.getPublic().getEncoded();

        assertTrue(controller.verifyData(key, data, signature).blockingGet());
        // Flipping one bit of the data must make verifyData emit false with the same signature,
        // not an error.
        data[0] ^= 1;
        assertFalse(controller.verifyData(key, data, signature).blockingGet());
    }

    /**
     * Builds the backend side of the scheme decryptData reverses: ECDH between the token's private
     * key and the client key, SHA-256 of the shared secret as a 32-byte AES key, then AES-GCM with
     * a 128-bit tag appended to the ciphertext. Any change to the controller's key derivation must
     * be made here too, or the decrypt tests fail.
     */
    private static byte[] encryptTo(PublicKey clientKey, KeyPair token, byte[] nonce, byte[] body) throws Exception {
        KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
        agreement.init(token.getPrivate());
        agreement.doPhase(clientKey, true);
        byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, nonce));
        return cipher.doFinal(body);
    }

    /**
     * Only the affine X and Y of the token's point go to the controller, which rebuilds the point
     * for its side of ECDH.
     */
    private static TokenPublicKey tokenKey(KeyPair token) {
        ECPublicKey point = (ECPublicKey) token.getPublic();
        return new TokenPublicKey(point.getW().getAffineX(), point.getW().getAffineY());
    }

    @Test
    public void decryptDataRecoversTheSessionBody() throws Exception {
        controller.initProvider(false).blockingGet();
        byte[] body = "{\"url\":\"127.0.0.1:8443\",\"apiKey\":\"a\",\"secretKey\":\"s\"}".getBytes();
        KeyPair token = SessionRecords.ephemeral();
        // Twelve bytes is the usual GCM nonce length; the same array is passed unchanged to
        // encryptTo and decryptData.
        byte[] nonce = new byte[12];
        nonce[11] = 7;
        byte[] encrypted = encryptTo(clientPublicKey(), token, nonce, body);

        assertArrayEquals(body, controller.decryptData(encrypted, nonce, tokenKey(token)).blockingGet());
    }

    @Test
    public void resetClearsTheStoredKeysSoTheOldBodyNoLongerDecrypts() throws Exception {
        controller.initProvider(false).blockingGet();
        PublicKey before = clientPublicKey();
        KeyPair token = SessionRecords.ephemeral();
        byte[] nonce = new byte[12];
        byte[] encrypted = encryptTo(before, token, nonce, "{}".getBytes());

        // After reset and a rebuild, initProvider has to make a new pair, because the old one is
        // gone.
        controller.reset();
        controller = newController();
        controller.initProvider(false).blockingGet();
        assertFalse(before.equals(clientPublicKey()));
        // The body was encrypted to the old key, so it must not decrypt; an error and an empty
        // result both pass assertNoValues.
        controller.decryptData(encrypted, nonce, tokenKey(token)).test().await().assertNoValues();
    }

    @Test
    public void vaultKeyBoundToTheUserUnwrapsOnlyForAnAuthenticatedUser() throws Exception {
        // With true, the provider also sets up the key that getPublicKey(false) reads through the
        // vault.
        controller.initProvider(true).blockingGet();
        String backupKey = controller.getPublicKey(false).blockingGet();
        FakeAndroidKeyStore.setUserAuthenticated(false);
        // Checking the vault's state does not need the user, so it stays VALID while
        // unauthenticated.
        assertEquals(Vault.State.VALID, controller.checkVaultState().blockingGet());

        controller = newController();
        // The rebuilt controller has not unwrapped the vault key yet, so reading it now needs the
        // authenticated user.
        controller.getPublicKey(false).test().await().assertError(UserNotAuthenticatedException.class);
        FakeAndroidKeyStore.setUserAuthenticated(true);
        assertEquals(backupKey, controller.getPublicKey(false).blockingGet());
        FakeAndroidKeyStore.setKeysInvalidated(true);
        // Invalidated key-store keys surface as CorruptedKeystoreException, not as an
        // authentication error.
        controller.getPublicKey(false).test().await().assertError(CorruptedKeystoreException.class);
    }

    @Test
    public void desfireAuthenticationGetsTheKeyMaterialOrTheKeyStoreError() throws Exception {
        // A thread-safe list, because writeData's callable runs on whatever thread subscribes
        // while the test thread reads the list.
        List<DesfireWriteDataRequest> written = new CopyOnWriteArrayList<>();
        DesfireCommunication card = new DesfireCommunication() {
            @Override
            public Single<DesfireWriteDataResponse> writeData(DesfireWriteDataRequest request) {
                // fromCallable defers the recording to subscription, so nothing is written until
                // the controller subscribes.
                return Single.fromCallable(() -> {
                    written.add(request);
                    return DesfireWriteDataResponse.build(DesfireWriteDataResponse.State.SUCCESSFUL);
                });
            }

            @Override
            public io.reactivex.Flowable<DesfireDataContainer> dataReceived() {
                // The card never answers, so the exchange cannot go past its first write.
                return io.reactivex.Flowable.never();
            }
        };
        controller.initProvider(true).blockingGet();
        // Unwraps the vault key while the user is authenticated, before authentication starts.
        controller.getPublicKey(false).blockingGet();
        VirtualKeyPrivate key = virtualKey("vk-1", SessionRecords.ephemeral(), (byte) 3);
        Single<DesfireAuthenticationState> authentication = controller.startDesfireAuthentication(card, key, new byte[16]);
        // The key store answers before the caller subscribes; the key id write follows the material.
        Thread.sleep(1000);
        authentication.test();
        // Polls for up to 250 × 20 ms = 5 s for the asynchronous write.
        for (int polls = 0; written.isEmpty() && polls < 250; polls++) {
            Thread.sleep(20);
        }
        // Exactly one write: no answer ever comes, so nothing follows it.
        assertEquals(1, written.size());

        key.setFlagClientDevicePublicKeyOnline(false);
        FakeAndroidKeyStore.setUserAuthenticated(false);
        controller = newController();
        // With the online flag cleared and no authenticated user, on a controller that has not
        // unwrapped its vault key, authentication must fail within 5 s.
        controller.startDesfireAuthentication(card, key, new byte[16]).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(UserNotAuthenticatedException.class);
    }

    @Test
    public void secureSessionWithTheVehicle() throws Exception {
        KeyPair vehicleKeys = SessionRecords.ephemeral();
        PublicKey clientKey = clientPublicKey();
        List<byte[]> vehicleReceived = new CopyOnWriteArrayList<>();
        PublishProcessor<TlsDataContainer> toClient = PublishProcessor.create();
        byte slot = 3;
        // A one-element array lets the command lambda reach the session the constructor is still
        // building.
        VehicleSession[] vehicle = new VehicleSession[1];
        vehicle[0] = new VehicleSession(vehicleKeys,
                id -> Arrays.equals(id, "vk-1".getBytes()) ? clientKey : null,
                bytes -> toClient.onNext(new TlsDataContainer(prefixed(slot, bytes))),
                command -> {
                    vehicleReceived.add(command);
                    // Echoes the command's first byte followed by 0x00 0x90 0x00, so {0x02, 0x00,
                    // 0x05} is answered with {0x02, 0x00, 0x90, 0x00}.
                    vehicle[0].write(new byte[]{command[0], 0x00, (byte) 0x90, 0x00});
                });
        TlsCommunication link = new TlsCommunication() {
            @Override
            public io.reactivex.Single<TlsWriteDataResponse> writeData(TlsWriteDataRequest request) {
                byte[] payload = request.getPayload();
                // Drops the first byte, the slot prefix, before the vehicle sees the payload;
                // prefixed adds it on the way back.
                vehicle[0].input(Arrays.copyOfRange(payload, 1, payload.length));
                return io.reactivex.Single.just(TlsWriteDataResponse.build(TlsWriteDataResponse.State.SUCCESSFUL));
            }

            @Override
            public io.reactivex.Flowable<TlsDataContainer> dataReceived() {
                // A PublishProcessor is hot, so bytes the vehicle sends reach only subscribers
                // that are present at that moment.
                return toClient;
            }
        };

        assertEquals(SecurityController.SessionResult.SUCCESSFUL,
                controller.openSession(link, virtualKey("vk-1", vehicleKeys, slot), true, false).blockingGet());
        // Subscribed before the write, so the answer cannot arrive unseen.
        TestSubscriber<UnencryptedData> answers = controller.tlsDataReceived().test();
        byte[] command = {0x02, 0x00, 0x05};
        assertEquals(SecurityController.OperationResult.SUCCESSFUL, controller.tlsWriteData(command).blockingGet());
        UnencryptedData answer = KaasTestBase.valueAt(answers, 0, "the vehicle's answer");
        assertArrayEquals(command, vehicleReceived.get(0));
        assertArrayEquals(new byte[]{0x02, 0x00, (byte) 0x90, 0x00}, answer.getData());

        controller.closeSession();
        // An unknown id makes the vehicle's lookup return null, and the session result is BAD_VK.
        assertEquals(SecurityController.SessionResult.BAD_VK,
                controller.openSession(link, virtualKey("vk-unknown", vehicleKeys, slot), true, false).blockingGet());
        controller.closeSession();
        // The right id, but a shared device key from an unrelated pair, gives INVALID_KEY.
        assertEquals(SecurityController.SessionResult.INVALID_KEY,
                controller.openSession(link, virtualKey("vk-1", SessionRecords.ephemeral(), slot), true, false).blockingGet());
    }

    /**
     * Puts the slot byte in front: slot 3 and {A, B} become {3, A, B}.
     */
    private static byte[] prefixed(byte slot, byte[] bytes) {
        byte[] out = new byte[bytes.length + 1];
        out[0] = slot;
        System.arraycopy(bytes, 0, out, 1, bytes.length);
        return out;
    }

    /**
     * The shared device key is the vehicle's X.509 public key in Base64 without line breaks, and
     * the slot is widened to int.
     */
    public static VirtualKeyPrivate virtualKey(String id, KeyPair vehicleKeys, byte slot) {
        VirtualKeyPrivate key = new VirtualKeyPrivate();
        key.setId(id);
        key.setFlagClientDevicePublicKeyOnline(true);
        key.setSlotId((int) slot);
        key.setSharedDevicePublicKey(Base64.encodeToString(vehicleKeys.getPublic().getEncoded(), Base64.NO_WRAP));
        return key;
    }
}

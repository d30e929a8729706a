/*
 * Serves the security controller API by routing each call to injected collaborators. Keys come
 * from KeyStore, signing, verification, decryption and status streams come from SecurityCoreRx,
 * TLS sessions come from TlsService, and DESFire authentication comes from DesfireAuthenticator.
 * The constructor must inject the fields first and then configure the TLS service, because every
 * other method uses those fields. openSession stores the slot-prefix flag that
 * updateTlsCommunication reuses, and starts forwarding decrypted TLS data into a processor until
 * closeSession. startDesfireAuthentication lets concurrent callers share one key retrieval and
 * keeps its result only for a bounded delay.
 */
package com.solraria.kaas.core.security.provider;

import android.content.Context;
import android.util.Base64;

import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.security.DesfireAuthenticationState;
import com.solraria.kaas.core.security.DesfireCommunication;
import com.solraria.kaas.core.security.DesfireWriteDataRequest;
import com.solraria.kaas.core.security.DesfireWriteDataResponse;
import com.solraria.kaas.core.security.TlsCommunication;
import com.solraria.kaas.core.security.UnencryptedData;
import com.solraria.kaas.core.security.Utils;
import com.solraria.kaas.core.security.channel.TlsSecureChannel;
import com.solraria.kaas.core.security.core.CoreStatus;
import com.solraria.kaas.core.security.core.EccKeypair;
import com.solraria.kaas.core.security.core.KeyCoreResult;
import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.core.SecurityPreferences;
import com.solraria.kaas.core.security.core.TlsSessionStatus;
import com.solraria.kaas.core.security.core.TokenPublicKey;
import com.solraria.kaas.core.security.core.VirtualKeyId;
import com.solraria.kaas.core.security.internal.desfire.DesfireAuthenticator;
import com.solraria.kaas.core.security.internal.storage.KeyRefresher;
import com.solraria.kaas.core.security.internal.storage.SecurePreferences;
import com.solraria.kaas.core.security.internal.tls.TlsService;
import com.solraria.kaas.core.security.keys.di.component.DeviceComponent;
import com.solraria.kaas.core.security.vault.keystore.Vault;
import com.solraria.kaas.logging.Plop;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Connects the SecurityController API to the TLS and DESFire sessions, the key store and the
 * security core. Key material fetched for DESFire authentication stays in memory only until it is
 * used or keyMaterialDelay elapses.
 */
public final class SecurityControllerImpl extends SecurityControllerBase {

    @Inject
    TlsService tlsSession;
    @Inject
    DesfireAuthenticator desfireSession;
    @Inject
    KeyStore keyStore;
    @Inject
    SecurityCoreRx securityCore;
    @Inject
    KeyRefresher keyRefresher;
    @Inject
    SecurePreferences securePreferences;

    /**
     * Hot relay returned by tlsDataReceived. It outlives sessions, so its subscribers stay
     * attached across closeSession and a reopen, but they see only items emitted after they
     * subscribed.
     */
    private PublishProcessor<UnencryptedData> tlsDataProcessor = PublishProcessor.create();
    private PublishProcessor<UnencryptedData> desfireDataProcessor = PublishProcessor.create();
    /**
     * Forwarding from tlsSession.receiveData into tlsDataProcessor. Null means no forwarding, and
     * only then does a successful openSession start one.
     */
    private Disposable tlsDataSubscription;

    /**
     * Material from the latest retrieval. It is set when the material arrives and cleared on use
     * or expiry, and it is volatile because stream callbacks write it while callers of
     * startDesfireAuthentication read it.
     */
    private volatile EccKeypair cachedKeyMaterial;

    /**
     * The shared retrieval, or null when there is none; a caller that finds it set joins it
     * instead of starting another key store read.
     */
    private volatile Flowable<EccKeypair> pendingKeyMaterial;

    /**
     * Subscription that drives the retrieval and later clears cache and pending; disposing it also
     * cancels that clearing.
     */
    private Disposable keyMaterialExpiry;
    /**
     * Single-thread scheduler, so subscriptions to the retrieval start one at a time, in order.
     */
    private Scheduler keyMaterialScheduler = Schedulers.single();

    /**
     * Last prefixSlotId value passed to openSession, reused when updateTlsCommunication rebuilds the
     * channel.
     */
    private boolean prefixSlotId = true;

    /**
     * How long retrieved material stays available. With 30 and SECONDS, material left unused 30 s
     * after it arrives is dropped, and the next call reads the key store again.
     */
    private Integer keyMaterialDelay = 0;
    private TimeUnit keyMaterialDelayUnit = TimeUnit.SECONDS;

    public SecurityControllerImpl(Context context,
                                  int readTimeout,
                                  TimeUnit readTimeoutUnit,
                                  int maxTlsZeroDataRetryCount,
                                  int millisTlsZeroDataRetryDelay,
                                  TimeUnit tlsZeroDataRetryDelayUnit,
                                  int keyMaterialDelay,
                                  TimeUnit keyMaterialDelayUnit) {
        super(context);
        // Fills the @Inject fields
        DeviceComponent
                .getInstance()
                .inject(this);

        // Must come after injection: keyRefresher and tlsSession are null until inject(this)
        // returns.
        keyRefresher.refresh();

        // Timeout and zero-data retry settings are handed to the TLS service here, before any
        // session can be opened through this controller.
        tlsSession.setHandshakeTimeout(readTimeout, readTimeoutUnit);
        tlsSession.setRetryPolicy(maxTlsZeroDataRetryCount, millisTlsZeroDataRetryDelay, tlsZeroDataRetryDelayUnit);

        this.keyMaterialDelay = keyMaterialDelay;
        this.keyMaterialDelayUnit = keyMaterialDelayUnit;
    }

    @Override
    public final Single<InitResult> initProvider(boolean alternativeVK) {

        // alternativeVK goes to initialize as its flag, but the key read afterwards is always
        // getKeyMaterial(false). With KeyStoreImpl, this read generates and stores the default key
        // if the slot is empty.
        return keyStore.initialize(alternativeVK)
                .flatMap(ignore -> keyStore.getKeyMaterial(false))
                .map(keyMaterial -> keyMaterial != null ? InitResult.SUCCESSFUL : InitResult.ERROR_NOT_HARDWARE_BACKED);
    }

    @Override
    public final Single<byte[]> signData(boolean alternativeVK, byte[] message) {

        // The flag is negated: alternativeVK true requests getKeyMaterial(false), and false
        // requests getKeyMaterial(true). Only the private key handle reaches signData.
        return Single.just(alternativeVK)
                .flatMap(alternativeKey -> keyStore.getKeyMaterial(!alternativeKey))
                .map(EccKeypair::getPrivateKey)
                .flatMap(keyMaterialHandle -> securityCore.signData(message, keyMaterialHandle));
    }

    @Override
    public final Single<Boolean> verifyData(byte[] publicKeyBytes, byte[] message, byte[] signedBytes) {
        return securityCore.verifySignature(publicKeyBytes, message, signedBytes)
                .map(result -> {
                    // Only code 0 yields true; INVALID, INVALID_KEY and every other code give
                    // false, so a caller cannot tell a bad key from a bad signature.
                    switch (result.getCode()) {
                        case 0:
                            return true;
                        case CoreStatus.INVALID:
                        case CoreStatus.INVALID_KEY:
                            return false;
                    }
                    return false;
                });
    }

    @Override
    public final Single<byte[]> decryptData(byte[] ciphered, byte[] remoteMessagePublicKey, TokenPublicKey tokenPublicKey) {
        // Decryption always uses getKeyMaterial(false), whatever token or remote key is passed.
        return keyStore.getKeyMaterial(false)
                .map(EccKeypair::getPrivateKey)
                .flatMap(keyMaterialHandle ->
                        securityCore.decryptData(keyMaterialHandle, ciphered, remoteMessagePublicKey, tokenPublicKey));
    }

    @Override
    public final Flowable<TlsSessionStatus> tlsStateChanged() {
        // Enums are mapped by name, so every constant the engine reports must exist under the same
        // name in TlsSessionStatus. Otherwise valueOf throws and the stream errors.
        return securityCore.observeSessionStatus()
                .map(result -> TlsSessionStatus.of(TlsSessionStatus.SessionState.valueOf(result.getState().name()),
                        TlsSessionStatus.AlertLevel.valueOf(result.getAlertLevel().name()),
                        TlsSessionStatus.AlertDescription.valueOf(result.getAlertDescription().name())));
    }

    @Override
    public final Flowable<DesfireAuthenticationState> desfireAuthenticationStateChanged() {
        // Mapping uses getName() strings, not enum name(). Each reported name must match a
        // constant in DesfireAuthenticationState, or valueOf throws and the stream errors.
        return securityCore.observeAuthenticationStatus()
                .map(result -> DesfireAuthenticationState.build(
                        DesfireAuthenticationState.AuthenticationStatus.valueOf(result.getStatus().getName()),
                        DesfireAuthenticationState.AuthenticationError.valueOf(result.getError().getName())));
    }

    @Override
    public final Single<TlsSessionStatus> getTlsState() {
        // Same by-name conversion as tlsStateChanged, applied to one snapshot; an unmatched
        // constant fails this Single with IllegalArgumentException.
        return securityCore.fetchSessionState()
                .map(result -> TlsSessionStatus.of(TlsSessionStatus.SessionState.valueOf(result.getState().name()),
                        TlsSessionStatus.AlertLevel.valueOf(result.getAlertLevel().name()),
                        TlsSessionStatus.AlertDescription.valueOf(result.getAlertDescription().name())));
    }

    @Override
    public final Single<OperationResult> tlsWriteData(byte[] dataToEncrypt) {

        return tlsSession.getSessionState()
                .flatMap(tlsSessionDetails -> {
                    // Nothing is written unless the state is OPEN; any other state returns
                    // TLS_SESSION_CLOSED without calling writeData. A write whose result is not ok
                    // maps to ERROR_UNKNOWN.
                    if (tlsSessionDetails.getState() == TlsSessionStatus.SessionState.OPEN) {
                        return tlsSession.writeData(dataToEncrypt)
                                .map(result ->
                                        result.isOk()
                                                ? OperationResult.SUCCESSFUL
                                                : OperationResult.ERROR_UNKNOWN);
                    }
                    return Single.just(OperationResult.TLS_SESSION_CLOSED);
                });
    }

    @Override
    public final Flowable<UnencryptedData> tlsDataReceived() {
        // Every call returns the same processor; it replays nothing and never completes when a
        // session closes.
        return tlsDataProcessor;
    }

    @Override
    public final Flowable<UnencryptedData> desfireDataReceived(VirtualKeyPrivate virtualKey) {
        // Every call returns the same processor, whatever virtualKey is passed.
        return desfireDataProcessor;
    }

    @Override
    public final void reset() {
        // Wipes keys, secure preferences and the stored statuses, but leaves any open TLS session
        // and DESFire state untouched.
        keyStore.reset();

        securePreferences.clear();

        SecurityPreferences.setEnabled(context, false);

        SecurityPreferences.setAccountStatus(context, "UNAUTHORIZED");
        SecurityPreferences.setDeviceStatus(context, "UNAUTHORIZED");
        SecurityPreferences.setKeyStatus(context, "UNAUTHORIZED");
    }

    @Override
    public final Single<SessionResult> openSession(
            TlsCommunication tlsConnection,
            VirtualKeyPrivate virtualKey,
            boolean prefixSlotId,
            boolean canResume) {

        // Stored before the key lookup, so a later updateTlsCommunication uses this prefixSlotId flag
        // even if the open fails.
        this.prefixSlotId = prefixSlotId;

        // A missing shared device public key passes null to tlsSession.getSession. A malformed one makes
        // Base64.decode throw here, before the Single exists.
        byte[] serverPublicKey = virtualKey.getSharedDevicePublicKey() != null
                ? Base64.decode(virtualKey.getSharedDevicePublicKey(), Base64.DEFAULT)
                : null;

        // The online flag is negated into the key choice: a virtual key without an online client
        // device public key requests getKeyMaterial(true). A null slot id is sent as 0x00;
        // otherwise byteValue keeps the low 8 bits, so slot 258 becomes 0x02.
        return keyStore.getKeyMaterial(!virtualKey.isFlagClientDevicePublicKeyOnline())
                .flatMap(keyMaterial -> tlsSession.getSession(
                        keyMaterial.getPrivateKey(),
                        serverPublicKey,
                                VirtualKeyId.fromVirtualKey(virtualKey),
                        new TlsSecureChannel(
                                tlsConnection,
                                prefixSlotId,
                                Utils.isNull(virtualKey.getSlotId()) ? (byte) 0x00 : virtualKey.getSlotId().byteValue()),
                        canResume))
                .doOnSuccess(sessionResult -> {
                    // Only the first successful open subscribes; later opens keep the existing
                    // forwarding until closeSession disposes it. A session error is only logged,
                    // so the PublishProcessor keeps serving later sessions.
                    if (sessionResult.isOk() && tlsDataSubscription == null) {
                        // After a receiveData error the field stays non-null, so forwarding
                        // resumes only once closeSession clears it and another open succeeds.
                        tlsDataSubscription = tlsSession.receiveData()
                                .map(UnencryptedData::new)
                                .subscribe(tlsDataProcessor::onNext,
                                        error -> Plop.e(error, "Error receiving TLS data"));
                    }
                })
                .map(result -> {
                    // ERROR and any code not listed here fall through to ERROR_UNKNOWN.
                    switch (result.getCode()) {
                        case KeyCoreResult.OK:
                            return SessionResult.SUCCESSFUL;
                        case KeyCoreResult.ERROR:
                            break;
                        case KeyCoreResult.INVALID_KEY:
                            return SessionResult.INVALID_KEY;
                        case KeyCoreResult.TLS_ALERT:
                            return SessionResult.TLS_ALERT;
                        case KeyCoreResult.BAD_VK:
                            return SessionResult.BAD_VK;
                    }
                    return SessionResult.ERROR_UNKNOWN;
                });
    }

    @Override
    public final void updateTlsCommunication(
            TlsCommunication tlsConnection,
            VirtualKeyPrivate virtualKey) {

        // Uses the prefixSlotId flag from the last openSession and the same slot rule.
        tlsSession.connect(new TlsSecureChannel(
                tlsConnection,
                prefixSlotId,
                Utils.isNull(virtualKey.getSlotId()) ? (byte) 0x00 : virtualKey.getSlotId().byteValue()));
    }


    @Override
    public final Single<DesfireAuthenticationState> startDesfireAuthentication(
            DesfireCommunication desfireConnection,
            VirtualKeyPrivate virtualKey,
            byte[] ecuChallenge) {

        // The serial number is cast to int and turned into four bytes, which become the four
        // arguments of the key-id write request.
        byte[] desfireKeyId = Utils.intToByteArray((int) virtualKey.getSerialNumber(), 4);

        DesfireWriteDataRequest request = DesfireWriteDataRequest.build(
                desfireKeyId[0],
                desfireKeyId[1],
                desfireKeyId[2],
                desfireKeyId[3]
        );

        Single<DesfireWriteDataResponse> desfireKeyIdResponse = desfireConnection.writeData(request);


        // Key material left by an earlier retrieval is used once and then cleared
        EccKeypair keyMaterial = cachedKeyMaterial;
        // Read once: the expiry may clear the field on another thread before the return below.
        Flowable<EccKeypair> retrieval = pendingKeyMaterial;
        // Cached path: the material serves exactly one authentication and is cleared when that
        // ends, on success or error, so a failed attempt cannot reuse it.
        if (keyMaterial != null) {
            return Single.just(keyMaterial)
                    .flatMap(material -> authenticateDesfire(desfireConnection, virtualKey, ecuChallenge, desfireKeyIdResponse, material)
                            .doOnTerminate(() -> {
                                cachedKeyMaterial = null;
                                pendingKeyMaterial = null;
                            }));
        } else if (retrieval == null) {
            // No retrieval in flight, so one starts now. The expiry subscription triggers it at
            // once on keyMaterialScheduler. share() gives this call, and any caller arriving
            // before expiry, the same material without reading the key store again.
            // An earlier expiry still pending would clear this retrieval's cache and pending.
            if (keyMaterialExpiry != null) {
                keyMaterialExpiry.dispose();
            }
            // The expiry chain stores the material in cachedKeyMaterial as it arrives, waits
            // keyMaterialDelay, and then clears cache and pending. With a 5-second delay, material
            // nobody used is gone 5 s after it arrived.
            keyMaterialExpiry = (pendingKeyMaterial = retrieval = Flowable.<EccKeypair>create(emitter -> keyStore
                    .getKeyMaterial(!virtualKey.isFlagClientDevicePublicKeyOnline())
                    .doOnSuccess(material -> {
                        // A cancelled emitter means every subscriber of the shared stream has
                        // left, so the material is dropped without being emitted.
                        if (!emitter.isCancelled()) {
                            emitter.onNext(material);
                            // Completes, so a caller that subscribes after the item reads the key
                            // store again instead of waiting forever.
                            emitter.onComplete();
                        }
                    })
                    .subscribe(
                            material -> Plop.i("KeyMaterial retrieved"),
                            error -> {
                                Plop.e(error, "Error retrieving keyMaterial");
                                // tryOnError drops an error that arrives after all subscribers
                                // have left, instead of passing it to the global RxJava error
                                // handler.
                                emitter.tryOnError(error);
                            }), BackpressureStrategy.LATEST)
                    .share()
                    .subscribeOn(keyMaterialScheduler))
                    .map(material -> {
                        cachedKeyMaterial = material;
                        return material;
                    })
                    .delay(keyMaterialDelay, keyMaterialDelayUnit)
                    .doOnNext(material -> {
                        cachedKeyMaterial = null;
                        pendingKeyMaterial = null;
                    })
                    .subscribe(
                            ignoreMaterial -> Plop.d("keyMaterial deleted"),
                            error -> Plop.e("Error deleting keyMaterial"));
        }

        // Takes the first material from the shared retrieval. Cache and pending are cleared here
        // only on success; otherwise the expiry clears them. After a key store error, which ends
        // the retrieval, the next subscription reads the key store again.
        return retrieval
                .firstOrError()
                .flatMap(material -> authenticateDesfire(desfireConnection, virtualKey, ecuChallenge, desfireKeyIdResponse, material)
                        .doOnSuccess(state -> {
                            cachedKeyMaterial = null;
                            pendingKeyMaterial = null;
                        }));
    }

    private Single<DesfireAuthenticationState> authenticateDesfire(
            DesfireCommunication desfireConnection,
            VirtualKeyPrivate virtualKey,
            byte[] ecuChallenge,
            Single<DesfireWriteDataResponse> desfireKeyIdResponse,
            EccKeypair material) {
        // The key-id write and the authentication run as one zip. The write's response is
        // discarded, but an error from either side fails the returned Single.
        return Single
                .zip(desfireKeyIdResponse,
                        desfireSession.authenticate(
                                Base64.decode(virtualKey.getSharedDevicePublicKey().getBytes(), Base64.DEFAULT),
                                material.getPrivateKey(),
                                ecuChallenge,
                                desfireConnection),
                        (ignored, authenticationState) -> authenticationState);
    }

    @Override
    public final void setKeyStoreDurationDelayForTest(int delaySeconds) {
        // Changes only the key store's read delay; keyMaterialDelay for DESFire caching is
        // unaffected.
        keyStore.setDurationSeconds(delaySeconds);
    }

    @Override
    public final void resetDesfireAuthentication() {
        // Closes only the DESFire session; cached or pending key material stays until it is used
        // or expires.
        desfireSession.close();
    }

    @Override
    public final void closeSession() {
        if (tlsDataSubscription != null) {
            // Clearing the field lets the next successful openSession subscribe again;
            // tlsDataProcessor stays open for its subscribers.
            tlsDataSubscription.dispose();
            tlsDataSubscription = null;
        }

        tlsSession.close();
    }

    @Override
    public final Single<String> getPublicKey(boolean alternativeVK) {
        // The flag is negated as in signData. For example, "-----BEGIN PUBLIC
        // KEY-----\nAB\nCD\n-----END PUBLIC KEY-----\n\0" becomes "ABCD". The suffix is removed
        // only when it is followed by a newline and NUL; without them, "-----END PUBLIC KEY-----"
        // stays in the result.
        return keyStore.getKeyMaterial(!alternativeVK)
                .map(EccKeypair::getPublicKey)
                .map(publicKeyBytes ->
                        // Strip PEM prefix and suffix
                        new String(publicKeyBytes, StandardCharsets.UTF_8)
                                .replace("-----BEGIN PUBLIC KEY-----\n", "")
                                .replace("\n-----END PUBLIC KEY-----\n\0", "")
                                .replace("\n", ""));
    }

    @Override
    public final Single<Vault.State> checkVaultState() {
        // Delegates straight to the key store; with KeyStoreImpl the state is read when this
        // method is called, not on subscription.
        return keyStore.getVaultState();
    }
}

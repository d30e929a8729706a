package com.solraria.kaas.core.security.core;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.internal.schedulers.RxThreadFactory;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Executors;

/**
 * RxJava 2 façade around {@link JniSecurityCore}.
 *
 * Scheduling:
 *  - Native calls run on dedicated single-thread executors, one per domain.
 */
public final class SecurityCoreRx {

    private final JniSecurityCore jni = new JniSecurityCore();

    // Per-domain schedulers
    private final Scheduler ioScheduler =
            Schedulers.from(Executors.newSingleThreadExecutor(new RxThreadFactory("kaas-jni")));
    /**
     * Each scheduler wraps a single thread, so calls on the same scheduler run one at a time in
     * subscription order, while calls on different schedulers (io, TLS, DESFire) can overlap.
     */
    private final Scheduler tlsScheduler =
            Schedulers.from(Executors.newSingleThreadExecutor(new RxThreadFactory("kaas-jni-tls")));
    private final Scheduler desfireScheduler =
            Schedulers.from(Executors.newSingleThreadExecutor(new RxThreadFactory("kaas-jni-desfire")));

    /**
     * One-shot: generate a keypair in the native core.
     * Maps to JNI: EccKeypair generateEccKey()
     */
    public final Single<EccKeypair> generateKeypair() {
        return Single.fromCallable(jni::generateEccKey)
                .subscribeOn(ioScheduler);
    }

    /**
     * Sign data with a private key.
     * Maps to JNI: byte[] signData(byte[] data, byte[] privKey)
     */
    public final Single<byte[]> signData(byte[] data, byte[] privateKey) {
        // Single.create turns an exception thrown by the native call into onError. The isDisposed
        // check drops the result if the subscriber left while the call was running.
        return Single.<byte[]>create(emitter -> {
            byte[] signature = jni.signData(data, privateKey);
            if (!emitter.isDisposed()) emitter.onSuccess(signature);
        }).subscribeOn(ioScheduler);
    }

    /**
     * Verify a signature and wrap the native status code.
     * Maps to JNI: int verifySignature(byte[] pubKey, byte[] data, byte[] signature)
     */
    public final Single<CoreStatus> verifySignature(byte[] publicKey,
                                                  byte[] data,
                                                  byte[] signature) {
        return Single.<CoreStatus>create(emitter -> {
            int code = jni.verifySignature(publicKey, data, signature);
            if (!emitter.isDisposed()) emitter.onSuccess(CoreStatus.of(code));
        }).subscribeOn(ioScheduler);
    }

    /**
     * Observe the encoded byte stream (hot, shared, runs on the TLS scheduler).
     * Maps to JNI: setIoOutputListener(callback), the records to send
     */
    private Flowable<byte[]> ioOutputFlow;

    public final Flowable<byte[]> observeIoOutput() {
        // Built lazily and shared, so all subscribers see one native callback registration.
        // doOnCancel sits before share(), so it fires only when the last subscriber cancels; the
        // next call then builds and registers afresh.
        if (ioOutputFlow == null) {
            // DROP discards values that arrive while no subscriber has outstanding demand. Only
            // onNext is handed to the native side, so the callback never completes or fails this
            // flow.
            ioOutputFlow = Flowable.<byte[]>create(emitter -> {
                        if (emitter.isCancelled()) return;
                        jni.setIoOutputListener(emitter::onNext);
                    }, BackpressureStrategy.DROP)
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> ioOutputFlow = null)
                    .share();
        }
        return ioOutputFlow;
    }

    /**
     * Observe a byte stream (hot, shared, runs on the DESFire scheduler).
     * Maps to JNI: setDesfireOutputListener(callback)
     */
    private Flowable<byte[]> desfireOutputFlow;

    public final Flowable<byte[]> observeDesfireOutput() {
        // Same sharing and reset rules as observeIoOutput, on the DESFire thread.
        if (desfireOutputFlow == null) {
            desfireOutputFlow = Flowable.<byte[]>create(emitter -> {
                        if (emitter.isCancelled()) return;
                        jni.setDesfireOutputListener(emitter::onNext);
                    }, BackpressureStrategy.DROP)
                    .subscribeOn(desfireScheduler)
                    .doOnCancel(() -> desfireOutputFlow = null)
                    .share();
        }
        return desfireOutputFlow;
    }

    /**
     * Observe a byte stream (hot, shared, runs on the TLS scheduler).
     * Maps to JNI: setDataReceivedListener(callback), the decrypted data
     */
    private Flowable<byte[]> dataReceivedFlow;

    public final Flowable<byte[]> observeDataReceived() {
        // Same sharing and reset rules as observeIoOutput, on the TLS thread.
        if (dataReceivedFlow == null) {
            dataReceivedFlow = Flowable.<byte[]>create(emitter -> {
                        if (emitter.isCancelled()) return;
                        jni.setDataReceivedListener(emitter::onNext);
                    }, BackpressureStrategy.DROP)
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> dataReceivedFlow = null)
                    .share();

        }
        return dataReceivedFlow;
    }

    /**
     * One-shot call wrapping the returned code.
     * Maps to JNI: int ioInput(byte[])
     */
    public final Single<SecurityError> ioInput(byte[] input) {
        return Single.<SecurityError>create(emitter -> {
            int code = jni.ioInput(input);
            if (!emitter.isDisposed()) emitter.onSuccess(SecurityError.of(code));
        }).subscribeOn(tlsScheduler);
    }

    /**
     * One-shot call wrapping the returned buffer status.
     * Maps to JNI: int desfireIoInput(byte[])
     */
    public final Single<BufferStatus> desfireIoInput(byte[] input) {
        return Single.<BufferStatus>create(emitter -> {
            int code = jni.desfireIoInput(input);
            if (!emitter.isDisposed()) emitter.onSuccess(BufferStatus.of(code));
        }).subscribeOn(desfireScheduler);
    }

    /**
     * One-shot read of the session state, evaluated on the calling thread.
     * Maps to JNI: TlsSessionStatus getSessionState()
     */
    public final Single<TlsSessionStatus> fetchSessionState() {
        // The native call happens once, when this method runs; every subscriber to the returned
        // Single gets that same value.
        return Single.just(jni.getSessionState());
    }

    /**
     * Session status callback, distinct values only.
     * Maps to JNI: setSessionStatusListener(callback)
     */
    private Flowable<TlsSessionStatus> sessionStatusFlow;

    public final Flowable<TlsSessionStatus> observeSessionStatus() {
        if (sessionStatusFlow == null) {
            // LATEST keeps only the newest status while the subscriber is behind;
            // distinctUntilChanged then drops a value equal, by its own equals, to the one before.
            sessionStatusFlow = Flowable.<TlsSessionStatus>create(emitter -> {
                        jni.setSessionStatusListener(status -> {
                            if (!emitter.isCancelled()) emitter.onNext(status);
                        });
                    }, BackpressureStrategy.LATEST)
                    .distinctUntilChanged()
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> sessionStatusFlow = null)
                    .share();
        }
        return sessionStatusFlow;
    }

    /**
     * Pair callback (two byte arrays), distinct values only.
     * Maps to JNI: setSessionSerializedListener(callback)
     */
    private Flowable<ByteArrayPair> sessionSerializedFlow;

    public final Flowable<ByteArrayPair> observeSessionSerialized() {
        if (sessionSerializedFlow == null) {
            // Pairs compare by array contents, so a callback repeating the same bytes emits
            // nothing new.
            sessionSerializedFlow = Flowable.<ByteArrayPair>create(emitter -> {
                        jni.setSessionSerializedListener((key, data) -> {
                            if (!emitter.isCancelled()) emitter.onNext(new ByteArrayPair(key, data));
                        });
                    }, BackpressureStrategy.LATEST)
                    .distinctUntilChanged()
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> sessionSerializedFlow = null)
                    .share();
        }
        return sessionSerializedFlow;
    }

    /**
     * DESFire authentication status callback, distinct values only.
     * Maps to JNI: setAuthenticationListener(callback)
     */
    private Flowable<DesfireAuthenticationStatus> authenticationStatusFlow;

    public final Flowable<DesfireAuthenticationStatus> observeAuthenticationStatus() {
        if (authenticationStatusFlow == null) {
            // Same LATEST and distinctUntilChanged rules as observeSessionStatus, using the status's own
            // equals.
            authenticationStatusFlow = Flowable.<DesfireAuthenticationStatus>create(emitter -> {
                        jni.setAuthenticationListener(status -> {
                            if (!emitter.isCancelled()) emitter.onNext(status);
                        });
                    }, BackpressureStrategy.LATEST)
                    .distinctUntilChanged()
                    .subscribeOn(desfireScheduler)
                    .doOnCancel(() -> authenticationStatusFlow = null)
                    .share();
        }
        return authenticationStatusFlow;
    }

    /**
     * Process using the first element of a pair and wait for the core code.
     * Maps to JNI: openSession(byte[], byte[], byte[], callback)
     */
    public final Single<KeyCoreResult> openSession(byte[] privateKey,
                                                   byte[] serverPublicKey,
                                                   ByteArrayPair session) {
        // Completes only when the native callback fires; if it never fires, the Single never
        // terminates. session must not be null: getFirst() on null throws, which create turns into
        // onError.
        return Single.<KeyCoreResult>create(emitter -> jni.openSession(privateKey, serverPublicKey, session.getFirst(),
                result -> {
                    if (!emitter.isDisposed()) emitter.onSuccess(KeyCoreResult.of(result));
                })).subscribeOn(tlsScheduler);
    }

    /**
     * Process using both elements of a pair and wait for the core code.
     * Maps to JNI: resumeSession(byte[], byte[], byte[], byte[], callback)
     */
    public final Single<KeyCoreResult> resumeSession(byte[] privateKey,
                                                          byte[] serverPublicKey,
                                                          ByteArrayPair session) {
        // session.getSecond() is null for a pair built from one array and is passed to the native
        // call as is.
        return Single.<KeyCoreResult>create(emitter -> jni.resumeSession(privateKey, serverPublicKey,
                session.getFirst(), session.getSecond(),
                result -> {
                    if (!emitter.isDisposed()) emitter.onSuccess(KeyCoreResult.of(result));
                })).subscribeOn(tlsScheduler);
    }

    /**
     * Authenticate with the DESFire and build its status from the two returned codes.
     * Maps to JNI: desfireAuthenticate(byte[], byte[], byte[], callback)
     */
    public final Single<DesfireAuthenticationStatus> desfireAuthenticate(byte[] desfireKeyRef,
                                                         byte[] virtualKey,
                                                         byte[] sharedHmacKey) {
        // Succeeds only from the callback; both values arrive together and are converted before
        // being combined.
        return Single.<DesfireAuthenticationStatus>create(emitter -> jni.desfireAuthenticate(desfireKeyRef, virtualKey, sharedHmacKey, (status, error) -> {
            if (!emitter.isDisposed()) emitter.onSuccess(DesfireAuthenticationStatus.of(DesfireAuthenticationStatus.State.fromCode(status), DesfireAuthenticationStatus.ErrorCode.fromCode(error)));
        })).subscribeOn(desfireScheduler);
    }

    /**
     * One-shot call wrapping the returned status code.
     * Maps to JNI: int writeData(byte[])
     */
    public final Single<ResultStatus> writeData(byte[] data) {
        return Single.<ResultStatus>create(emitter -> {
            int code = jni.writeData(data);
            if (!emitter.isDisposed()) emitter.onSuccess(ResultStatus.of(code));
        }).subscribeOn(tlsScheduler);
    }

    /**
     * Runs on the TLS scheduler and emits true when done.
     * Maps to JNI: closeSession()
     */
    public final Single<Boolean> closeSession() {
        return Single.<Boolean>create(emitter -> {
            jni.closeSession();
            if (!emitter.isDisposed()) emitter.onSuccess(true);
        }).subscribeOn(tlsScheduler);
    }

    /**
     * Runs on the DESFire scheduler and emits true when done.
     * Maps to JNI: resetDesfire()
     */
    public final Single<Boolean> resetDesfire() {
        // resetDesfire and closeSession run on different threads, so subscribing to both gives no
        // ordering between the two native calls.
        return Single.<Boolean>create(emitter -> {
            jni.resetDesfire();
            if (!emitter.isDisposed()) emitter.onSuccess(true);
        }).subscribeOn(desfireScheduler);
    }

    /**
     * Decrypt data with a private key, a public key and a token public key.
     * Maps to JNI: byte[] decryptData(byte[], byte[], byte[], TokenPublicKey)
     */
    public final Single<byte[]> decryptData(byte[] privateKey,
                                              byte[] ciphered,
                                              byte[] publicKey,
                                              TokenPublicKey tokenPublicKey) {
        return Single.<byte[]>create(emitter -> {
            // Same error and disposal handling as signData.
            byte[] decrypted = jni.decryptData(privateKey, ciphered, publicKey, tokenPublicKey);
            if (!emitter.isDisposed()) emitter.onSuccess(decrypted);
        }).subscribeOn(ioScheduler);
    }


}

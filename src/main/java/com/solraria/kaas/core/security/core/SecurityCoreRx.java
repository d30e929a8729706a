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
     * Derive a secret from two inputs.
     * Maps to JNI: byte[] signData(byte[] data, byte[] privKey)
     */
    public final Single<byte[]> deriveSecret(byte[] deviceSalt, byte[] encodedCommand) {
        // Single.create turns an exception thrown by the native call into onError. The isDisposed
        // check drops the result if the subscriber left while the call was running.
        return Single.<byte[]>create(emitter -> {
            byte[] secret = jni.signData(deviceSalt, encodedCommand);
            if (!emitter.isDisposed()) emitter.onSuccess(secret);
        }).subscribeOn(ioScheduler);
    }

    /**
     * Run a native operation and wrap its status code.
     * Maps to JNI: int verifySignature(byte[] pubKey, byte[] data, byte[] signature)
     */
    public final Single<CoreStatus> runWithStatus(byte[] publicKey,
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
    private Flowable<byte[]> encodedFlow;

    public final Flowable<byte[]> observeEncoded() {
        // Built lazily and shared, so all subscribers see one native callback registration.
        // doOnCancel sits before share(), so it fires only when the last subscriber cancels; the
        // next call then builds and registers afresh.
        if (encodedFlow == null) {
            // DROP discards values that arrive while no subscriber has outstanding demand. Only
            // onNext is handed to the native side, so the callback never completes or fails this
            // flow.
            encodedFlow = Flowable.<byte[]>create(emitter -> {
                        if (emitter.isCancelled()) return;
                        jni.setIoOutputListener(emitter::onNext);
                    }, BackpressureStrategy.DROP)
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> encodedFlow = null)
                    .share();
        }
        return encodedFlow;
    }

    /**
     * Observe a byte stream (hot, shared, runs on the DESFire scheduler).
     * Maps to JNI: setDesfireOutputListener(callback)
     */
    private Flowable<byte[]> sharedFlow;

    public final Flowable<byte[]> observeShared() {
        // Same sharing and reset rules as observeEncoded, on the DESFire thread.
        if (sharedFlow == null) {
            sharedFlow = Flowable.<byte[]>create(emitter -> {
                        if (emitter.isCancelled()) return;
                        jni.setDesfireOutputListener(emitter::onNext);
                    }, BackpressureStrategy.DROP)
                    .subscribeOn(desfireScheduler)
                    .doOnCancel(() -> sharedFlow = null)
                    .share();
        }
        return sharedFlow;
    }

    /**
     * Observe a byte stream (hot, shared, runs on the TLS scheduler).
     * Maps to JNI: setDataReceivedListener(callback), the decrypted data
     */
    private Flowable<byte[]> serialFlow;

    public final Flowable<byte[]> observeSerial() {
        // Same sharing and reset rules as observeEncoded, on the TLS thread.
        if (serialFlow == null) {
            serialFlow = Flowable.<byte[]>create(emitter -> {
                        if (emitter.isCancelled()) return;
                        jni.setDataReceivedListener(emitter::onNext);
                    }, BackpressureStrategy.DROP)
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> serialFlow = null)
                    .share();

        }
        return serialFlow;
    }

    /**
     * One-shot call wrapping the returned code.
     * Maps to JNI: int ioInput(byte[])
     */
    public final Single<SecurityError> fetchId(byte[] out) {
        return Single.<SecurityError>create(emitter -> {
            int id = jni.ioInput(out);
            if (!emitter.isDisposed()) emitter.onSuccess(SecurityError.of(id));
        }).subscribeOn(tlsScheduler);
    }

    /**
     * One-shot call wrapping the returned buffer status.
     * Maps to JNI: int desfireIoInput(byte[])
     */
    public final Single<BufferStatus> fetchBufferStatus(byte[] input) {
        return Single.<BufferStatus>create(emitter -> {
            int code = jni.desfireIoInput(input);
            if (!emitter.isDisposed()) emitter.onSuccess(BufferStatus.of(code));
        }).subscribeOn(desfireScheduler);
    }

    /**
     * One-shot read of the name, evaluated on the calling thread.
     * Maps to JNI: TlsSessionStatus getSessionState()
     */
    public final Single<TlsSessionStatus> fetchName() {
        // The native call happens once, when this method runs; every subscriber to the returned
        // Single gets that same value.
        return Single.just(jni.getSessionState());
    }

    /**
     * Name callback, distinct values only.
     * Maps to JNI: setSessionStatusListener(callback)
     */
    private Flowable<TlsSessionStatus> nameFlow;

    public final Flowable<TlsSessionStatus> observeName() {
        if (nameFlow == null) {
            // LATEST keeps only the newest name while the subscriber is behind;
            // distinctUntilChanged then drops a value equal, by its own equals, to the one before.
            nameFlow = Flowable.<TlsSessionStatus>create(emitter -> {
                        jni.setSessionStatusListener(name -> {
                            if (!emitter.isCancelled()) emitter.onNext(name);
                        });
                    }, BackpressureStrategy.LATEST)
                    .distinctUntilChanged()
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> nameFlow = null)
                    .share();
        }
        return nameFlow;
    }

    /**
     * Pair callback (two byte arrays), distinct values only.
     * Maps to JNI: setSessionSerializedListener(callback)
     */
    private Flowable<ByteArrayPair> pairFlow;

    public final Flowable<ByteArrayPair> observePairs() {
        if (pairFlow == null) {
            // Pairs compare by array contents, so a callback repeating the same bytes emits
            // nothing new.
            pairFlow = Flowable.<ByteArrayPair>create(emitter -> {
                        jni.setSessionSerializedListener((deviceId, salt) -> {
                            if (!emitter.isCancelled()) emitter.onNext(new ByteArrayPair(deviceId, salt));
                        });
                    }, BackpressureStrategy.LATEST)
                    .distinctUntilChanged()
                    .subscribeOn(tlsScheduler)
                    .doOnCancel(() -> pairFlow = null)
                    .share();
        }
        return pairFlow;
    }

    /**
     * ECU command callback, distinct values only.
     * Maps to JNI: setAuthenticationListener(callback)
     */
    private Flowable<DesfireAuthenticationStatus> ecuCommandFlow;

    public final Flowable<DesfireAuthenticationStatus> observeEcuCommands() {
        if (ecuCommandFlow == null) {
            // Same LATEST and distinctUntilChanged rules as observeName, using the command's own
            // equals.
            ecuCommandFlow = Flowable.<DesfireAuthenticationStatus>create(emitter -> {
                        jni.setAuthenticationListener(ecp -> {
                            if (!emitter.isCancelled()) emitter.onNext(ecp);
                        });
                    }, BackpressureStrategy.LATEST)
                    .distinctUntilChanged()
                    .subscribeOn(desfireScheduler)
                    .doOnCancel(() -> ecuCommandFlow = null)
                    .share();
        }
        return ecuCommandFlow;
    }

    /**
     * Process using the first element of a pair and wait for the core code.
     * Maps to JNI: openSession(byte[], byte[], byte[], callback)
     */
    public final Single<KeyCoreResult> processPair(byte[] alg,
                                                   byte[] reader,
                                                   ByteArrayPair success) {
        // Completes only when the native callback fires; if it never fires, the Single never
        // terminates. success must not be null: getFirst() on null throws, which create turns into
        // onError.
        return Single.<KeyCoreResult>create(emitter -> jni.openSession(alg, reader, success.getFirst(),
                result -> {
                    if (!emitter.isDisposed()) emitter.onSuccess(KeyCoreResult.of(result));
                })).subscribeOn(tlsScheduler);
    }

    /**
     * Process using both elements of a pair and wait for the core code.
     * Maps to JNI: resumeSession(byte[], byte[], byte[], byte[], callback)
     */
    public final Single<KeyCoreResult> processPairWithKey(byte[] alg,
                                                          byte[] reader,
                                                          ByteArrayPair success) {
        // success.getSecond() is null for a pair built from one array and is passed to the native
        // call as is.
        return Single.<KeyCoreResult>create(emitter -> jni.resumeSession(alg, reader,
                success.getFirst(), success.getSecond(),
                result -> {
                    if (!emitter.isDisposed()) emitter.onSuccess(KeyCoreResult.of(result));
                })).subscribeOn(tlsScheduler);
    }

    /**
     * Process three inputs and build an ECU command from the two returned codes.
     * Maps to JNI: desfireAuthenticate(byte[], byte[], byte[], callback)
     */
    public final Single<DesfireAuthenticationStatus> processTriple(byte[] alg,
                                                         byte[] succinct,
                                                         byte[] deviceSalt) {
        // Succeeds only from the callback; both values arrive together and are converted before
        // being combined.
        return Single.<DesfireAuthenticationStatus>create(emitter -> jni.desfireAuthenticate(alg, succinct, deviceSalt, (succ, salt) -> {
            if (!emitter.isDisposed()) emitter.onSuccess(DesfireAuthenticationStatus.of(DesfireAuthenticationStatus.State.fromCode(succ), DesfireAuthenticationStatus.ErrorCode.fromCode(salt)));
        })).subscribeOn(desfireScheduler);
    }

    /**
     * One-shot call wrapping the returned virtual key code.
     * Maps to JNI: int writeData(byte[])
     */
    public final Single<ResultStatus> fetchVirtualKey(byte[] out) {
        return Single.<ResultStatus>create(emitter -> {
            int len = jni.writeData(out);
            if (!emitter.isDisposed()) emitter.onSuccess(ResultStatus.of(len));
        }).subscribeOn(tlsScheduler);
    }

    /**
     * Runs on the TLS scheduler and emits true when done.
     * Maps to JNI: closeSession()
     */
    public final Single<Boolean> startSession() {
        return Single.<Boolean>create(emitter -> {
            jni.closeSession();
            if (!emitter.isDisposed()) emitter.onSuccess(true);
        }).subscribeOn(tlsScheduler);
    }

    /**
     * Runs on the DESFire scheduler and emits true when done.
     * Maps to JNI: resetDesfire()
     */
    public final Single<Boolean> endSession() {
        // endSession and startSession run on different threads, so subscribing to both gives no
        // ordering between the two native calls.
        return Single.<Boolean>create(emitter -> {
            jni.resetDesfire();
            if (!emitter.isDisposed()) emitter.onSuccess(true);
        }).subscribeOn(desfireScheduler);
    }

    /**
     * Derive bytes from three inputs and a token public key.
     * Maps to JNI: byte[] decryptData(byte[], byte[], byte[], TokenPublicKey)
     */
    public final Single<byte[]> deriveWithKey(byte[] key,
                                              byte[] algo,
                                              byte[] msg,
                                              TokenPublicKey pub) {
        return Single.<byte[]>create(emitter -> {
            // Same error and disposal handling as deriveSecret.
            byte[] sig = jni.decryptData(key, algo, msg, pub);
            if (!emitter.isDisposed()) emitter.onSuccess(sig);
        }).subscribeOn(ioScheduler);
    }


}

/*
 * Runs TLS handshakes and data exchange through SecurityCoreRx over a SecureChannel. connect wires
 * the channel's ciphertext into the core, the core's output frames back to the channel, and status
 * logging. getSession connects, starts saving the sessions the core emits, closes any open
 * session, then resumes or opens one with a timeout and retries. Its callbacks run on one
 * single-thread scheduler. close ends the core session and drops the channel subscriptions.
 */
package com.solraria.kaas.core.security.internal.tls;

import com.solraria.kaas.core.security.CipheredDataContainer;
import com.solraria.kaas.core.security.channel.SecureChannel;
import com.solraria.kaas.core.security.core.ByteArrayPair;
import com.solraria.kaas.core.security.core.KeyCoreResult;
import com.solraria.kaas.core.security.core.ResultStatus;
import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.core.security.core.TlsSessionStatus;
import com.solraria.kaas.core.security.core.VirtualKeyId;
import com.solraria.kaas.core.security.internal.storage.SecurePreferences;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

import javax.inject.Inject;

public final class TlsSessionManager implements TlsService {
    /**
     * Holds serialized sessions keyed by the identifier string from the core.
     */
    private final SecurePreferences preferences;
    /**
     * A single worker thread runs the channel input, output, status and session storage callbacks
     * one after another.
     */
    private final Scheduler scheduler = Schedulers.single();
    private final SecurityCoreRx securityCore;
    /**
     * Channel subscriptions. clear() disposes them but keeps the container usable for the next
     * connect.
     */
    private CompositeDisposable disposables;
    /**
     * Session storage subscription, replaced on each getSession call.
     */
    private Disposable sessionDisposable;
    private int handshakeTimeout = 5;
    private TimeUnit handshakeTimeoutUnit = TimeUnit.SECONDS;
    /**
     * Zero retries means a single handshake attempt.
     */
    private int retries = 0;
    private int retryDelay = 0;
    private TimeUnit retryUnit = TimeUnit.MILLISECONDS;

    @Inject
    public TlsSessionManager(SecurityCoreRx securityCore, SecurePreferences preferences) {
        this.securityCore = securityCore;
        this.preferences = preferences;
        disposables = new CompositeDisposable();
    }

    @Override
    public final void setHandshakeTimeout(int timeout, TimeUnit unit) {
        // Zero or negative timeouts are rejected.
        if (timeout <= 0) {
            throw new IllegalArgumentException("TLS handshake timeout value invalid");
        }
        this.handshakeTimeout = timeout;
        this.handshakeTimeoutUnit = unit;
    }

    @Override
    public final void setRetryPolicy(int maxRetries, int delay, TimeUnit unit) {
        if (maxRetries < 0) {
            throw new IllegalArgumentException("TLS handshake retry number invalid, min 0.");
        }
        this.retries = maxRetries;
        this.retryDelay = delay;
        this.retryUnit = unit;
    }

    @Override
    public final Single<KeyCoreResult> getSession(final byte[] privateKey, final byte[] serverPublicKey, final VirtualKeyId virtualKeyId, final SecureChannel channel, final boolean canResume) {
        // Connecting first gives the frames produced by the handshake a path to the channel.
        connect(channel);
        // Drops the previous storage subscription so only one writer saves sessions.
        disposeSession();

        // Stores each received session under its identifier, or removes it when it carries no data.
        sessionDisposable = securityCore.observeSessionSerialized()
                                .observeOn(scheduler)
                                .subscribe(tlsSession -> {
                                    Plop.d("TLS Session received");
                                    // The identifier bytes become the preference key. Lookup
                                    // builds its key from the virtual key id's data, so
                                    // both must decode to the same string.
                                    String identifier = new String(tlsSession.getFirst());
                                    // A null or empty payload means the session is gone, so its
                                    // entry is deleted.
                                    if (tlsSession.getSecond() != null && tlsSession.getSecond().length != 0) {
                                        Plop.d("Save TLS session %s to encrypted storage", identifier);
                                        // ISO_8859_1 maps each byte to one char and back
                                        // unchanged, so the resume path recovers the exact bytes,
                                        // for example byte 0xE9 becomes 'é' and then 0xE9 again.
                                        preferences.putString(identifier, new String(tlsSession.getSecond(), StandardCharsets.ISO_8859_1));
                                    } else {
                                        Plop.d("Remove TLS session %s from encrypted storage", identifier);
                                        preferences.remove(identifier);
                                    }
                                }, error -> {
                                    Plop.e(error, "Error while receiving TLS session");
                                });

        // Any open session is closed before a new handshake. retryWhen resubscribes to this whole
        // chain, so every retry closes the session and reads the stored id again.
        Single<KeyCoreResult> handshakeFlowable = securityCore.closeSession()
                                             .map(value -> {
                                                 Plop.d("Should allow session resuming: %s", canResume);
                                                 // "" means a full handshake, both when resuming is
                                                 // off and when nothing is stored for this virtual
                                                 // key id.
                                                 return canResume ? preferences.getString(new String(virtualKeyId.getData()), "") : "";
                                             })
                                             .flatMap(sessionId -> {
                                                 // An empty string means nothing was stored or
                                                 // resuming is off, so a full handshake runs.
                                                 if (canResume && !"".equals(sessionId)) {
                                                     return securityCore.resumeSession(privateKey, serverPublicKey, new ByteArrayPair(virtualKeyId.getData(), sessionId.getBytes(StandardCharsets.ISO_8859_1)));
                                                 } else {
                                                     return securityCore.openSession(privateKey, serverPublicKey, new ByteArrayPair(virtualKeyId.getData()));
                                                 }
                                             })
                                             .timeout(handshakeTimeout, handshakeTimeoutUnit)
                                             .map(tlsHandshakeResponse -> {
                                                 // A response that is not ok becomes an exception so
                                                 // retryWhen sees it, and the response travels inside
                                                 // it.
                                                 if (tlsHandshakeResponse.isOk()) {
                                                     return tlsHandshakeResponse;
                                                 } else {
                                                     throw new TlsHandshakeException(tlsHandshakeResponse);
                                                 }
                                             });

        // The settings are copied now, so a later setRetryPolicy call does not change this Single.
        int maxRetries = retries;
        int delay = retryDelay;
        TimeUnit unit = retryUnit;

        return handshakeFlowable
                   .retryWhen((Function<Flowable<Throwable>, Publisher<?>>) new RetryFunction(this, delay, unit, maxRetries))
                   .onErrorResumeNext(throwable -> {
                       // After the retries run out on a handshake failure, the failing
                       // KeyCoreResult is returned as a success value, so callers must check
                       // isOk(). Timeouts and other errors still arrive as errors.
                       if (throwable instanceof TlsHandshakeException) {
                           return Single.just(((TlsHandshakeException) throwable).response);
                       }
                       return Single.error(throwable);
                   });
    }

    @Override
    public final void connect(SecureChannel channel) {
        subscribeTo(channel);
    }

    @Override
    public final void close() {
        // The storage subscription stays active until closeSession terminates, whether it succeeds
        // or fails.
        securityCore.closeSession()
            .doFinally(this::disposeSession)
            .subscribe(v -> Plop.i("TLS session closed"), error -> Plop.e(error, "TLS session cannot be closed!"));
        // Channel subscriptions are cleared right away, without waiting for closeSession to
        // finish.
        disposables.clear();
    }

    @Override
    public final Single<ResultStatus> writeData(byte[] data) {
        return securityCore.writeData(data);
    }

    @Override
    public final Flowable<byte[]> receiveData() {
        return securityCore.observeDataReceived();
    }

    @Override
    public final Single<TlsSessionStatus> getSessionState() {
        return securityCore.fetchSessionState();
    }

    private void subscribeTo(SecureChannel channel) {
        // Clearing first means each connect replaces all three subscriptions of any earlier
        // channel.
        disposables.clear();

        // Each ciphertext container from the channel is unwrapped and fed to the core.
        Disposable dataReceiver = channel.receiveData()
                                      .subscribeOn(scheduler)
                                      .observeOn(scheduler)
                                      .map(CipheredDataContainer::getData)
                                      .flatMap(data -> securityCore.ioInput(data).toFlowable())
                                      .subscribe(
                                      response -> Plop.i("TLS data received with result %s", response.toString()),
                                      error -> Plop.e(error, "TLS data failed to be received!")
                                      );

        // Frames the core wants to send are written to the channel as commands.
        Disposable dataSender = securityCore.observeIoOutput()
                                    .observeOn(scheduler)
                                    .flatMap(message -> channel.writeCommand(message).toFlowable())
                                    .subscribe(
                                    response -> Plop.i("TLS data sent with result %s", response.getState()),
                                    error -> Plop.e(error, "TLS data failed to be sent!")
                                    );

        // Status changes are only logged.
        Disposable stateReceiver = securityCore.observeSessionStatus()
                                       .observeOn(scheduler)
                                       .subscribe(
                                       state -> Plop.d("TLS state changed to %s", state.toString()),
                                       error -> Plop.e(error, "TLS state failed!")
                                       );

        disposables.addAll(dataReceiver, dataSender, stateReceiver);
    }

    /**
     * The field is not nulled, and disposing it a second time has no effect.
     */
    private void disposeSession() {
        if (sessionDisposable != null) {
            sessionDisposable.dispose();
        }
    }

    /**
     * The class is non-static, so RetryFunction creates it through manager.new. Its response is
     * null when it is built by the no-argument constructor.
     */
    final class TlsHandshakeException extends RuntimeException {
        KeyCoreResult response;

        public TlsHandshakeException() {
        }

        public TlsHandshakeException(KeyCoreResult response) {
            this.response = response;
        }
    }
}

/*
 * Connects a DesfireCommunication delegate to SecurityCoreRx for one authentication session and
 * returns the core's result as a DesfireAuthenticationState. authenticate first starts three
 * subscriptions. One forwards payloads received from the delegate into the core. One writes the
 * core's outgoing requests through the delegate. One reports the core's authentication state
 * changes. The three subscriptions share one CompositeDisposable, which every later authenticate
 * and close clears.
 */
package com.solraria.kaas.core.security.internal.desfire;

import com.solraria.kaas.core.security.DesfireAuthenticationState;
import com.solraria.kaas.core.security.DesfireCommunication;
import com.solraria.kaas.core.security.DesfireDataContainer;
import com.solraria.kaas.core.security.DesfireWriteDataRequest;
import com.solraria.kaas.core.security.core.SecurityCoreRx;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public final class DesfireAuthenticatorImpl implements DesfireAuthenticator {

    private final SecurityCoreRx securityCore;
    /**
     * Holds the three subscriptions of the current session. clear disposes them but leaves the
     * container usable, so one instance serves every later authenticate call.
     */
    private CompositeDisposable disposables;
    private final Scheduler scheduler;

    @Inject
    public DesfireAuthenticatorImpl(SecurityCoreRx securityCore) {
        this.securityCore = securityCore;
        // Schedulers.single() is RxJava's shared single-threaded scheduler, so callbacks from the
        // three subscriptions run one at a time, never in parallel.
        scheduler = Schedulers.single();
        disposables = new CompositeDisposable();
    }

    @Override
    public final Single<DesfireAuthenticationState> authenticate(byte[] key,
                                                                 byte[] keyId,
                                                                 byte[] seed,
                                                                 DesfireCommunication delegate) {
        // Clear the disposables of any previous session.
        disposables.clear();

        // Monitor all incoming data.
        var desfireDataReceivedDisposable = delegate.dataReceived()
                .subscribeOn(scheduler)
                .observeOn(scheduler)
                .map(DesfireDataContainer::getPayload)
                .flatMap(payload -> securityCore.desfireIoInput(payload).toFlowable())
                .subscribe(status ->
                                Plop.i("Desfire data received with result %s", status.toString()),
                        error ->
                                Plop.e(error, "Desfire data failed to be received!"));

        // Monitor all outgoing data.
        var desfireDataWriteRequestDisposable = securityCore.observeDesfireOutput()
                .observeOn(scheduler)
                .map(DesfireWriteDataRequest::build)
                .flatMap(request -> delegate.writeData(request).toFlowable())
                .subscribe(response ->
                                Plop.i("Desfire data sent with result %s", response.getState()),
                        error ->
                                Plop.e(error, "Desfire data failed to be sent!"));

        // Monitor all state changes related to the Desfire authentication.
        var desfireAuthenticationStateDisposable = securityCore.observeAuthenticationStatus()
                .observeOn(scheduler)
                .subscribe(state ->
                                Plop.d("Desfire authentication state changed to %s", state.toString()),
                        error ->
                                Plop.e(error, "Desfire authentication state failed!"));

        // Hold all disposables to permit safe clean-up when authentication is performed once more.
        disposables.addAll(desfireDataReceivedDisposable,
                desfireDataWriteRequestDisposable,
                desfireAuthenticationStateDisposable);

        // The subscriptions above are already active when this Single is returned. Exchanges that
        // the core starts once the caller subscribes therefore have a path to and from the card.
        // The status and the error are translated into DesfireAuthenticationState values by name
        // through valueOf.
        return securityCore.desfireAuthenticate(key, keyId, seed)
                .map(response -> DesfireAuthenticationState.build(
                        // Operation Status
                        DesfireAuthenticationState.AuthenticationStatus.valueOf(
                                response.getStatus().getName()),
                        // Operation Error
                        DesfireAuthenticationState.AuthenticationError.valueOf(
                                response.getError().getName())));
    }

    @Override
    public final void close() {
        // The reset result is only reported through Plop. close neither waits for it nor rethrows
        // its error.
        securityCore.resetDesfire()
                .subscribe(success ->
                                Plop.i("Desfire session closed"),
                        error ->
                                Plop.e(error, "Desfire session cannot be closed!"));

        // Disposes the session's subscriptions so the delegate's data stops reaching the core. The
        // container stays usable for a later authenticate.
        disposables.clear();
    }
}

/*
 * Runs one clock sync per synchronize call as a single reactive chain: read the device time
 * status, stop if it is already synchronised, otherwise check connectivity against the configured
 * host, then read a seed, send it with the shared device id to the RTC repository and post the
 * returned ECU message back to the device. Each chain builds its own RetryOnTimeout handlers, so
 * retry counts are not shared between calls. Two error handlers sit at different depths: an inner
 * one turns NetworkConnectionException into a status, and an outer one turns a surviving
 * TimeoutException into NOT_NEEDED.
 */
package com.solraria.kaas.library.internal.time.sync;

import android.content.Context;
import android.util.Base64;

import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Request;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.core.repository.exception.NetworkConnectionException;
import com.solraria.kaas.core.repository.net.internet.InternetConnectionChecker;
import com.solraria.kaas.core.repository.net.internet.InternetConnectionState;
import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeoutException;

import javax.inject.Inject;

/**
 * Brings the device clock up to date. It reads the device time status and, when required, fetches
 * a seed, gets an ECU message for it from the RTC repository and writes that message to the
 * device.
 */
public final class TimeSyncImpl implements TimeSync {
    /**
     * Used only to build the InternetConnectionChecker for each sync that needs the network.
     */
    private final Context context;
    /**
     * Read on every non-synchronised sync for the BASE_URL preference, so a changed value applies
     * to the next call.
     */
    private final AppPreferences settings;

    private Disposable stateDisposable;

    /**
     * Turns the seed request into the RTC sync result that carries the ECU message to write.
     */
    private final RtcSyncRepository rtcSyncRepository;

    /**
     * Passed to each of the two RetryOnTimeout handlers built per synchronize call.
     */
    private final int retryLimit = 5;

    /**
     * TimeSyncImpl_Factory calls this constructor with the same argument order.
     */
    @Inject
    public TimeSyncImpl(Context context,
                        RtcSyncRepository rtcRepository,
                        AppPreferences settings) {
        this.rtcSyncRepository = rtcRepository;
        this.settings = settings;
        this.context = context;
    }

    /**
     * The returned Single may fail with errors other than timeouts and network failures, so
     * callers still need an error path.
     */
    @Override
    public final Single<SyncStatus> synchronize(
            final TransferService service,
            final VirtualKeyPrivate vkp
    ) {
        // Only RABBIT and RCK_2 modules are handled. Any other type throws
        // UnsupportedOperationException before any request is sent.
        switch (vkp.getSharedDeviceModuleType()) {
            // The status value is the first byte of the response content; TimeStatus.fromByte maps
            // unknown bytes to ACCEPTABLE, so only 0x00 skips the network work.
            case RABBIT:
            case RCK_2:
                // An unsuccessful status response filters to empty, and toSingle then fails with
                // NoSuchElementException. That is not a timeout, so it is not retried.
                return service.send(new Request.Builder(STATUS_PATH).get().build())
                        .filter(response -> response.getErrorCode().isSuccessful())
                        .toSingle()
                        .compose(single -> single
                                .retryWhen(new RetryOnTimeout(retryLimit))
                                .map(response -> TimeStatus.fromByte(response.getContent()[0]))
                                .doOnSuccess(status -> Plop.d("Time synchronization status is %s", status.name()))
                                .flatMap(status -> {
                                            // When the device is already synchronised, no network
                                            // check and no further device request is made.
                                            if (status == TimeStatus.SYNCHRONISED) {
                                                // Past this point status can only be NEEDED or
                                                // ACCEPTABLE, which the later branches rely on.
                                                return Single.just(SyncStatus.NOT_NEEDED);
                                            } else {
                                                // Falls back to the default checker URL when no base
                                                // URL is configured or the configured one is empty.
                                                String baseURL = settings.getValue(AppPreferences.PreferenceKey.BASE_URL, "");
                                                if (baseURL == null || baseURL.length() == 0) {
                                                    baseURL = InternetConnectionChecker.DEFAULT_SPEC.getUrl();
                                                }

                                                // The timeout always comes from the default spec,
                                                // even when a custom base URL is used.
                                                int timeout = InternetConnectionChecker.DEFAULT_SPEC.getTimeout();

                                                // Connectivity counts only on HTTP 200 from this
                                                // URL, within the default checker timeout.
                                                final InternetConnectionChecker.Spec timeSyncConnectionSpec = new TimeSyncConnectionSpec(this, baseURL, timeout);
                                                // A new checker is built per call, so no
                                                // connectivity result is cached between syncs.
                                                return new InternetConnectionChecker(context, timeSyncConnectionSpec)
                                                        .getInternetConnectionState()
                                                        .doOnSuccess(state -> Plop.d("[Network connectivity] %s", state))
                                                        .flatMap(state -> {
                                                                    // Any state other than CONNECTED takes the offline
                                                                    // branch below.
                                                                    if (state == InternetConnectionState.CONNECTED) {
                                                                        // The retry covers only the seed read; the
                                                                        // repository call and the set write sit outside it,
                                                                        // so a timeout there is not retried and reaches the
                                                                        // outer handler, which reports NOT_NEEDED.
                                                                        return service.send(new Request.Builder(SEED_PATH).get().build())
                                                                                .filter(response -> response.getErrorCode().isSuccessful())
                                                                                .toSingle()
                                                                                .retryWhen(new RetryOnTimeout(retryLimit))
                                                                                .map(response -> new RtcSyncJsonRequest.Builder(
                                                                                        Base64.encodeToString(response.getContent(), Base64.NO_WRAP),
                                                                                        vkp.getSharedDeviceId())
                                                                                        .build())
                                                                                .flatMap(rtcSyncRepository::getRtcSync)
                                                                                .map(rtcSync -> {
                                                                                    // The seed was Base64-encoded with NO_WRAP for the
                                                                                    // JSON request; the ECU message comes back
                                                                                    // Base64-encoded and is decoded to raw bytes before
                                                                                    // posting.
                                                                                    Plop.v("Sending ecu message: %d", rtcSync.getEcuMessagePrivate().getSerialNumber());
                                                                                    // Unlike the two reads, the write's response is not
                                                                                    // filtered on its error code, so any emitted
                                                                                    // response becomes DONE.
                                                                                    return new Request.Builder(SET_PATH).post(
                                                                                            Base64.decode(rtcSync.getEcuMessagePrivate().getEncodedMessage(), Base64.DEFAULT)
                                                                                    ).build();
                                                                                })
                                                                                .flatMap(service::send)
                                                                                .map(response -> SyncStatus.DONE)
                                                                                .onErrorResumeNext(error -> {
                                                                                    // Network failures during the server call are mapped
                                                                                    // like the offline case below. All other errors go
                                                                                    // on to the outer handler.
                                                                                    if (error instanceof NetworkConnectionException) {
                                                                                        // status is the value read from the device at the
                                                                                        // start of this chain, not a new read.
                                                                                        if (status == TimeStatus.NEEDED) {
                                                                                            // For example, a NEEDED device whose repository call
                                                                                            // fails with NetworkConnectionException yields
                                                                                            // NEEDED_BUT_BAD_INTERNET_CONNECTION, while an
                                                                                            // ACCEPTABLE one yields NOT_NEEDED.
                                                                                            return Single.just(SyncStatus.NEEDED_BUT_BAD_INTERNET_CONNECTION);
                                                                                        } else {
                                                                                            return Single.just(SyncStatus.NOT_NEEDED);
                                                                                        }
                                                                                    } else {
                                                                                        // Errors such as a timeout from the repository or
                                                                                        // the set write go on to the outer handler.
                                                                                        return Single.error(error);
                                                                                    }
                                                                                });
                                                                    } else {
                                                                        // Offline: NEEDED is reported as no connection, and
                                                                        // ACCEPTABLE is reported as NOT_NEEDED.
                                                                        if (status == TimeStatus.NEEDED) {
                                                                            return Single.just(SyncStatus.NEEDED_BUT_NO_INTERNET_CONNECTION);
                                                                        } else {
                                                                            return Single.just(SyncStatus.NOT_NEEDED);
                                                                        }
                                                                    }
                                                                }
                                                        );
                                            }
                                        }
                                )
                                .doOnSuccess(syncStatus -> Plop.d("Time synchronization result is %s", syncStatus.name()))
                                .onErrorResumeNext(error -> {
                                    // Every error that reaches this point is logged, including
                                    // those passed on below.
                                    Plop.e("Time synchronization failed: %s", error.getLocalizedMessage());
                                    // A timeout that outlasted the retries is reported as
                                    // NOT_NEEDED rather than failing the caller. Every other error
                                    // is passed on.
                                    if (error instanceof TimeoutException) {
                                        // This covers a TimeoutException that RetryOnTimeout
                                        // passed on after it stopped retrying a read, and any
                                        // timeout from the repository call or the set write, which
                                        // are not retried.
                                        return Single.just(SyncStatus.NOT_NEEDED);
                                    } else {
                                        // For example, the NoSuchElementException from an
                                        // unsuccessful status or seed response reaches the caller
                                        // unchanged.
                                        return Single.error(error);
                                    }
                                })
                        );
            default:
                // Thrown directly from synchronize rather than through the Single, so callers must
                // catch it at the call site.
                throw new UnsupportedOperationException("Operation is not available!!!");
        }


    }

    /**
     * Does nothing; synchronize keeps no subscription of its own.
     */
    @Override
    public final void release() {
    }
}

package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.Utils;
import com.solraria.kaas.ble.exception.KaaSBleAndroidNTooOftenScanException;
import com.solraria.kaas.library.Callable;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.external.ScanResult;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.logging.Plop;
import com.polidea.rxandroidble2.exceptions.BleScanException;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import org.joda.time.DateTime;

/**
 * Public / client interface to start a vehicle scan using the selected virtual key on the KaaS SDK.
 *
 */
public class ScanVehicleRequest extends BaseRequest {

    private final SelectedVirtualKeyProvider virtualKeyProvider;
    private final KaasBleClient bleClient;
    private final AppPreferences sessionState;

    /**
     * Contains the necessary inputs to initiate a vehicle scan.
     */
    public static final class Params {
        /**
         * Params is immutable and created only through of. Timeout and unit are stored as given,
         * without any range check.
         */
        private final long timeout;
        private final TimeUnit timeUnit;

        private Params(final long timeout, final TimeUnit timeUnit) {
            this.timeout = timeout;
            this.timeUnit = timeUnit;
        }

        /**
         * Builds up the necessary parameters to carry along a scan on BLE peripheral vehicle
         * visibility.
         *
         * @param timeout  maximum time allowed before timeout and scan failure.
         * @param timeUnit time unit associated with the delay.
         * @return an instance of {@link Params} carrying the desired parameters.
         */
        public static Params of(final long timeout, final TimeUnit timeUnit) {
            return new Params(timeout, timeUnit);
        }

        @Override
        public final String toString() {
            return "Params{" +
                    "timeout=" + timeout +
                    ", timeUnit=" + timeUnit +
                    '}';
        }
    }

    @Inject
    ScanVehicleRequest(final Dispatcher executor, final DispatcherBinding requestSource,
                       final AppPreferences sessionState, final KaasBleClient bleClient,
                       final SelectedVirtualKeyProvider virtualKeyProvider) {
        super(executor, requestSource);
        this.virtualKeyProvider = virtualKeyProvider;
        this.sessionState = sessionState;
        this.bleClient = bleClient;
    }

    /**
     * Overridden only to make it final; the behaviour is BaseRequest's.
     */
    @Override
    public final Callable singleCallable(final Object input) {
        return super.singleCallable(input);
    }

    @Override
    public final Callable flowableCallable(final Object input) {
        return super.flowableCallable(input);
    }

    /**
     * The argument must be a Params. Another type throws ClassCastException from this method
     * before the session check. A null passes the cast and fails only inside flatMap, surfacing as
     * an error of the Single.
     */
    @Override
    public final Single execute(final Object input) {
        final Params params = (Params) input;
        // first check if SDK session has been opened. Return an error if not.
        if (!sessionState.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            return Single.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }
        // The start time is written on subscribe and read on success, and these callbacks may run
        // on different threads. Each build gets its own reference, but subscribing twice to the
        // same Single overwrites it.
        final AtomicReference<DateTime> startTime = new AtomicReference<>();
        // resolve a virtual key to get its underlying BLE peripheral name
        return virtualKeyProvider.getSelectedVirtualKey()
                .flatMap(virtualKeyPrivate ->
                    // now we use this name within the scan method of the KaaS SDK BLE.
                    bleClient.scanKaasDevice(virtualKeyPrivate.getBluetoothName())
                            // which emits a BLE scan record on success
                            // unless the timeout elapses first
                            .timeout(params.timeout, params.timeUnit)
                            // which is then replaced with this
                            // KaaS SDK specific indicator...
                            .map(scanRecord -> ScanResult.VISIBLE)
                            .onErrorResumeNext(throwable -> {
                                        // a timeout exception is resolved to a negative
                                        // indicator called KaaS SDK specific enum.
                                        if (throwable instanceof TimeoutException) {
                                            // A timeout is a normal outcome, emitted as a
                                            // successful NOT_VISIBLE. The timeout wraps only the
                                            // scan, not the virtual key lookup.
                                            return Single.just(ScanResult.NOT_VISIBLE);
                                        }
                                        // scanning too often on Android N
                                        if (throwable instanceof BleScanException
                                                && ((BleScanException) throwable).getReason() == BleScanException.UNDOCUMENTED_SCAN_THROTTLE) {
                                            // Matches one specific BleScanException reason code
                                            // and keeps the original exception as the cause.
                                            return Single.error(new KaaSBleAndroidNTooOftenScanException(throwable));
                                        }
                                        // all other errors are reported upstream
                                        return Single.error(throwable);
                                    }
                            ))
                .doOnSubscribe(disposable -> startTime.set(new DateTime()))
                .doOnSuccess(result -> {
                    // This is logged only on success. The interval runs from subscription, so it
                    // includes the key lookup and any scan that ended as NOT_VISIBLE.
                    DateTime stopTime = new DateTime();
                    Plop.d("[SPEED] [SCAN VEHICLE] [%s]",
                            Utils.parseToIntervalTime(startTime.get(), stopTime));

                });
    }

    @Override
    protected final String tag() {
        return "ScanVehicle";
    }
}

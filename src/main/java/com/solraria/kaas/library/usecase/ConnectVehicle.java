/*
 * Connects over BLE to the vehicle device of the currently selected virtual key and reports
 * ConnectionResult.SUCCESSFUL once a link exists. executeFlowable first checks the session flag.
 * Then, inside Observable.create, it drops any earlier connection chain, loads the selected key on
 * the dispatcher's executor, scans for the device by the key's Bluetooth name, and connects with
 * an authentication controller chosen by module type. One timer from Params bounds scan and
 * connection together, and the error mapper turns BLE and timeout failures into KaaS exceptions.
 * The deviceFound flag, written by the scan callbacks and read by that mapper, tells a missing
 * device apart from a slow connection.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.ble.KaasDeviceConfig;
import com.solraria.kaas.ble.Utils;
import com.solraria.kaas.ble.exception.BleAuthenticationException;
import com.solraria.kaas.ble.exception.KaaSBleAndroidNTooOftenScanException;
import com.solraria.kaas.ble.internal.authentication.AuthenticationController;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.exception.ble.KaaSBleAuthenticationException;
import com.solraria.kaas.library.exception.ble.KaaSBleConnectionTimeoutException;
import com.solraria.kaas.library.exception.ble.KaaSBleDisconnectedException;
import com.solraria.kaas.library.exception.ble.KaaSBleException;
import com.solraria.kaas.library.exception.ble.KaaSBleScanDeviceNotFoundException;
import com.solraria.kaas.library.external.ConnectionResult;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.authentication.RabbitAuthenticationController;
import com.solraria.kaas.library.internal.authentication.RckTwoAuthenticationController;
import com.solraria.kaas.library.internal.ecu.EcuCommandSync;
import com.solraria.kaas.library.internal.ecu.EcuMessageSender;
import com.solraria.kaas.library.internal.time.sync.TimeSyncImpl;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.storage.AppPreferences.PreferenceKey;
import com.solraria.kaas.library.storage.VirtualKeyStore;
import com.solraria.kaas.logging.Plop;
import com.polidea.rxandroidble2.exceptions.BleDisconnectedException;
import com.polidea.rxandroidble2.exceptions.BleScanException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;

import org.joda.time.DateTime;

public class ConnectVehicle
        extends BaseRequest<ConnectionResult, ConnectVehicle.Params> {
    private final VirtualKeyStore virtualKeyStore;
    /**
     * Scans for devices, holds the current device, and keeps a cache keyed by Bluetooth name that
     * is cleared for the key after any failed attempt.
     */
    private final KaasBleClient bleClient;
    private final AppPreferences sessionState;
    private final VirtualKeyRepository virtualKeyRepository;
    private final Dispatcher executor;
    private final SecurityController securityController;
    private final AuthenticationController authenticationController;
    private final TimeSyncImpl timeSync;
    private final EcuMessageSender ecuMessageSender;
    /**
     * Holds the latest inner subscription so a later build can dispose it; the end of each outer flow disposes its own.
     * At most one connection chain is kept per instance.
     */
    private Disposable connectionDisposable;
    private final SelectedVirtualKeyProvider virtualKeyProvider;
    /**
     * Reset when each scan starts and set when it finds the device; read by the error mapper after
     * a timeout to choose between the not-found and connection-timeout exceptions.
     */
    private volatile boolean deviceFound = false;
    private final EcuCommandSync ecuCommandSync;

    @Override
    protected final String tag() {
        return "ConnectVehicle";
    }

    @Override
    public final Flowable<ConnectionResult> executeFlowable(ConnectVehicle.Params params) {

        // A closed session fails at once with SessionClosedException, before any key lookup or
        // scan.
        if (!this.sessionState.getFlag(PreferenceKey.SESSION_OPEN)) {
            return Flowable.error(new SessionClosedException("SDK session is closed, call KAAS#openSession() first"));
        }

        // Only items and errors of the inner chain are forwarded to this emitter, not its
        // completion, so the returned flowable ends with an error or when the subscriber disposes
        // it; LATEST keeps only the newest result for a slow subscriber.
        return Observable.<ConnectionResult>create(emitter -> {
            // Runs on every new subscription, so starting a connection cancels the chain a
            // previous subscription left running on this instance, which would otherwise also
            // write deviceFound.
            this.disposeConnection();
            // Start time of the whole connection, set when the chain is subscribed and read when a
            // result arrives to log the total duration.
            final AtomicReference<DateTime> timerConnection = new AtomicReference<>();
            // Handing the inner disposable to the emitter means disposing the returned flowable
            // also cancels the key lookup, scan and connection.
            emitter.setDisposable(this.connectionDisposable =
                    this.virtualKeyProvider.getSelectedVirtualKey()
                            .subscribeOn(Schedulers.from(this.executor))
                            .toFlowable()
                            .flatMap(
                                    virtualKeyPrivate -> {
                                        // Start time of this scan, logged as the scan duration
                                        // when the device is found.
                                        final AtomicReference<DateTime> timer2Find = new AtomicReference<>();
                                        // The whole scan-then-connect chain is bounded by one
                                        // timer: the first item must arrive within params.timeout,
                                        // and later items are never timed out. On expiry a
                                        // TimeoutException is signalled, the key's Bluetooth name
                                        // is removed from the client cache as after any error
                                        // here, and the mapper below converts it.
                                        return this.bleClient.scanKaasDevice(virtualKeyPrivate.getBluetoothName())
                                                .doOnSubscribe(disposable -> {
                                                    // Reset at each scan so a found flag from an earlier
                                                    // attempt cannot turn a scan timeout into a
                                                    // connection timeout.
                                                    this.deviceFound = false;
                                                    timer2Find.set(new DateTime());
                                                })
                                                .doOnSuccess(scanResult -> {
                                                    // Marking the device as found before connecting
                                                    // means a timeout from here on is reported as a
                                                    // connection timeout; the device also becomes the
                                                    // client's current device.
                                                    this.deviceFound = true;
                                                    this.bleClient.setCurrentDevice(scanResult.getKaasDevice());
                                                    Plop.d(
                                                            "[SPEED] [SCAN VEHICLE BEFORE CONNECTION] [%s]",
                                                            Utils.parseToIntervalTime(timer2Find.get(), new DateTime()));
                                                })
                                                .doOnError(throwable -> Plop.e("ConnectVehicle::scanKaaSDevice " + throwable.getClass().getSimpleName() + " *_* " + throwable.getMessage()))
                                                .toFlowable()
                                                .flatMap(scanResult -> {
                                                    KaasDevice device = scanResult.getKaasDevice();
                                                    // A device that is already connected needs no new
                                                    // link: SUCCESSFUL is emitted directly and no
                                                    // authentication controller is created.
                                                    if (device.getConnectionState().isConnected()) {
                                                        return Flowable.just(ConnectionResult.SUCCESSFUL);
                                                    }

                                                    // RCK_2 modules get RckTwoAuthenticationController. Every other
                                                    // module type gets RabbitAuthenticationController, which alone receives
                                                    // the time-synchronisation flag. Both configs ask
                                                    // for the same maximum MTU, 244.
                                                    return device.establishConnection(
                                                            virtualKeyPrivate.getSharedDeviceModuleType() == ModuleType.RCK_2 ?
                                                                    new KaasDeviceConfig.Builder(
                                                                            new RckTwoAuthenticationController(
                                                                                    this.ecuMessageSender,
                                                                                    this.ecuCommandSync,
                                                                                    this.timeSync,
                                                                                    this.securityController,
                                                                                    this.virtualKeyRepository,
                                                                                    this.virtualKeyStore,
                                                                                    virtualKeyPrivate
                                                                            ),
                                                                            244
                                                                    ).build() :
                                                                    new KaasDeviceConfig.Builder(
                                                                            new RabbitAuthenticationController(
                                                                                    this.ecuMessageSender,
                                                                                    this.ecuCommandSync,
                                                                                    this.timeSync,
                                                                                    this.securityController,
                                                                                    this.virtualKeyRepository,
                                                                                    this.virtualKeyStore,
                                                                                    virtualKeyPrivate,
                                                                                    params.disableDeviceTimeSynchronization
                                                                            ),
                                                                            244
                                                                    ).build()
                                                    )
                                                            .map(bleConnection -> ConnectionResult.SUCCESSFUL)
                                                            .doOnError(throwable ->
                                                                    Plop.e("connectKaaSDevice:: for VK: " + virtualKeyPrivate.getId()
                                                                            + " *_* " + throwable.getMessage()));
                                                })
                                                .timeout(
                                                        Flowable.timer(params.timeout, params.timeUnit),
                                                        connectionResult -> Flowable.never()
                                                )
                                                .doOnError(t -> this.bleClient.removeFromCache(virtualKeyPrivate.getBluetoothName()))
                                                .onErrorResumeNext(throwable -> {
                                                    // Maps each failure to a KaaS exception; exceptions
                                                    // given as constructor references are created anew
                                                    // for each subscriber. Example with a 30-second
                                                    // timeout: no scan result within 30 s leaves
                                                    // deviceFound false and gives
                                                    // KaaSBleScanDeviceNotFoundException, while a device
                                                    // found after 5 s but not connected by 30 s gives
                                                    // KaaSBleConnectionTimeoutException(30).
                                                    if (throwable instanceof BleAuthenticationException) {
                                                        return Flowable.error(KaaSBleAuthenticationException::new);
                                                    } else if (throwable instanceof BleScanException) {
                                                        // Only the undocumented scan-throttle reason gets
                                                        // its own exception; any other scan reason is
                                                        // wrapped, together with the original, in
                                                        // KaaSBleException.
                                                        if (((BleScanException) throwable)
                                                                .getReason() == BleScanException.UNDOCUMENTED_SCAN_THROTTLE) {
                                                            Plop.e("ConnectVehicle::handleBleConnectionException KaaSBleAndroidNTooOftenScanException");
                                                            return Flowable.error(KaaSBleAndroidNTooOftenScanException::new);
                                                        } else {
                                                            return Flowable.error(new KaaSBleException(throwable));
                                                        }
                                                    } else if (throwable instanceof BleDisconnectedException) {
                                                        // A dropped link, during scan or connection, becomes
                                                        // KaaSBleDisconnectedException.
                                                        return Flowable.error(KaaSBleDisconnectedException::new);
                                                    } else if (throwable instanceof TimeoutException) {
                                                        if (this.deviceFound) {
                                                            // Only the amount goes into the exception, not
                                                            // params.timeUnit.
                                                            return Flowable.error(new KaaSBleConnectionTimeoutException(params.timeout));
                                                        } else {
                                                            return Flowable.error(KaaSBleScanDeviceNotFoundException::new);
                                                        }
                                                    } else {
                                                        // Anything else, including connection failures that
                                                        // are neither BLE authentication nor disconnection
                                                        // errors, is wrapped in KaaSBleException.
                                                        return Flowable.error(new KaaSBleException(throwable));
                                                    }
                                                });
                                    }
                            )
                            .doOnSubscribe(disposable -> timerConnection.set(new DateTime()))
                            .doOnNext(connectionResult -> Plop.d(
                                    "[SPEED] [COMPLETE CONNECTION] [%s]",
                                    Utils.parseToIntervalTime(timerConnection.get(), new DateTime())
                            ))
                            .subscribe(emitter::onNext, emitter::onError));
        })
                .toFlowable(BackpressureStrategy.LATEST);
    }

    /**
     * Both BaseRequest and this class keep the dispatcher; here it becomes the scheduler on which
     * the selected key is looked up.
     */
    @Inject
    ConnectVehicle(
            Dispatcher executor,
            DispatcherBinding requestSource,
            AppPreferences sessionState,
            KaasBleClient bleClient,
            VirtualKeyRepository virtualKeyRepository,
            SelectedVirtualKeyProvider virtualKeyProvider,
            TimeSyncImpl timeSync,
            SecurityController securityController,
            EcuMessageSender ecuMessageSender,
            EcuCommandSync ecuCommandSync,
            VirtualKeyStore virtualKeyStore) {
        super(executor, requestSource);
        this.executor = executor;
        this.virtualKeyProvider = virtualKeyProvider;
        this.timeSync = timeSync;
        this.sessionState = sessionState;
        this.bleClient = bleClient;
        this.virtualKeyRepository = virtualKeyRepository;
        this.securityController = securityController;
        this.ecuMessageSender = ecuMessageSender;
        this.ecuCommandSync = ecuCommandSync;
        this.authenticationController = null;
        this.virtualKeyStore = virtualKeyStore;
    }

    /**
     * Disposes and forgets the stored chain only while it is still active; an already disposed one
     * stays referenced and is skipped next time.
     */
    private void disposeConnection() {
        if (this.connectionDisposable != null && !this.connectionDisposable.isDisposed()) {
            Plop.d("Connection is being disposed");
            this.connectionDisposable.dispose();
            this.connectionDisposable = null;
        }
    }

    /**
     * Immutable connection options, built only through Builder since the constructor is private.
     */
    public final static class Params {
        /**
         * Limit for scan plus connection together, in timeUnit.
         */
        private final long timeout;
        private final TimeUnit timeUnit;
        private final boolean disableDeviceTimeSynchronization;

        private Params(final long timeout, final TimeUnit timeUnit, final boolean disableDeviceTimeSynchronization) {
            this.timeout = timeout;
            this.timeUnit = timeUnit;
            this.disableDeviceTimeSynchronization = disableDeviceTimeSynchronization;
        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("Params{");
            sb.append("timeout=").append(this.timeout);
            sb.append(", timeUnit=").append(this.timeUnit);
            sb.append(", disableDeviceTimeSynchronization=").append(disableDeviceTimeSynchronization);
            sb.append('}');
            return sb.toString();
        }

        public final static class Builder {
            private long timeout;
            private TimeUnit timeUnit;
            private boolean disableDeviceTimeSynchronization;

            /**
             * Sets amount and unit together. Call it before build: otherwise the amount stays 0
             * and the unit null, which Flowable.timer rejects with a NullPointerException when the
             * chain is assembled.
             */
            public Builder timeout(final long timeout, final TimeUnit unit) {
                this.timeout = timeout;
                this.timeUnit = unit;
                return this;
            }

            /**
             * Honoured only for modules other than RCK_2, since only RabbitAuthenticationController receives it.
             */
            public Builder disableDeviceTimeSynchronization(final boolean disable) {
                this.disableDeviceTimeSynchronization = disable;
                return this;
            }

            /**
             * Copies the current builder values, so one builder can produce several Params.
             */
            public Params build() {
                return new Params(
                        this.timeout,
                        this.timeUnit,
                        this.disableDeviceTimeSynchronization
                );
            }
        }
    }
}

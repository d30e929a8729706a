/*
 * Represents one BLE device at a fixed MAC address and runs its connection pipeline. A raw
 * RxAndroidBle connection gets an MTU request and a high-priority request, then service discovery
 * picks a device type. A type-specific KaasBleConnection is built from the connection component
 * and then authenticated. connectionStateRelay has two feeders: the constructor's subscription to
 * the device's state changes, which forwards every state except CONNECTED, and
 * performAuthentication, which publishes CONNECTED after success. Two atomic references hold the
 * current raw connection and the authenticated connection. disconnect() ends any stream returned
 * by establishConnection.
 */
package com.solraria.kaas.ble.internal;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.KaasBleConnection.BleConnectionState;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.ble.KaasDeviceConfig;
import com.solraria.kaas.ble.Utils;
import com.solraria.kaas.ble.exception.BleAuthenticationException;
import com.solraria.kaas.ble.exception.UnknownBleDeviceType;
import com.solraria.kaas.ble.internal.authentication.AuthenticationController;
import com.solraria.kaas.ble.internal.connection.ConnectionComponent;
import com.solraria.kaas.ble.internal.connection.ConnectionModule;
import com.solraria.kaas.logging.Plop;
import com.jakewharton.rx.ReplayingShare;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.RxBleDeviceServices;
import com.polidea.rxandroidble2.Timeout;
import com.polidea.rxandroidble2.exceptions.BleAlreadyConnectedException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Named;

import org.joda.time.DateTime;
import org.reactivestreams.Publisher;

@DeviceScope
public class KaasDeviceImpl implements KaasDevice {

    /**
     * Passed to requestConnectionPriority as a delay in milliseconds.
     */
    private static final int DELAY_TIME_CONNECTION_INTERVAL = 200;

    private final ConnectionComponent.Builder connectionComponentBuilder;

    private final Disposable stateDisposable;

    private final BehaviorRelay<BleConnectionState> connectionStateRelay;

    private final RxBleDevice rxBleDevice;

    private final KaasBleClient kaasBleClient;
    /**
     * Set after authentication succeeds and cleared in establishConnection's doFinally.
     */
    private final AtomicReference<KaasBleConnection> kaasBleConnectionAtomic = new AtomicReference<>();
    /**
     * Set for each raw connection and cleared when the state stream reports DISCONNECTED.
     * handleConnectionException reads it to reuse a connection.
     */
    private final AtomicReference<RxBleConnection> rxBleConnectionAtomic     = new AtomicReference<>();

    private final Timeout connectionTimeout;

    /**
     * Each emission ends every active establishConnection stream through takeUntil. A
     * PublishProcessor does not replay, so an emission with no stream subscribed has no effect.
     */
    private final PublishProcessor<Object> disconnectTriggerSubject = PublishProcessor.create();

    @Inject
    KaasDeviceImpl(RxBleClient rxBleClient,
            KaasBleClient kaasBleClient,
            BehaviorRelay<BleConnectionState> connectionStateRelay,
            ConnectionComponent.Builder connectionComponentBuilder,
            Timeout connectionTimeout,
            @Named("string_mac_address") String macAddress) {

        this.connectionTimeout = connectionTimeout;
        this.connectionComponentBuilder = connectionComponentBuilder;
        this.connectionStateRelay = connectionStateRelay;
        this.rxBleDevice = rxBleClient.getBleDevice(macAddress);
        this.kaasBleClient = kaasBleClient;
        // CONNECTED is published only once authentication has succeeded
        stateDisposable = rxBleDevice.observeConnectionStateChanges()
                .doOnNext(state -> this.kaasBleClient.onDeviceConnectionChanged(rxBleDevice,state))
                .filter(state -> !RxBleConnection.RxBleConnectionState.CONNECTED.equals(state))
                .subscribeOn(Schedulers.single())
                .map(toBleConnectionState())
                .retry()
                .doOnNext(connectionStateRelay)
                .doOnSubscribe(disposable -> Plop.v("[BLE][MainState] Subscribed"))
                .doOnNext(state -> {
                    Plop.v("[BLE][MainState] New state %s", state);
                    if (state == BleConnectionState.DISCONNECTED) {
                        Plop.v("[BLE][MainState] Disconnected: Setting rxBleConnectionAtomic to null");
                        // Clearing here keeps a later BleAlreadyConnectedException from reusing a
                        // connection that has dropped.
                        rxBleConnectionAtomic.set(null);
                    }
                })
                .doOnComplete(() -> Plop.v("[BLE][MainState] Completed"))
                .doOnError(e -> Plop.v("[BLE][MainState] Error %s", e.getMessage()))
                .doFinally(() -> Plop.v("[BLE][MainState] Finalized"))
                .toFlowable(BackpressureStrategy.LATEST)
                .subscribe();
    }

    private static Function<RxBleConnection.RxBleConnectionState, BleConnectionState> toBleConnectionState() {
        return rxBleConnectionState -> {
            switch (rxBleConnectionState) {
                case CONNECTING:
                    return BleConnectionState.CONNECTING;
                case CONNECTED:
                    return BleConnectionState.CONNECTED;
                case DISCONNECTING:
                    return BleConnectionState.DISCONNECTING;
                default:
                    return BleConnectionState.DISCONNECTED;
            }
        };
    }

    private static Function<RxBleConnection, ObservableSource<RxBleConnection>> applyHighConnectionPriorityIfPossible() {
        // Emits the connection once, after the priority request completes, and never completes.
        // The chain therefore stays open as long as the raw connection does. A failed request
        // errors the chain.
        return rxBleConnection -> Observable.create(emitter -> {
            rxBleConnection.requestConnectionPriority(BluetoothGatt.CONNECTION_PRIORITY_HIGH, DELAY_TIME_CONNECTION_INTERVAL, TimeUnit.MILLISECONDS)
                    .subscribe(
                            () -> emitter.onNext(rxBleConnection),
                            emitter::onError
                    );
        });
    }

    private static Function<RxBleConnection, ObservableSource<RxBleConnection>> applyMaxMtu(KaasDeviceConfig config) {
        // The granted MTU value is discarded. Only success or failure matters, and on success the
        // same connection is passed on.
        return rxBleConnection -> rxBleConnection.requestMtu(config.getMaxBleMtuSize())
                .toObservable()
                .map(mtu -> rxBleConnection);
    }

    private static Function<KaasBleConnection, Publisher<KaasBleConnection>> performAuthentication(AuthenticationController authenticationController, BehaviorRelay<BleConnectionState> connectionStateRelay) {
        // A state that is not successful becomes a BleAuthenticationException carrying its
        // toString text. CONNECTED reaches the relay only after a successful result.
        return kaasBleConnection -> authenticationController.authenticate(kaasBleConnection).toFlowable()
                .flatMap(authenticationState -> {
                    if (authenticationState.isSuccessful()) {
                        return Flowable.just(kaasBleConnection);
                    }

                    return Flowable.error(new BleAuthenticationException(String.format("Authentication failed with status %s", authenticationState.toString())));
                })
                .doOnError(throwable -> Plop.e("Authentication error %s", throwable.getMessage()))
                .doOnNext(next -> connectionStateRelay.accept(BleConnectionState.CONNECTED));
    }

    private Function<RxBleConnection, ObservableSource<KaasBleConnection>> createConnectionComponent(ConnectionComponent.Builder connectionComponentBuilder) {
        return new Function<RxBleConnection, ObservableSource<KaasBleConnection>>() {

            @Override
            public ObservableSource<KaasBleConnection> apply(RxBleConnection rxBleConnection) {
                // The retry resubscribes and so repeats service discovery and classification. It
                // does so only for UnknownBleDeviceType, at most 3 more times, giving 4 attempts
                // before the error goes on. Any other error propagates at once.
                return rxBleConnection.discoverServices()
                        .map(toKaasType())
                        .retry(3, throwable -> throwable instanceof UnknownBleDeviceType)
                        .doOnSuccess(type -> Plop.d("[BLE][Connection] - Device Type: %s", type.toString()))
                        .map(createComponent(rxBleConnection))
                        .toObservable();
            }

            private Function<RxBleDeviceServices, KaasDevice.Type> toKaasType() {

                return rxBleDeviceServices -> {
                    List<String> serviceUuids = new ArrayList<>();
                    final List<BluetoothGattService> bluetoothGattServices = rxBleDeviceServices.getBluetoothGattServices();

                    for (BluetoothGattService service : bluetoothGattServices) {
                        Plop.v("Discovered service UUID: %s", service.getUuid().toString());
                        serviceUuids.add(service.getUuid().toString());
                    }
                    // Service UUIDs are compared as strings from UUID.toString(). Rabbit is
                    // checked first, so a device offering both required sets is classified as
                    // Rabbit. Extra services do not prevent a match.
                    List<String> rabbitUuid = Arrays.asList(ConnectionModule.AUTH_SERVICE.toString(),ConnectionModule.VEHICLE_DATA_SERVICE.toString(),ConnectionModule.TRANSFER_SERVICE.toString());
                    // The RemoteCloudKeyGenTwo set swaps the vehicle data service for a fixed UUID
                    // string.
                    List<String> rck2Uuid = Arrays.asList(ConnectionModule.AUTH_SERVICE.toString(),"00001801-0000-1000-8000-00805f9b34fb",ConnectionModule.TRANSFER_SERVICE.toString());
                    if (serviceUuids.containsAll(rabbitUuid)) {
                        return Type.Rabbit;
                    }
                    if (serviceUuids.containsAll(rck2Uuid)) {
                        return Type.RemoteCloudKeyGenTwo;
                    }

                    throw new UnknownBleDeviceType("Unknown device type");
                };
            }

            private Function<KaasDevice.Type, KaasBleConnection> createComponent(RxBleConnection rxBleConnection) {
                return kaasBleDeviceType -> {
                    switch (kaasBleDeviceType) {
                        case Rabbit:
                            // Each call builds a new component around a new ConnectionModule for
                            // this raw connection.
                            return connectionComponentBuilder.connectionModule(new ConnectionModule(rxBleConnection, kaasBleDeviceType))
                                    .build()
                                    .rabbitBleConnection();
                        case RemoteCloudKeyGenTwo:
                            return connectionComponentBuilder.connectionModule(new ConnectionModule(rxBleConnection, kaasBleDeviceType))
                                    .build()
                                    .rckTwoBleConnection();
                    }
                    // Reached for Type.Other, which toKaasType never returns but the enum allows.
                    throw new IllegalArgumentException("Device not compatible");
                };
            }
        };
    }

    /**
     * Steps run in a fixed order: MTU, high connection priority, connection component, then
     * authentication. disconnect() completes the stream. ReplayingShare shares one connection and
     * replays the latest one to late subscribers. doFinally sits before the share, so it runs once
     * the shared stream terminates or its last subscriber cancels.
     */
    @Override
    public Flowable<KaasBleConnection> establishConnection(KaasDeviceConfig config) {
        // One holder per call, shared by every subscription to the returned stream. It records the
        // subscribe time for the speed log.
        AtomicReference<DateTime> subscribedAt = new AtomicReference<>();
        return rxBleDevice.establishConnection(false, connectionTimeout)
                .doOnNext(rxBleConnectionAtomic::set)
                // Reuse the previous connection when the device is already connected
                .onErrorResumeNext(handleConnectionException())
                .doOnNext(rxBleConnection -> Plop.d("[BLE][Connection] - Connected"))
                .flatMap(applyMaxMtu(config))
                .flatMap(applyHighConnectionPriorityIfPossible())
                .doOnNext(rxBleConnection -> Plop.d("[BLE][Connection] - High speed enabled"))
                .flatMap(createConnectionComponent(connectionComponentBuilder))
                .doOnNext(kaasBleConnection -> Plop.d("[BLE][Connection] - Kaas Connection Component created"))
                .doOnSubscribe(disposable -> subscribedAt.set(new DateTime()))
                .doOnNext(kaasBleConnection -> Plop.d("[SPEED] [BLE CONNECTION] [%s]",Utils.parseToIntervalTime(subscribedAt.get(),new DateTime())))
                .toFlowable(BackpressureStrategy.LATEST)
                .flatMap(performAuthentication(config.getAuthenticationController(), connectionStateRelay))
                .doOnNext(kaasBleConnection -> Plop.d("[BLE][Connection] - Authentication succeed"))
                .doOnNext(kaasBleConnectionAtomic::set)
                .takeUntil(disconnectTriggerSubject)
                .doFinally(() -> {
                    Plop.d("Connection closed!");
                    // This runs on completion, on error and on cancellation alike, so every ended
                    // connection revokes the authentication and clears the stored
                    // KaasBleConnection.
                    config.getAuthenticationController().revoke();
                    kaasBleConnectionAtomic.set(null);
                })
                .compose(ReplayingShare.instance());
    }

    /**
     * Only BleAlreadyConnectedException is recovered, by reusing the stored raw connection. All
     * other errors, and that one while none is stored, propagate.
     */
    private Function<Throwable, ObservableSource<? extends RxBleConnection>> handleConnectionException() {
        return e -> {
            final RxBleConnection previousConnection = rxBleConnectionAtomic.get();
            // The exception alone is not enough; without a stored raw connection the error still
            // propagates.
            if (e instanceof BleAlreadyConnectedException && previousConnection != null) {
                Plop.w("Ble is already connected, return previous connection");
                return Observable.just(previousConnection);
            }
            Plop.e(e, "Error while establishing connection");
            return Observable.error(e);
        };
    }

    @Override
    public KaasBleConnection getKaasBleConnection() {
        // Null until authentication succeeds, and again after the connection stream ends.
        return kaasBleConnectionAtomic.get();
    }

    @Override
    public void disconnect() {
        // Has no effect when no establishConnection stream is subscribed.
        disconnectTriggerSubject.onNext(new Object());
    }

    @Override
    public Flowable<BleConnectionState> observeConnectionStateChanges() {
        // distinctUntilChanged drops repeated states. skip(1) then drops the first distinct value,
        // which is the current state if the relay holds one, so subscribers receive only later
        // changes. The "Last state" log runs before the skip and also prints that dropped value.
        return connectionStateRelay.distinctUntilChanged()
                .doOnNext(state -> Plop.v("[BLE][State] Last state %s", state))
                .skip(1)
                .toFlowable(BackpressureStrategy.LATEST)
                .doOnSubscribe(subscription -> Plop.v("[BLE][State] Subscribed"))
                .doOnError(throwable -> Plop.v("[BLE][State] Error %s", throwable.getMessage()))
                .doOnNext(state -> Plop.v("[BLE][State] Changed: %s", state));
    }

    @Override
    public BleConnectionState getConnectionState() {
        // Returns null if the relay has not yet received a value.
        return connectionStateRelay.getValue();
    }

    @Override
    public String getName() {
        return rxBleDevice.getName();
    }

    @Override
    protected void finalize() throws Throwable {
        Plop.d("[BLE] Device instance is being destroyed");
        stateDisposable.dispose();
        super.finalize();
    }
}

/*
 * Declares the abstract BLE client through which callers scan for KaaS devices, get a device by
 * name, follow a current device and watch adapter readiness. The static create factory wires the
 * object graph by hand: one RxBleClient, a KaasDeviceProvider backed by a DeviceComponentCache,
 * and the concrete KaasBleClientImpl. The provider's supplier makes a DeviceComponent.Builder per
 * device. The implementation learns of link changes through onDeviceConnectionChanged, and
 * removeFromCache drops a device's cached entry.
 */
package com.solraria.kaas.ble;

import android.content.Context;

import com.solraria.kaas.ble.internal.DeviceComponent;
import com.solraria.kaas.ble.internal.KaasDeviceProvider;
import com.solraria.kaas.ble.internal.cache.DeviceComponentCache;
import com.solraria.kaas.ble.internal.scan.KaasScanResult;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * The SDK's Bluetooth LE client: scans for KaaS devices, hands out their devices and reports the
 * adapter state.
 */
public abstract class KaasBleClient {

    /**
     * Values reported by getState and observeStateChanges.
     */
    public enum State {
        BLUETOOTH_NOT_AVAILABLE,
        LOCATION_PERMISSION_NOT_GRANTED,
        BLUETOOTH_NOT_ENABLED,
        LOCATION_SERVICES_NOT_ENABLED,
        READY
    }

    /**
     * Builds the client graph by hand: one RxBleClient and one KaasBleClientImpl, which every
     * device of this client receives as its KaasBleClient.
     */
    public static KaasBleClient create(Context context) {
        RxBleClient rxBleClient = RxBleClient.create(context);
        // One-element holder lets the supplier lambda refer to the client before it exists: the
        // lambda reads client[0] only when the provider asks for a builder, so each
        // DeviceComponent.Builder gets the finished KaasBleClientImpl as long as none is requested
        // while that constructor is still running.
        KaasBleClient[] client = new KaasBleClient[1];
        KaasDeviceProvider deviceProvider = new KaasDeviceProvider(new DeviceComponentCache(),
                () -> new DeviceComponent.Builder(rxBleClient, client[0]));
        client[0] = new KaasBleClientImpl(deviceProvider, rxBleClient);
        return client[0];
    }

    public abstract Flowable<KaasScanResult> scanKaasDevices(KaasDevice.Type... type);

    public abstract Single<KaasScanResult> scanKaasDevice(String deviceName);

    public abstract KaasDevice getKaasDevice(String deviceName);

    public abstract Flowable<KaasDevice> getCurrentKaasDevice();

    public abstract void setCurrentDevice(KaasDevice device);

    public abstract Flowable<State> observeStateChanges();

    public abstract State getState();

    public abstract void onDeviceConnectionChanged(RxBleDevice device, RxBleConnection.RxBleConnectionState state);

    public abstract void removeFromCache(String deviceName);
}

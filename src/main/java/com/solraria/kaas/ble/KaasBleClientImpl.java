/*
 * Scans for BLE devices through RxBleClient, turns matching scan results into KaasScanResult
 * objects backed by KaasDeviceProvider, and maps the library's adapter state onto this package's
 * State. Two synchronized caches share state between calls. latestScanResults is keyed by the
 * requested name; scanKaasDevice fills it and removeFromCache clears it. latestConnectedDevices is
 * filled by onDeviceConnectionChanged. getScanBleDeviceWithCaching skips the radio scan for a name
 * only when that name is in both caches, so the device must have been scanned successfully and
 * later reported CONNECTED.
 */
package com.solraria.kaas.ble;

import com.solraria.kaas.ble.exception.KaaSBleAndroidNTooOftenScanException;
import com.solraria.kaas.ble.internal.KaasDeviceProvider;
import com.solraria.kaas.ble.internal.scan.KaasScanResult;
import com.solraria.kaas.logging.Plop;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.RxBleConnection;
import com.polidea.rxandroidble2.RxBleDevice;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class KaasBleClientImpl extends KaasBleClient {

    private final RxBleClient rxBleClient;

    private final KaasDeviceProvider kaasDeviceProvider;

    /**
     * Keyed by the name passed to scanKaasDevice, not by the advertised name. An entry stays until
     * removeFromCache removes it or a later successful scan replaces it.
     */
    private final Map<String,ScanResult> latestScanResults = Collections.synchronizedMap(new HashMap<>());

    /**
     * Names of devices reported CONNECTED. Nothing in this class removes entries, so once a name
     * is added it stays eligible for the cached scan path.
     */
    private final List<String> latestConnectedDevices         = Collections.synchronizedList(new ArrayList<>());

    @Inject
    KaasBleClientImpl(KaasDeviceProvider kaasDeviceProvider, RxBleClient rxBleClient) {
        this.kaasDeviceProvider = kaasDeviceProvider;
        this.rxBleClient = rxBleClient;
    }

    /**
     * READY and any library state not listed here both map to READY.
     */
    public static State stateMapper(RxBleClient.State bleState) {
        switch (bleState) {
            case BLUETOOTH_NOT_AVAILABLE:
                return State.BLUETOOTH_NOT_AVAILABLE;
            case LOCATION_PERMISSION_NOT_GRANTED:
                return State.LOCATION_PERMISSION_NOT_GRANTED;
            case BLUETOOTH_NOT_ENABLED:
                return State.BLUETOOTH_NOT_ENABLED;
            case LOCATION_SERVICES_NOT_ENABLED:
                return State.LOCATION_SERVICES_NOT_ENABLED;
            case READY:
            default:
                return State.READY;
        }
    }

    /**
     * requestedName may be null. The advertised name wins when present, and if both are null the mapper
     * throws.
     */
    public static Function<ScanResult, KaasScanResult> toKaasDevice(KaasDeviceProvider deviceProvider,String requestedName) {
        return bleScanResult -> {

            // Prefer the advertised name, fall back to the requested one
            String name = requestedName;
            if (bleScanResult.getBleDevice().getName() != null) {
                name = bleScanResult.getBleDevice().getName();
            }

            String macAddress = bleScanResult.getBleDevice().getMacAddress();

            if (Utils.isNull(name)) {
                throw new IllegalArgumentException("Filter function provided a null device name");
            }
            // Returns the device already cached for this name, or creates one for the scanned MAC
            // address.
            final KaasDevice kaasDevice = deviceProvider.getKaasDevice(name, macAddress);
            // The type comes from the name alone. Example: "RCK" followed by 15 letters or digits
            // gives RemoteCloudKeyGenTwo.
            return new KaasScanResult(kaasDevice,bleScanResult.getRssi(),getTypeFromName(name));
        };
    }

    /**
     * String.matches must match the whole name, so the ^ anchor changes nothing. Example:
     * "0000-abcd-0123456789ab" (lowercase hex in groups of 4, 4 and 12) gives Rabbit, while the
     * same name in uppercase hex gives Other. "ACCM" must be uppercase and the 16 characters after
     * it lowercase or digits. "RCK" plus 14 characters gives Other.
     */
    public static KaasDevice.Type getTypeFromName(String name) {
        if (name.matches("^[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}") || name.matches("ACCM[a-z0-9]{16}")) {
            return KaasDevice.Type.Rabbit;
        }

        if (name.matches("RCK[a-zA-Z0-9]{15}")) {
            return KaasDevice.Type.RemoteCloudKeyGenTwo;
        }

        return KaasDevice.Type.Other;
    }

    /**
     * The cache check lets a result through whatever name it reports once deviceName has a stored
     * scan result from the same MAC. The name comparison itself ignores case.
     */
    public Predicate<ScanResult> filterDeviceName(String deviceName) {

        return bleScanResult -> {
            final String advertisedName = bleScanResult.getBleDevice().getName();
            // The lookup uses the requested name, so a result for another name never reaches the
            // MAC comparison.
            final ScanResult cachedResult = latestScanResults.get(deviceName);

            // Example: after a successful scan of "X" from MAC M, a later result from M that
            // advertises no name still passes. Before any cached result exists, a null advertised
            // name fails.
            return (Utils.nonNull(advertisedName) && advertisedName.equalsIgnoreCase(deviceName))
                    || (cachedResult != null && cachedResult.getBleDevice().getMacAddress().equals(bleScanResult.getBleDevice().getMacAddress()));
        };
    }

    /**
     * Only Rabbit and RemoteCloudKeyGenTwo can ever match. Passing only Other, or no types at all,
     * rejects every result.
     */
    public static Predicate<ScanResult> filterKaasDevices(KaasDevice.Type... type) {

        return bleScanResult -> {
            final String name = bleScanResult.getBleDevice().getName();

            // Unnamed results are dropped here, which keeps the later toKaasDevice call (given a
            // null requested name) from throwing on them.
            if (Utils.isNull(name)) {
                return false;
            }

            for (KaasDevice.Type item : type) {
                KaasDevice.Type typeFromName = getTypeFromName(name);

                if (typeFromName.equals(KaasDevice.Type.Rabbit) && KaasDevice.Type.Rabbit.equals(item) ) {
                    return true;
                }

                if (typeFromName.equals(KaasDevice.Type.RemoteCloudKeyGenTwo) && KaasDevice.Type.RemoteCloudKeyGenTwo.equals(item)) {
                    return true;
                }

            }
            return false;
        };
    }

    @Override
    public Flowable<KaasScanResult> scanKaasDevices(KaasDevice.Type... type) {
        // The filter is empty, so every advertisement arrives and selection happens in
        // filterKaasDevices.
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();

        Observable<ScanResult> scanResultObservable = rxBleClient.scanBleDevices(settings,
                new ScanFilter.Builder().build());

        // DROP discards scan results while downstream is still busy. Filtering and mapping run on
        // the computation scheduler.
        return scanResultObservable.toFlowable(BackpressureStrategy.DROP)
                .observeOn(Schedulers.computation())
                .filter(filterKaasDevices(type))
                .map(toKaasDevice(kaasDeviceProvider,null));
    }

    @Override
    public Single<KaasScanResult> scanKaasDevice(String deviceName) {
        Plop.d("Scanning device %s...", deviceName);
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .build();


        // firstOrError takes the first match and disposes the underlying scan. If the source
        // completes first, as the single-item cached source can, the Single fails instead.
        Single<KaasScanResult> kaasScanResult = getScanBleDeviceWithCaching(deviceName,settings,new ScanFilter.Builder().build())
                .observeOn(Schedulers.computation())
                .filter(filterDeviceName(deviceName))
                .firstOrError()
                .doOnSuccess(scanResult -> latestScanResults.put(deviceName,scanResult))
                .map(toKaasDevice(kaasDeviceProvider,deviceName));



        // Only the throttle reason is rewrapped as KaaSBleAndroidNTooOftenScanException. Every
        // other error, including other BleScanException reasons, is logged and passed on
        // unchanged.
        return kaasScanResult.onErrorResumeNext(ex -> {
            if (ex instanceof BleScanException) {
                BleScanException bleScanException = (BleScanException) ex;
                final int reason = bleScanException.getReason();
                // Reason code for scans started too often
                if (reason == BleScanException.UNDOCUMENTED_SCAN_THROTTLE) {
                    Plop.e("Scan In error with KaaSBleAndroidNTooOftenScanException ");
                    return Single.error(new KaaSBleAndroidNTooOftenScanException(ex));
                } else {
                    Plop.e("Scan In error with this BleScanException: Reason: " + reason);
                }
            }

            Plop.e("Error in scanKaasDevice: cause: %s", ex.getCause() + " Message: " + ex.getMessage());
            return Single.error(ex);
        });
    }

    public Observable<ScanResult> getScanBleDeviceWithCaching(String deviceName, ScanSettings settings, ScanFilter scanFilter) {
        // Both conditions are needed: a cached scan result and an earlier CONNECTED report for the
        // same name.
        boolean shouldUseCached = latestScanResults.containsKey(deviceName) && latestConnectedDevices.contains(deviceName);
        if (shouldUseCached) {
            Plop.e("Scan using the ScanResult in Ram cache");
            ScanResult scanResult = latestScanResults.get(deviceName);
            // containsKey and get are separate calls on the synchronized map, so removeFromCache
            // can run between them. A null result then falls back to a live scan.
            if (scanResult == null) {
                return rxBleClient.scanBleDevices(settings, scanFilter);
            }
            // Builds a new ScanResult around the RxBleDevice the client returns for the cached
            // MAC. RSSI, timestamp, callback type, record and connectable flag are copied from the
            // old result. The result is one item and then completion.
            RxBleDevice cachedBleDevice = rxBleClient.getBleDevice(scanResult.getBleDevice().getMacAddress());
            return Observable.just(new ScanResult(cachedBleDevice,scanResult.getRssi(),scanResult.getTimestampNanos(),scanResult.getCallbackType(),scanResult.getScanRecord(),scanResult.isConnectable()));
        } else {
            return rxBleClient.scanBleDevices(settings,scanFilter);
        }
    }

    @Override
    public KaasDevice getKaasDevice(String deviceName) {
        // A null MAC means only an already cached device is returned. An unknown name yields null.
        return kaasDeviceProvider.getKaasDevice(deviceName, null);
    }

    @Override
    public Flowable<KaasDevice> getCurrentKaasDevice() {
        return kaasDeviceProvider.getCurrentKaasDevice();
    }

    @Override
    public void setCurrentDevice(KaasDevice device) {
        kaasDeviceProvider.updateKaasDevice(device);
    }

    @Override
    public Flowable<State> observeStateChanges() {
        // startWith emits the current state first, so subscribers get a value at once and then
        // each change.
        return rxBleClient.observeStateChanges()
                .startWith(rxBleClient.getState())
                .toFlowable(BackpressureStrategy.DROP)
                .map(KaasBleClientImpl::stateMapper);
    }

    @Override
    public State getState() {
        return stateMapper(rxBleClient.getState());
    }

    @Override
    public void onDeviceConnectionChanged(RxBleDevice device, RxBleConnection.RxBleConnectionState rxBleConnectionState) {
        // Only CONNECTED adds a name; every other state is ignored. The contains check keeps the
        // same name from being listed twice.
        if (!latestConnectedDevices.contains(device.getName()) && rxBleConnectionState== RxBleConnection.RxBleConnectionState.CONNECTED){
            latestConnectedDevices.add(device.getName());
        }

    }

    @Override
    public void removeFromCache(String deviceName) {
        latestScanResults.remove(deviceName);
    }

}

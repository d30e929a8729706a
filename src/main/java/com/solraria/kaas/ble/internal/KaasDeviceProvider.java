/*
 * Creates, caches and returns one device per name: each DeviceComponent is built from a
 * DeviceModule holding the name and MAC address, and the device it provides is what callers get.
 * Separately, a BehaviorSubject holds the current device and hands it to observers.
 */
package com.solraria.kaas.ble.internal;

import com.solraria.kaas.ble.ClientScope;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.ble.internal.cache.DeviceComponentCache;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Provider;

@ClientScope
public class KaasDeviceProvider {

    private final Provider<DeviceComponent.Builder> deviceComponentBuilder;

    private final Map<String, DeviceComponent> cachedDeviceComponents;

    private final BehaviorSubject<KaasDevice>  deviceSubject;

    @Inject
    public KaasDeviceProvider(DeviceComponentCache cachedDeviceComponents,Provider<DeviceComponent.Builder> deviceComponentBuilder) {
        this.cachedDeviceComponents = cachedDeviceComponents;
        this.deviceComponentBuilder = deviceComponentBuilder;
        this.deviceSubject = BehaviorSubject.create();
    }

    /**
     * Looks up without a lock first, then again while holding the cache's lock, so two callers
     * cannot build two components for one name. A cached entry is returned whatever MAC address is
     * passed. A missing entry with a null MAC returns null and caches nothing.
     */
    public KaasDevice getKaasDevice(String kaasDeviceName, String macAddress) {
        DeviceComponent deviceComponent = cachedDeviceComponents.get(kaasDeviceName);

        if (deviceComponent != null) {
            return deviceComponent.provideDevice();
        }

        synchronized (cachedDeviceComponents) {
            deviceComponent = cachedDeviceComponents.get(kaasDeviceName);

            if (deviceComponent != null) {
                return deviceComponent.provideDevice();
            }

            if (macAddress == null) {
                return null;
            }

            DeviceComponent newDeviceComponent = deviceComponentBuilder.get()
                    .deviceModule(new DeviceModule(kaasDeviceName, macAddress))
                    .build();

            final KaasDevice kaasDevice = newDeviceComponent.provideDevice();

            cachedDeviceComponents.put(kaasDeviceName, newDeviceComponent);

            return kaasDevice;
        }
    }

    public void updateKaasDevice(KaasDevice kaasDevice) {
          deviceSubject.onNext(kaasDevice);
    }

    public  Flowable<KaasDevice>  getCurrentKaasDevice() {
         // Late subscribers receive the most recent device. Setting the same device again emits
         // nothing.
         return deviceSubject.hide().distinctUntilChanged().toFlowable(BackpressureStrategy.LATEST);
    }
}

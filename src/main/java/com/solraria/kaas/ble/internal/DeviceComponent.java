/*
 * Hand-built device component. The Builder takes the client-wide RxBleClient and KaasBleClient,
 * then a per-device DeviceModule. build creates a KaasDeviceImpl from those and from the module's
 * relay, timeout and MAC address. The component keeps that one device and returns the same
 * instance from every provideDevice call.
 */
package com.solraria.kaas.ble.internal;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.ble.internal.connection.ConnectionComponent;
import com.polidea.rxandroidble2.RxBleClient;

/**
 * The device scope, written by hand: one KaasDeviceImpl per component.
 */
public class DeviceComponent {

    private final KaasDevice device;

    private DeviceComponent(KaasDevice device) {
        this.device = device;
    }

    public KaasDevice provideDevice() {
        return device;
    }

    public static class Builder {

        private final RxBleClient rxBleClient;

        private final KaasBleClient kaasBleClient;

        private DeviceModule deviceModule;

        public Builder(RxBleClient rxBleClient, KaasBleClient kaasBleClient) {
            this.rxBleClient = rxBleClient;
            this.kaasBleClient = kaasBleClient;
        }

        public Builder deviceModule(DeviceModule deviceModule) {
            this.deviceModule = deviceModule;
            return this;
        }

        /**
         * deviceModule must be set first, otherwise this throws NullPointerException; each build
         * makes a new device with its own relay and its own ConnectionComponent.Builder, so
         * reusing a builder never shares state between devices.
         */
        public DeviceComponent build() {
            return new DeviceComponent(new KaasDeviceImpl(rxBleClient, kaasBleClient,
                    deviceModule.provideConnectionStateRelay(), new ConnectionComponent.Builder(),
                    deviceModule.provideConnectionTimeout(), deviceModule.provideMacAddress()));
        }
    }
}

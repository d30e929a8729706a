package com.solraria.kaas.library.connection;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.library.exception.ble.KaaSBleNotConnectedException;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * A static utility class that checks that the device of a virtual key is connected.
 *
 */
public final class ConnectionValidator {

    /**
     * Static context free method to validate the connection state for a virtual key.
     * @param bluetoothClient - The BLE client used to look up the device
     * @return A function emitting the virtual key if its device is connected, an error otherwise
     */
    public static Function<VirtualKeyPrivate, Single<VirtualKeyPrivate>> validate(KaasBleClient bluetoothClient) {
        // The device is looked up each time the function is applied, so the state checked is the
        // one at that moment, not when validate was called.
        return (virtualKey) -> {
            KaasDevice kaasDevice = bluetoothClient.getKaasDevice(virtualKey.getBluetoothName());
            // A device unknown to the client counts as not connected; both cases end the stream
            // with an error instead of throwing.
            if (kaasDevice == null || !kaasDevice.getConnectionState().isConnected()) {
                return Single.error(new KaaSBleNotConnectedException());
            }
            return Single.just(virtualKey);
        };
    }
}

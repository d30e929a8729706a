package com.solraria.kaas.library.connection;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.ble.internal.connection.rabbit.RabbitBleConnection;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rcktwo.RckTwoBleConnection;
import com.solraria.kaas.core.VirtualKeyPrivate;

/**
 * A static utility class that extracts the transfer service from the appropriate ble connection back end.
 *
 */
public final class TransferServiceResolver {

    /**
     * Static context free method to resolve the transfer service from the right ble connection back end.
     * @param bluetoothClient - The BLE client used to look up the device
     * @param key A virtual key used as a link for target device
     * @return The transfer service of the connection, or null if there is none
     */
    public static TransferService resolve(KaasBleClient bluetoothClient, VirtualKeyPrivate key) {
        KaasDevice device = bluetoothClient.getKaasDevice(key.getBluetoothName());
        // No device is known under the key's Bluetooth name, so callers must expect null here.
        if (device == null) {
            return null;
        }
        KaasBleConnection bleConnection = device.getKaasBleConnection();
        // Only the Rabbit and RckTwo back ends expose a transfer service; each cast is guarded by
        // its own instanceof check.
        if (bleConnection instanceof RabbitBleConnection) {
            RabbitBleConnection rabbitConnection = (RabbitBleConnection) bleConnection;
            return rabbitConnection.getTransferService();
        } else if (bleConnection instanceof RckTwoBleConnection) {
            RckTwoBleConnection rckTwoBleConnection = (RckTwoBleConnection) bleConnection;
            return rckTwoBleConnection.getTransferService();
        }
        // Any other connection type, including a null connection, also yields null.
        return null;
    }
}

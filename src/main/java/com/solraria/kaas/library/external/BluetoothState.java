/*
 * A plain enum with no behaviour; KAAS.bluetoothStateChanged emits these values through a
 * Flowable.
 */
package com.solraria.kaas.library.external;

/**
 * State of the phone's Bluetooth as far as the SDK can use it.
 */
public enum BluetoothState {
    LOCATION_PERMISSION_NOT_GRANTED,
    BLUETOOTH_NOT_AVAILABLE,
    BLUETOOTH_NOT_ENABLED,
    LOCATION_SERVICES_NOT_ENABLED,
    READY
}

package com.solraria.kaas.ble.internal.cache;

import com.solraria.kaas.ble.internal.DeviceComponent;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The device components of a client, by device name.
 */
public class DeviceComponentCache extends ConcurrentHashMap<String, DeviceComponent> {
}

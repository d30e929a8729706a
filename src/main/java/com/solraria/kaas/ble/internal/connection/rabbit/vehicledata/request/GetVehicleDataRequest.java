/*
 * Builds the bytes of a vehicle data read: one code byte, then each item as a four-byte int in the
 * order added.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A read of vehicle data items; the code is the message's first byte.
 */
public class GetVehicleDataRequest {

    private final int code;

    private final List<Long> items = new ArrayList<>();

    public GetVehicleDataRequest(int code) {
        this.code = code;
    }

    public GetVehicleDataRequest(int code, List<Long> items) {
        this.code = code;
        this.items.addAll(items);
    }

    public void addItem(Long item) {
        items.add(item);
    }

    public byte[] toBytes() {
        // Sizing is one byte plus four per item, so with no items only the code byte is sent.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 4 * items.size()).put((byte) code);
        for (Long item : items) {
            // Only the low 32 bits of each item are written, big-endian by ByteBuffer default, and
            // a null item fails on unboxing.
            buffer.putInt(item.intValue());
        }
        return buffer.array();
    }
}

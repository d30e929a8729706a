/*
 * Collects subscription options per item and turns them into one subscribe message. The message is
 * a leading SUBSCRIBE byte followed by a fixed 17-byte record per item, in the order the items
 * were first added.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request;

import com.solraria.kaas.ble.internal.connection.rabbit.VehicleDataService;

import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Subscriptions to vehicle data items: per item its id (4 bytes), high and low threshold (4-byte
 * floats), on change (1 byte) and period in seconds (4 bytes); an absent value is sent as 0.
 */
public class SubscribeVehicleDataRequest {

    /**
     * The LinkedHashMap keeps items in the order they were first added. Adding the same key again
     * replaces its options but keeps its original place.
     */
    private final Map<Integer, SubscriptionOptions> subscriptions = new LinkedHashMap<>();

    public void addItemSubscription(Integer itemKey, SubscriptionOptions options) {
        subscriptions.put(itemKey, options);
    }

    public byte[] toBytes() {
        // The buffer holds 1 + 17 bytes per item (4 id, 4 and 4 float thresholds, 1 flag, 4
        // period). Two items give 35 bytes, written in ByteBuffer's default big-endian order.
        ByteBuffer buffer = ByteBuffer.allocate(1 + 17 * subscriptions.size()).put(VehicleDataService.SUBSCRIBE);
        for (Map.Entry<Integer, SubscriptionOptions> entry : subscriptions.entrySet()) {
            SubscriptionOptions options = entry.getValue();
            // Both the key and the options must be non-null, because the key is unboxed and the
            // options' fields are read directly.
            buffer.putInt(entry.getKey())
                    .putFloat(options.highThreshold == null ? 0 : options.highThreshold)
                    .putFloat(options.lowThreshold == null ? 0 : options.lowThreshold)
                    .put((byte) (Boolean.TRUE.equals(options.onChange) ? 1 : 0))
                    .putInt(options.period == null ? 0 : options.period);
        }
        // The records fill the buffer exactly, so array() returns the whole message with no spare
        // bytes.
        return buffer.array();
    }
}

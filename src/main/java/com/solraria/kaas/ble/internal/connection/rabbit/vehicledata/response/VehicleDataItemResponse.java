/*
 * Immutable value holder for one received item. Every field is a boxed type, so any of them may be
 * null.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response;

/**
 * One value of an item: its error (0 for none), the value, and when known the time (seconds) and
 * unit code.
 */
public class VehicleDataItemResponse {

    private final Integer error;

    /**
     * Typed as Object, so callers must check the concrete type before casting.
     */
    private final Object value;

    private final Long timestamp;

    private final Integer unit;

    public VehicleDataItemResponse(Integer error, Object value, Long timestamp, Integer unit) {
        this.error = error;
        this.value = value;
        this.timestamp = timestamp;
        this.unit = unit;
    }

    public Integer getError() {
        return error;
    }

    public Object getValue() {
        return value;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getUnit() {
        return unit;
    }

    @Override
    public String toString() {
        // Debug text in the fixed order value, error, timestamp, unit. Null fields print as
        // "null".
        return "value=" + value + ", error=" + error + ", timestamp=" + timestamp + ", unit=" + unit;
    }
}

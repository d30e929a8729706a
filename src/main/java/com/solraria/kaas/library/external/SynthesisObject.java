/*
 * Mutable holder filled through setters. Every field starts null, including the boxed error, so
 * getError returns null rather than 0 until setError runs.
 */
package com.solraria.kaas.library.external;

import org.joda.time.DateTime;

/**
 * One value of a vehicle data item, with its time, unit and the vehicle's error code (0 when
 * valid).
 */
public class SynthesisObject {
    /**
     * Typed as Object, so a reader casts to whatever type was set.
     */
    private Object value;
    private DateTime timestamp;
    private Unit unit;
    private Integer error;

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public DateTime getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(DateTime timestamp) {
        this.timestamp = timestamp;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    public Integer getError() {
        return error;
    }

    public void setError(Integer error) {
        this.error = error;
    }

    /**
     * Prints every field, with unset ones showing as the text null.
     */
    @Override
    public String toString() {
        return "{value=" + value + ", error=" + error + ", timestamp=" + timestamp + ", unit=" + unit + "}";
    }
}

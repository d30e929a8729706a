/*
 * Mutable holder for the four optional send conditions, read field by field by
 * SubscribeVehicleDataRequest. A null field means unset.
 */
package com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request;

/**
 * When the device sends an item: on change, past a threshold, or every period seconds.
 */
public class SubscriptionOptions {

    /**
     * The fields are package-private so the request class in this package reads them without
     * getters.
     */
    Float highThreshold;

    Float lowThreshold;

    Boolean onChange;

    Integer period;

    /**
     * Only onChange is set here, and the thresholds and period stay null.
     */
    public static SubscriptionOptions buildOnChangeOption() {
        SubscriptionOptions options = new SubscriptionOptions();
        options.onChange = true;
        return options;
    }

    public void setHighThreshold(Float highThreshold) {
        this.highThreshold = highThreshold;
    }

    public void setLowThreshold(Float lowThreshold) {
        this.lowThreshold = lowThreshold;
    }

    public void setOnChange(Boolean onChange) {
        this.onChange = onChange;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }
}

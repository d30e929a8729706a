/*
 * Immutable holder of four boxed options, each of which may be null.
 */
package com.solraria.kaas.library.external;

/**
 * When the vehicle reports a subscribed item: on change, past a threshold, or every period.
 */
public class SynthesisChangedOptions {
    private final Float highThreshold;
    private final Float lowThreshold;
    private final Boolean onChange;
    private final Integer period;

    /**
     * Accepts any mix of values, including all null, with no check; a getter's null result must be
     * tested before unboxing, or unboxing throws NullPointerException.
     */
    public SynthesisChangedOptions(Float highThreshold, Float lowThreshold, Boolean onChange, Integer period) {
        this.highThreshold = highThreshold;
        this.lowThreshold = lowThreshold;
        this.onChange = onChange;
        this.period = period;
    }

    public Float getHighThreshold() {
        return highThreshold;
    }

    public Float getLowThreshold() {
        return lowThreshold;
    }

    public Boolean getOnChange() {
        return onChange;
    }

    public Integer getPeriod() {
        return period;
    }
}

/*
 * Holds an Android SparseArray keyed by int item id; getItemSynthesisChanged returns the live
 * array, and callers fill it in place.
 */
package com.solraria.kaas.library.external;

import android.util.SparseArray;

/**
 * The vehicle data items to subscribe to, by item id, each with its options.
 */
public class SynthesisChangedRequest {
    private final SparseArray<SynthesisChangedOptions> itemSynthesisChanged = new SparseArray<>();

    public SparseArray<SynthesisChangedOptions> getItemSynthesisChanged() {
        return itemSynthesisChanged;
    }
}

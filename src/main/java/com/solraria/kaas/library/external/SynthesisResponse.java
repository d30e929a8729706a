/*
 * Maps each Item to its list of values; the LinkedHashMap keeps items in the order they were
 * added.
 */
package com.solraria.kaas.library.external;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The vehicle's values for each item read.
 */
public class SynthesisResponse {
    private final Map<Item, List<SynthesisObject>> synthesisResponseItems = new LinkedHashMap<>();

    /**
     * Putting an item already present replaces its earlier list instead of appending to it.
     */
    public void addItem(Item item, List<SynthesisObject> objects) {
        synthesisResponseItems.put(item, objects);
    }

    public Map<Item, List<SynthesisObject>> getSynthesisResponseItems() {
        return synthesisResponseItems;
    }

    @Override
    public String toString() {
        return "SynthesisResponse{" + synthesisResponseItems + "}";
    }
}

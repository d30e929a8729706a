/*
 * Collects item ids in insertion order; getItemList returns the live list, and duplicates are
 * kept, e.g. adding 1 twice gives [1, 1].
 */
package com.solraria.kaas.library.external;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids of the vehicle data items to read in one request.
 */
public class SynthesisRequest {
    private final List<Long> itemList = new ArrayList<>();

    public List<Long> getItemList() {
        return itemList;
    }

    public void addItem(long item) {
        itemList.add(item);
    }

    @Override
    public String toString() {
        return "SynthesisRequest{items=" + itemList + "}";
    }
}

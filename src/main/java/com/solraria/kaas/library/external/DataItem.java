/*
 * Each constant lists the items to read together with the size each one takes. STANDARD_DATA_SET
 * pairs three items with size 4 each.
 */
package com.solraria.kaas.library.external;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A set of vehicle data items to read, each with the size its value takes in the vehicle's answer.
 */
public enum DataItem {
    /** What the app shows: ignition, fuel level and door locks. */
    STANDARD_DATA_SET(new Element(Item.ITEM_IGNITIONSTATUS, 4),
            new Element(Item.ITEM_FUELLEVEL, 4),
            new Element(Item.ITEM_DOORS_LOCK_STATUS, 4));

    /**
     * Unmodifiable view over the constructor's varargs array, so add or remove throws
     * UnsupportedOperationException.
     */
    public final List<Element> dataItems;

    DataItem(Element... elements) {
        this.dataItems = Collections.unmodifiableList(Arrays.asList(elements));
    }

    /**
     * Public final pair of an Item and its size, fixed at construction.
     */
    public static final class Element {
        public final Item type;
        public final int size;

        public Element(Item type, int size) {
            this.type = type;
            this.size = size;
        }
    }
}

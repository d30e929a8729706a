/*
 * Gives each vehicle data item a fixed long id, 1 through 21 in declaration order. valueOf maps an
 * id back to its constant.
 */
package com.solraria.kaas.library.external;

/**
 * A vehicle data item. Its value is the item id exchanged with the vehicle.
 */
public enum Item {
    ITEM_IGNITIONSTATUS(1),
    ITEM_FUELLEVEL(2),
    ITEM_GAS_LEVEL(3),
    ITEM_STATEOFCHARGE(4),
    ITEM_ANON0(5),
    ITEM_TRANSMISSION(6),
    ITEM_BATTERYVOLTAGE(7),
    ITEM_BATTERYCAPACITY(8),
    ITEM_ENGINEOIL_REMAININGLIFE(9),
    ITEM_COOLANTTEMPERATURE(10),
    ITEM_ENGINESPEED(11),
    ITEM_VEHICLESPEED(12),
    ITEM_GNSS_POSITION(13),
    ITEM_ODOMETER(14),
    ITEM_TYREPRESSUREFRONTLEFT(15),
    ITEM_TYREPRESSUREFRONTRIGHT(16),
    ITEM_TYREPRESSUREREARLEFT(17),
    ITEM_TYREPRESSUREREARRIGHT(18),
    ITEM_DOORS_CLOSE_STATUS(19),
    ITEM_DOORS_LOCK_STATUS(20),
    ITEM_WINDOWS_CLOSE_STATUS(21);

    /**
     * A long, so it compares directly with the long ids SynthesisRequest.addItem takes.
     */
    private final long value;

    Item(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    /**
     * @throws IllegalArgumentException for an id no item has
     */
    public static Item valueOf(long value) {
        for (Item item : values()) {
            if (item.value == value) {
                return item;
            }
        }
        throw new IllegalArgumentException("No vehicle data item " + value);
    }
}

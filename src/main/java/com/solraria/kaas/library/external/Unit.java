/*
 * Gives each unit a fixed int code from 0 to 10, with NONE as 0.
 */
package com.solraria.kaas.library.external;

/**
 * Unit of a vehicle data value. Its value is the unit code exchanged with the vehicle.
 */
public enum Unit {
    NONE(0),
    PERCENT(1),
    LITER(2),
    VOLT(3),
    AMPERE_HOUR(4),
    CELSIUS(5),
    RPM(6),
    KILOMETER_PER_HOUR(7),
    KILOMETER(8),
    BAR(9),
    DEGREE(10);

    private final int value;

    Unit(int value) {
        this.value = value;
    }

    /**
     * @throws IllegalArgumentException for a code no unit has
     */
    public static Unit valueOf(int value) {
        for (Unit unit : values()) {
            if (unit.value == value) {
                return unit;
            }
        }
        throw new IllegalArgumentException("No unit " + value);
    }
}

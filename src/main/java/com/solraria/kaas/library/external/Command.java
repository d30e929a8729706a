/*
 * Stores each command's code as a byte, cast once in the constructor. The codes run from 0 to 12,
 * so the cast leaves them unchanged.
 */
package com.solraria.kaas.library.external;

/**
 * A command for the vehicle. Its value is the command byte sent to the vehicle, the same code the
 * app's JavaScript uses for it (8 is no command).
 */
public enum Command {
    UNLOCK(0),
    LOCK(1),
    DISABLE_IMMOBILIZER(2),
    ENABLE_IMMOBILIZER(3),
    UNLOCK_AND_DISABLE_IMMOBILIZER(4),
    RELEASE_TRUNK(5),
    FLASH_LIGHT(6),
    SOUND_HORN(7),
    START_REMOTE_ENGINE(9),
    STOP_REMOTE_ENGINE(10),
    START_PANIC(11),
    STOP_PANIC(12);

    private final byte value;

    Command(int value) {
        this.value = (byte) value;
    }

    /**
     * Use this rather than ordinal(): STOP_PANIC is ordinal 11 but carries 12, and every constant
     * from START_REMOTE_ENGINE on is one higher than its ordinal.
     */
    public byte getValue() {
        return value;
    }
}

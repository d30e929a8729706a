/*
 * Maps the backend's module type text onto a fixed set of constants, and fromString does the
 * case-insensitive lookup.
 */
package com.solraria.kaas.core.repository.entity;

/**
 * The kind of vehicle module a virtual key's shared device is, as the backend names it in
 * shared_device_module_type.
 */
public enum ModuleType {
    RABBIT,
    SAE,
    RCK,
    RCK_2,
    MOUSE;

    /** The type named by the text (case aside), or null for an unknown one. */
    public static ModuleType fromString(String value) {
        if (value == null) {
            return null;
        }
        // A linear scan over the five constants. For example, "rck_2" matches RCK_2, while "RCK 2"
        // matches nothing and returns null.
        for (ModuleType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return null;
    }
}

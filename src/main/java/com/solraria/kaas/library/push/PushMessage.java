/*
 * Immutable message whose type is fixed at creation. The private constructor leaves
 * createForSynchronisation as the only way to build one, so every instance has type
 * SYNCHRONISATION.
 */
package com.solraria.kaas.library.push;

/**
 * A push the SDK acts on: SYNCHRONISATION means the backend's data for this device changed.
 */
public final class PushMessage {

    public enum Type {
        SYNCHRONISATION
    }

    private final Type type;

    private PushMessage(Type type) {
        this.type = type;
    }

    public static PushMessage createForSynchronisation() {
        return new PushMessage(Type.SYNCHRONISATION);
    }

    public Type getType() {
        return type;
    }
}

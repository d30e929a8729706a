/*
 * A minimal holder for a value that may be missing: of() turns null into an empty instance, and
 * get() returns the held value, or null when empty.
 */
package com.solraria.kaas.library.internal;

import java.util.Objects;

public final class Optional<T> {
    private final T value;

    private Optional() {

        this.value = null;
    }

    private Optional(T value) {

        this.value = Objects.requireNonNull(value);
    }

    public static<T> Optional<T> empty() {

        return new Optional<>();
    }

    public final T get() {

        return this.value;
    }

    public static<T> Optional<T> of(T value) {

        return value == null ? new Optional<>() : new Optional<>(value);
    }
}

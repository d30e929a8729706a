package com.solraria.kaas.library.mapper;

import dagger.internal.Factory;

/**
 * A static factory for the individual VirtualKeyMapper.
 *
 */
public final class VirtualKeyMapperFactory implements Factory {

    /**
     * Holder idiom: the single instance is created on the first create() call, and class
     * initialization makes that thread safe.
     */
    static final class InstanceHolder {
        private static final VirtualKeyMapperFactory INSTANCE = new VirtualKeyMapperFactory();
    }

    /**
     * Returns the shared factory instance.
     */
    public static VirtualKeyMapperFactory create() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final Object get() {
        // Each call returns a new mapper rather than a shared one.
        return new VirtualKeyMapper();
    }
}

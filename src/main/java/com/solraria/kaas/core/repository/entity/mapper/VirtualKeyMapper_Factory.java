package com.solraria.kaas.core.repository.entity.mapper;

import dagger.internal.Factory;

/**
 * The type Virtual key mapper_ factory.
 */
public final class VirtualKeyMapper_Factory implements Factory<VirtualKeyMapper> {
    
    /**
     * Create virtual key mapper_ factory.
     *
     * @return the virtual key mapper_ factory
     */
    public static VirtualKeyMapper_Factory create() {
        // Returns one shared factory, created lazily when the JVM first initializes the holder
        // class.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final VirtualKeyMapper get() {
        // Builds a new mapper on every call. This factory keeps no instance of its own.
        return new VirtualKeyMapper();
    }

    static final class InstanceHolder {
        
        private static final VirtualKeyMapper_Factory INSTANCE = new VirtualKeyMapper_Factory();

        private InstanceHolder() {}
    }
}

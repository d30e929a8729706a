/*
 * Supplies VirtualKeyPrivateMapper instances to dependency injection. create returns the single
 * factory kept in InstanceHolder, and get builds a new mapper with the no-argument constructor.
 */
package com.solraria.kaas.core.repository.entity.mapper;

import dagger.internal.Factory;

/**
 * The type Virtual key mapper_ factory.
 */
public final class VirtualKeyPrivateMapper_Factory implements Factory<VirtualKeyPrivateMapper> {
    
    /**
     * Create virtual key mapper_ factory.
     *
     * @return the virtual key mapper_ factory
     */
    public static VirtualKeyPrivateMapper_Factory create() {
        // Returns one shared factory, created lazily when the JVM first initializes the holder
        // class.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final VirtualKeyPrivateMapper get() {
        // Builds a new mapper on every call. This factory keeps no instance of its own.
        return new VirtualKeyPrivateMapper();
    }

    static final class InstanceHolder {
        
        /**
         * The only factory instance; create always returns this object.
         */
        private static final VirtualKeyPrivateMapper_Factory INSTANCE = new VirtualKeyPrivateMapper_Factory();

        /**
         * Private constructor, so the holder class is never instantiated.
         */
        private InstanceHolder() {}
    }
}

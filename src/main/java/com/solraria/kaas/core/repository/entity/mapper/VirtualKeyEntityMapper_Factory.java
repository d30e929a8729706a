/*
 * Supplies VirtualKeyEntityMapper instances to dependency injection through the Factory interface.
 * It pairs a single shared factory with a fresh mapper for each call to get.
 */
package com.solraria.kaas.core.repository.entity.mapper;

import dagger.internal.Factory;

/**
 * The type Virtual key entity mapper_ factory.
 */
public final class VirtualKeyEntityMapper_Factory implements Factory<VirtualKeyEntityMapper> {
    /**
     * Create virtual key entity mapper_ factory.
     *
     * @return the virtual key entity mapper_ factory
     */
    public static VirtualKeyEntityMapper_Factory create() {
        // Returns one shared factory. The JVM initializes the holder class on first use, which
        // gives lazy creation without explicit locking.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final VirtualKeyEntityMapper get() {
        // Builds a new mapper on every call. This factory does not cache it, so any
        // single-instance scoping has to come from outside.
        return new VirtualKeyEntityMapper();
    }

    static final class InstanceHolder {
        
        /**
         * Created the first time create touches InstanceHolder. Every later call returns this same
         * object.
         */
        private static final VirtualKeyEntityMapper_Factory INSTANCE = new VirtualKeyEntityMapper_Factory();

        /**
         * Private so the holder is never instantiated; it exists only for its static field.
         */
        private InstanceHolder() {}
    }
}

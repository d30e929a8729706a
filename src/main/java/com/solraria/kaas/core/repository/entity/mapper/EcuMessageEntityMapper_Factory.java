/*
 * Supplies EcuMessageEntityMapper instances to dependency injection through the Factory interface.
 * create hands out the one factory kept in InstanceHolder, and get builds a fresh mapper with the
 * no-argument constructor.
 */
package com.solraria.kaas.core.repository.entity.mapper;

import dagger.internal.Factory;

/**
 * The type Ecu command record mapper_ factory.
 */
public final class EcuMessageEntityMapper_Factory implements Factory<EcuMessageEntityMapper> {
    /**
     * Create ecu command record mapper_ factory.
     *
     * @return the ecu command record mapper_ factory
     */
    public static EcuMessageEntityMapper_Factory create() {
        // Returns one shared factory. The holder class defers its creation to first use, without
        // explicit locking.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final EcuMessageEntityMapper get() {
        // Builds a new mapper on every call. This factory does not cache it, so any
        // single-instance scoping has to come from outside.
        return new EcuMessageEntityMapper();
    }

    static final class InstanceHolder {
        
        /**
         * Built once, when create first touches InstanceHolder.
         */
        private static final EcuMessageEntityMapper_Factory INSTANCE = new EcuMessageEntityMapper_Factory();

        /**
         * Private, so the holder is never instantiated and only carries its static field.
         */
        private InstanceHolder() {}
    }
}

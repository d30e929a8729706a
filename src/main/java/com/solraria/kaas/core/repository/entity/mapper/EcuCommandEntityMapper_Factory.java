package com.solraria.kaas.core.repository.entity.mapper;

import dagger.internal.Factory;

/**
 * The type Ecu command entity mapper_ factory.
 */
public final class EcuCommandEntityMapper_Factory implements Factory<EcuCommandEntityMapper> {
    /**
     * Create ecu command entity mapper_ factory.
     *
     * @return the ecu command entity mapper_ factory
     */
    public static EcuCommandEntityMapper_Factory create() {
        // Returns one shared factory. The JVM initializes the holder class on first use, which
        // gives lazy creation without explicit locking.
        return InstanceHolder.INSTANCE;
    }

    @Override
    public final EcuCommandEntityMapper get() {
        // Builds a new mapper on every call. This factory does not cache it, so any
        // single-instance scoping has to come from outside.
        return new EcuCommandEntityMapper();
    }

    static final class InstanceHolder {
        
        private static final EcuCommandEntityMapper_Factory INSTANCE = new EcuCommandEntityMapper_Factory();

        private InstanceHolder() {}
    }
}

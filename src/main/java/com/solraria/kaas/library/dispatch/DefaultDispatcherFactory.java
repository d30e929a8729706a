/*
 * Dagger factory that builds a brand-new DefaultDispatcher on each get(). getInstance always
 * returns the one shared factory, created when the holder class is first touched.
 */
package com.solraria.kaas.library.dispatch;

import dagger.internal.Factory;

public final class DefaultDispatcherFactory implements Factory {
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object get() {
        return new DefaultDispatcher();
    }

    public static DefaultDispatcherFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static final class InstanceHolder {
        private static final DefaultDispatcherFactory INSTANCE = new DefaultDispatcherFactory();
    }
}

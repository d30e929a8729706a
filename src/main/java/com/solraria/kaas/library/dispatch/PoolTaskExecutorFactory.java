/*
 * Dagger factory whose get() builds a fresh PoolTaskExecutor each time. getInstance returns one
 * shared factory, created when the holder class is first touched.
 */
package com.solraria.kaas.library.dispatch;

import dagger.internal.Factory;

public final class PoolTaskExecutorFactory implements Factory {
    /**
     * {@inheritDoc}
     */
    @Override
    public final Object get() {
        return new PoolTaskExecutor();
    }

    public static PoolTaskExecutorFactory getInstance() {
        return PoolTaskExecutorFactoryHolder.INSTANCE;
    }

    static final class PoolTaskExecutorFactoryHolder {
        private static final PoolTaskExecutorFactory INSTANCE = new PoolTaskExecutorFactory();
    }
}

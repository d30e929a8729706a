/*
 * Runs submitted tasks on a pool of three core threads and at most five, where threads above the
 * core count end after ten idle seconds. Because the work queue is an unbounded
 * LinkedBlockingQueue, the pool stays at its three core threads and extra tasks wait in the queue.
 * A null task is rejected with IllegalArgumentException before it reaches the pool.
 */
package com.solraria.kaas.library.dispatch;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class PoolTaskExecutor implements Dispatcher {
    private final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;
    private final ThreadFactory threadFactory = new ThreadNameFactory();
    private final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 10, KEEP_ALIVE_UNIT, workQueue, threadFactory);

    @Inject
    public PoolTaskExecutor() {
    }

    @Override
    public final void execute(Runnable command) {
        if (command != null) {
            executor.execute(command);
            return;
        }
        else {
            throw new IllegalArgumentException("Runnable to execute cannot be null");
        }
    }

    static final class ThreadNameFactory implements ThreadFactory {
        private int threadCount = 0;
        private ThreadNameFactory() {
        }
        @Override
        public final synchronized Thread newThread(Runnable r) {
            // synchronized keeps threadCount increments from racing, so thread names run rabbit_0,
            // rabbit_1 and so on without repeats.
            return new Thread(r, new StringBuilder("rabbit_").append(threadCount++).toString());
        }
    }
}

/*
 * Declares the handle every KAAS request returns: three ways to run it, plus its state and a
 * cancel.
 */
package com.solraria.kaas.library;

/**
 * A built request, run once: blocking with {@link #sync()}, with a {@link Callback}, or as its
 * RxJava type R.
 *
 * @param <T> result type
 * @param <R> RxJava type that emits the results
 */
public interface Callable<T, R> {

    enum State {
        PENDING,
        RUNNING,
        COMPLETED
    }

    /**
     * Declared to throw Throwable, so a blocking caller must catch that wide a type.
     */
    T sync() throws Throwable;

    void async(Callback<T> callback);

    State getState();

    void cancel();

    /**
     * @deprecated use {@link #rx()}
     */
    @Deprecated
    R reactivex();

    R rx();
}

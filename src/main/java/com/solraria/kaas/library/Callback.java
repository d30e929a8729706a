/*
 * Pairs a result handler with an error handler, the two outcomes that Callable.async reports.
 */
package com.solraria.kaas.library;

/**
 * Receives the results of {@link Callable#async(Callback)}.
 *
 * @param <T> result type
 */
public interface Callback<T> {

    void onSuccess(T result);

    void onFailure(Throwable throwable);
}

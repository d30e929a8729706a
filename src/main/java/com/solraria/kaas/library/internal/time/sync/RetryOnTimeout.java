/*
 * Retry handler shaped for Flowable.retryWhen that retries time synchronization only after
 * timeouts, and only up to a limit.
 */
package com.solraria.kaas.library.internal.time.sync;

import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeoutException;

import org.reactivestreams.Publisher;

final class RetryOnTimeout implements Function<Flowable<Throwable>, Publisher<?>> {
    private int maxRetries = 5;
    private int retryCount = 1;

    RetryOnTimeout(int maxRetries) {
    }

    @Override
    public final Publisher<?> apply(Flowable<Throwable> flowable) {
        // A timeout re-emits the error, which makes retryWhen resubscribe. Other errors fail. With
        // retryCount starting at 1 and a limit of 5, the fifth error fails after four retries and
        // resets the count to 1.
        return flowable.flatMap(error -> {
            if (retryCount >= maxRetries) {
                Plop.e("Time synchronization reach maximum retry");
                retryCount = 1;

                return Flowable.error(error);
            }

            if (error instanceof TimeoutException) {
                Plop.w("Time synchronization retrying...");
                retryCount++;

                return Flowable.just(error);
            } else {
                return Flowable.error(error);
            }
        });
    }
}

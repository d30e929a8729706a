/*
 * Decides, for each handshake failure, whether TlsSessionManager tries again. Every failure is
 * first held back by the delay. A failed-handshake response or a timeout then triggers a
 * resubscription while the count is below maxRetries. Any other error, or reaching the limit, ends
 * the handshake with that error. The count lives in the instance, so each getSession call builds a
 * fresh one.
 */
package com.solraria.kaas.core.security.internal.tls;

import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.reactivestreams.Publisher;

// Retries the handshake after a delay on failed handshakes and timeouts, up to maxRetries times.
final class RetryFunction implements Function {
    private TlsSessionManager manager;
    private int delay;
    private TimeUnit unit;
    private int maxRetries;
    /**
     * Retries already granted. It is reset to 0 only when the limit is reached.
     */
    private int retryCount;

    RetryFunction(TlsSessionManager manager, int delay, TimeUnit unit, int maxRetries) {
        this.manager = manager;
        this.delay = delay;
        this.unit = unit;
        this.maxRetries = maxRetries;
        retryCount = 0;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        // o is the stream of errors that retryWhen supplies. Delaying it means even the final
        // failure is reported only after one delay.
        Flowable retryStrategy = ((Flowable) o).delay(delay, unit);
        return retryStrategy.flatMap((Function<Throwable, Publisher>) throwable -> {
                                                          // Example with maxRetries 2: the first failure moves
                                                          // the count from 0 to 1, the second from 1 to 2, and
                                                          // the third finds 2 >= 2 and fails, so there are
                                                          // three attempts in all. With maxRetries 0, the
                                                          // first failure is final.
                                                          if (retryCount >= maxRetries) {
                                                              Plop.e("Error during tls handshake and reach maximum retry (%d)", maxRetries, throwable);
                                                              retryCount = 0;
                                                              return Flowable.error(throwable);
                                                          } else if (throwable instanceof TlsSessionManager.TlsHandshakeException) {
                                                              Plop.d("Retry tls handshake after TlsHandshakeException (retry number = %d)", retryCount);
                                                              retryCount++;
                                                              // Any emitted item makes retryWhen resubscribe; the
                                                              // response is only the trigger.
                                                              return Flowable.just(((TlsSessionManager.TlsHandshakeException) throwable).response);
                                                          } else if (throwable instanceof TimeoutException) {
                                                              Plop.d("Retry tls handshake after TimeoutException (retry number = %d)", retryCount);
                                                              retryCount++;
                                                              // The new exception is created only to act as a
                                                              // retry trigger and carries no response.
                                                              return Flowable.just(manager.new TlsHandshakeException());
                                                          } else {
                                                              // Errors other than these two types are not retried.
                                                              return Flowable.error(throwable);
                                                          }
                                                      });
    }
}

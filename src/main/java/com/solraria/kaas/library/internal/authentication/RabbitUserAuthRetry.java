/*
 * A retryWhen handler that lets a TLS session attempt be repeated after the user authenticates on
 * the device. Each error from the source first passes a filter. Only a
 * UserNotAuthenticatedException of either kind, with a controller present, goes on; any other
 * error ends the retries with that error. A surviving error prompts the user, and a true answer
 * emits an item, which makes retryWhen resubscribe. A false answer or a timeout forwards the
 * original error instead.
 */
package com.solraria.kaas.library.internal.authentication;

import android.security.keystore.UserNotAuthenticatedException;

import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class RabbitUserAuthRetry implements Function<Flowable<Throwable>, Flowable<?>> {

  private UserAuthenticationController authController;

  RabbitUserAuthRetry(final UserAuthenticationController authController) {
    this.authController = authController;
  }

  @Override
  public Flowable<?> apply(Flowable<Throwable> flowable) throws Exception {
    // Create a filter for the flow
    // If there is a user not authorized exception, check if it is possible to forward the observable.
    // Otherwise return just that error.
    return flowable
        .flatMap(
            e -> {
              // Both the Android keystore exception and the library's own security exception count
              // as needing user authentication.
              if ((e instanceof UserNotAuthenticatedException) || (e instanceof com.solraria.kaas.core.security.exception.UserNotAuthenticatedException)) {
                // Without a controller no prompt is possible, so the error ends the retries; this
                // also ensures authController is non-null in the next flatMap.
                if (authController == null) {
                  Plop.e(e, "No implementation from UserAuthenticationController` provided");
                  return Flowable.error(e);
                } else {
                  return Flowable.just(e);
                }
              } else {
                return Flowable.error(e);
              }
            })
        .flatMap(
            throwable ->
                authController
                  .requestUserAuthentication()
                  .timeout(2, TimeUnit.MINUTES, s -> {
                    // No answer within 2 minutes: the prompt is cancelled and the original error forwarded
                    authController.requestCancelAuthentication();
                    // This is the timeout fallback publisher. After two minutes without an answer
                    // it cancels the prompt and emits the original error to the subscriber, which
                    // ends the retries.
                    Flowable.<Boolean>error(throwable).subscribe(s);
                  })
                  .flatMap(
                      result -> {
                        // There is no retry cap: if openSession fails with the same exception
                        // after a true answer, the user is prompted again.
                        if (result.booleanValue()) {
                          // Only retry when authenticated
                          return Flowable.just(true);
                        } else {
                          // Forward the original error when authentication was refused
                          return Flowable.error(throwable);
                        }
                      }));
  }
}

/*
 * A retryWhen handler for the RckTwo TLS session that retries only after the user authenticates on
 * the device. The first flatMap passes on UserNotAuthenticatedException of either kind when a
 * controller exists and turns every other error into a terminal error. The second flatMap prompts
 * the user, emitting true to trigger a resubscription, or forwarding the original error on refusal
 * or after two minutes without an answer.
 */
package com.solraria.kaas.library.internal.authentication;

import android.security.keystore.UserNotAuthenticatedException;

import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class RckTwoUserAuthRetry implements Function<Flowable<Throwable>, Flowable<?>> {

  private UserAuthenticationController controller;

  RckTwoUserAuthRetry(final UserAuthenticationController controller) {
    this.controller = controller;
  }

  @Override
  public Flowable<?> apply(Flowable<Throwable> handler) throws Exception {
    return handler
        .flatMap(throwable -> {
          // The Android keystore exception and the library's own UserNotAuthenticatedException go
          // through identical branches. Without a controller the error is logged and ends the
          // retries; otherwise it moves on to the prompt.
          if (throwable instanceof UserNotAuthenticatedException) {
            if (controller == null) {
              Plop.e(throwable, "No implementation from UserAuthenticationController` provided");
              return Flowable.error(throwable);
            }

            return Flowable.just(throwable);
          } else if (throwable instanceof com.solraria.kaas.core.security.exception.UserNotAuthenticatedException) {
            if (controller == null) {
              Plop.e(throwable, "No implementation from UserAuthenticationController` provided");
              return Flowable.error(throwable);
            }

            return Flowable.just(throwable);
          } else {
            // Any other error stops retrying immediately and reaches the session Single unchanged.
            return Flowable.error(throwable);
          }
        }).flatMap(throwable ->
            controller.requestUserAuthentication()
              .timeout(2, TimeUnit.MINUTES, s -> { //Timout after 2 Minutes
                // On timeout the fallback cancels the pending prompt and emits the original error
                // to the subscriber, so the session attempt fails with it.
                controller.requestCancelAuthentication();
                Flowable.<Boolean>error(throwable).subscribe(s);
              })
              .flatMap(authenticated -> {
                // A true answer emits an item, so retryWhen resubscribes openSession and the user
                // can be prompted again if it fails the same way. A false answer forwards the
                // original error.
                if (authenticated) {
                  return Flowable.just(true);
                } else {
                  return Flowable.error(throwable);
                }
              })
        );
  }
}

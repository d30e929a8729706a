/*
 * Decides, for each error of a retried stream, whether to retry after a user prompt or to give up.
 * apply turns every error into one of two things: the controller's authentication or lock-screen
 * prompt flowable, whose items make retryWhen resubscribe the source, or an error flowable that
 * ends the stream with the original error.
 */
package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.security.exception.NoSecureLockScreenException;
import com.solraria.kaas.core.security.exception.UserNotAuthenticatedException;
import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

final class AuthenticationRetry implements Function<Flowable<Throwable>, Flowable<?>> {
    private UserAuthenticationController controller;

    AuthenticationRetry(UserAuthenticationController controller) {
        this.controller = controller;
    }

    @Override
    public Flowable<?> apply(Flowable<Throwable> throwableFlowable) throws Exception {
        return throwableFlowable
                .flatMap(throwable -> Flowable.<Boolean>defer(() -> {
                    // With no controller no prompt is possible, so every error, even an
                    // authentication one, ends the stream.
                    if (controller == null) {
                        return Flowable.error(throwable);
                    }

                    if (throwable instanceof UserNotAuthenticatedException) {
                        Plop.w("Request for user authentication");
                        // Each item the prompt emits makes retryWhen resubscribe the source; an
                        // error it signals ends the stream instead.
                        return controller.requestUserAuthentication();
                    }

                    if (throwable instanceof NoSecureLockScreenException) {
                        Plop.w("Request for user to setup lock screen");
                        return controller.requestSecureLockScreen();
                    }

                    // Any other error type is passed on unchanged and stops retrying.
                    return Flowable.error(throwable);
                }).timeout(2, TimeUnit.MINUTES,
                        emitter -> {
                            // Runs when the prompt gives no answer for 2 minutes. It asks the
                            // controller to cancel the pending prompt, and the fallback ends the
                            // chain with the error that asked for it.
                            if (this.controller != null) {
                                this.controller.requestCancelAuthentication();
                            }
                            Flowable.<Boolean>error(throwable).subscribe(emitter);
                        }));
    }
}

/*
 * Supplies the Firebase messaging token as an RxJava Single. getPushToken asks Firebase for the
 * token on subscription, and a TokenCompleteListener forwards the result to that subscriber's
 * emitter.
 */
package com.solraria.kaas.library.push;

import com.solraria.kaas.logging.Plop;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class FirebasePushController implements PushController {

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public Single<String> getPushToken() {
        // Single.create defers the Firebase request until subscription, so each subscriber
        // triggers its own token request.
        return Single.create(emitter -> {
            final TokenCompleteListener listener = new TokenCompleteListener(emitter);

            FirebaseMessaging.getInstance()
                    .getToken()
                    .addOnCompleteListener(listener);
        });
    }

    static final class TokenCompleteListener implements OnCompleteListener<String> {

        private final SingleEmitter<String> emitter;

        TokenCompleteListener(SingleEmitter<String> emitter) {
            this.emitter = emitter;
        }

        @Override
        public final void onComplete(Task<String> task) {
            // A failed task is only logged; the emitter gets neither success nor error, so the
            // Single never completes.
            if (!task.isSuccessful()) {
                Plop.d("Can't retrieve push token.");
                return;
            }

            final String token = task.getResult();

            emitter.onSuccess(token);
        }
    }
}

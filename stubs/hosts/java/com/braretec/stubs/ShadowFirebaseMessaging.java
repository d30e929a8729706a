// Stands for Firebase Cloud Messaging's token issuance (Google's servers): FirebaseMessaging hands out the token made here.
package com.braretec.stubs;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.UUID;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * FirebaseMessaging without a FirebaseApp: getInstance gives a bare instance and getToken the token this
 * device currently holds; {@link #issueNewToken()} replaces it, as FCM does before it calls onNewToken.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {
    private static String token = newToken();

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        // Real FCM fetches the token asynchronously and can fail. This task is already complete
        // and always succeeds with the token held here.
        return Tasks.forResult(currentToken());
    }

    public static synchronized String currentToken() {
        return token;
    }

    public static synchronized String issueNewToken() {
        token = newToken();
        return token;
    }

    private static String newToken() {
        return "fcm-" + UUID.randomUUID();
    }
}

/*
 * Receives Firebase push callbacks and relays them to the shared KAAS instance. Data messages
 * carrying the synchronisation value become a synchronisation notification, and refreshed tokens
 * are sent on; both happen only while a session is open. A NotInitializedException from the shared
 * instance is logged, not rethrown, so callbacks arriving before initialisation are dropped.
 */
package com.solraria.kaas.library.push;

import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.exception.NotInitializedException;
import com.solraria.kaas.logging.Plop;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class KAASFirebaseMessagingService extends FirebaseMessagingService {

    public static final String KEY_SYNCHRONISATION = "SYNCHRONISATION";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Plop.d("Push notification received! Push message: %s", dumpRemoteMessage(remoteMessage));

        try {
            // The marker check runs first, so isSessionOpened is reached only for synchronisation
            // pushes.
            if (isKeycorePushForSynchronisation(remoteMessage) && KAAS.shared.isSessionOpened()) {
                KAAS.shared.onNotificationReceive(PushMessage.createForSynchronisation());
            }
        } catch (NotInitializedException e) {
            Plop.e(e);
        }
    }

    @Override
    public void onNewToken(String token) {
        Plop.d("Refreshed token: %s", token);
        try {
            if (KAAS.shared.isSessionOpened()) {
                // The returned subscription is not kept; the outcome only reaches the log.
                KAAS.shared
                        .onTokenRefresh(token)
                        .rx()
                        .subscribe(
                                success -> Plop.d("Token update was successful: %b", success),
                                throwable -> Plop.e(throwable,"Token update failed.")
                        );
            }
        } catch (NotInitializedException e) {
            Plop.e(e);
        }
    }

    private String dumpRemoteMessage(RemoteMessage message) {
        final StringBuilder sb = new StringBuilder();
        sb.append("RemoteMessage: ");
        // A null message yields just the prefix, "RemoteMessage: ".
        if (message != null) {
            sb.append("Data=[");
            // Each pair is written as key=value plus a separator, e.g. data {a=1, b=2} gives
            // Data=[a=1, b=2, ].
            for (String key : message.getData().keySet()) {
                sb.append(key)
                        .append("=")
                        .append(message.getData().get(key))
                        .append(", ");
            }
            sb.append("]");
        }

        return sb.toString();
    }

    private boolean isKeycorePushForSynchronisation(RemoteMessage message) {
        if (message == null) {
            return false;
        }

        // Matches on values, not keys: any data entry whose value equals SYNCHRONISATION
        // qualifies, such as type=SYNCHRONISATION.
        return message.getData().containsValue(KEY_SYNCHRONISATION);
    }
}

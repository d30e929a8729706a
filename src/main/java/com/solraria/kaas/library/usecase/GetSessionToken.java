/*
 * Builds the SessionRequest token that opens a session from this device's key material.
 * buildRequest initialises the security provider and collects into one TokenPayload the online
 * public key, the offline public key when backup is enabled, and the push token when push is
 * enabled. It then serialises the payload as the token string. Any failure restarts the whole
 * chain through AuthenticationRetry, which may first prompt the user to authenticate or to set up
 * a lock screen.
 */
package com.solraria.kaas.library.usecase;

import android.os.Build;
import android.util.Base64;

import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.external.SessionRequest;
import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.library.internal.session.SessionRequestTokenJson;
import com.solraria.kaas.library.push.PushController;
import com.google.gson.Gson;

import io.reactivex.Single;

import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;

import javax.inject.Inject;

public class GetSessionToken
        extends BaseRequest<SessionRequest, Boolean> {
    private final UserAuthenticationController userAuthenticationController;
    private final PushController pushController;
    private final SecurityController securityController;

    @Override
    protected final Single<SessionRequest> execute(Boolean backupEnabled) {
        return buildRequest(backupEnabled);
    }

    @Override
    protected final String tag() {
        return "GetSessionToken";
    }

    /**
     * backupKey must not be null: it is unboxed at the offline-key step.
     */
    protected final Single<SessionRequest> buildRequest(final Boolean backupKey) {
        return this.securityController.initProvider(backupKey)
                .map(securityState -> {
                    if (securityState.isSuccessful()) {
                        return new TokenPayload();
                    } else {
                        // Throwing inside map turns an unsuccessful provider state into an error;
                        // AuthenticationRetry does not handle KeyStoreException, so it ends the
                        // request.
                        throw new KeyStoreException("Keystore not initialized");
                    }
                })
                .flatMap(tokenPayload -> this.securityController.getPublicKey(true)
                        .map(onlineKey -> {
                            tokenPayload.onlinePublicKey = onlineKey;
                            return tokenPayload;
                        })
                )
                .flatMap(tokenPayload -> !backupKey
                        ? Single.just(tokenPayload)
                        : this.securityController.getPublicKey(false)
                        .map(offlineKey -> {
                            tokenPayload.offlinePublicKey = offlineKey;
                            return tokenPayload;
                        })
                )
                .flatMap(tokenPayload -> !this.pushController.isEnabled()
                        ? Single.just(tokenPayload)
                        : this.pushController.getPushToken()
                        .flatMap(pushProviderToken -> {
                            tokenPayload.pushProviderToken = pushProviderToken;
                            return Single.just(tokenPayload);
                        })
                )
                .retryWhen(new AuthenticationRetry(this.userAuthenticationController))
                .map(TokenPayload::toSessionRequest);
    }

    @Inject
    GetSessionToken(Dispatcher executor,
                    DispatcherBinding requestSource,
                    PushController pushController,
                    SecurityController securityController) {
        super(executor, requestSource);
        this.pushController = pushController;
        this.securityController = securityController;
        // Read once from KAAS.shared at construction; if it is null, AuthenticationRetry passes
        // every error on without prompting.
        this.userAuthenticationController = KAAS.shared
                .getUserAuthenticationController();
    }

    /**
     * Mutable holder filled step by step by buildRequest; pushProviderToken stays null when push
     * is disabled, and Gson leaves null fields out of the JSON by default.
     */
    final class TokenPayload {
        private String onlinePublicKey;
        private String offlinePublicKey = "";
        private String pushProviderToken;

        // Token layout: version, "$" separator, Base64-encoded JSON payload
        @Override
        public String toString() {
            SessionRequestTokenJson json = new SessionRequestTokenJson();
            json.version = 2;
            json.offlinePublicKey = this.offlinePublicKey;
            json.onlinePublicKey = this.onlinePublicKey;
            json.phoneBrand = Build.BRAND;
            json.phoneModel = Build.MODEL;
            json.phoneOS = "Android";
            // Android API level as a decimal string, e.g. 29 gives "29".
            json.phoneOSVersion = Integer.toString(Build.VERSION.SDK_INT);
            json.sdkVersion = "1.3.2";
            json.pushProviderToken = this.pushProviderToken;
            // Base64.DEFAULT inserts line breaks and a trailing newline, so the token string can
            // contain newline characters.
            return String.format(
                    "%s%s%s",
                    "1",
                    "$",
                    Base64.encodeToString(new Gson().toJson(json).getBytes(StandardCharsets.UTF_8), Base64.DEFAULT)
            );
        }

        SessionRequest toSessionRequest() {
            return new SessionRequest(this.toString());
        }
    }
}

/*
 * Opens an SDK session from a backend-issued session response token and reports the outcome as an
 * OpenSessionResult. execute first checks the stored SESSION_OPEN flag. It then decodes the outer
 * token and checks the backend public key against the bundled keys. Next it extracts the session
 * body, as clear text for body version 1 or through parseV2's signature check and decryption for
 * version 2. Last it writes credentials, base URL and backend key to preferences and the REST
 * client. Parse and verification failures come back as result values, and
 * BaseRequest.singleCallable adds logging and subscribes the chain on the dispatcher.
 */
package com.solraria.kaas.library.usecase;

import android.content.Context;
import android.util.Base64;
import android.util.Pair;

import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.core.security.core.TokenPublicKey;
import com.solraria.kaas.library.Callable;
import com.solraria.kaas.library.KaasUtils;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.external.OpenSessionResult;
import com.solraria.kaas.library.internal.Optional;
import com.solraria.kaas.library.internal.session.PublicKey;
import com.solraria.kaas.library.internal.session.SessionPublicKeyJson;
import com.solraria.kaas.library.internal.session.SessionResponseTokenJson;
import com.solraria.kaas.library.storage.CredentialPreferences;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.logging.Plop;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.io.IOException;
import java.security.KeyStoreException;

import javax.inject.Inject;

/**
 * Uses the raw BaseRequest type: the input is cast to SessionParams in execute and every emitted
 * value is an OpenSessionResult.
 */
public class OpenSessionRequest extends BaseRequest {

    /**
     * securityController verifies signatures and decrypts. The two preference stores and restApi
     * are written only once a session body has been extracted. context is used only to read the
     * bundled public-key assets.
     */
    private final SecurityController securityController;
    private final AppPreferences appPreferences;
    private final CredentialPreferences credentialPreferences;
    private final RestApi restApi;
    private final Context context;

    @Inject
    public OpenSessionRequest(Dispatcher executor,
                   DispatcherBinding requestSource,
                   SecurityController securityController,
                   AppPreferences appPreferences,
                   CredentialPreferences credentialPreferences,
                   RestApi restApi,
                   Context context) {
        // No close-session request is passed, so an ApiUnauthorizedException from this request
        // reaches the caller unchanged instead of becoming a SessionClosedException.
        super(executor, requestSource);
        this.securityController = securityController;
        this.appPreferences = appPreferences;
        this.credentialPreferences = credentialPreferences;
        this.restApi = restApi;
        this.context = context;
    }

    @Override
    protected final String tag() {
        return "OpenSession";
    }

    @Override
    protected final Single execute(Object input) {
        // Any other params type fails this cast with ClassCastException when singleCallable builds
        // the request, before anything is subscribed.
        SessionParams sessionParams = (SessionParams) input;
        // The flag is read when singleCallable builds the request, not when it is subscribed. An
        // open session returns ALREADY_OPEN without looking at the token or touching any stored
        // value.
        if (appPreferences.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            Plop.e("Session already open.");
            return Single.just(OpenSessionResult.ALREADY_OPEN);
        }
        // Token format: "<version>$<Base64 encoded JSON>"
        final Single<Pair<OpenSessionResult, SessionResponseTokenJson>> parsedSessionResponseToken = Single.create(emitter -> {
            // Parsing is deferred into Single.create so it runs at subscription on the dispatcher.
            // The dollar is escaped because split takes a regex, where a bare $ matches end of
            // input. For a token "2$abc" the first part is "2", so it is rejected without
            // decoding.
            final String[] splitSessionResponseToken = sessionParams.token.split("\\$");
            if ("1".equals(splitSessionResponseToken[0])) {
                final byte[] jsonBytes = Base64.decode(splitSessionResponseToken[1], Base64.DEFAULT);
                final String sessionResponseTokenJson = new String(jsonBytes);
                final Gson gson = new Gson();
                SessionResponseTokenJson token;
                try {
                    token = gson.fromJson(sessionResponseTokenJson, SessionResponseTokenJson.class);
                    // Gson returns null for empty JSON input, which is reported the same way as a
                    // syntax error.
                    if (token != null) {
                        emitter.onSuccess(new Pair<>(OpenSessionResult.SUCCESSFUL, token));
                    } else {
                        Plop.e("Invalid SessionResponseToken! Please provide SessionResponseToken from the backend.");
                        emitter.onSuccess(new Pair<>(OpenSessionResult.INVALID_SESSION_RESPONSE_TOKEN, null));
                    }
                } catch (JsonSyntaxException e) {
                    Plop.e(e, "Could not parse the SessionResponseToken!");
                    emitter.onSuccess(new Pair<>(OpenSessionResult.INVALID_SESSION_RESPONSE_TOKEN, null));
                }
            } else {
                Plop.e("Unsupported SessionResponseToken version! Check that you are using latest SDK version!");
                // Every rejection here still emits a success carrying a result code, so the caller
                // gets a value rather than an error.
                emitter.onSuccess(new Pair<>(OpenSessionResult.INVALID_SESSION_RESPONSE_TOKEN, null));
            }
        });

        return parsedSessionResponseToken
                .flatMap(parsedData -> {
                            OpenSessionResult parsingResult = parsedData.first;
                            // Only a SUCCESSFUL parse goes on to signature checks; any other parse
                            // result is passed through unchanged.
                            if (parsingResult.isSuccessful()) {
                                SessionResponseTokenJson parsedJson = parsedData.second;
                                // The backend public key must be signed by one of the bundled public keys
                                return Observable.fromArray(PublicKey.values())
                                        .flatMapSingle(publicKey -> Single.<String>create(emitter -> {
                                            try {
                                                // Each PublicKey value names an asset file. A
                                                // missing or empty file fails the whole request with
                                                // KeyStoreException, because the onErrorReturn
                                                // further down covers only the body step and not
                                                // this one.
                                                String key = KaasUtils.readAsset(context, publicKey.getFilename());
                                                if (!key.isEmpty()) {
                                                    emitter.onSuccess(key.trim());
                                                } else {
                                                    emitter.onError(new KeyStoreException(String.format("%s file is empty", publicKey.getFilename())));
                                                }
                                            } catch (IOException e) {
                                                emitter.onError(new KeyStoreException(String.format("No %s file found, %s", publicKey.getFilename(), e.getMessage())));
                                            }
                                        }))
                                        .flatMapSingle(key -> {
                                            final byte[] publicKey = Base64.decode(key, Base64.DEFAULT);
                                            return securityController.verifyData(publicKey,
                                                    Base64.decode(parsedJson.backendPublicKey, Base64.DEFAULT),
                                                    Base64.decode(parsedJson.backendPublicKeySignature, Base64.DEFAULT));
                                        })
                                        .takeUntil(verifyResult -> verifyResult)
                                        .last(false)
                                        .flatMap(verifyResult -> {
                                            if (verifyResult) {
                                                // This version selects the inner body format; it is
                                                // separate from the "1" prefix of the outer token
                                                // already checked above.
                                                int version = parsedJson.version;
                                                Single<Optional<SessionResponseTokenJson.SessionResponseBodyJson>> sessionResponseBodySingle;
                                                Plop.d("Parsing SessionResponseToken with version " + version);
                                                switch (version) {
                                                    case 1:
                                                        sessionResponseBodySingle = Single.just(Optional.of(parsedJson.clearTextMessage));
                                                        break;
                                                    case 2:
                                                        sessionResponseBodySingle = parseV2(parsedJson);
                                                        break;
                                                    default:
                                                        Plop.e("Invalid SessionResponseToken! Unsupported version: " + version);
                                                        // An unknown body version is logged and yields an
                                                        // empty Optional, so no credentials are stored from
                                                        // it.
                                                        sessionResponseBodySingle = Single.just(Optional.empty());
                                                }
                                                return sessionResponseBodySingle
                                                        .map(sessionResponseBodyJson -> {
                                                            SessionResponseTokenJson.SessionResponseBodyJson body = sessionResponseBodyJson.get();
                                                            if (body != null) {
                                                                String backendUrl = String.format("%s%s", "https://", body.url);
                                                                credentialPreferences.setCredential(CredentialPreferences.CredentialKey.API_KEY, body.apiKey);
                                                                credentialPreferences.setCredential(CredentialPreferences.CredentialKey.SECRET_KEY, body.secretKey);
                                                                restApi.setAuthentication(body.apiKey, body.secretKey);
                                                                appPreferences.setValue(AppPreferences.PreferenceKey.BASE_URL, backendUrl);
                                                                restApi.baseUrl(backendUrl);
                                                                Plop.d("SDK session configured with backend: %s", backendUrl);
                                                                appPreferences.setValue(AppPreferences.PreferenceKey.MIDDLEWARE_PUBLIC, parsedJson.backendPublicKey);
                                                                // SESSION_OPEN is set last, after credentials, base
                                                                // URL and backend key are stored. The early
                                                                // ALREADY_OPEN return is therefore taken only once
                                                                // all of them were written.
                                                                appPreferences.setFlag(AppPreferences.PreferenceKey.SESSION_OPEN);
                                                                return OpenSessionResult.SUCCESSFUL;
                                                            } else {
                                                                Plop.e("Invalid SessionResponseToken! SessionResponseBody is null.");
                                                                return OpenSessionResult.INVALID_SESSION_RESPONSE_TOKEN;
                                                            }
                                                        })
                                                        .onErrorReturn(throwable -> {
                                                            if (throwable instanceof DecryptionException) {
                                                                return OpenSessionResult.ACCESS_DENIED;
                                                            } else if (throwable instanceof InvalidSignatureException) {
                                                                return OpenSessionResult.INVALID_SIGNATURE;
                                                            } else {
                                                                return OpenSessionResult.UNKNOWN_ERROR;
                                                            }
                                                        });
                                            } else {
                                                // No bundled key verified the backend public key, so
                                                // the token body is never read and nothing is
                                                // stored.
                                                return Single.just(OpenSessionResult.INVALID_SIGNATURE);
                                            }
                                        });
                            } else {
                                return Single.just(parsingResult);
                            }
                        }
                );
    }

    // Version 2 tokens carry the body encrypted, signed with the backend public key.
    private Single<Optional<SessionResponseTokenJson.SessionResponseBodyJson>> parseV2(SessionResponseTokenJson parsedJson) {
        // All four version 2 fields must be present. A missing one yields an empty Optional rather
        // than an error, so the request does not fail.
        if (parsedJson.encryptedMessage != null && parsedJson.tokenPublicKey != null && parsedJson.nonce != null && parsedJson.signature != null) {
            byte[] backendPublicKey = Base64.decode(parsedJson.backendPublicKey, Base64.DEFAULT);
            byte[] sessionPublicKeyJson = Base64.decode(parsedJson.tokenPublicKey, Base64.DEFAULT);
            byte[] nonce = Base64.decode(parsedJson.nonce, Base64.DEFAULT);
            byte[] encryptedData = Base64.decode(parsedJson.encryptedMessage, Base64.DEFAULT);
            byte[] signature = Base64.decode(parsedJson.signature, Base64.DEFAULT);
            // The signature covers the raw token public key JSON bytes, the nonce and the
            // ciphertext, concatenated in this order. Changing the order produces bytes the
            // backend did not sign, and verification then fails.
            byte[] signedMessage = KaasUtils.concat(new byte[][]{sessionPublicKeyJson, nonce, encryptedData});
            String sessionPublicKeyJsonString = new String(sessionPublicKeyJson);
            Gson gson = new Gson();
            SessionPublicKeyJson sessionPublicKey;
            try {
                sessionPublicKey = gson.fromJson(sessionPublicKeyJsonString, SessionPublicKeyJson.class);
                // The x and y values from the token public key JSON form the key that decryptData
                // uses together with the nonce.
                TokenPublicKey tokenPublicKey = new TokenPublicKey(sessionPublicKey.x, sessionPublicKey.y);
                // The payload is checked with the backend public key carried in the same token,
                // which execute has already verified against a bundled key.
                return securityController.verifyData(backendPublicKey, signedMessage, signature)
                        .flatMap(verifyResult -> {
                            if (verifyResult) {
                                final Gson decryptedGson = new Gson();
                                return securityController.decryptData(encryptedData, nonce, tokenPublicKey)
                                        .map(String::new)
                                        .map(body -> Optional
                                                .of(decryptedGson.fromJson(body, SessionResponseTokenJson.SessionResponseBodyJson.class)))
                                        .doOnError(throwable -> Plop.e(throwable, "Error while decrypting data"))
                                        .onErrorResumeNext(throwable -> {
                                            if (throwable instanceof JsonSyntaxException) {
                                                return Single.just(Optional.empty());
                                            }
                                            return Single.error(new DecryptionException(throwable));
                                        });
                            } else {
                                Plop.e("Could not verify payload signature!");
                                // execute maps this error to INVALID_SIGNATURE.
                                return Single.error(new InvalidSignatureException());
                            }
                        });
            } catch (JsonSyntaxException e) {
                // A malformed token public key JSON is treated like missing fields: an empty
                // Optional, no error.
                Plop.e(e, "Could not parse the SessionPublicKeyJson!");
                return Single.just(Optional.empty());
            }
        } else {
            Plop.e("Invalid SessionResponseToken! Some fields are missing.");
            return Single.just(Optional.empty());
        }
    }

    @Override
    public final Callable singleCallable(Object params) {
        // Only narrows the method to final and delegates unchanged.
        return super.singleCallable(params);
    }

    @Override
    public final Callable flowableCallable(Object params) {
        // Calling this throws UnsupportedOperationException, because only the Single-based execute
        // is implemented for this request.
        return super.flowableCallable(params);
    }

    /**
     * Marks failures in the decrypt-and-parse step so execute can tell them apart from signature
     * failures and return ACCESS_DENIED.
     */
    static final class DecryptionException extends IllegalStateException {

        public DecryptionException(Throwable throwable) {
            super(throwable);
        }
    }

    /**
     * Raised when the version 2 payload signature does not verify; execute turns it into
     * INVALID_SIGNATURE.
     */
    static final class InvalidSignatureException extends IllegalStateException {

        public InvalidSignatureException() {
        }
    }

    /**
     * Holds the raw token string, which execute reads directly. Instances can only be built
     * through create.
     */
    public static final class SessionParams {

        private final String token;

        private SessionParams(String token) {
            this.token = token;
        }

        public static SessionParams create(String token) {
            return new SessionParams(token);
        }

        @Override
        public final String toString() {
            // The token carries the session credentials, so it is kept out of the logs.
            return "Params{" +
                    "sessionResponseToken='***'" + '}';
        }
    }
}

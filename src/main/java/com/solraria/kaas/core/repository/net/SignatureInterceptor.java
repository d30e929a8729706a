/*
 * OkHttp interceptor that, once an API key and secret are set, adds the key, an HMAC-SHA512
 * signature of the request and SDK version headers before passing the request on. The signature
 * covers the key, HTTP method, host, a shortened encoded path and the UTF-8 body text, so query
 * strings are not signed. As a Parcelable it carries the key, secret and SDK version across a
 * Parcel in a fixed order.
 */
package com.solraria.kaas.core.repository.net;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.solraria.kaas.logging.Plop;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

public class SignatureInterceptor implements Parcelable, Interceptor {

    private String apiKey;
    private String secret;
    /**
     * Sent in the client version header until setSdkVersion replaces it.
     */
    private String sdkVersion = "UNDEFINED";

    public SignatureInterceptor() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; changing either order alone swaps
     * values.
     */
    protected SignatureInterceptor(final Parcel in) {
        this.apiKey = in.readString();
        this.secret = in.readString();
        this.sdkVersion = in.readString();
    }

    public final void setAuthentication(final String apiKey, final String secret) {
        this.apiKey = apiKey;
        this.secret = secret;
    }

    public final void setSdkVersion(final String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public Response intercept(final Chain chain) throws IOException {

        final Request request = chain.request();
        final Request.Builder builder = request.newBuilder();

        // If either credential is null or empty the request proceeds with no added headers.
        if (apiKey != null && secret != null && !apiKey.isEmpty() && !secret.isEmpty()) {
            builder.addHeader(RestApi.HEADER_AUTH_API, apiKey);

            // Requests without a body, such as GETs, sign an empty string, so the signed text ends
            // in a plus sign.
            String body = "";

            if (request.body() != null) {
                // The body is serialised into a separate buffer only to read its text for signing.
                final Buffer sink = new Buffer();
                request.body().writeTo(sink);
                body = sink.buffer().readUtf8();
                sink.close();
            }

            builder.addHeader(RestApi.HEADER_AUTH_SIGNATURE,
                    computeSignature(
                    apiKey, secret, request.method(), request.url().host(), request.url().encodedPath(), body).replace("\n", ""));

            builder.addHeader(RestApi.HEADER_SIGNATURE_TYPE, "HMAC_SHA512");
            builder.addHeader(RestApi.HEADER_KAAS_CORE_SDK_VERSION, "1.4.2");
            builder.addHeader(RestApi.HEADER_CLIENT_SDK_VERSION, sdkVersion);
        }

        return chain.proceed(builder.build());
    }

    private static String computeSignature(
            final String apiKey,
            final String secret,
            final String method,
            final String host,
            final String path,
            final String body) {
        // Stays null if key setup or encoding throws; the exception is only logged.
        String signature = null;

        try {
            final byte[] keyBytes = secret.getBytes("UTF-8");
            final Mac sha512Hmac = Mac.getInstance("HmacSHA512");
            sha512Hmac.init(new SecretKeySpec(keyBytes, "HmacSHA512"));

            // Removes every occurrence of these segments, not just a leading one:
            // "/mobilevkapi/1/virtualkeys" signs as "/1/virtualkeys", and
            // "/1/syncgateway/ecumessages/mobile" as "/ecumessages/mobile".
            String signedPath = path.contains("/mobilevkapi") ? path.replace( "/mobilevkapi", "") : path;
            signedPath = signedPath.contains("/1/syncgateway") ? signedPath.replace("/1/syncgateway", "") : signedPath;

            final StringBuilder builder = new StringBuilder();
            // With key k, method GET, host h and path /mobilevkapi/1/servertime, the signed text
            // is "k+GET+h+/1/servertime+".
            builder.append(apiKey)
                    .append("+").append(method)
                    .append("+").append(host)
                    .append("+").append(signedPath)
                    .append("+").append(body);

            final byte[] macDataBytes = sha512Hmac.doFinal(builder.toString().getBytes("UTF-8"));
            // NO_WRAP keeps the Base64 result on one line.
            signature = Base64.encodeToString(macDataBytes, Base64.NO_WRAP);
        } catch (UnsupportedEncodingException | InvalidKeyException | NoSuchAlgorithmException e) {
            Plop.e(e);
        }

        return signature;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.apiKey);
        dest.writeString(this.secret);
        dest.writeString(this.sdkVersion);
    }

    public static final Creator<SignatureInterceptor> CREATOR = new Creator<SignatureInterceptor>() {

        @Override
        public SignatureInterceptor createFromParcel(final Parcel in) {
            return new SignatureInterceptor(in);
        }

        @Override
        public SignatureInterceptor[] newArray(final int size) {
            return new SignatureInterceptor[size];
        }
    };
}

/*
 * Declares the SDK's remote operations, each returning an RxJava Single that emits one result or
 * an error, plus setters for the credentials, SDK version and base URL the calls depend on. The
 * header name constants are read by SignatureInterceptor when it signs outgoing requests.
 */
package com.solraria.kaas.core.repository.net;

import android.os.Parcelable;

import com.solraria.kaas.core.repository.RtcSyncPrivate;
import com.solraria.kaas.core.repository.entity.EcuMessageEntity;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.EcuCommandJsonRequest;
import com.solraria.kaas.core.repository.net.request.RevokeVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.response.GetMiddlewarePublicKeyJsonResponse;
import com.solraria.kaas.core.repository.net.response.RevokeVirtualKeyJsonResponse;

import io.reactivex.Single;

import java.util.List;

public interface RestApi extends Parcelable {
    /**
     * Header names that SignatureInterceptor adds only when both an API key and a secret are set;
     * the first three carry the key, the HMAC signature and the name of its algorithm.
     */
    String HEADER_AUTH_API = "x-kaas-apikey";
    String HEADER_AUTH_SIGNATURE = "x-kaas-signature";
    String HEADER_SIGNATURE_TYPE = "x-kaas-signature-type";
    String HEADER_KAAS_CORE_SDK_VERSION = "KaaSCore_SDKVersion";
    String HEADER_CLIENT_SDK_VERSION = "Client_SDKVersion";

    Single<VirtualKeyEntity> createVirtualKey(CreateVirtualKeyJsonRequest jsonRequest);

    /**
     * Two overloads fetch ECU messages, either for several shared devices in one call or for a
     * single one.
     */
    Single<List<EcuMessageEntity>> getEcuMessages(List<String> sharedDeviceIds);

    Single<List<EcuMessageEntity>> getEcuMessages(String sharedDeviceId);

    Single<List<VirtualKeyEntity>> getVirtualKeys();

    Single<GetMiddlewarePublicKeyJsonResponse> getMiddlewarePublicKey();

    Single<RtcSyncPrivate> getRtcSync(RtcSyncJsonRequest jsonRequest);

    Single<Boolean> updateClientDevice(UpdateClientDeviceJsonRequest jsonRequest);

    Single<VirtualKeyEntity> updateVirtualKey(UpdateVirtualKeyJsonRequest jsonRequest);

    Single<Long> getServerTime();

    Single<RevokeVirtualKeyJsonResponse> revokeVirtualKey(RevokeVirtualKeyJsonRequest jsonRequest);

    Single<Boolean> sendEcuCommands(EcuCommandJsonRequest jsonRequest);

    /**
     * Its parameters match SignatureInterceptor.setAuthentication, where a null or empty key or
     * secret means no auth headers are added to requests.
     */
    void setAuthentication(String apiKey, String secret);

    void setSdkVersion(String sdkVersion);

    void baseUrl(String url);
}

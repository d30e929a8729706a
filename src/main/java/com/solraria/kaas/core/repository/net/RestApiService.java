package com.solraria.kaas.core.repository.net;

import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.EcuCommandJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.response.BaseResponse;
import com.solraria.kaas.core.repository.net.response.CreateVirtualKeyJsonResponse;
import com.solraria.kaas.core.repository.net.response.GetEcuMessagesJsonResponse;
import com.solraria.kaas.core.repository.net.response.GetMiddlewarePublicKeyJsonResponse;
import com.solraria.kaas.core.repository.net.response.GetRtcSyncJsonResponse;
import com.solraria.kaas.core.repository.net.response.GetVirtualKeysJsonResponse;
import com.solraria.kaas.core.repository.net.response.RevokeVirtualKeyJsonResponse;
import com.solraria.kaas.core.repository.net.response.ServerTimeJsonResponse;
import com.solraria.kaas.core.repository.net.response.UpdateVirtualKeyJsonResponse;

import io.reactivex.Single;

import java.util.List;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Paths starting with "/" resolve against the host root and drop any path in the base URL. Paths
 * without it are appended to the base URL. When SignatureInterceptor signs a request,
 * "/mobilevkapi" and "/1/syncgateway" are removed from the path first. Every method returns
 * Response, so HTTP error statuses arrive as a successful emission whose status must be checked;
 * only transport or parsing failures error the Single. A list query repeats its name once per
 * element, and a null query value is left out.
 */
interface RestApiService {

    /**
     Create a virtual key.

     @param jsonRequest The JSON request.
     @return The created virtual key.
     */

    @POST("mobilevkapi/1/virtualkeys")
    Single<Response<CreateVirtualKeyJsonResponse>> createVirtualKey(@Body final CreateVirtualKeyJsonRequest jsonRequest);

    /**
     Send the ecu commands.

     @param jsonRequest The JSON request.
     @return The response of the server.
     */

    @POST("/1/syncgateway/ecumessages/mobile")
    Single<Response<BaseResponse>> sendEcuCommands(@Body final EcuCommandJsonRequest jsonRequest);

    /**
     Update the current client device.

     @param jsonRequest The JSON request.
     @return The response of the server.
     */

    @PUT("mobilevkapi/1/clientdevices")
    Single<Response<BaseResponse>> updateClientDevice(@Body final UpdateClientDeviceJsonRequest jsonRequest);

    /**
     Update a virtual key.

     @param virtualKeyId The virtual key identifier.
     @param jsonRequest The JSON request.
     @return The virtual key details.
     */

    @PUT("mobilevkapi/1/virtualkeys/{virtual_key_id}")
    Single<Response<UpdateVirtualKeyJsonResponse>> updateVirtualKey(
            @Path("virtual_key_id") final String virtualKeyId,
            @Body final UpdateVirtualKeyJsonRequest jsonRequest);

    /**
     Get the middleware public key.

     @return The middleware public key.
     */

    @GET("mobilevkapi/1/middlewarepublickey")
    Single<Response<GetMiddlewarePublicKeyJsonResponse>> getMiddlewarePublicKey();

    /**
     Get the ecu messages for a list of shared devices.

     @param sharedDevices The shared device identifiers.
     @return All the ecu messages for the shared devices.
     */

    @GET("/1/syncgateway/ecumessages/mobile")
    Single<Response<GetEcuMessagesJsonResponse>> getEcuMessages(@Query("sharedDevices") final List<String> sharedDevices);

    /**
     Get the ecu messages for a specific shared device.

     @param sharedDeviceId The shared device identifier.
     @return All the ecu messages for the shared device.
     */

    @GET("syncgateway/v1/syncgateway/ecumessages/shareddevice/{shared_device_id}")
    Single<Response<GetEcuMessagesJsonResponse>> getEcuMessages(@Path("shared_device_id") final String sharedDeviceId);

    /**
     Get the RTC sync by the shared device identifier

     @param sharedDeviceId The shared device identifier.
     @param requestId The request identifier.
     @param functionCode The functionCode code.

     @return The RTC sync.
     */

    @GET("/1/syncgateway/ecumessages/rtc/sync")
    Single<Response<GetRtcSyncJsonResponse>> getRtcSync(@Query("sharedDeviceId") final String sharedDeviceId, @Query("requestId") final String requestId, @Query("functionCode") final Integer functionCode);

    /**
     Get all the virtual keys for the current client device.

     @return All the virtual keys.
     */

    @GET("mobilevkapi/1/virtualkeys")
    Single<Response<GetVirtualKeysJsonResponse>> getVirtualKeys();

    /**
     * No body is declared, so the id travels only in the path and the signature covers an empty
     * body.
     */
    @POST("mobilevkapi/1/virtualkeys/{virtual_key_id}/revoke")
    Single<Response<RevokeVirtualKeyJsonResponse>> revokeVirtualKey(@Path("virtual_key_id") final String virtualKeyId);

    /**
     * Bodyless GET, signed with an empty body and with "/mobilevkapi" removed from its path.
     */
    @GET("mobilevkapi/1/servertime")
    Single<Response<ServerTimeJsonResponse>> getServerTime();
}

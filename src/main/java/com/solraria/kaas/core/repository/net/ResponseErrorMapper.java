/*
 * Checks each Retrofit response in an RxJava map step and turns any non-2xx one into an exception,
 * while a 2xx response passes through unchanged. The error body is parsed with Gson as
 * BaseResponse, and the parsed code and message pick the exception. A 401 or 412 also clears
 * KeyCorePreferences for the context held by the RestApiImpl.
 */
package com.solraria.kaas.core.repository.net;

import com.solraria.kaas.core.repository.exception.ApiException;
import com.solraria.kaas.core.repository.exception.ApiUnauthorizedException;
import com.solraria.kaas.core.repository.net.response.BaseResponse;
import com.solraria.kaas.core.security.core.KeyCorePreferences;
import com.solraria.kaas.logging.Plop;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import io.reactivex.functions.Function;

import retrofit2.HttpException;
import retrofit2.Response;

final class ResponseErrorMapper<T> implements Function<Response<T>, Response<T>>
{
    private RestApiImpl api;

    ResponseErrorMapper(RestApiImpl api)
    {
        this.api = api;
    }

    @Override
    public final Response<T> apply(Response<T> response) throws Exception
    {
        return checkResponse(response);
    }

    private Response<T> checkResponse(Response<T> response) throws Exception
    {
        if (response.isSuccessful())
        {
            return response;
        }

        BaseResponse error = null;

        try
        {
            // Only JsonSyntaxException is caught, so an IOException from reading the body
            // propagates; a failed parse leaves error null.
            error = new Gson().fromJson(response.errorBody().string(), BaseResponse.class);
        }
        catch (JsonSyntaxException jse)
        {
            Plop.e("Could not parse JSON error message: %s", jse.getMessage());
        }

        // Response is 401 Unauthorized or 412 Precondition Failed and parse is successful.
        if (error != null && (response.code() == 401 || response.code() == 412))
        {
            KeyCorePreferences.flush(api.context);
            throw new ApiUnauthorizedException(error.getCode(), error.getMessage());
        }

        // Response is 4xx or 5xx and parse is successful.
        if (error != null && ((response.code() >= 400 && response.code() < 500) || (response.code() >= 500 && response.code() < 600)))
        {
            throw new ApiException(error.getCode(), error.getMessage());
        }

        // Unknown error or parse is unsuccessful.
        throw new HttpException(response);
    }
}

/*
 * Implements RestApi on a Retrofit service built at run time, and each endpoint method composes
 * the same RxJava Single chain. The service call marks connectionState CONNECTED on any received
 * response, and handleConnectionErrors reclassifies failures of that call after probing
 * connectivity. ResponseErrorMapper then turns non-2xx responses into exceptions, a retry step
 * resubscribes the whole chain for failures matching retryExceptions, and a final map converts the
 * body. The injection constructor leaves service and connectionSpec null, so baseUrl() must run
 * before any request. connectionState and the two interceptors are shared by every call and by
 * each rebuilt client.
 */
package com.solraria.kaas.core.repository.net;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.HttpLogLevel;
import com.solraria.kaas.core.repository.RtcSyncPrivate;
import com.solraria.kaas.core.repository.entity.EcuMessageEntity;
import com.solraria.kaas.core.repository.entity.VirtualKeyEntity;
import com.solraria.kaas.core.repository.exception.NetworkConnectionException;
import com.solraria.kaas.core.repository.net.internet.InternetConnectionChecker;
import com.solraria.kaas.core.repository.net.internet.InternetConnectionState;
import com.solraria.kaas.core.repository.net.mapper.EcuMessageMapper;
import com.solraria.kaas.core.repository.net.mapper.RtcSyncMapper;
import com.solraria.kaas.core.repository.net.mapper.VirtualKeyMapper;
import com.solraria.kaas.core.repository.net.pojo.VirtualKeyJson;
import com.solraria.kaas.core.repository.net.request.CreateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.EcuCommandJsonRequest;
import com.solraria.kaas.core.repository.net.request.RevokeVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.request.RtcSyncJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateClientDeviceJsonRequest;
import com.solraria.kaas.core.repository.net.request.UpdateVirtualKeyJsonRequest;
import com.solraria.kaas.core.repository.net.response.CreateVirtualKeyJsonResponse;
import com.solraria.kaas.core.repository.net.response.GetEcuMessagesJsonResponse;
import com.solraria.kaas.core.repository.net.response.GetMiddlewarePublicKeyJsonResponse;
import com.solraria.kaas.core.repository.net.response.GetVirtualKeysJsonResponse;
import com.solraria.kaas.core.repository.net.response.RevokeVirtualKeyJsonResponse;
import com.solraria.kaas.core.repository.net.response.UpdateVirtualKeyJsonResponse;
import com.solraria.kaas.core.security.core.KeyCorePreferences;
import com.solraria.kaas.logging.Plop;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import io.reactivex.Single;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.joda.time.DateTime;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Singleton
public final class RestApiImpl implements RestApi, Parcelable
{
	/**
	 * Volatile because it is written from Rx callbacks that may run on different threads;
	 * handleConnectionErrors reads it to decide whether to probe the backend again.
	 */
	private volatile InternetConnectionState connectionState = InternetConnectionState.UNKNOWN;
	private final VirtualKeyMapper virtualKeyMapper;
	private final EcuMessageMapper ecuMessageMapper;
	private final RtcSyncMapper rtcSyncMapper;

	private SignatureInterceptor headerInterceptor;
	private RestApiService service;
	private InternetConnectionChecker.Spec connectionSpec;

	/**
	 * Used both as the OkHttp call timeout and, cast to int, as the connectivity probe timeout.
	 */
	private final long timeoutMillis;
	private final int retryCount;
	private final HttpLogLevel logLevel;
	private final CertificatePinner certificatePinner;
	/**
	 * Compared by exact runtime class against each failure, so the instances serve only as class
	 * samples; null or empty means every failure is retried.
	 */
	private final List<Throwable> retryExceptions;
	private String baseUrl;
	/**
	 * Package-private because ResponseErrorMapper reads it to flush KeyCorePreferences on 401 and
	 * 412; the Parcel constructor does not restore it.
	 */
	Context context = null;

	/**
	 * Each log line is URL-decoded before it is passed to Plop. UTF-8 is a charset every Java
	 * platform must support, so the first catch is not reached in practice; a line that does not
	 * decode, such as one with a lone percent sign, is passed on as it is.
	 */
	private HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(logMessage ->
	{
		try
		{
			Plop.d("%s", URLDecoder.decode(logMessage, "UTF-8"));
		}
		catch (UnsupportedEncodingException e)
		{
			Plop.e(e);
		}
		catch (IllegalArgumentException e)
		{
			Plop.d("%s", logMessage);
		}
	});

	/**
	 * Reads fields in exactly the order writeToParcel writes them, so a change to one must be
	 * mirrored in the other.
	 */
	protected RestApiImpl(Parcel in)
	{
		virtualKeyMapper = in.readParcelable(VirtualKeyMapper.class.getClassLoader());
		ecuMessageMapper = in.readParcelable(EcuMessageMapper.class.getClassLoader());
		rtcSyncMapper = in.readParcelable(RtcSyncMapper.class.getClassLoader());
		timeoutMillis = in.readLong();
		retryCount = in.readInt();
		int tmpLogLevel = in.readInt();
		// -1 stands for a null level; any other value is an enum ordinal, so reordering
		// HttpLogLevel changes what a stored number means.
		logLevel = tmpLogLevel == -1 ? null : HttpLogLevel.values()[tmpLogLevel];
		certificatePinner = in.readParcelable(CertificatePinner.class.getClassLoader());
		retryExceptions = new ArrayList<>();
		in.readList(retryExceptions, Throwable.class.getClassLoader());
		baseUrl = in.readString();
		headerInterceptor = in.readParcelable(SignatureInterceptor.class.getClassLoader());
		connectionState = (InternetConnectionState) in.readSerializable();
		// Unlike the injected path, this path rebuilds service and connectionSpec at once from the
		// saved base URL.
		service = createService(baseUrl);
		connectionSpec = new BackendConnectionSpec(baseUrl, (int)timeoutMillis);
	}

	@Inject
	public RestApiImpl(
		VirtualKeyMapper virtualKeyMapper,
		EcuMessageMapper ecuMessageMapper,
        RtcSyncMapper rtcSyncMapper,
		@Named("timeout_call") long timeoutMillis,
		@Named("retry_number") int retryCount,
		List<Throwable> retryExceptions,
		HttpLogLevel logLevel,
		CertificatePinner certificatePinner,
		Context context)
	{
		this.rtcSyncMapper = rtcSyncMapper;
		// service and connectionSpec stay null until baseUrl() is called; this interceptor is
		// later filled by setAuthentication and setSdkVersion and shared by every client
		// createService builds.
		headerInterceptor = new SignatureInterceptor();
		this.virtualKeyMapper = virtualKeyMapper;
		this.ecuMessageMapper = ecuMessageMapper;
		this.timeoutMillis = timeoutMillis;
		this.retryCount = retryCount;
		this.retryExceptions = retryExceptions;
		this.logLevel = logLevel;
		this.certificatePinner = certificatePinner;
		this.context = context;
	}

	/**
	 * Sets the URL of the base API endpoint.
	 * @param baseUrl API base URL.
	 */
	@Override
	public final void baseUrl(String baseUrl)
	{
		this.baseUrl = baseUrl;
		// The whole client is rebuilt on each call, reusing the same interceptors so credentials
		// and SDK version carry over. Retrofit rejects a base URL whose path does not end in '/'.
		KeyCorePreferences.setUrl(context, baseUrl);
		service = createService(this.baseUrl);
		connectionSpec = new BackendConnectionSpec(this.baseUrl, (int)timeoutMillis);
	}

	/**
	 * On failure, checks the Internet connection and turns the error into a
	 * {@link NetworkConnectionException} when the connection is not available.
	 */
	private <T> Single<T> handleConnectionErrors(Single<T> request)
	{
		// The original error e is logged and then reclassified. CONNECTED or UNKNOWN triggers a
		// fresh probe, while any other last state is reused without probing until a later received
		// response sets it back to CONNECTED.
		return request.onErrorResumeNext(e ->
		{
			Plop.e(e);
			return Single.just(connectionState)
				.doOnSuccess(state -> Plop.d("Last known Internet connection state: %s", state))
				.flatMap(state ->
				{
					switch (state)
					{
						case CONNECTED:
						case UNKNOWN:
							return InternetConnectionChecker.getInternetConnectionState(connectionSpec);
						default:
							return Single.just(state);
					}
				})
				.doOnSuccess(state ->
				{
					Plop.d("Updated Internet connection state: %s", state);
					// Storing the probe result lets later failures skip the probe while the state
					// is neither CONNECTED nor UNKNOWN.
					connectionState = state;
				})
				.flatMap(state ->
				{
					// Connected with e an IOException gives NetworkConnectionException built from
					// e's cause. Connected with any other error passes e on unchanged. Not
					// connected gives NetworkConnectionException for any e.
					if (state == InternetConnectionState.CONNECTED)
					{
						if (e instanceof IOException)
						{
							return Single.<T>error(new NetworkConnectionException(e.getCause()));
						}
						return Single.<T>error(e);
					}
					return Single.<T>error(new NetworkConnectionException(e.getCause()));
				});
		});
	}

	/**
	 * Returns the current server timestamp.
	 * @return Current server timestamp.
	 */
	@Override
	public final Single<Long> getServerTime()
	{
		// Responses with HTTP error codes still arrive as Response values, so they count as
		// CONNECTED, pass handleConnectionErrors untouched and become exceptions in
		// ResponseErrorMapper. Because retry sits after both, each retry resubscribes and sends a
		// new request.
		return handleConnectionErrors(service.getServerTime()
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						// Only the exact class is compared, so subclasses do not match. For
						// example, with retryCount 2 and retryExceptions holding one ApiException,
						// an ApiException is retried up to twice (three requests in all), while an
						// HttpException fails at once.
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::body)
				.map(response -> DateTime.parse(response.getTimestamp()).getMillis());
	}

	/**
	 * Returns virtual keys.
	 * @return List of virtual keys.
	 */
	@Override
	public final Single<List<VirtualKeyEntity>> getVirtualKeys()
	{
		// Same chain as getServerTime; only the final mapping differs.
		return handleConnectionErrors(service.getVirtualKeys()
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::body)
				.map(this::mapVirtualKeys);
	}

	private List<VirtualKeyEntity> mapVirtualKeys(GetVirtualKeysJsonResponse jsonResponse) throws Exception
	{
		Collection<VirtualKeyJson> collection = jsonResponse.getVirtualKeys();
		List<VirtualKeyEntity> mappedCollection = new ArrayList<>();

		for (VirtualKeyJson json : collection)
		{
			// Entries the mapper returns as null are dropped, so the list can be shorter than the
			// response, and an empty response gives an empty list.
			VirtualKeyEntity virtualKey = VirtualKeyMapper.toVirtualKey(json);

			if (virtualKey != null)
			{
				mappedCollection.add(virtualKey);
			}
		}

		return mappedCollection;
	}

	/**
	 * Creates a virtual key.
	 * @param request Virtual key creation request.
	 * @return Created virtual key.
	 */
	@Override
	public final Single<VirtualKeyEntity> createVirtualKey(CreateVirtualKeyJsonRequest request)
	{
		return handleConnectionErrors(service.createVirtualKey(request)
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::body)
				.map(this::mapCreatedVirtualKey);
	}

	private VirtualKeyEntity mapCreatedVirtualKey(CreateVirtualKeyJsonResponse jsonResponse) throws Exception
	{
		// Unlike mapVirtualKeys, nothing filters a null here; RxJava 2 map does not accept null,
		// so a null result fails the Single.
		return VirtualKeyMapper.toVirtualKey(jsonResponse.getVirtualKey());
	}

	/**
	 * Updates existing virtual key.
	 * @param request Request with virtual key data.
	 * @return Updated virtual key.
	 */
	@Override
	public final Single<VirtualKeyEntity> updateVirtualKey(UpdateVirtualKeyJsonRequest request)
	{
		// The path id is the key id the request was built with (the Builder's first argument).
		return handleConnectionErrors(service.updateVirtualKey(request.getId(), request)
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::body)
				.map(this::mapUpdatedVirtualKey);
	}

	private VirtualKeyEntity mapUpdatedVirtualKey(UpdateVirtualKeyJsonResponse jsonResponse) throws Exception
	{
		return VirtualKeyMapper.toVirtualKey(jsonResponse.getVirtualKey());
	}

	/**
	 * Discards specified virtual key.
	 * @param request Request with virtual key to discard.
	 * @return Server response.
	 */
	@Override
	public final Single<RevokeVirtualKeyJsonResponse> revokeVirtualKey(RevokeVirtualKeyJsonRequest request)
	{
		// Only the id goes to the service, and the response body is emitted without mapping.
		return handleConnectionErrors(service.revokeVirtualKey(request.getId())
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::body);
	}

	/**
	 * Returns ECU messages list.
	 * @param sharedDeviceId Shared device ID.
	 * @return ECU messages list.
	 */
	@Override
	public final Single<List<EcuMessageEntity>> getEcuMessages(String sharedDeviceId)
	{
		return handleConnectionErrors(service.getEcuMessages(sharedDeviceId)
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::body)
				.map(this::mapEcuMessages);
	}

	private List<EcuMessageEntity> mapEcuMessages(GetEcuMessagesJsonResponse response) throws Exception
	{
		return EcuMessageMapper.toEcuMessages(response.getEcuMessages());
	}

	/**
	 * Returns ECU messages list for specified IDs.
	 * @param ids Shared device IDs.
	 * @return ECU messages list.
	 */
	@Override
	public final Single<List<EcuMessageEntity>> getEcuMessages(List<String> ids)
	{
		// The two getEcuMessages overloads differ only in the service query; both map the body
		// through EcuMessageMapper.
		return handleConnectionErrors(service.getEcuMessages(ids)
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::body)
				.map(this::mapEcuMessagesByIds);
	}

	private List<EcuMessageEntity> mapEcuMessagesByIds(GetEcuMessagesJsonResponse response) throws Exception
	{
		return EcuMessageMapper.toEcuMessages(response.getEcuMessages());
	}

	/**
	 * Sends ECU commands.
	 * @param request Request with commands to send.
	 * @return True if commands have been sent successfully.
	 */
	@Override
	public final Single<Boolean> sendEcuCommands(EcuCommandJsonRequest request)
	{
		// ResponseErrorMapper throws for every non-2xx response, so the final map only ever emits
		// true, and failures arrive as errors.
		return handleConnectionErrors(service.sendEcuCommands(request)
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::isSuccessful);
	}

	/**
	 * Updates the registered client device.
	 * @param request Request with device info.
	 * @return True if the request was successful.
	 */
	@Override
	public final Single<Boolean> updateClientDevice(UpdateClientDeviceJsonRequest request)
	{
		// As in sendEcuCommands, only true is emitted; failures arrive as errors.
		return handleConnectionErrors(service.updateClientDevice(request)
					.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
				.map(new ResponseErrorMapper<>(this))
				.retry(retryCount, e ->
					{
						if (retryExceptions != null && !retryExceptions.isEmpty())
						{
							for (Throwable t : retryExceptions)
							{
								if (t.getClass() == e.getClass())
								{
									return true;
								}
							}
							return false;
						}
						return true;
					}
				)
				.map(Response::isSuccessful);
	}

	/**
	 * Sets authentication username and password.
	 * @param username Username.
	 * @param password Password.
	 */
	@Override
	public final void setAuthentication(String username, String password)
	{
		// The credentials apply to later requests through the shared interceptor and are also
		// saved in KeyCorePreferences, which marks the session open.
		headerInterceptor.setAuthentication(username, password);
		KeyCorePreferences.setSessionOpen(context, true);
		// The username is stored as the API key and the password as the secret key.
		KeyCorePreferences.setApiKey(context, username);
		KeyCorePreferences.setSecretKey(context, password);
	}

	/**
	 * Sets SDK version.
	 * @param version SDK version.
	 */
	@Override
	public final void setSdkVersion(final String version)
	{
		// A version v is sent as KaasCustomerLib_v by every client that shares this interceptor.
		headerInterceptor.setSdkVersion(String.format("%s_%s", "KaasCustomerLib", version));
	}

	/**
	 * Initializes RTC synchronisation.
	 * @param request RTC sync request.
	 * @return RTC sync result.
	 */
	@Override
	public final Single<RtcSyncPrivate> getRtcSync(RtcSyncJsonRequest request)
	{
		// The path is built from the request's shared device id, RTC request id and function code,
		// and the body is mapped by the injected rtcSyncMapper instance.
		return handleConnectionErrors(service.getRtcSync(
			request.getSharedDeviceId(),
			request.getRtcRequestId(),
			request.getFunctionCode())
				.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
			.map(new ResponseErrorMapper<>(this))
			.retry(retryCount, e ->
				{
					if (retryExceptions != null && !retryExceptions.isEmpty())
					{
						for (Throwable t : retryExceptions)
						{
							if (t.getClass() == e.getClass())
							{
								return true;
							}
						}
						return false;
					}
					return true;
				}
			)
			.map(Response::body)
			.map(rtcSyncMapper::toRtcSync);
	}

	/**
	 * Returns the middleware public key.
	 */
	@Override
	public final Single<GetMiddlewarePublicKeyJsonResponse> getMiddlewarePublicKey()
	{
		// Emits the response body without mapping.
		return handleConnectionErrors(service.getMiddlewarePublicKey()
				.doOnSuccess(o -> connectionState = InternetConnectionState.CONNECTED))
			.map(new ResponseErrorMapper<>(this))
			.retry(retryCount, e ->
				{
					if (retryExceptions != null && !retryExceptions.isEmpty())
					{
						for (Throwable t : retryExceptions)
						{
							if (t.getClass() == e.getClass())
							{
								return true;
							}
						}
						return false;
					}
					return true;
				}
			)
			.map(Response::body);
	}

	private RestApiService createService(String baseUrl)
	{
		// The level is set on the one shared interceptor, so it also applies to clients built by
		// earlier calls.
		loggingInterceptor.setLevel(toLoggingLevel(logLevel));

		// Application interceptors run in the order they are added. Logging therefore sees each
		// request before SignatureInterceptor runs, and headers added there do not appear in the log.
		// callTimeout bounds the whole call.
		OkHttpClient client = new OkHttpClient.Builder()
			.addInterceptor(loggingInterceptor)
			.addInterceptor(headerInterceptor)
			.certificatePinner(toOkHttpPinner(certificatePinner))
			.callTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
			.build();

		// Sends DateTime values as whole Unix seconds and multiplies by 1000 when reading them
		// back. For example, 1,500 ms is written as 1 and read back as 1,000 ms, so sub-second
		// precision is lost.
		final class DateTimeAdapter implements JsonSerializer<DateTime>, JsonDeserializer<DateTime> {

			@Override
			public JsonElement serialize(DateTime src, Type typeOfSrc, JsonSerializationContext context)
			{
				return new JsonPrimitive(src.getMillis() / 1000L);
			}

			@Override
			public DateTime deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
				return new DateTime(json.getAsLong() * 1000L);
			}
		}

		final Gson gson = new GsonBuilder()
			.registerTypeAdapter(DateTime.class, new DateTimeAdapter())
			.create();

		// RxJava2CallAdapterFactory.create() runs each call synchronously on the subscribing
		// thread, and every subscription, each retry included, starts a new HTTP call.
		return new Retrofit.Builder()
			.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
			.addConverterFactory(GsonConverterFactory.create(gson))
			.baseUrl(baseUrl)
			.client(client)
			.build()
			.create(RestApiService.class);
	}

	private static HttpLoggingInterceptor.Level toLoggingLevel(HttpLogLevel logLevel)
	{
		// Any value not listed maps to Level.NONE.
		switch (logLevel)
		{
			case BASIC:
				return HttpLoggingInterceptor.Level.BASIC;
			case HEADERS:
				return HttpLoggingInterceptor.Level.HEADERS;
			case BODY:
				return HttpLoggingInterceptor.Level.BODY;
			default:
				return HttpLoggingInterceptor.Level.NONE;
		}
	}

	private static okhttp3.CertificatePinner toOkHttpPinner(CertificatePinner certificatePinner)
	{
		// With no pins at all, okhttp3.CertificatePinner.DEFAULT is used, which pins nothing.
		if (certificatePinner == null || certificatePinner.getPins() == null || certificatePinner.getPins().isEmpty()) {
			return okhttp3.CertificatePinner.DEFAULT;
		}

		okhttp3.CertificatePinner.Builder builder = new okhttp3.CertificatePinner.Builder();
		for (Map.Entry<String, List<String>> pinEntry : certificatePinner.getPins().entrySet()) {
			String host = pinEntry.getKey();
			List<String> pins = pinEntry.getValue();
			// Each host gets all of its pins in one add call, and OkHttp accepts a connection to
			// that host when any one of them matches.
			builder.add(host, pins.toArray(new String[pins.size()]));
		}

		return builder.build();
	}
	@Override
	public final int describeContents()
	{
		// No file descriptors are written.
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		// Written in the read order of the Parcel constructor.
		dest.writeParcelable(virtualKeyMapper, flags);
		dest.writeParcelable(ecuMessageMapper, flags);
		dest.writeParcelable(rtcSyncMapper, flags);
		dest.writeLong(timeoutMillis);
		dest.writeInt(retryCount);
		dest.writeInt(logLevel == null ? -1 : logLevel.ordinal());
		dest.writeParcelable(certificatePinner, flags);
		// The Throwables are written as Serializable values by writeList.
		dest.writeList(retryExceptions);
		dest.writeString(baseUrl);
		dest.writeParcelable(headerInterceptor, flags);
		dest.writeSerializable(connectionState);
	}

	/**
	 * The backend counts as reachable when a GET on its base URL answers 200.
	 */
	private static final class BackendConnectionSpec extends InternetConnectionChecker.Spec
	{
		BackendConnectionSpec(String url, int timeout)
		{
			super(url, timeout);
		}

		@Override
		public boolean checkResponse(int responseCode)
		{
			// Any other code, a redirect such as 301 included, counts as unreachable.
			return responseCode == 200;
		}
	}

	/**
	 * Used by Parcel.readParcelable to rebuild instances through the Parcel constructor.
	 */
	public static final Parcelable.Creator<RestApiImpl> CREATOR = new Parcelable.Creator<RestApiImpl>()
	{
		@Override
		public RestApiImpl createFromParcel(Parcel in)
		{
			return new RestApiImpl(in);
		}

		@Override
		public RestApiImpl[] newArray(int size)
		{
			return new RestApiImpl[size];
		}
	};
}

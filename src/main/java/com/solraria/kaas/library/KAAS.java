/*
 * Serves as the SDK's single entry point. init plants the optional log tree, keeps the config,
 * builds the Dagger component from a KaasModule and injects the use case fields. When a session is
 * flagged open, it also restores the REST client's credentials and base URL from stored values.
 * Each request method passes its field through initialized, wraps the caller's arguments in that
 * use case's params and returns a Single- or Flowable-backed Callable. All state lives in the one
 * shared instance, so init must run before any request; a second init builds a new component and
 * injects again.
 */
package com.solraria.kaas.library;

import android.app.Application;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.library.usecase.BluetoothStateRequest;
import com.solraria.kaas.library.usecase.CloseSessionRequest;
import com.solraria.kaas.library.usecase.ConnectVehicle;
import com.solraria.kaas.library.usecase.ConnectionState;
import com.solraria.kaas.library.usecase.ConnectionStateChanged;
import com.solraria.kaas.library.usecase.CreateSessionRequestTokenRequest;
import com.solraria.kaas.library.usecase.CreateVirtualKey;
import com.solraria.kaas.library.usecase.DisconnectVehicleRequest;
import com.solraria.kaas.library.usecase.DiscoverVehicleDataRequest;
import com.solraria.kaas.library.usecase.GetSelectedVirtualKeyRequest;
import com.solraria.kaas.library.usecase.GetSessionToken;
import com.solraria.kaas.library.usecase.GetVehicleDataRequest;
import com.solraria.kaas.library.usecase.GetVirtualKeysUseCase;
import com.solraria.kaas.library.usecase.OpenSessionRequest;
import com.solraria.kaas.library.usecase.ReadVehicleDataRequest;
import com.solraria.kaas.library.usecase.RevokeVirtualKey;
import com.solraria.kaas.library.usecase.ScanVehicleRequest;
import com.solraria.kaas.library.usecase.SelectVirtualKey;
import com.solraria.kaas.library.usecase.SendCommandRequest;
import com.solraria.kaas.library.usecase.UpdateClientDeviceUseCase;
import com.solraria.kaas.library.usecase.UpdateVirtualKeyOperation;
import com.solraria.kaas.library.usecase.VehicleDataChangedUseCase;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.storage.CredentialPreferences;
import com.solraria.kaas.library.exception.NotInitializedException;
import com.solraria.kaas.library.external.BleConnectionState;
import com.solraria.kaas.library.external.BluetoothState;
import com.solraria.kaas.library.external.Command;
import com.solraria.kaas.library.external.CommandResult;
import com.solraria.kaas.library.external.ConnectionResult;
import com.solraria.kaas.library.external.CreateVirtualKeyRequest;
import com.solraria.kaas.library.external.DataItem;
import com.solraria.kaas.library.external.Item;
import com.solraria.kaas.library.external.OpenSessionResult;
import com.solraria.kaas.library.external.RevokeVirtualKeyRequest;
import com.solraria.kaas.library.external.RevokeVirtualKeyResult;
import com.solraria.kaas.library.external.ScanResult;
import com.solraria.kaas.library.external.SelectVirtualKeyRequest;
import com.solraria.kaas.library.external.SessionRequest;
import com.solraria.kaas.library.external.SessionResponse;
import com.solraria.kaas.library.external.SynthesisChangedRequest;
import com.solraria.kaas.library.external.SynthesisRequest;
import com.solraria.kaas.library.external.SynthesisResponse;
import com.solraria.kaas.library.external.UpdateVirtualKeyRequest;
import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.library.external.VehicleDataResponse;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.library.internal.di.module.KaasModule;
import com.solraria.kaas.library.internal.di.component.DaggerKaasComponent;
import com.solraria.kaas.library.internal.di.component.KaasComponent;
import com.solraria.kaas.library.push.FirebasePushController;
import com.solraria.kaas.library.push.PushController;
import com.solraria.kaas.library.push.PushMessage;
import com.solraria.kaas.logging.Plop;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * The SDK: {@link #shared} after {@link #init(ConfigIntf)}. Each call hands out the request that
 * the DI component injected for it; before init they throw {@link NotInitializedException}.
 */
@SuppressWarnings("unchecked")
public final class KAAS implements KaasIntf {

    /**
     * Created with the class and empty until init; the private constructor keeps it the only
     * instance.
     */
    public static final KAAS shared = new KAAS();

    /** connect() without a timeout: the 10 seconds ConnectVehicle takes as its example. */
    private static final int DEFAULT_CONNECT_TIMEOUT_S = 10;
    /** sendCommand(Command) without a timeout: the 5 seconds of the TLS channel's handshake. */
    private static final int DEFAULT_COMMAND_TIMEOUT_S = 5;

    /**
     * Each use case stays null until init's inject step. initialized turns that null into
     * NotInitializedException, so these fields double as the initialization flag.
     */
    AppPreferences kaasPreferences;
    CredentialPreferences sensitivePreferences;
    GetSessionToken getSessionRequestToken;
    OpenSessionRequest openSession;
    CloseSessionRequest closeSession;
    ConnectVehicle connectVehicle;
    ScanVehicleRequest scanVehicle;
    ConnectionStateChanged connectionStateChanged;
    ConnectionState connectionState;
    GetVirtualKeysUseCase getVirtualKeysRequest;
    GetSelectedVirtualKeyRequest getSelectedVirtualKey;
    SelectVirtualKey selectVirtualKey;
    SendCommandRequest sendCommand;
    CreateVirtualKey createVirtualKey;
    RevokeVirtualKey revokeVirtualKey;
    UpdateVirtualKeyOperation updateVirtualKey;
    ReadVehicleDataRequest readRawVehicleData;
    GetVehicleDataRequest getVehicleData;
    DiscoverVehicleDataRequest discoverVehicleData;
    VehicleDataChangedUseCase vehicleDataChanged;
    CreateSessionRequestTokenRequest createSessionRequestToken;
    BluetoothStateRequest bluetoothStateChanged;
    DisconnectVehicleRequest disconnectVehicle;
    UpdateClientDeviceUseCase updateClientDevice;

    /**
     * Kept only for getUserAuthenticationController; null before init.
     */
    private ConfigIntf config;
    /**
     * Used again after init for the REST client and the Bluetooth client.
     */
    private KaasComponent component;
    /**
     * Created on first demand, whether or not init has run.
     */
    private ExecutorService cancelableThreadsExecutor;

    private KAAS() {
    }

    /**
     * Settings for {@link #init(ConfigIntf)}: the application, the log tree and the caller's
     * user authentication controller. Push tokens come from Firebase.
     */
    public static class Config implements ConfigIntf {
        private final Application application;
        /**
         * No setter exists, so every Config carries its own new FirebasePushController.
         */
        private final PushController pushController = new FirebasePushController();
        private Plop.Tree logger;
        /**
         * If left null, init tells KaasModule that there is no controller.
         */
        private UserAuthenticationController userAuthenticationController;

        public Config(Application application) {
            this.application = application;
        }

        /**
         * Returns this, so the setters chain: new
         * Config(app).setLogger(tree).setUserAuthenticationController(c).
         */
        public Config setLogger(Plop.Tree logger) {
            this.logger = logger;
            return this;
        }

        public Config setUserAuthenticationController(UserAuthenticationController userAuthenticationController) {
            this.userAuthenticationController = userAuthenticationController;
            return this;
        }

        @Override
        public Application getApplication() {
            return application;
        }

        @Override
        public Plop.Tree getLogger() {
            return logger;
        }

        @Override
        public PushController getPushController() {
            return pushController;
        }

        @Override
        public UserAuthenticationController getUserAuthenticationController() {
            return userAuthenticationController;
        }
    }

    @Override
    public void init(ConfigIntf configIntf) {
        // With no tree, nothing is planted and init carries on.
        if (configIntf.getLogger() != null) {
            Plop.plant(configIntf.getLogger());
        }
        // Set before inject: use cases read the user authentication controller when created.
        config = configIntf;
        // KaasModule gets only whether a controller exists, as a boolean, not the controller
        // itself.
        component = DaggerKaasComponent.builder()
                .kaasModule(new KaasModule(configIntf.getApplication(), configIntf.getPushController(),
                        configIntf.getUserAuthenticationController() != null))
                .build();
        // Fills the use case fields; from here on, initialized lets requests through.
        component.inject(this);
        // Only OpenSessionRequest points the REST client at the backend: a session opened in an
        // earlier run gets it back from the stored values.
        if (kaasPreferences.getFlag(AppPreferences.PreferenceKey.SESSION_OPEN)) {
            RestApi restApi = component.getRestApi();
            // A missing credential or base URL comes back as the null default and is passed on
            // unchanged.
            restApi.setAuthentication(sensitivePreferences.getCredential(CredentialPreferences.CredentialKey.API_KEY, null),
                    sensitivePreferences.getCredential(CredentialPreferences.CredentialKey.SECRET_KEY, null));
            restApi.baseUrl(kaasPreferences.getValue(AppPreferences.PreferenceKey.BASE_URL, null));
        }
    }

    @Override
    public void init(Application application) {
        // A bare Config has no log tree and no user authentication controller, so KaasModule is
        // told there is none.
        init(new Config(application));
    }

    /**
     * Returns its argument, so the check and the call stay one expression. Before init,
     * KAAS.shared.scan(1000) throws here with the message to call init first.
     */
    private static <T> T initialized(T injected) {
        if (injected == null) {
            throw new NotInitializedException("Call KAAS#init() first");
        }
        return injected;
    }

    @Override
    public Callable<Boolean, Single<Boolean>> isConnected() {
        // Use cases without input take null as their params.
        return initialized(connectionState).singleCallable(null);
    }

    @Override
    public Callable<ScanResult, Single<ScanResult>> scan(int msTimeout) {
        // Unlike connect, this timeout is in milliseconds: scan(5000) waits 5 seconds.
        return initialized(scanVehicle).singleCallable(ScanVehicleRequest.Params.of(msTimeout, TimeUnit.MILLISECONDS));
    }

    @Override
    public Callable<ConnectionResult, Flowable<ConnectionResult>> connect() {
        // connect() runs connect(10), which in turn runs connect(10, false).
        return connect(DEFAULT_CONNECT_TIMEOUT_S);
    }

    @Override
    public Callable<ConnectionResult, Flowable<ConnectionResult>> connect(int timeout) {
        return connect(timeout, false);
    }

    /**
     * @param timeout    seconds for scan and connection together
     * @param bruteForce no connection setting answers to it; it changes nothing
     */
    @Override
    public Callable<ConnectionResult, Flowable<ConnectionResult>> connect(int timeout, boolean bruteForce) {
        // Only the timeout goes into the params, and each call builds a new Params, so each
        // Callable keeps its own timeout.
        return initialized(connectVehicle).flowableCallable(new ConnectVehicle.Params.Builder()
                .timeout(timeout, TimeUnit.SECONDS)
                .build());
    }

    /**
     * @param cloudRequest whether the token also carries the backup (offline) key
     */
    @Override
    public Callable<SessionRequest, Single<SessionRequest>> createSessionRequestToken(boolean cloudRequest) {
        // The boolean itself is the params.
        return initialized(createSessionRequestToken).singleCallable(cloudRequest);
    }

    /**
     * Without the backup key, which the token leaves empty unless asked for.
     */
    @Override
    public Callable<SessionRequest, Single<SessionRequest>> createSessionRequestToken() {
        return createSessionRequestToken(false);
    }

    @Override
    public Callable<SessionRequest, Single<SessionRequest>> getSessionRequestToken() {
        // Always passes false; no overload asks this use case for true.
        return initialized(getSessionRequestToken).singleCallable(false);
    }

    @Override
    public Callable<Boolean, Single<Boolean>> onTokenRefresh(String refreshToken) {
        return initialized(updateClientDevice).singleCallable(UpdateClientDeviceUseCase.UpdateParams.of(refreshToken));
    }

    /**
     * A SYNCHRONISATION push means the backend's keys changed: they are fetched again.
     */
    @Override
    public void onNotificationReceive(PushMessage pushMessage) {
        // Pushes of any other type are ignored.
        if (pushMessage.getType() == PushMessage.Type.SYNCHRONISATION) {
            // Runs at once and only logs the outcome. The subscription is not kept, and failures
            // never reach the caller. Before init, getVirtualKeys throws NotInitializedException
            // out of this method.
            getVirtualKeys().rx().subscribe(
                    keys -> Plop.d("Virtual keys synchronised: %d", keys.size()),
                    throwable -> Plop.e(throwable, "Virtual key synchronisation failed."));
        }
    }

    @Override
    public Callable<OpenSessionResult, Single<OpenSessionResult>> openSession(SessionResponse sessionResponse) {
        // Only the token is taken from the response.
        return initialized(openSession).singleCallable(OpenSessionRequest.SessionParams.create(sessionResponse.getToken()));
    }

    @Override
    public Callable<List<Item>, Single<List<Item>>> discoverVehicleData() {
        return initialized(discoverVehicleData).singleCallable(null);
    }

    @Override
    public Callable<VehicleDataResponse, Single<VehicleDataResponse>> getVehicleData(DataItem... dataItems) {
        // Called with no items, the params get an empty array.
        return initialized(getVehicleData).singleCallable(GetVehicleDataRequest.Params.of(dataItems));
    }

    @Override
    public Callable<SynthesisResponse, Single<SynthesisResponse>> readRawVehicleData(SynthesisRequest synthesisRequest) {
        return initialized(readRawVehicleData).singleCallable(ReadVehicleDataRequest.ReadVehicleDataParams.create(synthesisRequest));
    }

    @Override
    public Callable<SynthesisResponse, Flowable<SynthesisResponse>> vehicleDataChanged(SynthesisChangedRequest synthesisChangedRequest) {
        return initialized(vehicleDataChanged).flowableCallable(VehicleDataChangedUseCase.Params.of(synthesisChangedRequest));
    }

    @Override
    public Callable<BluetoothState, Flowable<BluetoothState>> bluetoothStateChanged() {
        return initialized(bluetoothStateChanged).flowableCallable(null);
    }

    @Override
    public Callable<BleConnectionState, Flowable<BleConnectionState>> connectionStateChanged() {
        return initialized(connectionStateChanged).flowableCallable(null);
    }

    @Override
    public boolean isSessionOpened() {
        // Reads the stored flag that init also checks, so a session opened in an earlier run still
        // counts.
        return initialized(kaasPreferences).getFlag(AppPreferences.PreferenceKey.SESSION_OPEN);
    }

    @Override
    public Callable<Boolean, Single<Boolean>> closeSession() {
        return initialized(closeSession).singleCallable(null);
    }

    @Override
    public Callable<Boolean, Single<Boolean>> disconnect() {
        return initialized(disconnectVehicle).singleCallable(null);
    }

    @Override
    public Callable<List<VirtualKey>, Flowable<List<VirtualKey>>> getVirtualKeys() {
        return initialized(getVirtualKeysRequest).flowableCallable(null);
    }

    @Override
    public Callable<VirtualKey, Single<VirtualKey>> createVirtualKey(CreateVirtualKeyRequest createVirtualKeyRequest) {
        return initialized(createVirtualKey).singleCallable(createVirtualKeyRequest);
    }

    @Override
    public Callable<RevokeVirtualKeyResult, Single<RevokeVirtualKeyResult>> revokeVirtualKey(RevokeVirtualKeyRequest revokeVirtualKeyRequest) {
        return initialized(revokeVirtualKey).singleCallable(revokeVirtualKeyRequest);
    }

    @Override
    public Callable<VirtualKey, Single<VirtualKey>> getSelectedVirtualKey() {
        return initialized(getSelectedVirtualKey).singleCallable(null);
    }

    @Override
    public Callable<VirtualKey, Single<VirtualKey>> selectVirtualKey(SelectVirtualKeyRequest selectVirtualKeyRequest) {
        return initialized(selectVirtualKey).singleCallable(selectVirtualKeyRequest);
    }

    @Override
    public Callable<CommandResult, Single<CommandResult>> sendCommand(Command command) {
        return sendCommand(command, DEFAULT_COMMAND_TIMEOUT_S);
    }

    /**
     * @param timeout seconds to wait for the vehicle's answer
     */
    @Override
    public Callable<CommandResult, Single<CommandResult>> sendCommand(Command command, int timeout) {
        return initialized(sendCommand).singleCallable(SendCommandRequest.CommandParams.create(command, timeout));
    }

    /**
     * Clears the stored session settings and credentials.
     */
    @Override
    public void clear() {
        // Only kaasPreferences goes through initialized; sensitivePreferences is used without a
        // separate check.
        initialized(kaasPreferences).clear();
        sensitivePreferences.clear();
    }

    @Override
    public Callable<VirtualKey, Single<VirtualKey>> updateVirtualKey(UpdateVirtualKeyRequest updateVirtualKeyRequest) {
        return initialized(updateVirtualKey).singleCallable(updateVirtualKeyRequest);
    }

    @Override
    public KaasBleClient getKaasBleClient() {
        // Checks the component rather than a use case, since the Bluetooth client comes straight
        // from it.
        return initialized(component).getBleClient();
    }

    @Override
    public synchronized ExecutorService getCancelableThreadsExecutor() {
        // Being synchronized, concurrent first callers share one cached pool. The pool is never
        // rebuilt or shut down here and does not need init.
        if (cancelableThreadsExecutor == null) {
            cancelableThreadsExecutor = Executors.newCachedThreadPool();
        }
        return cancelableThreadsExecutor;
    }

    @Override
    public UserAuthenticationController getUserAuthenticationController() {
        // Before init, or when no controller was given, this returns null instead of throwing,
        // unlike the request methods.
        return config != null ? config.getUserAuthenticationController() : null;
    }
}

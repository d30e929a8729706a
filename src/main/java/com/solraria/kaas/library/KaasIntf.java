package com.solraria.kaas.library;

import android.app.Application;

import com.solraria.kaas.ble.KaasBleClient;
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
import com.solraria.kaas.library.push.PushMessage;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.ExecutorService;

/**
 * KAAS library interface.
 * Provides access to the library functionality.
 */
public interface KaasIntf {

    /**
     * Initialize the library.
     *
     * @param configIntf Configuration interface for this client.
     */
    void init(ConfigIntf configIntf);

    /**
     * Initialize the library.
     *
     * @param application Application context.
     */
    void init(Application application);

    /**
     * Check whether the vehicle is connected.
     *
     * @return true if connected.
     */
    Callable<Boolean, Single<Boolean>> isConnected();

    /**
     * Scan for the vehicle.
     *
     * @param msTimeout Scan timeout.
     * @return scan result.
     */
    Callable<ScanResult, Single<ScanResult>> scan(int msTimeout);

    /**
     * Connect to the vehicle with default settings.
     *
     * @return connection result.
     */
    Callable<ConnectionResult, Flowable<ConnectionResult>> connect();

    /**
     * Connect to the vehicle.
     *
     * @param timeout Timeout for connection process.
     * @return connection result.
     */
    Callable<ConnectionResult, Flowable<ConnectionResult>> connect(int timeout);

    /**
     * Connect to the vehicle.
     *
     * @param timeout    Timeout for connection process.
     * @param bruteForce Connection mode flag.
     * @return connection result.
     */
    Callable<ConnectionResult, Flowable<ConnectionResult>> connect(int timeout, boolean bruteForce);

    /**
     * Create a session request token.
     *
     * @return the session request token.
     */
    Callable<SessionRequest, Single<SessionRequest>> createSessionRequestToken(boolean cloudRequest);

    /**
     * Overload of createSessionRequestToken without the cloudRequest flag. As everywhere in this
     * interface, the first type argument of Callable is the element type of the Rx stream in the
     * second.
     */
    Callable<SessionRequest, Single<SessionRequest>> createSessionRequestToken();

    /**
     * Get the current session request token.
     *
     * @return the session request token.
     */
    Callable<SessionRequest, Single<SessionRequest>> getSessionRequestToken();

    /**
     * Hands a refresh token to the library and reports the outcome as a single Boolean.
     */
    Callable<Boolean, Single<Boolean>> onTokenRefresh(String refreshToken);

    /**
     * Callback when a push notification message is received.
     *
     * @param pushMessage the push message
     */
    void onNotificationReceive(PushMessage pushMessage);

    /**
     * Open a new session.
     *
     * @param sessionResponse the session response.
     * @return result of opening the session.
     */
    Callable<OpenSessionResult, Single<OpenSessionResult>> openSession(SessionResponse sessionResponse);

    /**
     * Discover the vehicle's data.
     *
     * @return result of data discovery process.
     */
    Callable<List<Item>, Single<List<Item>>> discoverVehicleData();

    /**
     * Read the vehicle's data of the given items.
     *
     * @param dataItems data items to read data from.
     * @return value of data items.
     */
    Callable<VehicleDataResponse, Single<VehicleDataResponse>> getVehicleData(DataItem... dataItems);

    /**
     * Read the vehicle's raw data of a given data item.
     *
     * @param synthesisRequest raw data item to read data from.
     * @return value of raw data item.
     */
    Callable<SynthesisResponse, Single<SynthesisResponse>> readRawVehicleData(SynthesisRequest synthesisRequest);

    /**
     * Observe changes of the given vehicle data.
     *
     * @param synthesisChangedRequest data to observe for data value change.
     * @return value of data item which changed.
     */
    Callable<SynthesisResponse, Flowable<SynthesisResponse>> vehicleDataChanged(SynthesisChangedRequest synthesisChangedRequest);

    /**
     * Observe bluetooth state changes.
     *
     * @return bluetooth state of local device
     */
    Callable<BluetoothState, Flowable<BluetoothState>> bluetoothStateChanged();

    /**
     * Observe BLE connection state changes.
     *
     * @return connection state with the vehicle
     */
    Callable<BleConnectionState, Flowable<BleConnectionState>> connectionStateChanged();

    /**
     * Verify if a session was opened.
     *
     * @return true if a session is opened.
     */
    boolean isSessionOpened();

    /**
     * Terminate an existing session.
     *
     * @return true if closing the session was successful.
     */
    Callable<Boolean, Single<Boolean>> closeSession();

    /**
     * Disconnect from the vehicle.
     *
     * @return true if disconnection was successful.
     */
    Callable<Boolean, Single<Boolean>> disconnect();

    /**
     * get all available virtual keys.
     *
     * @return Available virtual keys.
     */
    Callable<List<VirtualKey>, Flowable<List<VirtualKey>>> getVirtualKeys();

    /**
     * Create a new virtual key.
     *
     * @param createVirtualKeyRequest virtual key info.
     * @return the created virtual key.
     */
    Callable<VirtualKey, Single<VirtualKey>> createVirtualKey(CreateVirtualKeyRequest createVirtualKeyRequest);

    /**
     * Revoke an existing virtual key.
     *
     * @param revokeVirtualKeyRequest virtual key info to be revoked.
     * @return result of the revocation.
     */
    Callable<RevokeVirtualKeyResult, Single<RevokeVirtualKeyResult>> revokeVirtualKey(RevokeVirtualKeyRequest revokeVirtualKeyRequest);

    /**
     * Returns the currently selected virtual key as a Single that yields one VirtualKey.
     */
    Callable<VirtualKey, Single<VirtualKey>> getSelectedVirtualKey();

    /**
     * Selects the virtual key described by the request and emits the key that became selected.
     */
    Callable<VirtualKey, Single<VirtualKey>> selectVirtualKey(SelectVirtualKeyRequest selectVirtualKeyRequest);

    /**
     * Sends a command to the vehicle using no caller-supplied timeout. Compare the overload below.
     */
    Callable<CommandResult, Single<CommandResult>> sendCommand(Command command);

    /**
     * Same as sendCommand(Command) with a caller-chosen timeout. The unit is not stated here,
     * whereas scan names its parameter msTimeout.
     */
    Callable<CommandResult, Single<CommandResult>> sendCommand(Command command, int timeout);
    /**
     * Clear stored data.
     */
    void clear() throws IllegalAccessException;

    /**
     * Changes an existing virtual key as described by the request and emits the updated key.
     */
    Callable<VirtualKey, Single<VirtualKey>> updateVirtualKey(UpdateVirtualKeyRequest updateVirtualKeyRequest);

    /**
     * Get the KAAS BLE client.
     *
     * @return the kaas ble client
     */
    KaasBleClient getKaasBleClient();

    /**
     * Get cancelable threads executor
     *
     * @return the executor service
     */
    ExecutorService getCancelableThreadsExecutor();

    /**
     * Get authentication controller
     *
     * @return authentication controller
     */
    UserAuthenticationController getUserAuthenticationController();
}

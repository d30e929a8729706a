/*
 * Fills the dependency fields of a KAAS object. Each static setter takes the target instance and
 * one collaborator, either a preference store or a use-case object, and writes it straight into
 * the matching same-package field of KAAS, with no check or copy. The setters do not depend on one
 * another, so they can run in any order. A null argument leaves the field null, and a second call
 * replaces the earlier value. injectMembers is the MembersInjector entry point and receives the
 * target as a plain Object.
 */
package com.solraria.kaas.library;

import com.solraria.kaas.library.usecase.CloseSessionRequest;
import com.solraria.kaas.library.usecase.GetSessionToken;
import com.solraria.kaas.library.usecase.ConnectVehicle;
import com.solraria.kaas.library.usecase.ConnectionState;
import com.solraria.kaas.library.usecase.ConnectionStateChanged;
import com.solraria.kaas.library.usecase.CreateSessionRequestTokenRequest;
import com.solraria.kaas.library.usecase.BluetoothStateRequest;
import com.solraria.kaas.library.usecase.DiscoverVehicleDataRequest;
import com.solraria.kaas.library.usecase.DisconnectVehicleRequest;
import com.solraria.kaas.library.usecase.GetSelectedVirtualKeyRequest;
import com.solraria.kaas.library.usecase.GetVehicleDataRequest;
import com.solraria.kaas.library.usecase.OpenSessionRequest;
import com.solraria.kaas.library.usecase.ReadVehicleDataRequest;
import com.solraria.kaas.library.usecase.RevokeVirtualKey;
import com.solraria.kaas.library.usecase.ScanVehicleRequest;
import com.solraria.kaas.library.usecase.SelectVirtualKey;
import com.solraria.kaas.library.usecase.SendCommandRequest;
import com.solraria.kaas.library.usecase.UpdateClientDeviceUseCase;
import com.solraria.kaas.library.usecase.UpdateVirtualKeyOperation;
import com.solraria.kaas.library.usecase.GetVirtualKeysUseCase;
import com.solraria.kaas.library.usecase.VehicleDataChangedUseCase;
import com.solraria.kaas.library.usecase.CreateVirtualKey;
import com.solraria.kaas.library.storage.CredentialPreferences;
import com.solraria.kaas.library.storage.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KaasInjector implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
        // The Object argument is cast to KAAS first, so passing any other type fails with a
        // ClassCastException before anything else happens.
        KAAS instance = (KAAS) o;
        throw null;
    }

    private Provider<AppPreferences> kaasPreferencesProvider;

    /**
     * kaasPreferences receives an AppPreferences. The CredentialPreferences store goes to a
     * separate field through setSensitivePreferences, and the two are never swapped or merged
     * here.
     */
    public static void setKaasPreferences(KAAS instance, AppPreferences kaasPreferences) {
        instance.kaasPreferences = kaasPreferences;
    }

    public static void setSensitivePreferences(KAAS instance, CredentialPreferences sensitivePreferences) {
        instance.sensitivePreferences = sensitivePreferences;
    }

    /**
     * The field getSessionRequestToken is typed GetSessionToken, and this setter stores exactly that
     * type.
     */
    public static void setGetSessionRequestToken(KAAS instance, GetSessionToken getSessionRequestToken) {
        instance.getSessionRequestToken = getSessionRequestToken;
    }

    public static void setOpenSession(KAAS instance, OpenSessionRequest openSession) {
        instance.openSession = openSession;
    }

    public static void setCloseSession(KAAS instance, CloseSessionRequest closeSession) {
        instance.closeSession = closeSession;
    }

    public static void setConnectVehicle(KAAS instance, ConnectVehicle connectVehicle) {
        instance.connectVehicle = connectVehicle;
    }

    public static void setScanVehicle(KAAS instance, ScanVehicleRequest scanVehicle) {
        instance.scanVehicle = scanVehicle;
    }

    /**
     * connectionStateChanged and connectionState are two separate fields of different use-case
     * types, and setting one leaves the other untouched.
     */
    public static void setConnectionStateChanged(KAAS instance, ConnectionStateChanged connectionStateChanged) {
        instance.connectionStateChanged = connectionStateChanged;
    }

    public static void setConnectionState(KAAS instance, ConnectionState connectionState) {
        instance.connectionState = connectionState;
    }

    /**
     * Stores a GetVirtualKeysUseCase in the getVirtualKeysRequest field.
     */
    public static void setGetVirtualKeysRequest(KAAS instance, GetVirtualKeysUseCase getVirtualKeysRequest) {
        instance.getVirtualKeysRequest = getVirtualKeysRequest;
    }

    /**
     * Despite the method name, this writes the getSelectedVirtualKey field, typed
     * GetSelectedVirtualKeyRequest. The selectVirtualKey field is written by setSelectVirtualKey
     * instead.
     */
    public static void setSelectedVirtualKey(KAAS instance, GetSelectedVirtualKeyRequest getSelectedVirtualKey) {
        instance.getSelectedVirtualKey = getSelectedVirtualKey;
    }

    public static void setSelectVirtualKey(KAAS instance, SelectVirtualKey selectVirtualKey) {
        instance.selectVirtualKey = selectVirtualKey;
    }

    public static void setSendCommand(KAAS instance, SendCommandRequest sendCommand) {
        instance.sendCommand = sendCommand;
    }

    /**
     * The createVirtualKey field takes a CreateVirtualKey.
     */
    public static void setCreateVirtualKey(KAAS instance, CreateVirtualKey createVirtualKey) {
        instance.createVirtualKey = createVirtualKey;
    }

    public static void setRevokeVirtualKey(KAAS instance, RevokeVirtualKey revokeVirtualKey) {
        instance.revokeVirtualKey = revokeVirtualKey;
    }

    public static void setUpdateVirtualKey(KAAS instance, UpdateVirtualKeyOperation updateVirtualKey) {
        // updateVirtualKey holds an UpdateVirtualKeyOperation, unlike most neighbouring fields,
        // whose types end in Request or UseCase.
        instance.updateVirtualKey = updateVirtualKey;
    }

    /**
     * A ReadVehicleDataRequest is stored under the name readRawVehicleData. getVehicleData and
     * discoverVehicleData have their own setters below.
     */
    public static void setReadRawVehicleData(KAAS instance, ReadVehicleDataRequest readRawVehicleData) {
        instance.readRawVehicleData = readRawVehicleData;
    }

    public static void setGetVehicleData(KAAS instance, GetVehicleDataRequest getVehicleData) {
        instance.getVehicleData = getVehicleData;
    }

    public static void setDiscoverVehicleData(KAAS instance, DiscoverVehicleDataRequest discoverVehicleData) {
        instance.discoverVehicleData = discoverVehicleData;
    }

    public static void setVehicleDataChanged(KAAS instance, VehicleDataChangedUseCase vehicleDataChanged) {
        instance.vehicleDataChanged = vehicleDataChanged;
    }

    /**
     * This field is distinct from getSessionRequestToken, which holds a GetSessionToken, so each
     * needs its own setter call.
     */
    public static void setCreateSessionRequestToken(KAAS instance, CreateSessionRequestTokenRequest createSessionRequestToken) {
        instance.createSessionRequestToken = createSessionRequestToken;
    }

    /**
     * bluetoothStateChanged is typed BluetoothStateRequest. Because the name and the type differ,
     * trace uses by the field name.
     */
    public static void setBluetoothStateChanged(KAAS instance, BluetoothStateRequest bluetoothStateChanged) {
        instance.bluetoothStateChanged = bluetoothStateChanged;
    }

    /**
     * disconnectVehicle is separate from closeSession, and each is wired independently.
     */
    public static void setDisconnectVehicle(KAAS instance, DisconnectVehicleRequest disconnectVehicle) {
        instance.disconnectVehicle = disconnectVehicle;
    }

    /**
     * updateClientDevice serves KaasIntf#onTokenRefresh. It is set like every other field here.
     */
    public static void setUpdateClientDevice(KAAS instance, UpdateClientDeviceUseCase updateClientDevice) {
        instance.updateClientDevice = updateClientDevice;
    }
}

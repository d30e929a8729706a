package com.solraria.kaas.library;

import com.solraria.kaas.library.c.CloseSessionRequest;
import com.solraria.kaas.library.c.ConfigIntf;
import com.solraria.kaas.library.c.ConnectVehicle;
import com.solraria.kaas.library.c.ConnectionState;
import com.solraria.kaas.library.c.ConnectionStateChanged;
import com.solraria.kaas.library.c.CreateSessionRequestToken;
import com.solraria.kaas.library.c.BluetoothStateChanged;
import com.solraria.kaas.library.c.DiscoverVehicleData;
import com.solraria.kaas.library.c.DisconnectVehicle;
import com.solraria.kaas.library.c.GetSelectedVirtualKey;
import com.solraria.kaas.library.c.GetVehicleData;
import com.solraria.kaas.library.c.OpenSession;
import com.solraria.kaas.library.c.ReadRawVehicleData;
import com.solraria.kaas.library.c.RevokeVirtualKey;
import com.solraria.kaas.library.c.ScanVehicle;
import com.solraria.kaas.library.c.SelectVirtualKey;
import com.solraria.kaas.library.c.SendCommand;
import com.solraria.kaas.library.c.UpdateClientDevice;
import com.solraria.kaas.library.c.UpdateVirtualKey;
import com.solraria.kaas.library.c.UserAuthenticationRequest;
import com.solraria.kaas.library.c.VehicleDataChanged;
import com.solraria.kaas.library.c.VirtualKeyState;
import com.solraria.kaas.library.e.CredentialPreferences;
import com.solraria.kaas.library.e.KaasPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class KaasInjector implements MembersInjector {
    @Override
    public final void injectMembers(Object o) {
        KAAS instance = (KAAS) o;
        // This always throws NullPointerException, so KAAS fields are set only through the static
        // setters below.
        throw null;
    }

    private Provider<KaasPreferences> kaasPreferencesProvider;

    /**
     * Each setter assigns one KAAS field directly. It does no null check, and a later call
     * replaces the earlier value.
     */
    public static void setKaasPreferences(KAAS instance, KaasPreferences kaasPreferences) {
        instance.kaasPreferences = kaasPreferences;
    }

    public static void setSensitivePreferences(KAAS instance, CredentialPreferences sensitivePreferences) {
        instance.sensitivePreferences = sensitivePreferences;
    }

    /**
     * The field getSessionRequestToken is typed ConfigIntf, and this setter stores exactly that
     * type.
     */
    public static void setGetSessionRequestToken(KAAS instance, ConfigIntf getSessionRequestToken) {
        instance.getSessionRequestToken = getSessionRequestToken;
    }

    public static void setOpenSession(KAAS instance, OpenSession openSession) {
        instance.openSession = openSession;
    }

    /**
     * closeSession receives a CloseSessionRequest instance.
     */
    public static void setCloseSession(KAAS instance, CloseSessionRequest closeSession) {
        instance.closeSession = closeSession;
    }

    public static void setConnectVehicle(KAAS instance, ConnectVehicle connectVehicle) {
        instance.connectVehicle = connectVehicle;
    }

    public static void setScanVehicle(KAAS instance, ScanVehicle scanVehicle) {
        instance.scanVehicle = scanVehicle;
    }

    public static void setConnectionStateChanged(KAAS instance, ConnectionStateChanged connectionStateChanged) {
        instance.connectionStateChanged = connectionStateChanged;
    }

    public static void setConnectionState(KAAS instance, ConnectionState connectionState) {
        instance.connectionState = connectionState;
    }

    /**
     * Stores a UserAuthenticationRequest in the getVirtualKeysRequest field.
     */
    public static void setVirtualKeys2(KAAS instance, UserAuthenticationRequest getVirtualKeysRequest) {
        instance.getVirtualKeysRequest = getVirtualKeysRequest;
    }

    public static void setSelectedVirtualKey(KAAS instance, GetSelectedVirtualKey getSelectedVirtualKey) {
        instance.getSelectedVirtualKey = getSelectedVirtualKey;
    }

    public static void setSelectVirtualKey(KAAS instance, SelectVirtualKey selectVirtualKey) {
        instance.selectVirtualKey = selectVirtualKey;
    }

    public static void setSendCommand(KAAS instance, SendCommand sendCommand) {
        instance.sendCommand = sendCommand;
    }

    /**
     * The createVirtualKey field takes a VirtualKeyState.
     */
    public static void setCreateVirtualKey(KAAS instance, VirtualKeyState createVirtualKey) {
        instance.createVirtualKey = createVirtualKey;
    }

    public static void setRevokeVirtualKey(KAAS instance, RevokeVirtualKey revokeVirtualKey) {
        instance.revokeVirtualKey = revokeVirtualKey;
    }

    public static void setUpdateVirtualKey(KAAS instance, UpdateVirtualKey updateVirtualKey) {
        instance.updateVirtualKey = updateVirtualKey;
    }

    public static void setReadRawVehicleData(KAAS instance, ReadRawVehicleData readRawVehicleData) {
        instance.readRawVehicleData = readRawVehicleData;
    }

    public static void setGetVehicleData(KAAS instance, GetVehicleData getVehicleData) {
        instance.getVehicleData = getVehicleData;
    }

    public static void setDiscoverVehicleData(KAAS instance, DiscoverVehicleData discoverVehicleData) {
        instance.discoverVehicleData = discoverVehicleData;
    }

    public static void setVehicleDataChanged(KAAS instance, VehicleDataChanged vehicleDataChanged) {
        instance.vehicleDataChanged = vehicleDataChanged;
    }

    public static void setCreateSessionRequestToken(KAAS instance, CreateSessionRequestToken createSessionRequestToken) {
        instance.createSessionRequestToken = createSessionRequestToken;
    }

    public static void setBluetoothStateChanged(KAAS instance, BluetoothStateChanged bluetoothStateChanged) {
        instance.bluetoothStateChanged = bluetoothStateChanged;
    }

    public static void setDisconnectVehicle(KAAS instance, DisconnectVehicle disconnectVehicle) {
        instance.disconnectVehicle = disconnectVehicle;
    }

    /**
     * updateClientDevice has no matching call in KaasIntf. It is set like every other field here.
     */
    public static void setUpdateClientDevice(KAAS instance, UpdateClientDevice updateClientDevice) {
        instance.updateClientDevice = updateClientDevice;
    }
}

package com.solraria.kaas.library.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretec.stubs.SessionRecords;
import com.braretec.stubs.vehicle.Vehicle;
import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.KaasTestBase;
import com.solraria.kaas.library.exception.ble.KaaSBleAuthenticationException;
import com.solraria.kaas.library.external.Command;
import com.solraria.kaas.library.external.CommandResult;
import com.solraria.kaas.library.external.ConnectionResult;
import com.solraria.kaas.library.external.DataItem;
import com.solraria.kaas.library.external.VehicleDataResponse;
import com.solraria.kaas.library.external.VirtualKey;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** Rabbit handshake, ECU and time sync, commands and vehicle data, as KAAS.shared.connect and its use cases run them. */
public class VehicleHandshakeTest extends KaasTestBase {

    @Test
    public void backendIssuedKeyAuthenticatesAndPendingEcuMessagesReachTheVehicle() throws Exception {
        openSession();
        VirtualKey key = selectKey();
        Vehicle vehicle = vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        assertEquals(ConnectionResult.SUCCESSFUL, connect());
        assertTrue(await(KAAS.shared.isConnected().rx()));
        assertTrue(vehicle.ecuMessages.stream().anyMatch(m ->
            new String(m, StandardCharsets.UTF_8).equals("ISSUE " + key.getId() + " 1")));
    }

    @Test
    public void keyForAnotherVehicleIsRefused() throws Exception {
        openSession();
        selectKey();
        vehicle(SessionRecords.ephemeral(), backend::issuedClientKey);
        assertTrue(error(KAAS.shared.connect().rx().firstOrError()) instanceof KaaSBleAuthenticationException);
    }

    @Test
    public void badVirtualKeyRunsTimeSyncAndTheSecondAttemptSucceeds() throws Exception {
        openSession();
        selectKey();
        // The vehicle knows the key only once its clock is set.
        Vehicle vehicle = vehicle(backend.vehicleKeys(), identity ->
            this.vehicle.timeStatus == Vehicle.TIME_SYNCHRONISED ? backend.issuedClientKey(identity) : null);
        vehicle.timeStatus = Vehicle.TIME_SYNC_NEEDED;
        assertEquals(ConnectionResult.SUCCESSFUL, connect());
        assertEquals(Vehicle.TIME_SYNCHRONISED, vehicle.timeStatus);
    }

    @Test
    public void commandSucceedsOrGivesTheVehiclesErrorAndItsEcuCommandReachesTheBackend() throws Exception {
        openSession();
        selectKey();
        Vehicle vehicle = vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        connect();
        int uploaded = backend.ecuCommands().size();
        assertEquals(CommandResult.SUCCESSFUL, await(KAAS.shared.sendCommand(Command.UNLOCK).rx()));
        vehicle.refusedCommands.put(Command.LOCK.getValue(), (byte) 3);
        assertEquals(CommandResult.valueOf((byte) 3), await(KAAS.shared.sendCommand(Command.LOCK).rx()));
        waitFor(() -> backend.ecuCommands().size() > uploaded);
        assertEquals(uploaded + 1, backend.ecuCommands().size());
    }

    @Test
    public void vehicleDataIsReadThroughTheSynthesisService() throws Exception {
        openSession();
        selectKey();
        Vehicle vehicle = vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        vehicle.setData(2, 42.5f);
        connect();
        VehicleDataResponse data = await(KAAS.shared.getVehicleData(DataItem.STANDARD_DATA_SET).rx());
        assertEquals((Object) 42.5f, data.fuelLevel.getValue());
    }
}

/*
 * Runs KAAS.shared end to end against the test base's backend and a Vehicle built from the
 * backend's vehicle keys, plus a lookup from a client identity to the key issued for it (null
 * means the vehicle does not know the key). Most tests follow the same order: open a session,
 * select a key, build the vehicle, then connect, because connect needs a selected key and a
 * vehicle to talk to. Two pieces of global state are changed and must be restored: the RxJava
 * computation scheduler handler and FakeAndroidKeyStore's static user-authenticated flag, both
 * reset in the authentication test's finally block so later tests start clean.
 */
package com.solraria.kaas.library.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braretec.stubs.FakeAndroidKeyStore;
import com.braretec.stubs.SessionRecords;
import com.braretec.stubs.vehicle.Vehicle;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.core.security.exception.UserNotAuthenticatedException;
import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.KaasTestBase;
import com.solraria.kaas.library.exception.ble.KaaSBleAuthenticationException;
import com.solraria.kaas.library.external.Command;
import com.solraria.kaas.library.external.CommandResult;
import com.solraria.kaas.library.external.ConnectionResult;
import com.solraria.kaas.library.external.CreateVirtualKeyRequest;
import com.solraria.kaas.library.external.DataItem;
import com.solraria.kaas.library.external.SelectVirtualKeyRequest;
import com.solraria.kaas.library.external.SessionResponse;
import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.library.external.VehicleDataResponse;
import com.solraria.kaas.library.external.VirtualKey;

import io.reactivex.Flowable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.joda.time.DateTime;

import org.junit.Test;

/** Rabbit handshake, either module's user authentication prompt, ECU and time sync, commands and vehicle data, as KAAS.shared.connect and its use cases run them. */
public class VehicleHandshakeTest extends KaasTestBase {

    @Test
    public void backendIssuedKeyAuthenticatesAndPendingEcuMessagesReachTheVehicle() throws Exception {
        openSession();
        VirtualKey key = selectKey();
        Vehicle vehicle = vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        assertEquals(ConnectionResult.SUCCESSFUL, connect());
        assertTrue(await(KAAS.shared.isConnected().rx()));
        // The pending ECU message is matched as UTF-8 text naming the selected key's id, so this
        // proves the message for that exact key was delivered during connect.
        assertTrue(vehicle.ecuMessages.stream().anyMatch(m ->
            new String(m, StandardCharsets.UTF_8).equals("ISSUE " + key.getId() + " 1")));
    }

    @Test
    public void keyForAnotherVehicleIsRefused() throws Exception {
        openSession();
        selectKey();
        // A freshly generated P-256 key pair replaces the backend's vehicle keys, so the key
        // selected for the backend's vehicle cannot match this vehicle and connect must end in an
        // authentication error rather than a connection result.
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
        // Starting unsynchronised makes the lookup return null on the first attempt, so only a
        // time sync followed by a second attempt can succeed. The lookup reads this.vehicle, a
        // field, because the local being declared cannot be read inside its own initializer.
        vehicle.timeStatus = Vehicle.TIME_SYNC_NEEDED;
        assertEquals(ConnectionResult.SUCCESSFUL, connect());
        // Proves the success came through the time-sync path and not a first-try match.
        assertEquals(Vehicle.TIME_SYNCHRONISED, vehicle.timeStatus);
    }

    @Test
    public void keyBoundToTheUserFailsToConnectWhenThePromptGetsNoAnswerForTwoMinutes() throws Exception {
        AtomicInteger cancelled = new AtomicInteger();
        KAAS.shared.init(new KAAS.Config(app).setUserAuthenticationController(new UserAuthenticationController() {
            @Override
            public Flowable<Boolean> requestUserAuthentication() {
                // The user gives no answer: the prompt's 2 minutes pass at once on the test's clock.
                TestScheduler clock = new TestScheduler();
                // A new clock is installed on every prompt, so only work that asks for the
                // computation scheduler after this call runs on it. Advancing it in doOnSubscribe
                // fires any timer already scheduled on it the moment the prompt is subscribed,
                // while never() guarantees no answer arrives.
                RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
                return Flowable.<Boolean>never().doOnSubscribe(prompt -> clock.advanceTimeBy(2, TimeUnit.MINUTES));
            }

            @Override
            public Flowable<Boolean> requestSecureLockScreen() {
                return Flowable.never();
            }

            @Override
            public void requestCancelAuthentication() {
                cancelled.incrementAndGet();
            }
        }));
        // The session's request carries the backup key, which the user's authentication guards.
        String request = await(KAAS.shared.createSessionRequestToken(true).rx()).getToken();
        await(KAAS.shared.openSession(SessionResponse.with(backend.sessionResponseToken(request))).rx());
        String sharedDevice = selectKey().getVehicleId();
        Vehicle vehicle = vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        // With the flag off, the keystore refuses every key bound to user authentication, so
        // connect has to go through the prompt for each module type.
        FakeAndroidKeyStore.setUserAuthenticated(false);
        try {
            // Each module type gets its own freshly created key on the same vehicle, and the
            // backend and vehicle are switched to that type before the key is created.
            for (ModuleType type : new ModuleType[] {ModuleType.RABBIT, ModuleType.RCK_2}) {
                backend.moduleType = type.name();
                vehicle.moduleType = type;
                // A random id keeps each iteration's key distinct, so the second createVirtualKey
                // does not collide with the first.
                String id = UUID.randomUUID().toString();
                await(KAAS.shared.createVirtualKey(new CreateVirtualKeyRequest(id, sharedDevice, DateTime.now(),
                    DateTime.now().plusDays(1), 5, "LOCK", false)).rx());
                await(KAAS.shared.selectVirtualKey(SelectVirtualKeyRequest.fromVirtualKeyId(id)).rx());
                Throwable failed = error(KAAS.shared.connect(180).rx().firstOrError());
                // Reset right after the attempt so the test clock is in effect only for the
                // connect, not for the next iteration's key creation; a new prompt installs a
                // fresh clock anyway.
                RxJavaPlugins.reset();
                assertTrue(type + ": " + failed, failed.getCause() instanceof UserNotAuthenticatedException);
                // getAndSet(0) both checks that the failed attempt cancelled the prompt exactly
                // once and clears the count for the next module type.
                assertEquals(1, cancelled.getAndSet(0));
            }
        } finally {
            // Runs even when an assertion fails, so the scheduler handler and the unauthenticated
            // keystore cannot leak into other tests.
            RxJavaPlugins.reset();
            FakeAndroidKeyStore.setUserAuthenticated(true);
        }
    }

    @Test
    public void commandSucceedsOrGivesTheVehiclesErrorAndItsEcuCommandReachesTheBackend() throws Exception {
        openSession();
        selectKey();
        Vehicle vehicle = vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        connect();
        // The baseline is taken after connecting, because earlier steps may already have uploaded
        // ECU commands.
        int uploaded = backend.ecuCommands().size();
        assertEquals(CommandResult.SUCCESSFUL, await(KAAS.shared.sendCommand(Command.UNLOCK).rx()));
        // From here on the vehicle refuses LOCK with code 3, and the library must pass that code
        // through unchanged as the command result.
        vehicle.refusedCommands.put(Command.LOCK.getValue(), (byte) 3);
        assertEquals(CommandResult.valueOf((byte) 3), await(KAAS.shared.sendCommand(Command.LOCK).rx()));
        // Uploads reach the backend asynchronously, so the test waits until the count grows before
        // checking that it grew by exactly one.
        waitFor(() -> backend.ecuCommands().size() > uploaded);
        assertEquals(uploaded + 1, backend.ecuCommands().size());
    }

    @Test
    public void vehicleDataIsReadThroughTheSynthesisService() throws Exception {
        openSession();
        selectKey();
        Vehicle vehicle = vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        // The value is set before connect, so it is already in place when the data is read.
        vehicle.setData(2, 42.5f);
        connect();
        VehicleDataResponse data = await(KAAS.shared.getVehicleData(DataItem.STANDARD_DATA_SET).rx());
        // The cast picks assertEquals(Object, Object), which compares the boxed Float with
        // getValue() exactly instead of using the float overload that needs a delta.
        assertEquals((Object) 42.5f, data.fuelLevel.getValue());
    }
}

/*
 * Drives the BLE client end to end from KaasBleClient.create. Each test installs a Vehicle on
 * Robolectric's shadow adapter under a fixed address and name, scans for it, and connects with an
 * AuthenticationController the test supplies. The device's connection only counts as established
 * once that controller's Single reports SUCCESSFUL, so each test picks the outcome: a fixed state,
 * a subject completed by hand, or a real secure session over the auth service. The Rabbit
 * connection's transfer, vehicle-data and auth services are then checked against the vehicle's
 * maps and lists, which tests fill before and read after each exchange. Some effects happen on
 * other threads, so waitFor polls for them.
 */
package com.solraria.kaas.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;

import com.braretec.stubs.FakeAndroidKeyStore;
import com.braretec.stubs.SessionRecords;
import com.braretec.stubs.vehicle.Vehicle;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.library.KaasTestBase;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.core.security.SecurityControllerTest;
import com.solraria.kaas.core.security.TlsCommunication;
import com.solraria.kaas.core.security.UnencryptedData;
import com.solraria.kaas.ble.KaasBleConnection.BleConnectionState;
import com.solraria.kaas.ble.exception.BleAuthenticationException;
import com.solraria.kaas.ble.exception.KaaSBleAndroidNTooOftenScanException;
import com.solraria.kaas.ble.internal.authentication.AuthenticationController;
import com.solraria.kaas.ble.internal.authentication.AuthenticationController.AuthenticationState;
import com.solraria.kaas.ble.internal.connection.rabbit.AuthService;
import com.solraria.kaas.ble.internal.connection.rabbit.RabbitBleConnection;
import com.solraria.kaas.ble.internal.connection.rabbit.TransferService;
import com.solraria.kaas.ble.internal.connection.rabbit.VehicleDataService;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Request;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.Response;
import com.solraria.kaas.ble.internal.connection.rabbit.transfer.sprot.SegProtocolError;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.GetVehicleDataRequest;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.SubscribeVehicleDataRequest;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.request.SubscriptionOptions;
import com.solraria.kaas.ble.internal.connection.rabbit.vehicledata.response.VehicleDataResponse;

import android.util.Base64;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.subjects.SingleSubject;
import io.reactivex.subscribers.TestSubscriber;

import java.net.URI;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The BLE part through KaasBleClient.create, against the vehicle stand-in at Robolectric's Bluetooth shadows. */
@RunWith(RobolectricTestRunner.class)
public class KaasBleClientTest {
    /**
     * Address and advertised name the vehicle is installed under in setUp; the scans look for
     * NAME.
     */
    private static final String MAC = "C0:FF:EE:00:12:34";
    private static final String NAME = "ACCM0123456789abcdef";

    private Application app;
    private BluetoothAdapter adapter;
    private KeyPair vehicleKeys;
    /**
     * Read by the vehicle's identity lookup, which turns the presented identity bytes into a
     * String key with the platform charset. An entry must be put under that text before the
     * handshake; while the map is empty, every lookup yields null.
     */
    private final Map<String, PublicKey> issuedKeys = new ConcurrentHashMap<>();
    private Vehicle vehicle;
    private KaasBleClient client;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        adapter = KaasTestBase.bluetoothOn(app);
        // Kept as a field so the secure-session test can build a virtual key that this same
        // vehicle accepts.
        vehicleKeys = SessionRecords.ephemeral();
        vehicle = new Vehicle(vehicleKeys, identity -> issuedKeys.get(new String(identity)));
        vehicle.install(adapter, MAC, NAME);
        client = KaasBleClient.create(app);
    }

    @After
    public void tearDown() {
        // Runs after every test, including those that leave a connection subscribed through
        // connect.
        vehicle.shutdown();
    }

    @Test
    public void scanFindsTheVehicleByNameAndTimesOutForAnother() {
        // Waits at most five seconds for the advertisement; the found device is also kept by the
        // client under its name, as the next assertion checks.
        KaasDevice device = client.scanKaasDevice(NAME).timeout(5, TimeUnit.SECONDS).blockingGet().getKaasDevice();
        assertEquals(NAME, device.getName());
        assertSame(device, client.getKaasDevice(NAME));
        assertEquals(BleConnectionState.DISCONNECTED, device.getConnectionState());

        // No vehicle advertises this name, so only the 500 ms timeout ends the Single, and
        // awaitDone bounds the wait at five seconds.
        client.scanKaasDevice("ACCM00000000000000ff").timeout(500, TimeUnit.MILLISECONDS).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(TimeoutException.class);

        // Android allows five scans in 30 seconds; RxAndroidBle refuses the sixth.
        for (int i = 0; i < 3; i++) {
            // Scans so far: one for NAME and one for the other name. These three bring the count
            // to five, so the scan below is the sixth and is refused.
            client.scanKaasDevice(NAME).blockingGet();
        }
        client.scanKaasDevice(NAME).test().awaitDone(5, TimeUnit.SECONDS).assertError(KaaSBleAndroidNTooOftenScanException.class);
    }

    @Test
    public void aSecondScanOfANameTakesNoOtherVehicle() {
        client.scanKaasDevice(NAME).blockingGet();
        // The vehicle has left and another one is in range.
        ReflectionHelpers.<Set<?>>getField(shadowOf(adapter.getBluetoothLeScanner()), "scanResults").clear();
        // Same key pair, but a different address and name, and an identity lookup that always
        // returns null.
        new Vehicle(vehicleKeys, identity -> null).install(adapter, "C0:FF:EE:00:56:78", "ACCM00000000000000ff");
        // A timeout shows the scan for NAME neither returned the device the earlier scan found nor
        // took the vehicle now advertising under another name.
        client.scanKaasDevice(NAME).timeout(500, TimeUnit.MILLISECONDS).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(TimeoutException.class);
    }

    @Test
    public void connectedOnlyAfterAuthenticationThenDisconnected() throws Exception {
        KaasDevice device = client.scanKaasDevice(NAME).blockingGet().getKaasDevice();
        // Left pending until the test completes it, which holds the connection between link-up and
        // authentication.
        SingleSubject<AuthenticationState> outcome = SingleSubject.create();
        // A one-element array lets the anonymous controller record that revoke was called.
        boolean[] revoked = {false};
        AuthenticationController controller = new AuthenticationController() {
            @Override public Single<AuthenticationState> authenticate(KaasBleConnection connection) { return outcome; }
            @Override public void revoke() { revoked[0] = true; }
        };
        // The Flowable is kept so that a second subscriber can join the same connection below.
        Flowable<KaasBleConnection> shared = device.establishConnection(new KaasDeviceConfig.Builder(controller, 244).build());
        TestSubscriber<KaasBleConnection> connection = shared.test();
        // An observer on the subject means authenticate has been called, so the state check below
        // sees the connection during authentication rather than before it.
        waitFor(outcome::hasObservers);
        assertFalse(device.getConnectionState().isConnected());

        // Completing the subject is what lets the connection emit and the state become CONNECTED.
        outcome.onSuccess(AuthenticationState.SUCCESSFUL);
        KaasBleConnection established = KaasTestBase.valueAt(connection, 0, "authenticated connection");
        assertEquals(BleConnectionState.CONNECTED, device.getConnectionState());
        assertTrue(established instanceof RabbitBleConnection);
        assertSame(established, device.getKaasBleConnection());
        // A second subscriber shares the connection: its leaving revokes nothing.
        shared.test().assertValue(established).cancel();
        assertFalse(revoked[0]);
        assertSame(established, device.getKaasBleConnection());

        // Disconnecting completes the first subscriber and calls revoke, which the second
        // subscriber's cancel above did not.
        device.disconnect();
        connection.awaitDone(5, TimeUnit.SECONDS).assertComplete();
        assertTrue(revoked[0]);
        // Polled rather than asserted at once, so the check holds even if the state changes after
        // the subscriber completes.
        waitFor(() -> device.getConnectionState() == BleConnectionState.DISCONNECTED);
    }

    @Test
    public void failedAuthenticationEndsTheConnection() {
        KaasDevice device = client.scanKaasDevice(NAME).blockingGet().getKaasDevice();
        // With BAD_VK from the controller, the connection Flowable fails with
        // BleAuthenticationException instead of emitting.
        device.establishConnection(new KaasDeviceConfig.Builder(authenticateWith(AuthenticationState.BAD_VK), 244).build()).test()
                .awaitDone(5, TimeUnit.SECONDS).assertError(BleAuthenticationException.class);
        assertFalse(device.getConnectionState().isConnected());
    }

    @Test
    public void commandsGoThroughTheSecureSessionOnTheAuthChannel() throws Exception {
        // Installed before SecurityControllerTest.newController builds the controller whose public
        // key is read next.
        FakeAndroidKeyStore.install();
        SecurityController security = SecurityControllerTest.newController();
        // The controller's public key arrives Base64 encoded; it is decoded, parsed as an X.509 EC
        // key and stored under vk-1. This is what the vehicle's lookup returns when the handshake
        // presents that identity.
        issuedKeys.put("vk-1", KeyFactory.getInstance("EC").generatePublic(
                new X509EncodedKeySpec(Base64.decode(security.getPublicKey(true).blockingGet(), Base64.DEFAULT))));
        // A virtual key for the same identity, made with this test's vehicle key pair.
        VirtualKeyPrivate key = SecurityControllerTest.virtualKey("vk-1", vehicleKeys, (byte) 3);
        // From here on the vehicle refuses command byte 0x05 and appends 0x0B to its answer, as
        // the second assertion traces.
        vehicle.refusedCommands.put((byte) 0x05, (byte) 0x0B);
        // The session over the auth service, as the library's handshake opens it for a Rabbit module.
        AuthenticationController handshake = new AuthenticationController() {
            @Override public Single<AuthenticationState> authenticate(KaasBleConnection connection) {
                // The library's own link over the auth service (package-private in its authentication package).
                TlsCommunication link = (TlsCommunication) ReflectionHelpers.callConstructor(
                        ReflectionHelpers.loadClass(KaasBleClientTest.class.getClassLoader(),
                                "com.solraria.kaas.library.internal.authentication.AuthServiceTlsCommunication"),
                        ClassParameter.from(AuthService.class, ((RabbitBleConnection) connection).getAuthService()));
                // Any SessionResult other than SUCCESSFUL maps to AUTHENTICATION_FAILED, which
                // keeps the connection from being established.
                return security.openSession(link, key, true, false).map(result -> result == SecurityController.SessionResult.SUCCESSFUL
                        ? AuthenticationState.SUCCESSFUL : AuthenticationState.AUTHENTICATION_FAILED);
            }
            // Revoking the connection closes the secure session.
            @Override public void revoke() { security.closeSession(); }
        };
        // Returns only once the handshake has reported SUCCESSFUL, so the session is open for the
        // writes below.
        connect(handshake);

        // Subscribed before the first write, so the two answers land at indexes 0 and 1 in write
        // order.
        TestSubscriber<UnencryptedData> answers = security.tlsDataReceived().test();
        security.tlsWriteData(new byte[] {0x01}).blockingGet();
        // An accepted command comes back with its own byte first, followed by 0x00 and 0x90.
        assertArrayEquals(new byte[] {0x01, 0x00, (byte) 0x90}, KaasTestBase.valueAt(answers, 0, "answer to 0x01").getData());
        security.tlsWriteData(new byte[] {0x05}).blockingGet();
        // The refused command comes back as 0x05, then 0x69 and 0x82, then the 0x0B registered
        // above.
        assertArrayEquals(new byte[] {0x05, 0x69, (byte) 0x82, 0x0B}, KaasTestBase.valueAt(answers, 1, "answer to 0x05").getData());
    }

    @Test
    public void transferRequestsRoundTrip() {
        TransferService transfer = connect(authenticateWith(AuthenticationState.SUCCESSFUL)).getTransferService();
        byte[] message = new byte[300]; // longer than one ATT payload
        Arrays.fill(message, (byte) 7);
        // Posted with an eight-second timeout; the vehicle has to reassemble all 300 bytes before
        // it records them as its first ECU message.
        Response set = transfer.send(new Request.Builder(URI.create("se/set")).post(message).timeout(8, TimeUnit.SECONDS).build()).blockingGet();
        assertEquals(SegProtocolError.NO_ERROR, set.getErrorCode());
        assertArrayEquals(message, vehicle.ecuMessages.get(0));

        Response id = transfer.send(new Request.Builder(URI.create("se/msg_id")).get().build()).blockingGet();
        // Asked after one stored message, the content read as an unsigned 32-bit number is 1.
        assertEquals(1, Utils.uint32(id.getContent()));
        // An unknown path still yields a Response, but its error code is not successful.
        assertFalse(transfer.send(new Request.Builder(URI.create("no/such")).get().build()).blockingGet().getErrorCode().isSuccessful());
    }

    @Test
    public void vehicleDataItemsComeBack() {
        // Item ids map to values of mixed types: integers for 1 and 2, and a float for 3.
        vehicle.data.put(1L, 770);
        vehicle.data.put(2L, 1);
        vehicle.data.put(3L, 42.5f);
        VehicleDataService service = connect(authenticateWith(AuthenticationState.SUCCESSFUL)).getVehicleDataService();
        // Discovery lists every id held, here in ascending order.
        assertEquals(Arrays.asList(1L, 2L, 3L), service.discoverVehicleData().blockingGet().getItemList());

        // Only items 1 and 3 are asked for, so the response map has two keys; each key holds a
        // list whose first entry carries the value.
        VehicleDataResponse response = service.requestVehicleData(new GetVehicleDataRequest(5, Arrays.asList(1L, 3L))).blockingGet();
        assertEquals(2, response.getVehicleDataItems().size());
        assertEquals(770, response.getVehicleDataItems().get(1).get(0).getValue());
        assertEquals(42.5f, response.getVehicleDataItems().get(3).get(0).getValue());

        SubscribeVehicleDataRequest subscription = new SubscribeVehicleDataRequest();
        subscription.addItemSubscription(3, SubscriptionOptions.buildOnChangeOption());
        TestSubscriber<VehicleDataResponse> changes = service.vehicleDataReceived(subscription).test();
        // The first emission, the item's value at subscription, is awaited before the change, so
        // the change arrives as the second emission.
        KaasTestBase.valueAt(changes, 0, "subscribed item's value");
        vehicle.setData(3L, 40f);
        assertEquals(40f, KaasTestBase.valueAt(changes, 1, "changed item's value").getVehicleDataItems().get(3).get(0).getValue());
    }

    @Test
    public void bluetoothStateChangesAreObserved() throws Exception {
        Intent off = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
        // Receivers already registered for this intent are counted first, so the wait below can
        // tell when the client's own receiver has been added.
        int receivers = shadowOf(app).getReceiversForIntent(off).size();
        TestSubscriber<KaasBleClient.State> states = client.observeStateChanges().test();
        // RxAndroidBle registers its receiver a moment later, on a computation thread.
        waitFor(() -> shadowOf(app).getReceiversForIntent(off).size() > receivers);
        shadowOf(adapter).setEnabled(false);
        app.sendBroadcast(off);
        // Idling the main looper delivers the broadcast that sendBroadcast queued.
        shadowOf(Looper.getMainLooper()).idle();

        KaasTestBase.valueAt(states, 1, "state after the adapter went off");
        // READY comes from the adapter as setUp left it; the broadcast adds BLUETOOTH_NOT_ENABLED.
        states.assertValues(KaasBleClient.State.READY, KaasBleClient.State.BLUETOOTH_NOT_ENABLED);
    }

    /**
     * Scans, connects with the given controller and returns the first emitted connection. The cast
     * relies on the Rabbit type, which the authentication test asserts.
     */
    private RabbitBleConnection connect(AuthenticationController controller) {
        KaasDevice device = client.scanKaasDevice(NAME).blockingGet().getKaasDevice();
        // The connection lasts while it is subscribed: until the test ends.
        TestSubscriber<KaasBleConnection> connection = device.establishConnection(
                new KaasDeviceConfig.Builder(controller, 244).build()).test();
        return (RabbitBleConnection) KaasTestBase.valueAt(connection, 0, "authenticated connection");
    }

    /**
     * A controller that answers at once with a fixed state; its revoke does nothing.
     */
    private static AuthenticationController authenticateWith(AuthenticationState state) {
        return new AuthenticationController() {
            @Override public Single<AuthenticationState> authenticate(KaasBleConnection connection) { return Single.just(state); }
            @Override public void revoke() { }
        };
    }

    /**
     * Checks the condition up to 500 times, 10 ms apart (about five seconds), then asserts it once
     * more, so a condition that is never met fails the test.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}

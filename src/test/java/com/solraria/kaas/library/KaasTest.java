/*
 * Runs each KaasIntf operation through KAAS.shared, set up by KaasTestBase against the shared
 * BackendServer and, where a test needs one, a Vehicle. Most tests first open a session with the
 * backend's answer to a request token, then sync and select a key, connect, and assert on results
 * the SDK returns or on what the backend then holds. backend is static and shared by all tests, so
 * the tests that change forgeSignatures or sharedDeviceId put the old values back in finally.
 * payload decodes a token's JSON, and fuel reads the fuel level out of a SynthesisResponse.
 */
package com.solraria.kaas.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.braretec.stubs.ShadowFirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solraria.kaas.ble.KaasBleConnection;
import com.solraria.kaas.ble.KaasDevice;
import com.solraria.kaas.core.VirtualKeyPrivate;
import com.solraria.kaas.core.security.exception.SecurityException;
import com.solraria.kaas.library.storage.VirtualKeyStore;
import com.solraria.kaas.library.exception.VirtualKeyException;
import com.solraria.kaas.library.external.CreateVirtualKeyRequest;
import com.solraria.kaas.library.external.BleConnectionState;
import com.solraria.kaas.library.external.Item;
import com.solraria.kaas.library.external.OpenSessionResult;
import com.solraria.kaas.library.external.RevokeVirtualKeyRequest;
import com.solraria.kaas.library.external.RevokeVirtualKeyResult;
import com.solraria.kaas.library.external.SelectVirtualKeyRequest;
import com.solraria.kaas.library.external.SessionResponse;
import com.solraria.kaas.library.external.SynthesisChangedOptions;
import com.solraria.kaas.library.external.SynthesisChangedRequest;
import com.solraria.kaas.library.external.SynthesisRequest;
import com.solraria.kaas.library.external.SynthesisResponse;
import com.solraria.kaas.library.external.UpdateVirtualKeyRequest;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.library.push.KAASFirebaseMessagingService;
import com.solraria.kaas.logging.Logger;
import com.solraria.kaas.logging.Plop;

import io.reactivex.processors.ReplayProcessor;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.Robolectric;

/** Each KaasIntf operation through KAAS.shared, where it takes a path the handshake tests do not. */
public class KaasTest extends KaasTestBase {

    @Test
    public void sessionRequestTokenCarriesTheStoredClientKeyAndThePushToken() {
        // Tokens are "1$" followed by Base64 of a JSON object.
        String token = await(KAAS.shared.createSessionRequestToken().rx()).getToken();
        assertTrue(token.startsWith("1$"));
        JsonObject json = payload(token);
        // The token carries whatever FCM token the Firebase shadow currently gives.
        assertEquals(ShadowFirebaseMessaging.currentToken(), json.get("pushProviderToken").getAsString());
        assertFalse(json.get("onlinePublicKey").getAsString().isEmpty());
        // The client keys are kept: the token asked for again carries the same key.
        assertEquals(json.get("onlinePublicKey"), payload(await(KAAS.shared.getSessionRequestToken().rx()).getToken()).get("onlinePublicKey"));
    }

    @Test
    public void sessionOpensOnlyWithTheBackendsSignatureAndCloses() throws Exception {
        String request = await(KAAS.shared.createSessionRequestToken().rx()).getToken();
        // The backend's real answer to this request, signed with its key.
        String response = backend.sessionResponseToken(request);
        JsonObject token = payload(response);
        // Copies the backend key signature into a "Signature" property and re-encodes the token,
        // so the JSON no longer matches what the backend signed.
        token.addProperty("Signature", token.get("backendPublicKeySignature").getAsString());
        String forged = "1$" + Base64.getEncoder().encodeToString(token.toString().getBytes(StandardCharsets.UTF_8));
        // The forged token must be refused with INVALID_SIGNATURE and must leave no session open.
        assertEquals(OpenSessionResult.INVALID_SIGNATURE, await(KAAS.shared.openSession(SessionResponse.with(forged)).rx()));
        assertFalse(KAAS.shared.isSessionOpened());

        assertEquals(OpenSessionResult.SUCCESSFUL, await(KAAS.shared.openSession(SessionResponse.with(response)).rx()));
        assertTrue(KAAS.shared.isSessionOpened());
        assertTrue(await(KAAS.shared.closeSession().rx()));
        assertFalse(KAAS.shared.isSessionOpened());
    }

    @Test
    public void keysAreSyncedAndSelectedAndAForgedKeySignatureIsRefused() throws Exception {
        // The backend's answers, the keys' data among them, stay out of the SDK's log.
        List<String> lines = new CopyOnWriteArrayList<>();
        // The Logger is a dynamic proxy that records every call's arguments, whatever the method,
        // with deepToString so array contents show; the tree is planted at VERBOSE so every level
        // is captured.
        Plop.plant(new Plop.Tree(Plop.Level.VERBOSE, (Logger) Proxy.newProxyInstance(Logger.class.getClassLoader(),
            new Class<?>[] {Logger.class}, (proxy, method, args) -> {
                lines.add(Arrays.deepToString(args));
                return null;
            }), 0));
        openSession();
        VirtualKey key = selectKey();
        assertEquals(key.getId(), await(KAAS.shared.getSelectedVirtualKey().rx()).getId());
        assertEquals(NAME, key.getBluetoothName());
        // No logged line may contain the field name of the shared device key; the message prints
        // the captured log if one does.
        assertFalse(lines.toString(), lines.toString().contains("shared_device_public_key"));

        await(KAAS.shared.closeSession().rx());
        // The session still opens with forged signatures (openSession asserts it); only the key
        // list, whose signatures are checked, must fail.
        backend.forgeSignatures = true;
        try {
            openSession();
            Throwable refused = error(KAAS.shared.getVirtualKeys().rx().firstOrError());
            // The message shows what was thrown when it is not a SecurityException.
            assertTrue(String.valueOf(refused), refused instanceof SecurityException);
        } finally {
            backend.forgeSignatures = false;
        }
    }

    @Test
    public void aKeyWithoutSharedDeviceIsListed() throws Exception {
        String sharedDevice = backend.sharedDeviceId;
        // With no shared device id, the key must still be listed, with its Bluetooth name but a
        // null vehicle id.
        backend.sharedDeviceId = null;
        try {
            openSession();
            VirtualKey key = await(KAAS.shared.getVirtualKeys().rx().firstOrError()).get(0);
            assertEquals(NAME, key.getBluetoothName());
            assertNull(key.getVehicleId());
        } finally {
            backend.sharedDeviceId = sharedDevice;
        }
    }

    @Test
    public void connectionStateFollowsOnlyTheCurrentDevice() throws Exception {
        openSession();
        selectKey();
        // The vehicle uses the backend's vehicle keys and looks up the client key the backend
        // issued for each virtual key.
        vehicle(backend.vehicleKeys(), backend::issuedClientKey);
        connect();
        // A ReplayProcessor keeps every state, so the full sequence can be compared at the end.
        ReplayProcessor<BleConnectionState> states = ReplayProcessor.create();
        KAAS.shared.connectionStateChanged().rx().subscribe(states);
        waitFor(() -> states.getValue() == BleConnectionState.CONNECTED);
        KaasDevice other = mock(KaasDevice.class);
        when(other.getName()).thenReturn("ACCM00000000000000ff");
        // Making another device current must move the reported state to DISCONNECTED.
        KAAS.shared.getKaasBleClient().setCurrentDevice(other);
        waitFor(() -> states.getValue() == BleConnectionState.DISCONNECTED);
        // The key's device going down is no longer its state once another device is the current one.
        KaasDevice device = KAAS.shared.getKaasBleClient().getKaasDevice(NAME);
        device.disconnect();
        waitFor(() -> device.getConnectionState() == KaasBleConnection.BleConnectionState.DISCONNECTED);
        // Exactly two states: the key device's own disconnect must not add a second DISCONNECTED.
        assertEquals(List.of(BleConnectionState.CONNECTED, BleConnectionState.DISCONNECTED),
            List.of(states.getValues(new BleConnectionState[0])));
        KAAS.shared.getKaasBleClient().setCurrentDevice(device);
    }

    @Test
    public void vehicleDataIsDiscoveredReadRawAndFollowed() throws Exception {
        openSession();
        selectKey();
        // The vehicle starts with fuel level 42.5.
        vehicle(backend.vehicleKeys(), backend::issuedClientKey).setData(Item.ITEM_FUELLEVEL.getValue(), 42.5f);
        connect();
        assertTrue(await(KAAS.shared.discoverVehicleData().rx()).contains(Item.ITEM_FUELLEVEL));
        SynthesisRequest read = new SynthesisRequest();
        read.addItem(Item.ITEM_FUELLEVEL.getValue());
        // A delta of 0 demands exact equality; 42.5 is exactly representable as a float.
        assertEquals(42.5f, fuel(await(KAAS.shared.readRawVehicleData(read).rx())), 0f);

        SynthesisChangedRequest watch = new SynthesisChangedRequest();
        // The options are keyed by the item's value as an int.
        watch.getItemSynthesisChanged().put((int) Item.ITEM_FUELLEVEL.getValue(), new SynthesisChangedOptions(null, null, true, null));
        ReplayProcessor<SynthesisResponse> changes = ReplayProcessor.create();
        KAAS.shared.vehicleDataChanged(watch).rx().subscribe(changes);
        // Waits for the first emission before the change, so the later 30 is a change and not the
        // initial value.
        first(changes);
        vehicle.setData(Item.ITEM_FUELLEVEL.getValue(), 30f);
        // fuel gives -1 while there is no response or no fuel item, so the poll keeps going
        // instead of failing.
        waitFor(() -> fuel(changes.getValue()) == 30f);
    }

    @Test
    public void keyIsCreatedUpdatedAndRevoked() throws Exception {
        openSession();
        String sharedDevice = selectKey().getVehicleId();
        // A random id cannot collide with keys the backend already holds.
        String id = UUID.randomUUID().toString();
        DateTime start = DateTime.now();
        assertEquals(id, await(KAAS.shared.createVirtualKey(new CreateVirtualKeyRequest(id, sharedDevice, start,
            start.plusDays(1), 5, "LOCK", true)).rx()).getId());
        // The update asks for version 2, and the key the SDK returns must carry it.
        assertEquals(2, await(KAAS.shared.updateVirtualKey(new UpdateVirtualKeyRequest(id, "integrator", 2, start,
            start.plusDays(2), 7, "LOCK,UNLOCK", true)).rx()).getVirtualKeyVersion());
        // The cache holds the updated key, and drops it once revoked.
        assertEquals("LOCK,UNLOCK", await(KAAS.shared.selectVirtualKey(SelectVirtualKeyRequest.fromVirtualKeyId(id)).rx())
            .getActionsAllowedMask());
        assertEquals(RevokeVirtualKeyResult.OK, await(KAAS.shared.revokeVirtualKey(new RevokeVirtualKeyRequest(id)).rx()));
        // After revoking, the backend no longer holds the id, and selecting it fails with
        // VirtualKeyException.
        assertFalse(backend.virtualKeyIds().contains(id));
        assertTrue(error(KAAS.shared.selectVirtualKey(SelectVirtualKeyRequest.fromVirtualKeyId(id)).rx())
            instanceof VirtualKeyException);
    }

    @Test
    public void pushesReachTheSdkAsFcmDeliversThem() throws Exception {
        openSession();
        // setupService builds the service and runs its creation lifecycle, as Android would before
        // delivering messages.
        KAASFirebaseMessagingService service = Robolectric.setupService(KAASFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage.Builder("device").addData("type", "SYNCHRONISATION").build());
        // The keys the push made the SDK fetch are selectable.
        String id = backend.virtualKeyIds().get(backend.virtualKeyIds().size() - 1);
        // A failed selection maps to false, so waitFor keeps polling until the key is there.
        waitFor(() -> KAAS.shared.selectVirtualKey(SelectVirtualKeyRequest.fromVirtualKeyId(id)).rx()
            .map(key -> true).onErrorReturnItem(false).blockingGet());

        String token = ShadowFirebaseMessaging.issueNewToken();
        // A new FCM token must reach the backend, where it shows among the client device ids.
        service.onNewToken(token);
        waitFor(() -> backend.clientDeviceIds().contains(token));
    }

    @Test
    public void clearForgetsTheSessionButNotTheSavedKeys() throws Exception {
        openSession();
        // The key is saved, as its first connection to the vehicle saves it.
        VirtualKeyPrivate saved = new VirtualKeyPrivate();
        saved.setId(selectKey().getId());
        // The key is written straight into the VirtualKeyStore, so clear is the only thing acting
        // on it.
        new VirtualKeyStore(app).add(saved);
        KAAS.shared.clear();
        assertFalse(KAAS.shared.isSessionOpened());
        // clear ends the session but leaves the stored key in place.
        assertTrue(new VirtualKeyStore(app).isPresent(saved));
    }

    /** A token's JSON: "1$" and Base64. */
    private static JsonObject payload(String token) {
        // substring(2) drops the "1$"; the MIME decoder accepts the plain encoding as well.
        return JsonParser.parseString(new String(Base64.getMimeDecoder().decode(token.substring(2)),
            StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private static float fuel(SynthesisResponse response) {
        // A missing response or fuel item gives -1; otherwise the first value for the item, cast
        // to Float.
        return response == null || !response.getSynthesisResponseItems().containsKey(Item.ITEM_FUELLEVEL) ? -1f
            : (Float) response.getSynthesisResponseItems().get(Item.ITEM_FUELLEVEL).get(0).getValue();
    }

}

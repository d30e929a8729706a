package com.braretec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braretec.stubs.FakeReactJs;
import com.braretec.stubs.RecordingPromise;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.shell.MainReactPackage;
import com.solraria.kaas.core.repository.entity.ModuleType;
import com.solraria.kaas.library.KaasTestBase;
import com.solraria.kaas.library.exception.SessionClosedException;
import com.solraria.kaas.library.external.Command;
import com.solraria.kaas.library.external.Item;
import com.solraria.kaas.logging.Plop;
import com.zoontek.rnbootsplash.RNBootSplashPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** Each bridge method as JavaScript calls it: RCTKeyKaaSModule as React Native creates it from MainApplication's packages. */
public class RCTKeyKaaSModuleTest extends KaasTestBase {
  private static final String SESSION_CLOSED = SessionClosedException.class.getName();

  private FakeReactJs js;
  private RCTKeyKaaSModule module;

  @Override
  protected void startKaas() {
    js = new FakeReactJs(app);
    module = Example.reactNativeStart(js);
  }

  @Test
  public void theAppsPackagesCreateTheModulesAndTheKaasModuleStartsTheSdkWithTheJsLogger() {
    List<ReactPackage> packages = ReflectionHelpers.callInstanceMethod(MainApplication.getInstance().getReactNativeHost(), "getPackages");
    List<Class<?>> types = new ArrayList<>();
    List<String> modules = new ArrayList<>();
    for (ReactPackage reactPackage : packages) {
      types.add(reactPackage.getClass());
      if (!(reactPackage instanceof MainReactPackage || reactPackage instanceof RNBootSplashPackage)) {
        for (NativeModule nativeModule : reactPackage.createNativeModules(js.context)) {
          modules.add(nativeModule.getName());
        }
      }
    }
    assertEquals(List.of(MainReactPackage.class, RNBootSplashPackage.class, RCTKeyKaaSPackage.class,
        RCTKeyINVERSPackage.class, RCTCustomLoggerPackage.class), types);
    assertEquals(List.of("RCTKeyKaaSModule", "RCTCustomLogger"), modules);

    // The module planted the SDK's log tree at INFO with this React context's logger.
    Plop.d("not sent");
    Plop.i("sent");
    List<String> lines = new ArrayList<>();
    for (Object line : events("onKaasLogger")) {
      lines.add(line.toString());
    }
    assertTrue(lines.toString(), lines.contains("{RCTKeyKaaSModuleTest=sent}"));
    assertFalse(lines.toString(), lines.contains("{RCTKeyKaaSModuleTest=not sent}"));
  }

  @Test
  public void accessDeviceTokenIsASessionRequestTheBackendAnswers() throws Exception {
    String token = (String) call(module::getAccessDeviceToken).value;
    assertTrue(backend.sessionResponseToken(token).startsWith("1$"));
  }

  @Test
  public void beforeOpenSessionCallsRejectWithTheSessionErrorAndTheBackendsResponseOpensIt() throws Exception {
    assertEquals(SESSION_CLOSED, call(module::syncKeys).code);
    String token = (String) call(module::getAccessDeviceToken).value;
    String response = backend.sessionResponseToken(token);
    assertEquals(true, call(promise -> module.openSession(response, promise)).value);
    assertTrue(call(module::syncKeys).resolved);
  }

  @Test
  public void closeSessionResolvesTrueAndLaterCallsGetTheSessionError() throws Exception {
    openSessionFromJs();
    assertEquals(true, call(module::closeSession).value);
    assertEquals(SESSION_CLOSED, call(module::getUsedKey).code);
  }

  @Test
  public void syncKeysResolvesTheBackendsKeyIds() throws Exception {
    openSessionFromJs();
    ReadableArray ids = (ReadableArray) call(module::syncKeys).value;
    // The backend issued one key for this session's client device, the last of its keys.
    List<String> issued = backend.virtualKeyIds();
    assertEquals(List.of(issued.get(issued.size() - 1)), ids.toArrayList());
  }

  @Test
  public void selectKeyResolvesTrueForASyncedKeyAndRejectsAnUnknownOne() throws Exception {
    openSessionFromJs();
    String id = ((ReadableArray) call(module::syncKeys).value).getString(0);
    assertEquals(true, call(promise -> module.selectKey(id, promise)).value);
    assertEquals("com.solraria.kaas.library.exception.VirtualKeyException",
        call(promise -> module.selectKey("no-such-key", promise)).code);
  }

  @Test
  public void usedKeyIsTheSelectedKeysMap() throws Exception {
    String id = selectKeyFromJs();
    ReadableMap key = (ReadableMap) call(module::getUsedKey).value;
    assertEquals(id, key.getString("keyId"));
    assertEquals(backend.sharedDeviceId, key.getString("vehicleId"));
    assertEquals(NAME, key.getString("bluetoothName"));
    assertTrue(key.getString("beginDate").matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\dZ"));
    assertEquals(backend.actionsAllowed, key.getString("actionsAllowedMask"));
    assertEquals(backend.numberOfActionsAllowed, key.getInt("numberOfActionsAllowed"));
  }

  @Test
  public void scanResolvesWhetherTheSelectedKeysVehicleIsVisible() throws Exception {
    selectKeyFromJs();
    assertEquals(false, call(promise -> module.scan(500, promise)).value);
    vehicle(backend.vehicleKeys(), backend::issuedClientKey);
    assertEquals(true, call(promise -> module.scan(2000, promise)).value);
  }

  @Test
  public void connectToVehicleResolvesTrueOnceTheHandshakeIsDone() throws Exception {
    selectKeyFromJs();
    vehicle(backend.vehicleKeys(), backend::issuedClientKey);
    assertEquals(true, call(promise -> module.connectToVehicle(10, false, promise)).value);
  }

  @Test
  public void isConnectedToVehicleFollowsTheConnection() throws Exception {
    selectKeyFromJs();
    assertEquals(false, call(module::isConnectedToVehicle).value);
    connectFromJs();
    assertEquals(true, call(module::isConnectedToVehicle).value);
  }

  @Test
  public void disconnectFromVehicleResolvesTrueAndEndsTheConnection() throws Exception {
    connectFromJs();
    assertEquals(true, call(module::disconnectFromVehicle).value);
    // The link goes down just after the promise resolves.
    waitFor(() -> {
      try {
        return Boolean.FALSE.equals(call(module::isConnectedToVehicle).value);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    });
  }

  @Test
  public void sendCommandResolvesOnTheVehiclesSuccessRejectsItsRefusalAndRejectsCode8BeforeSending() throws Exception {
    connectFromJs();
    assertEquals(true, call(promise -> module.sendCommand(0, 5, promise)).value);

    vehicle.refusedCommands.put(Command.LOCK.getValue(), (byte) 3);
    RecordingPromise refused = call(promise -> module.sendCommand(1, 5, promise));
    assertEquals("ERROR_UNKNOWN", refused.code);
    assertEquals("Command failed", refused.message);

    RecordingPromise invalid = new RecordingPromise();
    module.sendCommand(8, 5, invalid);
    // Settled on the calling thread: nothing went to the SDK, whose requests run on its executor.
    assertEquals("NotInitializedException", invalid.code);
    assertEquals("Command invalid", invalid.message);
  }

  @Test
  public void anRckTwoKeyConnectsAndItsVehicleRunsOrRefusesCommandsWhoseEcuCommandReachesTheBackend() throws Exception {
    backend.moduleType = "RCK_2";
    selectKeyFromJs();
    vehicle(backend.vehicleKeys(), backend::issuedClientKey).moduleType = ModuleType.RCK_2;
    assertEquals(true, call(promise -> module.connectToVehicle(10, false, promise)).value);

    int uploaded = backend.ecuCommands().size();
    assertEquals(true, call(promise -> module.sendCommand(0, 5, promise)).value);
    waitFor(() -> backend.ecuCommands().size() > uploaded);

    vehicle.refusedCommands.put(Command.LOCK.getValue(), (byte) 3);
    assertEquals("ERROR_UNKNOWN", call(promise -> module.sendCommand(1, 5, promise)).code);
  }

  @Test
  public void vehicleDataGoesOutAsAnEventAndThePromiseResolvesTrue() throws Exception {
    selectKeyFromJs();
    vehicle(backend.vehicleKeys(), backend::issuedClientKey);
    vehicle.setData(Item.ITEM_FUELLEVEL.getValue(), 42.5f);
    vehicle.setData(Item.ITEM_IGNITIONSTATUS.getValue(), 1);
    vehicle.setData(Item.ITEM_DOORS_LOCK_STATUS.getValue(), 0x01);
    call(promise -> module.connectToVehicle(10, false, promise));
    RecordingPromise promise = call(module::getVehicleData);
    ReadableMap data = (ReadableMap) events("onKaasVehicleDataUpdated").get(0);
    assertTrue(data.getBoolean("doorsLocked"));
    assertTrue(data.getBoolean("engineRunning"));
    assertEquals(42.5, data.getDouble("energyCurrent"), 0);
    assertEquals(true, promise.value);
  }

  @Test
  public void bluetoothListenerResolvesTrueAndSendsTheAdaptersState() throws Exception {
    openSessionFromJs();
    assertEquals(true, call(module::addBluetoothListener).value);
    waitFor(() -> !events("onKaasBluetoothStateChanged").isEmpty());
    assertEquals("READY", ((ReadableMap) events("onKaasBluetoothStateChanged").get(0)).getString("newBluetoothState"));
  }

  @Test
  public void connectionListenerResolvesTrueAndSendsThePresentStateThenEachChange() throws Exception {
    connectFromJs();
    // The promise resolves before the listener is subscribed: its first event is the state at that moment.
    assertEquals(true, call(module::addConnectionListener).value);
    waitFor(() -> !events("onKaasConnectionStateChanged").isEmpty());
    assertEquals("{isConnected=true, isConnecting=false}", events("onKaasConnectionStateChanged").get(0).toString());
    call(module::disconnectFromVehicle);
    String disconnected = "{isConnected=false, isConnecting=false}";
    waitFor(() -> events("onKaasConnectionStateChanged").toString().contains(disconnected));
  }

  /** One @ReactMethod call, as JavaScript awaits its promise. */
  private RecordingPromise call(Consumer<Promise> method) throws InterruptedException {
    RecordingPromise promise = new RecordingPromise();
    method.accept(promise);
    return promise.await();
  }

  private void openSessionFromJs() throws Exception {
    String token = (String) call(module::getAccessDeviceToken).value;
    String response = backend.sessionResponseToken(token);
    assertEquals(true, call(promise -> module.openSession(response, promise)).value);
  }

  private String selectKeyFromJs() throws Exception {
    openSessionFromJs();
    String id = ((ReadableArray) call(module::syncKeys).value).getString(0);
    assertEquals(true, call(promise -> module.selectKey(id, promise)).value);
    return id;
  }

  private void connectFromJs() throws Exception {
    selectKeyFromJs();
    vehicle(backend.vehicleKeys(), backend::issuedClientKey);
    assertEquals(true, call(promise -> module.connectToVehicle(10, false, promise)).value);
  }

  private List<Object> events(String name) {
    List<Object> data = new ArrayList<>();
    for (FakeReactJs.Event event : js.events) {
      if (event.name.equals(name)) {
        data.add(event.data);
      }
    }
    return data;
  }
}

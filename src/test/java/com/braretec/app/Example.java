package com.braretec.app;

import com.braretec.stubs.FakeReactJs;
import com.braretec.stubs.RecordingPromise;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.solraria.kaas.library.KaasTestBase;
import com.solraria.kaas.library.external.Item;

import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/**
 * The README's example, run by {@code mvn -B -q test -Dtest=Example}: a driver's session, the app's bridge calls in the
 * order the app's JavaScript calls them, against the backend and vehicle stand-ins. It does the JavaScript side
 * and no more: a promise per call, the device-event emitter, the native maps; and prints what each carries.
 */
public class Example extends KaasTestBase {
  private FakeReactJs js;
  private RCTKeyKaaSModule module;
  private int eventsPrinted;

  @Override
  protected void startKaas() {
    js = new FakeReactJs(app);
    module = reactNativeStart(js);
  }

  /** As React Native starts the app's modules: MainApplication's host lists the packages, RCTKeyKaaSPackage creates the module. */
  static RCTKeyKaaSModule reactNativeStart(FakeReactJs js) {
    // The module initialises KAAS once per process; Robolectric starts a new application for each test.
    ReflectionHelpers.setStaticField(RCTKeyKaaSModule.class, "isInitialized", false);
    List<ReactPackage> packages = ReflectionHelpers.callInstanceMethod(MainApplication.getInstance().getReactNativeHost(), "getPackages");
    for (ReactPackage reactPackage : packages) {
      if (reactPackage instanceof RCTKeyKaaSPackage) {
        return (RCTKeyKaaSModule) reactPackage.createNativeModules(js.context).get(0);
      }
    }
    throw new IllegalStateException("RCTKeyKaaSPackage is not in the app's package list");
  }

  @Test
  public void driverSession() throws Exception {
    vehicle(backend.vehicleKeys(), backend::issuedClientKey);
    vehicle.setData(Item.ITEM_FUELLEVEL.getValue(), 42.5f);
    vehicle.setData(Item.ITEM_IGNITIONSTATUS.getValue(), 0);
    vehicle.setData(Item.ITEM_DOORS_LOCK_STATUS.getValue(), 0x01);

    String token = (String) js("getAccessDeviceToken()", module::getAccessDeviceToken).value;
    String sessionResponse = backend.sessionResponseToken(token);
    System.out.println("backend stand-in: session response token " + shortened(sessionResponse));
    js("openSession(sessionResponse)", promise -> module.openSession(sessionResponse, promise));
    ReadableArray keyIds = (ReadableArray) js("syncKeys()", module::syncKeys).value;
    js("selectKey('" + keyIds.getString(0) + "')", promise -> module.selectKey(keyIds.getString(0), promise));
    js("getUsedKey()", module::getUsedKey);
    js("addBluetoothListener()", module::addBluetoothListener);
    js("addConnectionListener()", module::addConnectionListener);
    js("scan(2000)", promise -> module.scan(2000, promise));
    js("connectToVehicle(10, false)", promise -> module.connectToVehicle(10, false, promise));
    js("isConnectedToVehicle()", module::isConnectedToVehicle);
    js("sendCommand(0, 5)", promise -> module.sendCommand(0, 5, promise));
    js("sendCommand(1, 5)", promise -> module.sendCommand(1, 5, promise));
    js("getVehicleData()", module::getVehicleData);
    js("disconnectFromVehicle()", module::disconnectFromVehicle);
    js("closeSession()", module::closeSession);
    Thread.sleep(500);
    printEvents();
  }

  /** NativeModules.RCTKeyKaaSModule.method(...) as JavaScript awaits it; the events that came meanwhile. */
  private RecordingPromise js(String call, Consumer<Promise> method) throws InterruptedException {
    RecordingPromise promise = new RecordingPromise();
    method.accept(promise);
    promise.await();
    printEvents();
    Object value = promise.value instanceof String ? shortened((String) promise.value) : promise.value;
    System.out.println(call + " -> " + (promise.resolved ? "resolve " + value : promise));
    return promise;
  }

  private void printEvents() {
    for (; eventsPrinted < js.events.size(); eventsPrinted++) {
      System.out.println("  event " + js.events.get(eventsPrinted));
    }
  }

  private static String shortened(String text) {
    return text.length() <= 60 ? text : text.substring(0, 40) + "... (" + text.length() + " characters)";
  }
}

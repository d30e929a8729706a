/*
 * Exposes the KAAS virtual-key library to JavaScript as a React Native module. Each @ReactMethod
 * starts a KAAS operation, adapts it with reactivex(), and settles the caller's Promise from the
 * subscriber callbacks. KAAS is configured once per process, guarded by a static flag, and its log
 * output is routed into RCTCustomLogger so it reaches JS as events. Errors from every call go
 * through handleException. Vehicle data and Bluetooth and connection state changes also reach JS
 * as device events through sendEvent. The module keeps no session or key state of its own; which
 * calls come first is left to KAAS and the JS caller.
 */
package com.braretec.app;

import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.external.BleConnectionState;
import com.solraria.kaas.library.external.Command;
import com.solraria.kaas.library.external.DataItem;
import com.solraria.kaas.library.external.OpenSessionResult;
import com.solraria.kaas.library.external.SelectVirtualKeyRequest;
import com.solraria.kaas.library.external.SessionResponse;
import com.solraria.kaas.library.external.VehicleDataResponse;
import com.solraria.kaas.library.external.VirtualKey;
import com.solraria.kaas.logging.Plop;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import io.reactivex.exceptions.UndeliverableException;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

public class RCTKeyKaaSModule extends ReactContextBaseJavaModule {

  private ReactApplicationContext reactContext;
  /**
   * Static, so any later instance of the module skips Initialize; it is set only after Initialize
   * returns, so an exception there leaves it false and the next construction tries again.
   */
  private static boolean isInitialized = false;
  private static String DATE_TIME_ISO = "yyyy-MM-dd'T'HH:mm:ss'Z'";

  public RCTKeyKaaSModule(ReactApplicationContext reactContext) {
    super(reactContext);

    this.reactContext = reactContext;

    if (!isInitialized) {
      Initialize();
      isInitialized = true;
    }
  }

  /**
   * Builds a Plop log tree at INFO level that forwards to an RCTCustomLogger bound to this
   * instance's context, attaches it to a KAAS config made from the application instance, and
   * initialises the shared KAAS singleton. Because this runs once, the logger keeps the first
   * context even if later module instances are created.
   */
  public void Initialize() {

    Plop.Level logLevel = Plop.Level.INFO;
    RCTCustomLogger logger = new RCTCustomLogger(reactContext);
    int logNestedClass = 3;

    Plop.Tree logTree = new Plop.Tree(logLevel, logger, logNestedClass);

    KAAS.Config configKaaS = new KAAS.Config(MainApplication.getInstance());

    configKaaS.setLogger(logTree);

    KAAS.shared.init(configKaaS);

  }

  @Override
  public String getName() {
    return "RCTKeyKaaSModule";
  }

  /**
   * Every error callback ends here. An RxJava UndeliverableException resolves the promise with
   * null, so JS sees a successful call with a null value. Any other error rejects with the
   * exception's fully qualified class name as the code and its localized message as the text, e.g.
   * an IllegalStateException rejects with code java.lang.IllegalStateException.
   */
  private void handleException(Throwable exception, Promise promise) {
    if (exception instanceof UndeliverableException) {
      // Errors RxJava could not deliver resolve the promise with null
      promise.resolve(null);

    } else {
      promise.reject(exception.getClass().getName(), exception.getLocalizedMessage(), exception);
    }
  }

  /**
   * Creates a token for subsequent KAAS access device registration.
   *
   * @param promise Resolved with the token
   */
  @ReactMethod
  public void getAccessDeviceToken(Promise promise) {
    // Only the token string reaches JS; the session request object is not kept here.
    KAAS.shared.createSessionRequestToken().reactivex()
      .subscribe(
        sessionRequest -> promise.resolve(sessionRequest.getToken()),
        error -> handleException(error, promise));
  }

  /**
   * Opens a KAAS session by providing the server session response for the previously generated
   * session request.
   *
   * @param sessionResponseToken The session response from the KAAS server
   * @param promise              Resolved with {@code true} for success and {@code false} for failure
   */
  @ReactMethod
  public void openSession(String sessionResponseToken, Promise promise) {
    // The raw response string is wrapped by SessionResponse.with before KAAS sees it. An
    // unsuccessful result still resolves, with false, while only thrown errors go through
    // handleException.
    KAAS.shared.openSession(SessionResponse.with(sessionResponseToken)).reactivex()
      .subscribe(
        (OpenSessionResult result) -> promise.resolve(result.isSuccessful()),
        throwable -> handleException(throwable, promise));
  }

  /**
   * Closes the KAAS session.
   *
   * @param promise Resolved with {@code true}, if the session closed successfully
   */
  @ReactMethod
  public void closeSession(Promise promise) {
    // Resolves with whatever value closeSession emits, handed to the bridge unchanged.
    KAAS.shared.closeSession().reactivex()
      .subscribe(
        (result) -> promise.resolve(result),
        throwable -> handleException(throwable, promise));
  }

  /**
   * Synchronizes virtual keys.
   *
   * @param promise Resolved with the list of virtual key ids
   */
  @ReactMethod
  public void syncKeys(Promise promise) {
    KAAS.shared.getVirtualKeys().reactivex()
      .subscribe(
        virtualKeys -> {
          // Each VirtualKey is reduced to its id in the order KAAS emits them, and an empty list
          // resolves with an empty array; getUsedKey gives the full details of the selected key.
          List<String> ids = new ArrayList<String>();
          for (VirtualKey key : virtualKeys) {
            ids.add(key.getId());
          }
          promise.resolve(Arguments.fromList(ids));
        },
        throwable -> handleException(throwable, promise)
      );
  }

  /**
   * Selects a virtual key
   */
  @ReactMethod
  public void selectKey(String keyId, Promise promise) {
    // The request is built from the id alone. The promise resolves true when the emitted key is
    // non-null.
    SelectVirtualKeyRequest request = SelectVirtualKeyRequest.fromVirtualKeyId(keyId);

    KAAS.shared.selectVirtualKey(request).reactivex()
      .subscribe(
        (virtualKey) -> promise.resolve(virtualKey != null),
        (throwable) -> handleException(throwable, promise));
  }

  /**
   * Initiates connection to the vehicle.
   */
  @ReactMethod
  public void connectToVehicle(int readResponseTimeoutInS, boolean retryAttempts, Promise promise) {
      // Both arguments are passed straight to KAAS, and the promise carries only isSuccessful of
      // the result.
      KAAS.shared.connect(readResponseTimeoutInS, retryAttempts).reactivex()
        .subscribe(
          (result) -> promise.resolve(result.isSuccessful()),
          throwable -> handleException(throwable, promise)
      );
  }

  @ReactMethod
  public void disconnectFromVehicle(Promise promise) {
    KAAS.shared.disconnect().reactivex()
      .subscribe(
        (result) -> promise.resolve(result),
        throwable -> handleException(throwable, promise)
      );
  }

  @ReactMethod
  public void isConnectedToVehicle(Promise promise) {
    // equals(true) turns the emitted value into a plain boolean that is true only for
    // Boolean.TRUE.
    KAAS.shared.isConnected().reactivex()
      .subscribe(
        (result) -> promise.resolve(result.equals(true)),
        throwable -> handleException(throwable, promise)
      );
  }

  /**
   * Scans for the vehicle; the promise is resolved with whether it is visible.
   */
  @ReactMethod
  public void scan(int scanTimeInMS, Promise promise) {
    // scanTimeInMS goes to KAAS as is, and the result is reduced to its isVisible flag.
    KAAS.shared.scan(scanTimeInMS).reactivex().subscribe(
      (result) -> promise.resolve(result.isVisible()),
      (error) -> handleException(error, promise)
    );
  }

  /**
   * Flattens a vehicle data response into the map sent with onKaasVehicleDataUpdated. A null
   * response yields an empty map, and each field is null-guarded on its own: a missing door status
   * gives doorsLocked false, missing ignition gives engineRunning false, and missing fuel gives
   * energyCurrent 0.
   */
  private WritableMap convert(VehicleDataResponse response) {
    WritableMap ev_data = Arguments.createMap();
    if (response == null) return ev_data;

    // Only the state reported by getOneDoor is checked, and only LOCKED counts as locked.
    ev_data.putBoolean("doorsLocked", response.doorsLockStatus != null && response.doorsLockStatus.getOneDoor() == VehicleDataResponse.DoorLockState.LOCKED);
    // Ignition counts as running only for the value 1; any other value gives false.
    ev_data.putBoolean("engineRunning", response.ignitionStatus != null && response.ignitionStatus.getValue() == 1);
    // The fuel value is narrowed to float before putDouble widens it again, so 42.5 arrives as
    // 42.5, but values needing more than float precision are rounded.
    ev_data.putDouble("energyCurrent", response.fuelLevel != null ? response.fuelLevel.getValue().floatValue() : 0.0f);
    return ev_data;
  }

  /**
   * Gets the current vehicle status
   */
  @ReactMethod
  public void getVehicleData(Promise promise) {
    // The values reach JS only through the onKaasVehicleDataUpdated event; the promise itself
    // resolves true, so callers must listen for that event to read them.
    DataItem dataItem = DataItem.STANDARD_DATA_SET;
    KAAS.shared.getVehicleData(dataItem).reactivex()
      .subscribe(
        result -> {
          this.sendEvent(getReactApplicationContext(), "onKaasVehicleDataUpdated", convert(result));
          promise.resolve(true);
        },
        (error) -> handleException(error, promise)
      );
  }

  /**
   * Formats with the fixed DATE_TIME_ISO pattern in the DateTime's own zone; the trailing Z is
   * quoted in the pattern, so it is written literally. A null time gives null, so beginDate or
   * endDate can be null.
   */
  private String convert(DateTime time) {
    if (time == null) return null;
    return time.toString(DateTimeFormat.forPattern(DATE_TIME_ISO));
  }

  /**
   * Builds the map that getUsedKey returns. String.valueOf turns a null id, vehicle id or
   * Bluetooth name into the text "null" rather than a missing value. Version and serial number go
   * out through putDouble, since JS has a single number type.
   */
  private WritableMap convert(VirtualKey key) {
    WritableMap ev_data = Arguments.createMap();
    ev_data.putString("keyId", String.valueOf(key.getId()));
    ev_data.putString("vehicleId", String.valueOf(key.getVehicleId()));
    ev_data.putString("beginDate", convert(key.getValidityStartDate()));
    ev_data.putString("endDate", convert(key.getValidityEndDate()));
    ev_data.putString("bluetoothName", String.valueOf(key.getBluetoothName()));
    ev_data.putDouble("virtualKeyVersion", key.getVirtualKeyVersion());
    ev_data.putDouble("serialNumber", key.getSerialNumber());
    ev_data.putBoolean("enableUserAuthenticated", key.isEnableUserAuthenticated());
    ev_data.putString("actionsAllowedMask", key.getActionsAllowedMask());
    ev_data.putInt("numberOfActionsAllowed", key.getNumberOfActionsAllowed());
    return ev_data;
  }

  @ReactMethod
  public void getUsedKey(Promise promise) {
    // Resolves with the full key map from convert, rather than just the id that syncKeys returns.
    KAAS.shared.getSelectedVirtualKey().reactivex()
      .subscribe(
        key -> promise.resolve(convert(key)),
        (error) -> handleException(error, promise)
      );
  }

  /**
   * Sends a command to the vehicle.
   */
  @ReactMethod
  public void sendCommand(int command, int duration, Promise promise) {
    Command commandEnum;
    // Maps the integer codes sent from JS onto Command values. The codes 0 through 7 and 9 through
    // 12 are accepted, so sendCommand(1, d) sends LOCK. The code 8 and any other number fall to
    // default, which rejects and returns before KAAS is called; duration is forwarded unchanged.
    switch (command) {
      case 0:
        commandEnum = Command.UNLOCK;
        break;
      case 1:
        commandEnum = Command.LOCK;
        break;
      case 2:
        commandEnum = Command.DISABLE_IMMOBILIZER;
        break;
      case 3:
        commandEnum = Command.ENABLE_IMMOBILIZER;
        break;
      case 4:
        commandEnum = Command.UNLOCK_AND_DISABLE_IMMOBILIZER;
        break;
      case 5:
        commandEnum = Command.RELEASE_TRUNK;
        break;
      case 6:
        commandEnum = Command.FLASH_LIGHT;
        break;
      case 7:
        commandEnum = Command.SOUND_HORN;
        break;
      case 9:
        commandEnum = Command.START_REMOTE_ENGINE;
        break;
      case 10:
        commandEnum = Command.STOP_REMOTE_ENGINE;
        break;
      case 11:
        commandEnum = Command.START_PANIC;
        break;
      case 12:
        commandEnum = Command.STOP_PANIC;
        break;
      default:
        promise.reject("NotInitializedException", "Command invalid");
        return;
    }

    KAAS.shared.sendCommand(commandEnum, duration).reactivex()
      .subscribe(
        result -> {
          // A failed result rejects with its toString as the code and its description as the
          // message, so JS handles command failures and thrown errors through the same rejection
          // path.
          if (result.isSuccessful()) {
            promise.resolve(true);
          } else {

            promise.reject(result.toString(), result.getDescription());

          }
        },
        (error) -> handleException(error, promise)
      );
  }

  /**
   * Uses the same emitter lookup as the logger's sendLOG. Callers in this class do not check for
   * an active instance before calling it.
   */
  private void sendEvent(ReactContext reactContext, String eventName, @Nullable WritableMap params) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }

  /**
   * Enable callback when the Bluetooth status changes.
   */
  @ReactMethod
  public void addBluetoothListener(Promise promise) {
    // The promise resolves true as soon as the subscription is set up, before any state arrives,
    // and later states are pushed as onKaasBluetoothStateChanged events carrying the enum name.
    // The catch covers only exceptions thrown while subscribing, and those resolve false rather
    // than reject.
    try {
      KAAS.shared.bluetoothStateChanged().reactivex().subscribe(
        bluetoothState -> {
          WritableMap ev_data = Arguments.createMap();
          ev_data.putString("newBluetoothState", bluetoothState.name());
          sendEvent(getReactApplicationContext(), "onKaasBluetoothStateChanged", ev_data);
        }, error -> handleException(error, promise));
      promise.resolve(true);
    } catch (Exception e) {
      promise.resolve(false);
    }
  }

  /**
   * Enable callback when the Connection status changes.
   */
  @ReactMethod
  public void addConnectionListener(Promise promise) {
    try {
      // Follows the same pattern for connection state. isConnected comes from the state itself,
      // while isConnecting is true only for BleConnectionState.CONNECTING, so each event carries
      // both flags.
      KAAS.shared.connectionStateChanged().reactivex().subscribe(
        bleConnectionState -> {
          WritableMap ev_data = Arguments.createMap();
          ev_data.putBoolean("isConnected", bleConnectionState.isConnected());
          ev_data.putBoolean("isConnecting", bleConnectionState.equals(BleConnectionState.CONNECTING));
          sendEvent(getReactApplicationContext(), "onKaasConnectionStateChanged", ev_data);
        }, error -> handleException(error, promise));
      promise.resolve(true);
    } catch (Exception e) {
      promise.resolve(false);
    }
  }
}

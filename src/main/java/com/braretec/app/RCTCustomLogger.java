/*
 * Turns every KAAS log call into a JavaScript event instead of writing to a platform log. Each of
 * the six levels (d, e, i, v, w, wtf) has three overloads, and all eighteen take the same path.
 * Each one returns early when no React instance is active, builds a one-entry map keyed by the
 * tag, and hands it to sendLOG. sendLOG emits the map as the onKaasLogger device event. The level
 * is not part of the payload, so a JS listener gets the same shape whatever the severity.
 */
package com.braretec.app;

import com.solraria.kaas.logging.Logger;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import javax.annotation.Nullable;

/**
 * The KAAS library receives an instance of this class as its logger, wrapped in a Plop tree by
 * RCTKeyKaaSModule, and also sees it as a React module.
 */
public class RCTCustomLogger extends ReactContextBaseJavaModule implements Logger {

  private static final String EMPTY_MSG = "";
  /**
   * Holds the context given to the constructor; every log method checks hasActiveReactInstance on
   * it so that events go out only while a React instance is running.
   */
  ReactApplicationContext reactContext;

  public RCTCustomLogger(ReactApplicationContext reactContext) {
    super(reactContext);
    this.reactContext = reactContext;
  }
  /**
   * Looks up the JS-side RCTDeviceEventEmitter and emits params under eventName, so any JavaScript
   * listener subscribed to that name receives the map. Callers check for an active instance before
   * reaching this.
   */
  private void sendLOG(ReactContext reactContext,
                       String eventName,
                       @Nullable WritableMap params) {
    reactContext
      .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
      .emit(eventName, params);
  }

  @Override
  public void d(String tag, String format, Object... args) {

    // With React not running the message is dropped, not queued, so log output produced before the
    // JS side is up never reaches it.
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    // The tag becomes the map key and the formatted text its value, e.g. tag "BLE" with format
    // "rssi=%d" and argument -60 yields {BLE: "rssi=-60"}. String.format throws
    // IllegalFormatException when format and arguments do not match, and that exception propagates
    // out of the log call.
    params.putString(tag, String.format(format, args));
    // getReactApplicationContext returns the same context passed to the constructor, so the guard
    // and the emit act on one instance.
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void d(String tag, Throwable throwable, String format, Object... args) {

    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    // Builds the same payload as the format-only overload: the map holds just the formatted text
    // under the tag.
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void d(String tag, Throwable throwable) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    // With no format string the throwable's message is the value; Throwable.getMessage can return
    // null, and that null is what goes to putString.
    params.putString(tag, throwable.getMessage());


    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void e(String tag, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }

    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    // Error-level calls share the onKaasLogger event name with every other level.
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void e(String tag, Throwable throwable, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }

    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void e(String tag, Throwable throwable) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }

    WritableMap params = Arguments.createMap();
    params.putString(tag, throwable.getMessage());

    sendLOG(getReactApplicationContext(), "onKaasLogger", params);

  }

  @Override
  public void i(String tag, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }

    // Info calls use the same tag-to-text map as the other levels.
    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void i(String tag, Throwable throwable, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);

  }

  @Override
  public void i(String tag, Throwable throwable) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }

    WritableMap params = Arguments.createMap();
    // Same message-only payload as the other throwable overloads.
    params.putString(tag, throwable.getMessage());

    sendLOG(getReactApplicationContext(), "onKaasLogger", params);

  }

  @Override
  public void v(String tag, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    // Verbose output is emitted whenever React is active.
    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void v(String tag, Throwable throwable, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void v(String tag, Throwable throwable) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }

    WritableMap params = Arguments.createMap();
    params.putString(tag, throwable.getMessage());

    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }


  @Override
  public void w(String tag, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    // Warnings share the onKaasLogger event and its tag-keyed payload.
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void w(String tag, Throwable throwable, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void w(String tag, Throwable throwable) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    params.putString(tag, throwable.getMessage());

    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void wtf(String tag, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    params.putString(tag, String.format(format, args));
    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void wtf(String tag, Throwable throwable, String format, Object... args) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    // The wtf overloads build the same map as every other level, so JS cannot tell them apart from
    // it.
    params.putString(tag, String.format(format, args));

    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public void wtf(String tag, Throwable throwable) {
    if (!reactContext.hasActiveReactInstance()) {
      // React is not running
      return;
    }
    WritableMap params = Arguments.createMap();
    params.putString(tag, throwable.getMessage());

    sendLOG(getReactApplicationContext(), "onKaasLogger", params);
  }

  @Override
  public String getName() {
    // Name under which React Native exposes this module to JavaScript; the JS side must look the
    // module up by this exact string.
    return "RCTCustomLogger";
  }
}

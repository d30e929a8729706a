/*
 * Supplies the React bridge with one RCTKeyKaaSModule made on the given application context, and
 * with no view managers; every call creates a fresh module, and the singleton list cannot be
 * extended by the caller.
 */
package com.braretec.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * Registers RCTKeyKaaSModule, the vehicle key for JavaScript.
 */
public class RCTKeyKaaSPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.<NativeModule>singletonList(new RCTKeyKaaSModule(reactContext));
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}

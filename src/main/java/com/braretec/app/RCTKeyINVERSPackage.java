/*
 * Both factories return the shared immutable empty list, so adding this package to a host's
 * package list changes nothing on the bridge, and a caller cannot add to either returned list.
 */
package com.braretec.app;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The INVERS key's package. No INVERS module is in this app, so it registers none.
 */
public class RCTKeyINVERSPackage implements ReactPackage {

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}

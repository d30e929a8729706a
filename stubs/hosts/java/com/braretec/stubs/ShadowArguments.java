// Stand-in for React Native's native maps (libreactnativejni cannot load on a JVM): under Robolectric,
// Arguments.createMap/createArray give React Native's own pure-Java JavaOnlyMap/JavaOnlyArray.
package com.braretec.stubs;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Real React Native's createMap and createArray give native-backed WritableNativeMap and
 * WritableNativeArray objects.
 */
@Implements(value = Arguments.class, isInAndroidSdk = false)
public class ShadowArguments {

  @Implementation
  protected static WritableMap createMap() {
    return new JavaOnlyMap();
  }

  @Implementation
  protected static WritableArray createArray() {
    return new JavaOnlyArray();
  }
}

// Stands for the file React Native's autolinking generates at build time (android/build/generated/rncli): the
// packages of this app's native dependencies, React Native's own main package and react-native-bootsplash.
package com.facebook.react;

import com.facebook.react.shell.MainReactPackage;
import com.zoontek.rnbootsplash.RNBootSplashPackage;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Builds the base package set for a React Native host: MainReactPackage with React Native's core
 * modules, and the boot-splash package.
 */
public class PackageList {
  /** The generated list reads the application through the host for packages that need it; neither of these does. */
  public PackageList(ReactNativeHost reactNativeHost) {
  }

  public ArrayList<ReactPackage> getPackages() {
    // A new, mutable ArrayList on every call, so a caller can append its own packages without
    // changing what later calls return.
    return new ArrayList<>(Arrays.<ReactPackage>asList(
      new MainReactPackage(),
      new RNBootSplashPackage()
    ));
  }
}

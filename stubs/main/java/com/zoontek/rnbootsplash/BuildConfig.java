// Stand-in for the BuildConfig that the Android Gradle plugin generates for react-native-bootsplash,
// whose Java sources (npm) this Maven build compiles: the app runs React Native's old architecture.
package com.zoontek.rnbootsplash;

public final class BuildConfig {
  public static final boolean IS_NEW_ARCHITECTURE_ENABLED = false;
}

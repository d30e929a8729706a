/*
 * Starts the app process: onCreate stores this instance for getInstance, loads native libraries,
 * and on the driveco and uft platforms registers CleverTap lifecycle tracking and a max-importance
 * notification channel. The React Native host it exposes combines autolinked packages with three
 * added by hand, loads the index bundle, and has developer support off.
 */
package com.braretec.app;

import android.app.Application;
import android.app.NotificationManager;

import com.clevertap.android.sdk.ActivityLifecycleCallback;
import com.clevertap.android.sdk.CleverTapAPI;
import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.soloader.SoLoader;

import java.util.List;

public class MainApplication extends Application implements ReactApplication {
  private static final String TAG = "MyActivity";
  @Override
  public void onCreate() {
    super.onCreate();
    singleton = this;
    SoLoader.init(this, /* native exopackage */ false);
    // Only an exact match with one of these two platform strings enables the CleverTap setup;
    // other builds skip it.
    if (BuildConfig.APP_PLATFORM.equals("driveco") || BuildConfig.APP_PLATFORM.equals("uft")) {
      ActivityLifecycleCallback.register(this);
      CleverTapAPI.createNotificationChannel(
        getApplicationContext(),
        "ctDriverApp",
        "driverApp",
        "CleverTap notification for driverApp",
        NotificationManager.IMPORTANCE_MAX,
        true
      );
    }
  }

  private final ReactNativeHost mReactNativeHost =
      new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
          // Manual packages are appended after the autolinked ones.
          List<ReactPackage> packages = new PackageList(this).getPackages();
          // Packages that cannot be autolinked are added manually here
          packages.add(new RCTKeyKaaSPackage());

          packages.add(new RCTKeyINVERSPackage());

          packages.add(new RCTCustomLoggerPackage());
          return packages;
        }

        @Override
        protected String getJSMainModuleName() {
          return "index";
        }

        @Override
        public boolean getUseDeveloperSupport() {
          return false;
        }
      };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

private static MainApplication singleton;
/**
 * Returns null until onCreate has assigned the field.
 */
public static MainApplication getInstance(){
  return singleton;
  }
}

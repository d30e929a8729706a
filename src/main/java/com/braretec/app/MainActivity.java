package com.braretec.app;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.zoontek.rnbootsplash.RNBootSplash;

public class MainActivity extends ReactActivity {

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "driverApp";
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Initialized before super.onCreate so the splash screen is in place before React creates its
    // root view.
    RNBootSplash.init(this); // 👈 initialize the splash screen
    // Passing null drops saved state, so Android never restores old fragments into a new React
    // root after process death.
    super.onCreate(null);
  }

  /**
   * Returns a {@link ReactActivityDelegate} whose launch options carry the intent extras
   * as a remote notification bundle.
   */
  @Override
  protected ReactActivityDelegate createReactActivityDelegate() {
    return new ReactActivityDelegate(this, getMainComponentName()) {

      @Override
      protected Bundle getLaunchOptions() {
        Intent intent = MainActivity.this.getIntent();
        Bundle initialProperties = new Bundle();

        // No intent or no extras gives an empty launch options bundle.
        if (intent == null || intent.getExtras() == null) return initialProperties;

        Bundle extras = MainActivity.this.getIntent().getExtras();
        if (extras != null) {
          Bundle properties = new Bundle();
          for (String key : extras.keySet()) {
              Object value = extras.get(key);
              // Every extra reaches JavaScript as a string; an extra without a value stays null.
              properties.putString(key, value != null ? value.toString() : null);
          }
          initialProperties.putBundle("UIApplicationLaunchOptionsRemoteNotificationKey", properties);
        }

        return initialProperties;
      }
    };
  }

  @Override
  public void onRequestPermissionsResult(
    int requestCode,
    String permissions[], int[] grantResults) {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }
}

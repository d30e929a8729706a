package com.braretec.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  @Test
  public void launchOptionsCarryEachIntentExtraAsText() {
    Intent push = new Intent(Intent.ACTION_MAIN)
        .putExtra("type", "SYNCHRONISATION").putExtra("count", 3).putExtra("silent", true)
        .putExtra("note", (String) null);
    // Not attached: AppCompat's attach needs androidx.appcompat.R, which this build does not generate
    MainActivity activity = new MainActivity();
    activity.setIntent(push);

    // What React Native's delegate hands to JavaScript as the root component's initial properties
    Bundle launchOptions = ReflectionHelpers.callInstanceMethod(activity.createReactActivityDelegate(), "getLaunchOptions");

    Bundle remote = launchOptions.getBundle("UIApplicationLaunchOptionsRemoteNotificationKey");
    assertEquals(4, remote.size());
    assertEquals("SYNCHRONISATION", remote.getString("type"));
    assertEquals("3", remote.getString("count"));
    assertEquals("true", remote.getString("silent"));
    assertNull(remote.getString("note"));
  }
}

package com.braretec.app;

import static org.junit.Assert.assertEquals;

import com.braretec.stubs.FakeReactJs;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.solraria.kaas.logging.Plop;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RCTCustomLoggerTest {

  @Test
  public void sdkLinesAtOrAboveTheTreeLevelReachJsAsOnKaasLoggerEvents() {
    FakeReactJs js = new FakeReactJs(RuntimeEnvironment.getApplication());
    Plop.plant(new Plop.Tree(Plop.Level.INFO, new RCTCustomLogger(js.context), 3));

    Plop.d("hidden %d", 1);
    Plop.tag("Session");
    Plop.i("opened %s", "now");
    Plop.e(new IllegalStateException("broken"));

    assertEquals(2, js.events.size());
    assertEquals("onKaasLogger", js.events.get(0).name);
    assertEquals("opened now", ((ReadableMap) js.events.get(0).data).getString("Session"));
    assertEquals("broken", ((ReadableMap) js.events.get(1).data).getString("RCTCustomLoggerTest"));
  }

  @Test
  public void aFatalLineWhileReactIsNotRunningIsDropped() {
    // A context that no React instance runs yet, as at start-up or after a reload
    new RCTCustomLogger(new ReactApplicationContext(RuntimeEnvironment.getApplication())).wtf("Session", "lost %s", "key");
  }
}

/*
 * Lets each Robolectric-built application run the production onCreate unchanged, with a single
 * static SoLoader call placed ahead of it.
 */
package com.braretec.app;

import com.facebook.soloader.SoLoader;

/**
 * MainApplication as Robolectric runs it, which picks Test + the manifest's application class by itself. React
 * Native's native libraries cannot load on a JVM, so SoLoader is put in its test mode first (the host's part), for
 * each application Robolectric builds.
 */
public class TestMainApplication extends MainApplication {
  @Override
  public void onCreate() {
    SoLoader.setInTestMode();
    super.onCreate();
  }
}

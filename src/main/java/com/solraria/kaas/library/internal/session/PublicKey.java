/*
 * Enumerates the two key environments, each carrying the name string returned by getFilename.
 */
package com.solraria.kaas.library.internal.session;

public enum PublicKey {
  DEV("CONTINENTAL_PUBLIC_KEY_DEV"), PROD("CONTINENTAL_PUBLIC_KEY_PRODUCTION");

  private final String filename;

  PublicKey(String filename) {
    this.filename = filename;
  }

  public final String getFilename() {
    return filename;
  }
}

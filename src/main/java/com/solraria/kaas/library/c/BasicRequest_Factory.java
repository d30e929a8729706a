package com.solraria.kaas.library.c;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasicRequest_Factory implements Factory<BasicRequest> {
  private Provider<com.solraria.kaas.library.session.SessionManager> sessionManagerProvider;
  
  @Override()
  public final BasicRequest get() {
    // Always fails; instances are built through newInstance
    throw null;
  }
  
  /**
   * Creates a BasicRequest from only the session manager and callback. The Provider field is not
   * consulted.
   */
  public static BasicRequest newInstance(
       com.solraria.kaas.library.session.SessionManager sessionManager,
       com.solraria.kaas.library.session.SessionCallback sessionCallback) {
    return new BasicRequest(sessionManager, sessionCallback);
  }
}

package com.solraria.kaas.library.c;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.library.execution.RequestRunner;
import com.solraria.kaas.library.execution.SessionTokenStore;
import com.solraria.kaas.library.internal.VirtualKeySource;
import com.solraria.kaas.library.session.SessionManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Its get never yields an instance, so CancelRequest objects come only from create. That method
 * forwards these five dependencies unchanged.
 */
@SuppressWarnings("all")
public final class CancelFactory implements Factory {
   private Provider<SessionTokenStore> sessionTokenStoreProvider;

   @Override
public final Object get() {
      throw null;
   }

   public static CancelRequest create(SessionTokenStore sessionTokenStore,
                                      RequestRunner requestRunner,
                                      SessionManager sessionManager,
                                      KaasBleClient bleClient,
                                      VirtualKeySource virtualKeySource) {
      return new CancelRequest(sessionTokenStore, requestRunner, sessionManager, bleClient, virtualKeySource);
   }
}

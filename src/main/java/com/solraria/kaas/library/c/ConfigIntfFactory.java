package com.solraria.kaas.library.c;

import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.execution.RequestRunner;
import com.solraria.kaas.library.execution.SessionTokenStore;
import com.solraria.kaas.library.push.PushController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Its get never yields an instance, so ConfigIntf objects come only from create. That method
 * passes its four dependencies straight to the constructor.
 */
@SuppressWarnings("all")
public final class ConfigIntfFactory implements Factory {
   private Provider<SessionTokenStore> sessionTokenStoreProvider;

   @Override
public final Object get() {
      throw null;
   }

   public static ConfigIntf create(SessionTokenStore sessionTokenStore,
                                   RequestRunner requestRunner,
                                   PushController pushController,
                                   SecurityController securityController) {
      return new ConfigIntf(sessionTokenStore, requestRunner, pushController, securityController);
   }
}

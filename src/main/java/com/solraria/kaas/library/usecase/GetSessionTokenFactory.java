package com.solraria.kaas.library.usecase;

import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.push.PushController;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Its get never yields an instance, so GetSessionToken objects come only from create. That method
 * passes its four dependencies straight to the constructor.
 */
@SuppressWarnings("all")
public final class GetSessionTokenFactory implements Factory {
   private Provider<Dispatcher> executorProvider;

   @Override
public final Object get() {
      throw null;
   }

   public static GetSessionToken create(Dispatcher executor,
                                   DispatcherBinding requestSource,
                                   PushController pushController,
                                   SecurityController securityController) {
      return new GetSessionToken(executor, requestSource, pushController, securityController);
   }
}

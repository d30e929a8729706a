package com.solraria.kaas.library.dispatch;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Injectable singleton implementation of {@link DispatcherBinding}.
 */
@Singleton
public final class DefaultDispatcher implements DispatcherBinding {
    @Inject
    public DefaultDispatcher() {
    }
}

package com.solraria.kaas.library.dispatch;

/**
 * Marker interface implemented by {@link DefaultDispatcher}.
 */
public interface DispatcherBinding {
}

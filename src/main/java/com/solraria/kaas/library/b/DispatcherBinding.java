package com.solraria.kaas.library.b;

/**
 * Marker interface implemented by {@link DefaultDispatcher}.
 */
public interface DispatcherBinding {
}

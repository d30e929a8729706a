package com.solraria.kaas.library.dispatch;

import java.util.concurrent.Executor;

/**
 * An {@link Executor} used for task dispatching.
 */
public interface Dispatcher extends Executor {
}

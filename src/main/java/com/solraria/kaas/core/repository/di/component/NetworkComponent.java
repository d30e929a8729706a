/*
 * Static access point to the repository dependency graph. init passes the network settings to
 * RepositoryComponentFactory and stores the resulting RepositoryComponent, and getInstance returns
 * whatever was stored last. init must run before any getInstance call whose result is used.
 */
package com.solraria.kaas.core.repository.di.component;

import android.content.Context;

import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.HttpLogLevel;
import com.solraria.kaas.core.repository.di.dagger.component.RepositoryComponent;
import com.solraria.kaas.core.repository.di.dagger.component.RepositoryComponentFactory;

/**
 * Holds the repository component in a static field. Each init call replaces it entirely.
 */
public final class NetworkComponent {
    /**
     * Set only by init and read only by getInstance, so it holds the graph from the most recent
     * init call.
     */
    private static RepositoryComponent component;

    static {
        new RepositoryComponentFactory();
    }

    /**
     * Returns component.
     *
     * @return The component.
     */
    public static RepositoryComponent getInstance() {
        // Returns null until init has run at least once.
        return component;
    }

    /**
     * Initializes.
     *
     * @param context          The context.
     * @param logLevel         The log level.
     * @param retryNumber      The number of retries.
     * @param errors           The errors.
     * @param timeout          The timeout.
     * @param certificatePinner The pinner.
     */
    public static void init(
            final Context context,
            final HttpLogLevel logLevel,
            final int retryNumber,
            final Throwable[] errors,
            final long timeout,
            final CertificatePinner certificatePinner) {

        // A repeat call builds a fresh component, so its singletons come from the new graph.
        // Objects already handed out by the old graph are kept by their holders.
        NetworkComponent.component = new RepositoryComponentFactory().create(context, logLevel, retryNumber, errors, timeout, certificatePinner);
    }
}

/*
 * Turns the repository settings into a RepositoryComponent by wrapping them in one
 * RepositoryModule and giving that module to the component builder.
 */
package com.solraria.kaas.core.repository.di.dagger.component;

import android.content.Context;

import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.HttpLogLevel;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule;

/**
 * Builds the repository component over a module made from the repository settings.
 */
public final class RepositoryComponentFactory {

    public RepositoryComponent create(
            final Context context,
            final HttpLogLevel logLevel,
            final int retryNumber,
            final Throwable[] errors,
            final long timeout,
            final CertificatePinner certificatePinner) {
        // Every call builds a new module and a new component, so two calls share no scoped
        // instances.
        return new DaggerRepositoryComponent.Builder((byte) 0)
                .module(new RepositoryModule(context, logLevel, retryNumber, errors, timeout, certificatePinner))
                .build();
    }
}

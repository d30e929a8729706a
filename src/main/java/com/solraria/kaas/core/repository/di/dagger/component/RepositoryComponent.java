/*
 * Declares the Singleton-scoped Dagger component built from RepositoryModule, whose two inject
 * methods fill the fields of an already-created RepositoryFactory or EcuCommandSyncScheduler.
 */
package com.solraria.kaas.core.repository.di.dagger.component;

import com.solraria.kaas.core.repository.RepositoryFactory;
import com.solraria.kaas.core.repository.data.sync.EcuCommandSyncScheduler;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {RepositoryModule.class})
public interface RepositoryComponent {

    void inject(RepositoryFactory repositoryFactory);

    void inject(EcuCommandSyncScheduler ecuCommandSyncScheduler);

}

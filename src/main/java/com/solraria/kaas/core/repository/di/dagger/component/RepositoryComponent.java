package com.solraria.kaas.core.repository.di.dagger.component;

import com.solraria.kaas.core.repository.RepositoryFactory;
import com.solraria.kaas.core.repository.data.context.ContextHolder;
import com.solraria.kaas.core.repository.di.dagger.module.RepositoryModule;

import dagger.Component;

import javax.inject.Singleton;

/**
 * The Singleton scope lets one component keep a single instance of each scoped dependency for its
 * whole lifetime.
 */
@Singleton
@Component(modules = {RepositoryModule.class})
public interface RepositoryComponent {

    void inject(RepositoryFactory repositoryFactory);

    void inject(ContextHolder contextHolder);

}

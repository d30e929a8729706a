/*
 * Enum singleton holding one mutable database reference. getRepositoryDatabase returns null until
 * init runs, so init must come before any cache is rebuilt from a Parcel.
 */
package com.solraria.kaas.core.repository;

import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;

/**
 * The one repository database, for the caches that are rebuilt from a Parcel.
 */
public enum RepositoryDatabaseInstance {

    INSTANCE;

    private RepositoryDatabase repositoryDatabase;

    /**
     * A later call replaces the stored database without any check.
     */
    public void init(RepositoryDatabase repositoryDatabase) {
        this.repositoryDatabase = repositoryDatabase;
    }

    public RepositoryDatabase getRepositoryDatabase() {
        return repositoryDatabase;
    }
}

/*
 * Dagger module that hands out the configuration values given to its constructor and binds the
 * repository, cache and REST interfaces to their implementation classes. Because the constructor
 * takes arguments, Dagger cannot create the module itself, so an instance must be passed to the
 * component builder. The Room database is built at most once per component and registered with a
 * shared holder before it is returned. Each interface binding is scoped as a singleton, so every
 * injection of that interface within one component receives the same implementation instance.
 */
package com.solraria.kaas.core.repository.di.internal.module;

import android.content.Context;

import androidx.room.Room;

import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.ClientDeviceRepository;
import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.HttpLogLevel;
import com.solraria.kaas.core.repository.RepositoryDatabaseInstance;
import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.cache.EcuCommandCache;
import com.solraria.kaas.core.repository.cache.EcuCommandCacheImpl;
import com.solraria.kaas.core.repository.cache.EcuMessageCache;
import com.solraria.kaas.core.repository.cache.EcuMessageCacheImpl;
import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.cache.VirtualKeyCacheImpl;
import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;
import com.solraria.kaas.core.repository.data.ClientDeviceDataRepository;
import com.solraria.kaas.core.repository.data.EcuCommandDataRepository;
import com.solraria.kaas.core.repository.data.EcuMessageDataRepository;
import com.solraria.kaas.core.repository.data.RtcSyncDataRepository;
import com.solraria.kaas.core.repository.data.VirtualKeyDataRepository;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.RestApiImpl;

import dagger.Provides;

import java.util.Arrays;
import java.util.List;

import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module
public class RepositoryModule {
    private final Context context;
    private final int retryNumber;
    private final long timeout;
    private final List<Throwable> errors;
    private final HttpLogLevel logLevel;
    private final CertificatePinner pinner;

    public RepositoryModule(
            final Context context,
            final HttpLogLevel logLevel,
            final int retryNumber,
            final Throwable[] errors,
            final long timeout,
            final CertificatePinner pinner) {
        this.context = context;
        this.retryNumber = retryNumber;
        this.timeout = timeout;
        this.logLevel = logLevel;
        this.pinner = pinner;
        // Arrays.asList wraps the caller's array without copying it, so later writes to that array
        // show through, the list cannot grow or shrink, and a null array throws a
        // NullPointerException here.
        this.errors = Arrays.asList(errors);
    }

    /**
     * The name qualifier is part of the binding key, so consumers must inject with the same name
     * to receive this value rather than some other long.
     */
    @Provides
    @Named("timeout_call")
    long provideTimeoutCall() {
        return this.timeout;
    }

    @Provides
    @Named("retry_number")
    int provideRetryNumber() {
        return this.retryNumber;
    }

    /**
     * This binding has no qualifier, so any second List<Throwable> binding in the same component
     * would clash with it.
     */
    @Provides
    List<Throwable> provideErrors() {
        return this.errors;
    }

    @Provides
    Context provideContext() {
        return this.context;
    }

    @Provides
    HttpLogLevel provideLogLevel() {
        return this.logLevel;
    }

    @Provides
    CertificatePinner providePinner() {
        return this.pinner;
    }

    @Provides
    @Singleton
    RepositoryDatabase provideDatabase() {
        // The two migrations are registered for Room to run when it upgrades an older schema. If
        // no registered migration covers a version step, the destructive fallback drops and
        // recreates the tables, and the stored data is lost.
        final RepositoryDatabase db = Room.databaseBuilder(this.context, RepositoryDatabase.class, "kaas-repository")
                .addMigrations(RepositoryDatabase.FIRST_MIGRATION, RepositoryDatabase.SECOND_MIGRATION)
                .fallbackToDestructiveMigration().build();

        // The shared holder is filled before the instance is returned, so code that reaches the
        // database through the holder sees this same object. The singleton scope means this call
        // runs once per component.
        RepositoryDatabaseInstance.INSTANCE.init(db);

        return db;
    }

    /**
     * Dagger constructs the data implementation and exposes it under the interface type. The scope
     * here keeps one instance even if the implementation class is unscoped.
     */
    @Provides
    @Singleton
    ClientDeviceRepository provideClientDeviceRepository(final ClientDeviceDataRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    protected EcuMessageRepository provideEcuMessageRepository(final EcuMessageDataRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    VirtualKeyRepository provideVirtualKeyRepository(final VirtualKeyDataRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    protected EcuCommandRepository provideEcuCommandRepository(final EcuCommandDataRepository repository) {
        return repository;
    }

    /**
     * Caches follow the same pattern: consumers depend on the interface, and the implementation is
     * created once per component.
     */
    @Provides
    @Singleton
    protected EcuCommandCache provideEcuCommandCache(final EcuCommandCacheImpl cache) {
        return cache;
    }

    @Provides
    @Singleton
    EcuMessageCache provideEcuMessageCache(
            final EcuMessageCacheImpl cache) {

        return cache;
    }

    @Provides
    @Singleton
    protected RtcSyncRepository provideRtcSyncRepository(final RtcSyncDataRepository repository) {
        return repository;
    }

    @Provides
    @Singleton
    VirtualKeyCache provideVirtualKeyCache(
            final VirtualKeyCacheImpl cache) {

        return cache;
    }

    /**
     * The REST interface is bound to its implementation in the same way, giving one shared network
     * client per component.
     */
    @Provides
    @Singleton
    protected RestApi provideRestApi(final RestApiImpl net) {
        return net;
    }
}

/*
 * Builds and holds the object graph for the repository layer: Builder takes a RepositoryModule,
 * and build() creates a RepositoryComponentImpl whose constructor wires every Provider at once.
 * Most providers are wrapped in DoubleCheck. Each of those objects is created lazily on the first
 * get() and then reused for the life of that component, while the module-backed configuration
 * values are read anew on each request. Data flows from one RestApi and one RepositoryDatabase,
 * through caches and data store factories, to data repositories that module methods expose as
 * repository interfaces. The two inject methods then push finished objects into a
 * RepositoryFactory or an EcuCommandSyncScheduler that the caller already constructed.
 */
package com.solraria.kaas.core.repository.di.dagger.component;

import android.content.Context;

import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.HttpLogLevel;
import com.solraria.kaas.core.repository.RepositoryFactory;
import com.solraria.kaas.core.repository.RepositoryFactory_MembersInjector;
import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.cache.EcuCommandCache;
import com.solraria.kaas.core.repository.cache.EcuCommandCacheImpl;
import com.solraria.kaas.core.repository.cache.EcuCommandCacheImpl_Factory;
import com.solraria.kaas.core.repository.cache.EcuMessageCache;
import com.solraria.kaas.core.repository.cache.EcuMessageCacheImpl;
import com.solraria.kaas.core.repository.cache.EcuMessageCacheImpl_Factory;
import com.solraria.kaas.core.repository.cache.VirtualKeyCache;
import com.solraria.kaas.core.repository.cache.VirtualKeyCacheImpl;
import com.solraria.kaas.core.repository.cache.VirtualKeyCacheImpl_Factory;
import com.solraria.kaas.core.repository.cache.database.RepositoryDatabase;
import com.solraria.kaas.core.repository.data.ClientDeviceDataRepository;
import com.solraria.kaas.core.repository.data.ClientDeviceDataRepositoryFactory;
import com.solraria.kaas.core.repository.data.EcuCommandDataRepository;
import com.solraria.kaas.core.repository.data.EcuCommandDataRepositoryFactory;
import com.solraria.kaas.core.repository.data.EcuMessageDataRepository;
import com.solraria.kaas.core.repository.data.EcuMessageDataRepositoryFactory;
import com.solraria.kaas.core.repository.data.RtcSyncDataRepository;
import com.solraria.kaas.core.repository.data.RtcSyncDataRepositoryFactory;
import com.solraria.kaas.core.repository.data.VirtualKeyDataRepository;
import com.solraria.kaas.core.repository.data.VirtualKeyDataRepositoryFactory;
import com.solraria.kaas.core.repository.data.sync.EcuCommandSyncScheduler;
import com.solraria.kaas.core.repository.data.sync.EcuCommandSyncScheduler_MembersInjector;
import com.solraria.kaas.core.repository.data.datasource.ClientDeviceDataStoreFactory;
import com.solraria.kaas.core.repository.data.datasource.ClientDeviceDataStoreFactory_Factory;
import com.solraria.kaas.core.repository.data.datasource.EcuCommandDataStoreFactory;
import com.solraria.kaas.core.repository.data.datasource.EcuCommandDataStoreFactory_Factory;
import com.solraria.kaas.core.repository.data.datasource.EcuMessageDataStoreFactory;
import com.solraria.kaas.core.repository.data.datasource.EcuMessageDataStoreFactory_Factory;
import com.solraria.kaas.core.repository.data.datasource.RtcSyncDataStoreFactory;
import com.solraria.kaas.core.repository.data.datasource.RtcSyncDataStoreFactory_Factory;
import com.solraria.kaas.core.repository.data.datasource.VirtualKeyDataStoreFactory;
import com.solraria.kaas.core.repository.data.datasource.VirtualKeyDataStoreFactory_Factory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvidePinnerFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideContextFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideEcuCommandRepositoryFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideEcuMessageCacheFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideEcuMessageRepositoryFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideLogLevelFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideTimeoutCallFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideDatabaseFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideEcuCommandCacheFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideRestApiFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideRtcSyncRepositoryFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideRetryNumberFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideErrorsFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideVirtualKeyCacheFactory;
import com.solraria.kaas.core.repository.di.internal.module.RepositoryModule_ProvideVirtualKeyRepositoryFactory;
import com.solraria.kaas.core.repository.entity.mapper.EcuMessageEntityMapper;
import com.solraria.kaas.core.repository.entity.mapper.EcuMessageEntityMapper_Factory;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyEntityMapper;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyEntityMapper_Factory;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyPrivateMapper;
import com.solraria.kaas.core.repository.entity.mapper.VirtualKeyPrivateMapper_Factory;
import com.solraria.kaas.core.repository.mapper.EcuCommandPrivateDataMapper;
import com.solraria.kaas.core.repository.mapper.EcuCommandPrivateDataMapperFactory;
import com.solraria.kaas.core.repository.net.RestApiImpl;
import com.solraria.kaas.core.repository.net.RestApiImplFactory;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.repository.net.mapper.EcuMessageMapper;
import com.solraria.kaas.core.repository.net.mapper.EcuMessageMapperFactory;
import com.solraria.kaas.core.repository.net.mapper.VirtualKeyMapper;
import com.solraria.kaas.core.repository.net.mapper.VirtualKeyMapperFactory;
import com.solraria.kaas.core.repository.net.mapper.RtcSyncMapper;
import com.solraria.kaas.core.repository.net.mapper.RtcSyncMapperFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

/**
 * Dagger implementation of {@link RepositoryComponent}.
 */
public final class DaggerRepositoryComponent {

    /**
     * Private so no instance is ever made; the outer class only serves as the namespace for the
     * component implementation and its builder.
     */
    private DaggerRepositoryComponent() {
        // do nothing
    }

    /**
     * Each instance owns its own set of memoized providers. Two components from separate build()
     * calls therefore create separate RestApi, database and repository instances instead of
     * sharing them.
     */
    static final class RepositoryComponentImpl implements RepositoryComponent {

        private final RepositoryComponentImpl repositoryComponentImpl;
        /**
         * Kept so initialize() can hand it to the module-backed factories, and so the
         * EcuCommandSyncScheduler injection can call the module's context method directly.
         */
        private final RepositoryModule module;
        /**
         * Non-final because these fields are assigned in initialize() rather than in initializers;
         * initialize() runs only from the constructor, so none of them changes after construction.
         */
        private Provider<VirtualKeyMapper> virtualKeyMapperProvider;
        private Provider<EcuMessageMapper> ecuMessageMapperProvider;
        private Provider<EcuMessageEntityMapper> ecuMessageEntityMapperProvider;
        private Provider<RtcSyncMapper> rtcSyncMapperProvider;
        /**
         * The providers for timeout, retry number, throwables, log level, certificate pinner and
         * context are not wrapped in DoubleCheck below, so every get() calls the module method
         * again.
         */
        private Provider<Long> timeoutCallProvider;
        private Provider<Integer> retryNumberProvider;
        private Provider<List<Throwable>> throwablesProvider;
        private Provider<HttpLogLevel> logLevelProvider;
        private Provider<CertificatePinner> certificatePinnerProvider;
        private Provider<Context> contextProvider;
        private Provider<RestApiImpl> restApiImplProvider;
        private Provider<RestApi> restApiProvider;
        private Provider<ClientDeviceDataStoreFactory> clientDeviceDataStoreFactoryProvider;
        private Provider<ClientDeviceDataRepository> clientDeviceDataRepositoryProvider;
        private Provider<RepositoryDatabase> databaseProvider;
        private Provider<EcuCommandCacheImpl> ecuCommandCacheImplProvider;
        private Provider<EcuCommandCache> ecuCommandCacheProvider;
        private Provider<EcuCommandPrivateDataMapper> ecuCommandPrivateDataMapperProvider;
        private Provider<EcuCommandDataStoreFactory> ecuCommandDataStoreFactoryProvider;
        private Provider<EcuCommandDataRepository> ecuCommandDataRepositoryProvider;
        private Provider<EcuCommandRepository> ecuCommandRepositoryProvider;
        private Provider<EcuMessageCacheImpl> ecuMessageCacheImplProvider;
        private Provider<EcuMessageCache> ecuMessageCacheProvider;
        private Provider<EcuMessageDataStoreFactory> ecuMessageDataStoreFactoryProvider;
        private Provider<EcuMessageDataRepository> ecuMessageDataRepositoryProvider;
        private Provider<EcuMessageRepository> ecuMessageRepositoryProvider;
        private Provider<RtcSyncDataStoreFactory> rtcSyncDataStoreFactoryProvider;
        private Provider<RtcSyncDataRepository> rtcSyncDataRepositoryProvider;
        private Provider<RtcSyncRepository> rtcSyncRepositoryProvider;
        private Provider<VirtualKeyCacheImpl> virtualKeyCacheImplProvider;
        private Provider<VirtualKeyCache> virtualKeyCacheProvider;
        private Provider<VirtualKeyDataStoreFactory> virtualKeyDataStoreFactoryProvider;
        private Provider<VirtualKeyEntityMapper> virtualKeyEntityMapperProvider;
        private Provider<VirtualKeyPrivateMapper> virtualKeyPrivateMapperProvider;
        private Provider<VirtualKeyDataRepository> virtualKeyDataRepositoryProvider;
        private Provider<VirtualKeyRepository> virtualKeyRepositoryProvider;

        // Package-private entry point used by the builder; the byte argument is ignored.
        RepositoryComponentImpl(RepositoryModule module, byte unused) {
            // Delegates to the private constructor, which is the only place initialize() runs.
            this(module);
        }

        private RepositoryComponentImpl(RepositoryModule module) {
            this.repositoryComponentImpl = this;
            this.module = module;
            // The whole provider graph is wired here before the object is returned, so inject()
            // never meets a null provider field. No mapper, cache or repository is built yet, only
            // the providers that will build them on first get().
            initialize();

        }

        /**
         * Order matters: each create() call receives the value the provider fields hold at that
         * moment, so a field must be assigned before any line that passes it. Moving the
         * restApiProvider assignment below the data store factories, for example, would hand them
         * a null provider.
         */
        private void initialize() {
            // DoubleCheck.provider memoizes with double-checked locking, so this mapper is created
            // at most once per component even when get() is called from several threads.
            virtualKeyMapperProvider = DoubleCheck.provider((Provider) VirtualKeyMapperFactory.create());
            ecuMessageMapperProvider = DoubleCheck.provider((Provider) EcuMessageMapperFactory.create());
            ecuMessageEntityMapperProvider = DoubleCheck.provider((Provider) EcuMessageEntityMapper_Factory.create());
            // The message mapper and entity mapper passed here are the same memoized instances
            // that RestApiImpl and EcuMessageDataRepository receive.
            rtcSyncMapperProvider = DoubleCheck.provider((Provider) RtcSyncMapperFactory.create(ecuMessageMapperProvider, ecuMessageEntityMapperProvider));
            timeoutCallProvider = RepositoryModule_ProvideTimeoutCallFactory.create(module);
            retryNumberProvider = RepositoryModule_ProvideRetryNumberFactory.create(module);
            throwablesProvider = RepositoryModule_ProvideErrorsFactory.create(module);
            logLevelProvider = RepositoryModule_ProvideLogLevelFactory.create(module);
            certificatePinnerProvider = RepositoryModule_ProvidePinnerFactory.create(module);
            contextProvider = RepositoryModule_ProvideContextFactory.create(module);
            // RestApiImpl receives the providers themselves rather than their values, so
            // whatever it reads comes from the module at the time of each get().
            restApiImplProvider = DoubleCheck.provider((Provider) RestApiImplFactory.create(virtualKeyMapperProvider, ecuMessageMapperProvider, rtcSyncMapperProvider, timeoutCallProvider, retryNumberProvider, throwablesProvider, logLevelProvider, certificatePinnerProvider, contextProvider));
            // RestApi is built from the single RestApiImpl, and this one instance is shared by
            // every data source below and by RepositoryFactory.
            restApiProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideRestApiFactory.create(module, restApiImplProvider));
            // Client device data needs only the shared RestApi and has no cache or database
            // dependency, unlike the command, message and virtual key chains below.
            clientDeviceDataStoreFactoryProvider = DoubleCheck.provider((Provider) ClientDeviceDataStoreFactory_Factory.create(restApiProvider));
            clientDeviceDataRepositoryProvider = DoubleCheck.provider((Provider) ClientDeviceDataRepositoryFactory.create(clientDeviceDataStoreFactoryProvider));
            // One database per component: the command, message and virtual key caches all take
            // this single memoized provider, so they read and write the same database instance.
            databaseProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideDatabaseFactory.create(module));
            ecuCommandCacheImplProvider = DoubleCheck.provider((Provider) EcuCommandCacheImpl_Factory.create(databaseProvider));
            // The interface-typed provider goes through a module method that takes the concrete
            // implementation's provider. Consumers depend only on EcuCommandCache, while the
            // module decides what to expose from EcuCommandCacheImpl.
            ecuCommandCacheProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideEcuCommandCacheFactory.create(module, ecuCommandCacheImplProvider));
            ecuCommandPrivateDataMapperProvider = DoubleCheck.provider((Provider) EcuCommandPrivateDataMapperFactory.create());
            // Traced on the first ecuCommandRepositoryProvider.get(), the module method asks for
            // the data repository, which asks for this store factory. The store factory pulls
            // RestApi (building RestApiImpl and its three mappers), the cache (building the
            // database) and the private-data mapper, and every object built on the way is stored
            // for reuse.
            ecuCommandDataStoreFactoryProvider = DoubleCheck.provider((Provider) EcuCommandDataStoreFactory_Factory.create(restApiProvider, ecuCommandCacheProvider, ecuCommandPrivateDataMapperProvider));
            ecuCommandDataRepositoryProvider = DoubleCheck.provider((Provider) EcuCommandDataRepositoryFactory.create(ecuCommandDataStoreFactoryProvider));
            ecuCommandRepositoryProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideEcuCommandRepositoryFactory.create(module, ecuCommandDataRepositoryProvider));
            ecuMessageCacheImplProvider = DoubleCheck.provider((Provider) EcuMessageCacheImpl_Factory.create(databaseProvider));
            ecuMessageCacheProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideEcuMessageCacheFactory.create(module, ecuMessageCacheImplProvider));
            // Takes the message cache before RestApi, the reverse of the command factory's order,
            // so arguments must follow each factory's own create() signature.
            ecuMessageDataStoreFactoryProvider = DoubleCheck.provider((Provider) EcuMessageDataStoreFactory_Factory.create(ecuMessageCacheProvider, restApiProvider));
            ecuMessageDataRepositoryProvider = DoubleCheck.provider((Provider) EcuMessageDataRepositoryFactory.create(ecuMessageDataStoreFactoryProvider, ecuMessageEntityMapperProvider));
            ecuMessageRepositoryProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideEcuMessageRepositoryFactory.create(module, ecuMessageDataRepositoryProvider));
            // The RTC sync chain has no cache; its data store factory works from RestApi alone.
            rtcSyncDataStoreFactoryProvider = DoubleCheck.provider((Provider) RtcSyncDataStoreFactory_Factory.create(restApiProvider));
            rtcSyncDataRepositoryProvider = DoubleCheck.provider((Provider) RtcSyncDataRepositoryFactory.create(rtcSyncDataStoreFactoryProvider));
            rtcSyncRepositoryProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideRtcSyncRepositoryFactory.create(module, rtcSyncDataRepositoryProvider));
            virtualKeyCacheImplProvider = DoubleCheck.provider((Provider) VirtualKeyCacheImpl_Factory.create(databaseProvider));
            virtualKeyCacheProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideVirtualKeyCacheFactory.create(module, virtualKeyCacheImplProvider));
            virtualKeyDataStoreFactoryProvider = DoubleCheck.provider((Provider) VirtualKeyDataStoreFactory_Factory.create(virtualKeyCacheProvider, restApiProvider));
            virtualKeyEntityMapperProvider = DoubleCheck.provider((Provider) VirtualKeyEntityMapper_Factory.create());
            virtualKeyPrivateMapperProvider = DoubleCheck.provider((Provider) VirtualKeyPrivateMapper_Factory.create());
            // Combines the store factory with two separately memoized mappers, ending the longest
            // chain here: database, cache impl, cache, store factory, data repository, then the
            // module-provided repository.
            virtualKeyDataRepositoryProvider = DoubleCheck.provider((Provider) VirtualKeyDataRepositoryFactory.create(virtualKeyDataStoreFactoryProvider, virtualKeyEntityMapperProvider, virtualKeyPrivateMapperProvider));
            virtualKeyRepositoryProvider = DoubleCheck.provider((Provider) RepositoryModule_ProvideVirtualKeyRepositoryFactory.create(module, virtualKeyDataRepositoryProvider));

        }

        /**
         * Field injection into a caller-owned RepositoryFactory. Every get() returns the memoized
         * instance, so several injected factories share the same repositories and RestApi. The
         * first call triggers building most of the graph, and an exception from any constructor or
         * module method propagates out, leaving fields set by earlier lines in place.
         */
        @Override
        public final void inject(RepositoryFactory repositoryFactory) {
            RepositoryFactory_MembersInjector.injectClientDeviceDataRepository(repositoryFactory, clientDeviceDataRepositoryProvider.get());
            RepositoryFactory_MembersInjector.injectEcuCommandRepository(repositoryFactory, ecuCommandRepositoryProvider.get());
            RepositoryFactory_MembersInjector.injectEcuMessageRepository(repositoryFactory, ecuMessageRepositoryProvider.get());
            RepositoryFactory_MembersInjector.injectRtcSyncRepository(repositoryFactory, rtcSyncRepositoryProvider.get());
            RepositoryFactory_MembersInjector.injectVirtualKeyRepository(repositoryFactory, virtualKeyRepositoryProvider.get());
            // Injected last, yet it is the same RestApi that the data stores above already hold,
            // since all of them draw on restApiProvider.
            RepositoryFactory_MembersInjector.injectRestApi(repositoryFactory, restApiProvider.get());

        }

        /**
         * Calls the module's context method directly instead of going through contextProvider;
         * both call the module on each request, so the result matches contextProvider.get(). This
         * injection creates none of the memoized objects.
         */
        @Override
        public final void inject(EcuCommandSyncScheduler ecuCommandSyncScheduler) {
            EcuCommandSyncScheduler_MembersInjector.injectContext(ecuCommandSyncScheduler, RepositoryModule_ProvideContextFactory.provideContext(module));

        }
    }

    /**
     * Builder of Component.
     */
    public static final class Builder {
        /**
         * Stays null until module() is called; build() refuses to proceed while it is null.
         */
        private RepositoryModule module;

        // Package-private entry point; the byte argument is ignored.
        Builder(byte unused) {
            // Delegates to the private no-argument constructor, which sets nothing.
            this();
        }

        private Builder() {
        }

        /**
         * Preconditions.checkNotNull throws NullPointerException on a null module, so null never
         * reaches build(). A second call replaces the stored module, and returning this allows
         * chaining.
         */
        public final Builder module(RepositoryModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;

        }

        /**
         * Throws IllegalStateException naming RepositoryModule when module() was never called.
         * Each successful call returns a new component with its own singletons, so callers wanting
         * one shared graph must keep and reuse the returned component.
         */
        public final RepositoryComponent build() {
            Preconditions.checkBuilderRequirement(module, RepositoryModule.class);
            return new RepositoryComponentImpl(module, (byte) 0);

        }
    }
}

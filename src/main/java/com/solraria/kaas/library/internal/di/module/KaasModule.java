/*
 * Wires the library's dependency graph for Dagger, with every provider scoped as a singleton
 * except the boolean flag. Security and networking are built in chains: the TLS timeout config
 * feeds the SecurityController, and the certificate pinner feeds the repository config. That
 * config is passed to the shared RepositoryFactory, and each repository and the RestApi are then
 * taken from that initialised factory. The remaining methods hand back constructor-supplied
 * objects or bind concrete dispatch, time-sync and synthesis classes to the interfaces that
 * callers inject.
 */
package com.solraria.kaas.library.internal.di.module;

import android.app.Application;
import android.content.Context;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.ClientDeviceRepository;
import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.HttpLogLevel;
import com.solraria.kaas.core.repository.RepositoryFactory;
import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.core.security.SecurityFactory;
import com.solraria.kaas.library.storage.CredentialPreferences;
import com.solraria.kaas.library.dispatch.DefaultDispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.PoolTaskExecutor;
import com.solraria.kaas.library.internal.time.sync.TimeSync;
import com.solraria.kaas.library.internal.time.sync.TimeSyncImpl;
import com.solraria.kaas.library.internal.service.UnsupportedSynthesisService;
import com.solraria.kaas.library.internal.service.VehicleDataSynthesisService;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.push.PushController;
import com.polidea.rxandroidble2.RxBleClient;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Dagger module for the library's services. It is built once from the host Application, its
 * PushController and the user-auth flag, and every provider below reads those fields.
 */
@Module
public class KaasModule {

    /**
     * Source for the Context binding, both BLE clients and both config builders.
     */
    private final Application application;
    private final PushController pushController;
    /**
     * Exposed below as an unqualified boolean binding, so any injection point asking for a plain
     * boolean receives this flag.
     */
    private final boolean userAuthEnabled;

    public KaasModule(Application application, PushController pushController, boolean userAuthEnabled) {
        this.application = application;
        this.pushController = pushController;
        this.userAuthEnabled = userAuthEnabled;
    }

    @Provides
    @Singleton
    SecurityController provideSecurityController(SecurityFactory.Config config) {
        // The controller comes from the SecurityFactory.INSTANCE singleton, so it is built from
        // whichever config is passed to it.
        return SecurityFactory.INSTANCE.getSecurityController(config);
    }

    @Provides
    @Singleton
    SecurityFactory.Config provideSecurityConfig() {
        // The TLS handshake gets at most 5 seconds.
        return new SecurityFactory.Config(application).setTlsHandshakeTimeout(5, TimeUnit.SECONDS);
    }

    @Provides
    @Singleton
    KaasBleClient provideKaasBleClient() {
        // Created separately from the RxBleClient below, so the two BLE client bindings are
        // distinct instances built from the same Application.
        return KaasBleClient.create(application);
    }

    @Provides
    @Singleton
    PushController providePushController() {
        // Returns the instance handed to the constructor rather than building one, so every
        // injection site shares the host's controller.
        return pushController;
    }

    @Provides
    @Singleton
    RxBleClient provideRxBleClient() {
        return RxBleClient.create(application);
    }

    /**
     * The Application context lives for the whole process, so holders of this Context do not keep
     * any Activity alive.
     */
    @Provides
    @Singleton
    Context provideContext() {
        return application;
    }

    @Provides
    @Singleton
    VirtualKeyRepository provideVirtualKeyRepository(RepositoryFactory repositoryFactory) {
        // Needs a RepositoryFactory that has already been through init; taking it as a parameter
        // makes Dagger run provideRepositoryFactory first.
        return repositoryFactory.getVirtualKeyRepository();
    }

    /**
     * Network config for every repository: no HTTP logging (bodies and headers carry credentials and
     * virtual keys), a 15 second call timeout, and the pinner provided below.
     */
    @Provides
    @Singleton
    RepositoryFactory.Config provideRepositoryConfig(CertificatePinner certificatePinner) {
        return new RepositoryFactory.Config(application)
                .setHttpLoggingLevel(HttpLogLevel.NONE)
                .setCallTimeout(15, TimeUnit.SECONDS)
                .addCertificatePinner(certificatePinner);
    }

    @Provides
    @Singleton
    CertificatePinner provideCertificatePinner() {
        // Two pins are registered for the same host name, so either entry can match for that host.
        return new CertificatePinner.Builder()
                .add("backend.example", "sha256/NrE5cYNe9ufBNH/MLZISXTYxFLQNZHUNpMTlA3K62bs=")
                .add("backend.example", "sha256/dGXZHtkBqCWnoPftHtXQfY8z9BmO2Uc8mF37Vr2nBU0=")
                .build();
    }

    @Provides
    @Singleton
    RepositoryFactory provideRepositoryFactory(RepositoryFactory.Config config) {
        // init has to run before the factory is returned, because each repository provider below
        // only calls getters on it. INSTANCE is shared across the process, so a second component
        // built from another module would call init again on the same object.
        RepositoryFactory.INSTANCE.init(config);
        return RepositoryFactory.INSTANCE;
    }

    @Provides
    @Singleton
    EcuMessageRepository provideEcuMessageRepository(RepositoryFactory repositoryFactory) {
        return repositoryFactory.getEcuMessageRepository();
    }

    @Provides
    @Singleton
    EcuCommandRepository provideEcuCommandRepository(RepositoryFactory repositoryFactory) {
        return repositoryFactory.getEcuCommandRepository();
    }

    @Provides
    @Singleton
    ClientDeviceRepository provideClientDeviceRepository(RepositoryFactory repositoryFactory) {
        return repositoryFactory.getClientDeviceRepository();
    }

    @Provides
    @Singleton
    RtcSyncRepository provideRtcSyncRepository(RepositoryFactory repositoryFactory) {
        return repositoryFactory.getRtcSyncRepository();
    }

    @Provides
    @Singleton
    RestApi provideRestApi(RepositoryFactory repositoryFactory) {
        return repositoryFactory.getRestApi();
    }

    @Provides
    boolean provideUserAuthEnabled() {
        // Left unscoped because it only returns the constructor value, so each lookup gives the
        // same result.
        return userAuthEnabled;
    }

    @Provides
    @Named("RabbitVehicleDataController")
    @Singleton
    SynthesisService provideRabbitSynthesisService(VehicleDataSynthesisService rabbitVehicleDataController) {
        return rabbitVehicleDataController;
    }

    @Provides
    @Named("MouseVehicleDataController")
    @Singleton
    SynthesisService provideMouseSynthesisService(UnsupportedSynthesisService mouseVehicleDataController) {
        // The Mouse name is bound to UnsupportedSynthesisService, not to the
        // VehicleDataSynthesisService used for Rabbit.
        return mouseVehicleDataController;
    }

    @Provides
    @Singleton
    TimeSync provideTimeSync(TimeSyncImpl timeSyncImpl) {
        // Only rebinds the implementation to its interface; Dagger supplies TimeSyncImpl from
        // elsewhere in the graph.
        return timeSyncImpl;
    }

    @Provides
    @Singleton
    DispatcherBinding provideDispatcher(DefaultDispatcher defaultDispatcher) {
        // Callers injecting DispatcherBinding get the DefaultDispatcher instance.
        return defaultDispatcher;
    }

    @Provides
    @Singleton
    Dispatcher provideTaskExecutor(PoolTaskExecutor poolTaskExecutor) {
        // Despite the method name, this binds PoolTaskExecutor to the Dispatcher interface, while
        // DefaultDispatcher is bound to DispatcherBinding above.
        return poolTaskExecutor;
    }

}

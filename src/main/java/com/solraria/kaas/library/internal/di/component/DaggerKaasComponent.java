/*
 * Wires the library's object graph by hand from provider objects. A Builder takes the required
 * KaasModule, and KaasComponentImpl's constructor creates every provider up front in initialize();
 * inject(KAAS) then pulls from them to fill a KAAS instance with use cases. Providers wrapped in
 * DoubleCheck.provider hand out one lazily created object per component, so dispatchers,
 * preferences, repositories and the BLE client are shared by all use cases. The unscoped
 * TimeSyncImpl provider and the direct constructor calls produce fresh objects each time.
 * initialize() must finish before any getter or inject() runs, which the constructor ensures.
 */
package com.solraria.kaas.library.internal.di.component;

import android.content.Context;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.ClientDeviceRepository;
import com.solraria.kaas.core.repository.EcuCommandRepository;
import com.solraria.kaas.core.repository.EcuMessageRepository;
import com.solraria.kaas.core.repository.RepositoryFactory;
import com.solraria.kaas.core.repository.RtcSyncRepository;
import com.solraria.kaas.core.repository.VirtualKeyRepository;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.core.security.SecurityController;
import com.solraria.kaas.core.security.SecurityFactory;
import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.KaasInjector;
import com.solraria.kaas.library.dispatch.DefaultDispatcherFactory;
import com.solraria.kaas.library.dispatch.DefaultDispatcher;
import com.solraria.kaas.library.dispatch.DispatcherBinding;
import com.solraria.kaas.library.dispatch.Dispatcher;
import com.solraria.kaas.library.dispatch.PoolTaskExecutor;
import com.solraria.kaas.library.dispatch.PoolTaskExecutorFactory;
import com.solraria.kaas.library.usecase.UpdateClientDeviceUseCase_Factory;
import com.solraria.kaas.library.usecase.BluetoothStateRequest;
import com.solraria.kaas.library.usecase.DisconnectVehicleRequestFactory;
import com.solraria.kaas.library.usecase.UpdateClientDeviceUseCase_MembersInjector;
import com.solraria.kaas.library.usecase.GetSessionTokenFactory;
import com.solraria.kaas.library.usecase.ConnectVehicle_Factory;
import com.solraria.kaas.library.usecase.ConnectionState;
import com.solraria.kaas.library.usecase.ConnectionStateChanged;
import com.solraria.kaas.library.usecase.CreateSessionRequestTokenRequest;
import com.solraria.kaas.library.usecase.CreateVirtualKey;
import com.solraria.kaas.library.usecase.DisconnectVehicleRequest;
import com.solraria.kaas.library.usecase.GetSelectedVirtualKeyRequest;
import com.solraria.kaas.library.usecase.GetSessionToken;
import com.solraria.kaas.library.usecase.GetVirtualKeysUseCase;
import com.solraria.kaas.library.usecase.OpenSessionRequest;
import com.solraria.kaas.library.usecase.ReadVehicleDataRequest_Factory;
import com.solraria.kaas.library.usecase.RevokeVirtualKey;
import com.solraria.kaas.library.usecase.ScanVehicleRequestFactory;
import com.solraria.kaas.library.usecase.SelectVirtualKey;
import com.solraria.kaas.library.usecase.SendCommandRequest;
import com.solraria.kaas.library.usecase.UpdateClientDeviceUseCase;
import com.solraria.kaas.library.usecase.UpdateVirtualKeyOperation;
import com.solraria.kaas.library.usecase.DiscoverVehicleDataRequest_Factory;
import com.solraria.kaas.library.usecase.GetVehicleDataRequest_Factory;
import com.solraria.kaas.library.usecase.VehicleDataChangedUseCase_Factory;
import com.solraria.kaas.library.usecase.CloseSessionRequest;
import com.solraria.kaas.library.storage.CredentialPreferences;
import com.solraria.kaas.library.storage.VirtualKeyStore;
import com.solraria.kaas.library.storage.AppPreferences;
import com.solraria.kaas.library.storage.AppPreferencesFactory;
import com.solraria.kaas.library.storage.CredentialPreferencesFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideContextFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideKaasBleClientFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvidePushControllerFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideRepositoryFactoryFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideRestApiFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideTimeSyncFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideSecurityConfigFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideSecurityControllerFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideDispatcherFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideMouseSynthesisServiceFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideRabbitSynthesisServiceFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideTaskExecutorFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideVirtualKeyRepositoryFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideEcuCommandRepositoryFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideRepositoryConfigFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideCertificatePinnerFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideClientDeviceRepositoryFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideEcuMessageRepositoryFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideRtcSyncRepositoryFactory;
import com.solraria.kaas.library.internal.di.module.KaasModule_ProvideUserAuthEnabledFactory;
import com.solraria.kaas.library.internal.SelectedVirtualKeyProvider;
import com.solraria.kaas.library.internal.service.SynthesisService;
import com.solraria.kaas.library.internal.service.VehicleDataSynthesisServiceFactory;
import com.solraria.kaas.library.internal.service.UnsupportedSynthesisServiceFactory;
import com.solraria.kaas.library.internal.ecu.EcuCommandSync;
import com.solraria.kaas.library.internal.ecu.EcuMessageSender;
import com.solraria.kaas.library.internal.time.sync.TimeSyncImpl_Factory;
import com.solraria.kaas.library.internal.time.sync.TimeSync;
import com.solraria.kaas.library.internal.time.sync.TimeSyncImpl;
import com.solraria.kaas.library.mapper.VirtualKeyMapper;
import com.solraria.kaas.library.mapper.VirtualKeyMapperFactory;
import com.solraria.kaas.library.push.PushController;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Entry point: call builder(), then kaasModule(...), then build(). Each build() gives an
 * independent graph with its own singletons.
 */
public final class DaggerKaasComponent {

    /**
     * Holds one provider per binding. The DoubleCheck-wrapped ones create their object on the
     * first get() and return that same object afterwards, even when first calls arrive
     * concurrently.
     */
    static final class KaasComponentImpl implements KaasComponent {
        private final KaasComponentImpl kaasComponentImpl = this;
        /**
         * Kept after initialize() because isUserAuthEnabled() asks the module directly on every
         * call instead of going through a provider.
         */
        private final KaasModule kaasModule;
        private Provider<Context> contextProvider;
        private Provider<AppPreferences> preferencesProvider;
        private Provider<CredentialPreferences> credentialPreferencesProvider;
        private Provider<PoolTaskExecutor> poolTaskExecutorProvider;
        private Provider<Dispatcher> taskDispatcherProvider;
        private Provider<DefaultDispatcher> defaultDispatcherProvider;
        private Provider<DispatcherBinding> dispatcherBindingProvider;
        private Provider<PushController> pushControllerProvider;
        private Provider<SecurityFactory.Config> securityConfigProvider;
        private Provider<SecurityController> securityControllerProvider;
        private Provider<CertificatePinner> certificatePinnerProvider;
        private Provider<RepositoryFactory.Config> repositoryConfigProvider;
        private Provider<RepositoryFactory> repositoryFactoryProvider;
        private Provider<RestApi> restApiProvider;
        private Provider<VirtualKeyRepository> virtualKeyRepositoryProvider;
        private Provider<EcuMessageRepository> ecuMessageRepositoryProvider;
        private Provider<EcuCommandRepository> ecuCommandRepositoryProvider;
        private Provider<KaasBleClient> bleClientProvider;
        private Provider<RtcSyncRepository> rtcSyncRepositoryProvider;
        private Provider<VirtualKeyMapper> virtualKeyMapperProvider;
        /**
         * Unscoped: every get() on this provider constructs a new TimeSyncImpl. In this class it
         * is read only through timeSyncProvider.
         */
        private Provider<TimeSyncImpl> timeSyncImplProvider;
        private Provider<TimeSync> timeSyncProvider;
        private Provider<SynthesisService> rabbitSynthesisServiceProvider;
        private Provider<SynthesisService> mouseSynthesisServiceProvider;
        private Provider<ClientDeviceRepository> clientDeviceRepositoryProvider;

        /**
         * Only the provider chain is built here. Module provide methods run only when inject() or
         * a getter first asks for an object.
         */
        private KaasComponentImpl(KaasModule kaasModule) {

            this.kaasModule = kaasModule;
            initialize(kaasModule);
        }

        /**
         * Assignment order matters because each factory captures the provider fields passed to it
         * at that moment. A field read before its own line would pass null. For example,
         * contextProvider must come before preferencesProvider, credentialPreferencesProvider and
         * timeSyncImplProvider.
         */
        private void initialize(final KaasModule kaasModule) {

            // The application context comes from the module and feeds both preference stores and
            // the time sync implementation.
            this.contextProvider = DoubleCheck.provider(KaasModule_ProvideContextFactory.create(kaasModule));
            this.preferencesProvider = DoubleCheck.provider(AppPreferencesFactory.create(this.contextProvider));
            this.credentialPreferencesProvider = DoubleCheck.provider(CredentialPreferencesFactory.create(this.contextProvider));
            // This pool executor singleton is handed to the module's task-executor method on the
            // next line. That yields the Dispatcher that every use case receives as its first
            // argument.
            this.poolTaskExecutorProvider = DoubleCheck.provider(PoolTaskExecutorFactory.getInstance());
            this.taskDispatcherProvider = DoubleCheck.provider(KaasModule_ProvideTaskExecutorFactory.create(kaasModule, this.poolTaskExecutorProvider));
            // Wrapped so the dispatcher is built once. dispatcherBindingProvider on the next line
            // depends on it.
            this.defaultDispatcherProvider = DoubleCheck.provider(DefaultDispatcherFactory.getInstance());
            // Every use case receives this binding as its second argument, right after the task
            // dispatcher.
            this.dispatcherBindingProvider = DoubleCheck.provider(KaasModule_ProvideDispatcherFactory.create(kaasModule, this.defaultDispatcherProvider));
            this.pushControllerProvider = DoubleCheck.provider(KaasModule_ProvidePushControllerFactory.create(kaasModule));
            // The security config and controller form a chain. The controller is built from this
            // config on first use and then shared by the session, key and command use cases.
            this.securityConfigProvider = DoubleCheck.provider(KaasModule_ProvideSecurityConfigFactory.create(kaasModule));
            this.securityControllerProvider = DoubleCheck.provider(KaasModule_ProvideSecurityControllerFactory.create(kaasModule, this.securityConfigProvider));
            // The pinner, repository config and repository factory form one chain. The RestApi and
            // all five repositories below are created from the same RepositoryFactory.
            this.certificatePinnerProvider = DoubleCheck.provider(KaasModule_ProvideCertificatePinnerFactory.create(kaasModule));
            this.repositoryConfigProvider = DoubleCheck.provider(KaasModule_ProvideRepositoryConfigFactory.create(kaasModule, this.certificatePinnerProvider));
            this.repositoryFactoryProvider = DoubleCheck.provider(KaasModule_ProvideRepositoryFactoryFactory.create(kaasModule, this.repositoryConfigProvider));
            this.restApiProvider = DoubleCheck.provider(KaasModule_ProvideRestApiFactory.create(kaasModule, this.repositoryFactoryProvider));
            this.virtualKeyRepositoryProvider = DoubleCheck.provider(KaasModule_ProvideVirtualKeyRepositoryFactory.create(kaasModule, this.repositoryFactoryProvider));
            this.ecuMessageRepositoryProvider = DoubleCheck.provider(KaasModule_ProvideEcuMessageRepositoryFactory.create(kaasModule, this.repositoryFactoryProvider));
            this.ecuCommandRepositoryProvider = DoubleCheck.provider(KaasModule_ProvideEcuCommandRepositoryFactory.create(kaasModule, this.repositoryFactoryProvider));
            // Taken straight from the module with no dependencies. It is the same object that
            // getBleClient() returns.
            this.bleClientProvider = DoubleCheck.provider(KaasModule_ProvideKaasBleClientFactory.create(kaasModule));
            this.rtcSyncRepositoryProvider = DoubleCheck.provider(KaasModule_ProvideRtcSyncRepositoryFactory.create(kaasModule, this.repositoryFactoryProvider));
            // Takes no dependencies. One instance is shared by every key-related use case that
            // receives a mapper.
            this.virtualKeyMapperProvider = DoubleCheck.provider(VirtualKeyMapperFactory.create());
            this.timeSyncImplProvider = TimeSyncImpl_Factory.create(this.contextProvider, this.rtcSyncRepositoryProvider, this.preferencesProvider);
            // Wrapping the TimeSync binding means it takes exactly one TimeSyncImpl from the unscoped
            // provider above, on first use.
            this.timeSyncProvider = DoubleCheck.provider(KaasModule_ProvideTimeSyncFactory.create(kaasModule, this.timeSyncImplProvider));
            // This provider and mouseSynthesisServiceProvider hold two separate SynthesisService
            // singletons from different factories. Consumers receive them in this order, so
            // swapping them swaps the arguments.
            this.rabbitSynthesisServiceProvider = DoubleCheck.provider(KaasModule_ProvideRabbitSynthesisServiceFactory.create(kaasModule, VehicleDataSynthesisServiceFactory.getInstance()));
            this.mouseSynthesisServiceProvider = DoubleCheck.provider(KaasModule_ProvideMouseSynthesisServiceFactory.create(kaasModule, UnsupportedSynthesisServiceFactory.getInstance()));
            // Built last. Its only consumer is the members injection at the end of inject().
            this.clientDeviceRepositoryProvider = DoubleCheck.provider(KaasModule_ProvideClientDeviceRepositoryFactory.create(kaasModule, this.repositoryFactoryProvider));
        }

        /**
         * Builds a new GetSessionToken on each call. inject() calls this twice, so the KAAS field
         * and CreateSessionRequestTokenRequest hold different instances over the same dispatcher,
         * push controller and security controller singletons.
         */
        private GetSessionToken createGetSessionToken() {
            return GetSessionTokenFactory.create(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.pushControllerProvider.get(), this.securityControllerProvider.get());
        }

        /**
         * A new DisconnectVehicleRequest per call. Each CloseSessionRequest, SelectVirtualKey and the one passed to
         * setDisconnectVehicle gets its own instance.
         */
        private DisconnectVehicleRequest createDisconnectVehicleRequest() {
            // This SelectedVirtualKeyProvider is also new per call. It still agrees with the
            // others because each one reads the selected id from the shared AppPreferences every
            // time it is asked.
            return DisconnectVehicleRequestFactory.create(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.bleClientProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()));
        }

        /**
         * A new CloseSessionRequest per call. The use cases that take one each receive a separate
         * instance, each with its own DisconnectVehicleRequest.
         */
        private CloseSessionRequest createCloseSessionRequest() {
            // Per inject() this runs six times: close session, get keys, create, revoke, update
            // and session token. Each run builds one DisconnectVehicleRequest, so with
            // SelectVirtualKey and setDisconnectVehicle there are eight DisconnectVehicleRequests
            // in total.
            return new CloseSessionRequest(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.securityControllerProvider.get(), this.virtualKeyRepositoryProvider.get(), this.preferencesProvider.get(), this.credentialPreferencesProvider.get(), this.ecuMessageRepositoryProvider.get(), this.ecuCommandRepositoryProvider.get(), createDisconnectVehicleRequest());
        }

        /**
         * Returns the same RestApi singleton that OpenSessionRequest receives. It is created on
         * first use from the shared RepositoryFactory.
         */
        @Override
        public final RestApi getRestApi() {

            return this.restApiProvider.get();
        }

        /**
         * Not cached: the module's flag method is called on every invocation, and its current
         * result is returned.
         */
        @Override
        public final boolean isUserAuthEnabled() {

            return KaasModule_ProvideUserAuthEnabledFactory.proxyProvideUserAuthEnabled(this.kaasModule);
        }


        /**
         * The same client instance that every BLE-using use case set up by inject() receives.
         */
        @Override
        public final KaasBleClient getBleClient() {

            return this.bleClientProvider.get();
        }

        /**
         * Every call builds fresh use-case objects, along with fresh SelectedVirtualKeyProvider,
         * CloseSessionRequest, VirtualKeyStore and TimeSyncImpl instances. Objects from
         * DoubleCheck-wrapped providers stay the same across calls.
         */
        @Override
        public final void inject(KAAS kaas) {
            // These preference objects are the same instances that every use case below receives.
            KaasInjector.setKaasPreferences(kaas, this.preferencesProvider.get());
            KaasInjector.setSensitivePreferences(kaas, this.credentialPreferencesProvider.get());
            // The first of the two GetSessionToken instances built per inject(). The second goes
            // into CreateSessionRequestTokenRequest.
            KaasInjector.setGetSessionRequestToken(kaas, createGetSessionToken());
            // The only use case here constructed with the RestApi and with the raw Context
            // directly.
            KaasInjector.setOpenSession(kaas, new OpenSessionRequest(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.securityControllerProvider.get(), this.preferencesProvider.get(), this.credentialPreferencesProvider.get(), this.restApiProvider.get(), this.contextProvider.get()));
            KaasInjector.setCloseSession(kaas, createCloseSessionRequest());
            // The TimeSyncImpl built here is separate from the one held by
            // timeSyncProvider. The two share only the context, the RTC sync repository
            // and the preferences.
            KaasInjector.setConnectVehicle(kaas, ConnectVehicle_Factory.newInstance(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.bleClientProvider.get(), this.virtualKeyRepositoryProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), new TimeSyncImpl(this.contextProvider.get(), this.rtcSyncRepositoryProvider.get(), this.preferencesProvider.get()), this.securityControllerProvider.get(), new EcuMessageSender(this.ecuMessageRepositoryProvider.get()), new EcuCommandSync(this.ecuCommandRepositoryProvider.get()), new VirtualKeyStore(this.contextProvider.get())));
            // The scan, connection-state and vehicle-data use cases each get a fresh
            // SelectedVirtualKeyProvider. These instances hold only the shared preferences and key
            // repository, so they all resolve the same selection.
            KaasInjector.setScanVehicle(kaas, ScanVehicleRequestFactory.create(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.bleClientProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get())));
            KaasInjector.setConnectionStateChanged(kaas, new ConnectionStateChanged(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.bleClientProvider.get()));
            KaasInjector.setConnectionState(kaas, new ConnectionState(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.bleClientProvider.get()));
            // Receives both a fresh CloseSessionRequest and a fresh SelectedVirtualKeyProvider. It
            // also gets the ECU message repository that ConnectVehicle and the close-session chain
            // use too.
            KaasInjector.setGetVirtualKeysRequest(kaas, new GetVirtualKeysUseCase(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.securityControllerProvider.get(), this.preferencesProvider.get(), this.virtualKeyMapperProvider.get(), this.virtualKeyRepositoryProvider.get(), this.ecuMessageRepositoryProvider.get(), createCloseSessionRequest(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.bleClientProvider.get()));
            KaasInjector.setSelectedVirtualKey(kaas, new GetSelectedVirtualKeyRequest(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.virtualKeyMapperProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get())));
            // SelectVirtualKey is not given a SelectedVirtualKeyProvider of its own. Its only one
            // is inside the DisconnectVehicleRequest built here.
            KaasInjector.setSelectVirtualKey(kaas, new SelectVirtualKey(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.virtualKeyMapperProvider.get(), this.virtualKeyRepositoryProvider.get(), createDisconnectVehicleRequest()));
            // The only use case here given the scoped TimeSync. All commands sent through it
            // therefore share one TimeSyncImpl, unlike ConnectVehicle's private instance.
            KaasInjector.setSendCommand(kaas, new SendCommandRequest(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.securityControllerProvider.get(), this.bleClientProvider.get(), this.timeSyncProvider.get()));
            KaasInjector.setCreateVirtualKey(kaas, new CreateVirtualKey(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.virtualKeyMapperProvider.get(), this.virtualKeyRepositoryProvider.get(), createCloseSessionRequest()));
            // This VirtualKeyStore is a separate instance from the one given to ConnectVehicle,
            // although both wrap the same application context.
            KaasInjector.setRevokeVirtualKey(kaas, new RevokeVirtualKey(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get(), createCloseSessionRequest(), new VirtualKeyStore(this.contextProvider.get())));
            KaasInjector.setUpdateVirtualKey(kaas, new UpdateVirtualKeyOperation(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.virtualKeyMapperProvider.get(), this.virtualKeyRepositoryProvider.get(), createCloseSessionRequest()));
            // The four vehicle-data use cases on these lines receive the same two SynthesisService
            // singletons. This one alone is built without AppPreferences.
            KaasInjector.setReadRawVehicleData(kaas, ReadVehicleDataRequest_Factory.newInstance(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.bleClientProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.rabbitSynthesisServiceProvider.get(), this.mouseSynthesisServiceProvider.get()));
            KaasInjector.setGetVehicleData(kaas, GetVehicleDataRequest_Factory.newInstance(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.bleClientProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.rabbitSynthesisServiceProvider.get(), this.mouseSynthesisServiceProvider.get()));
            KaasInjector.setDiscoverVehicleData(kaas, DiscoverVehicleDataRequest_Factory.newInstance(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.bleClientProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.rabbitSynthesisServiceProvider.get(), this.mouseSynthesisServiceProvider.get()));
            KaasInjector.setVehicleDataChanged(kaas, VehicleDataChangedUseCase_Factory.newInstance(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.bleClientProvider.get(), new SelectedVirtualKeyProvider(this.preferencesProvider.get(), this.virtualKeyRepositoryProvider.get()), this.rabbitSynthesisServiceProvider.get(), this.mouseSynthesisServiceProvider.get()));
            // Combines a fresh CloseSessionRequest with the second GetSessionToken instance.
            KaasInjector.setCreateSessionRequestToken(kaas, new CreateSessionRequestTokenRequest(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), createCloseSessionRequest(), createGetSessionToken()));
            // Needs no key lookup: apart from the dispatchers, it takes only preferences and the
            // BLE client.
            KaasInjector.setBluetoothStateChanged(kaas, new BluetoothStateRequest(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get(), this.preferencesProvider.get(), this.bleClientProvider.get()));
            // A standalone DisconnectVehicleRequest, distinct from the seven built inside other
            // use cases during this call.
            KaasInjector.setDisconnectVehicle(kaas, createDisconnectVehicleRequest());
            // The client device repository is attached before the use case is passed to kaas.
            // kaas therefore never holds an UpdateClientDeviceUseCase without it.
            UpdateClientDeviceUseCase updateClientDeviceUseCase = UpdateClientDeviceUseCase_Factory.newInstance(this.taskDispatcherProvider.get(), this.dispatcherBindingProvider.get());
            // The repository is set through a members injector because the constructor takes only
            // the two dispatchers.
            UpdateClientDeviceUseCase_MembersInjector.injectClientDeviceRepository(updateClientDeviceUseCase, this.clientDeviceRepositoryProvider.get());
            KaasInjector.setUpdateClientDevice(kaas, updateClientDeviceUseCase);
        }
    }

    /**
     * The only way to create a KaasComponent. A KaasModule is required.
     */
    public static final class Builder {
        private KaasModule kaasModule;

        private Builder() {}

        /**
         * A null module throws NullPointerException here, before build(). Calling this again
         * replaces the earlier module.
         */
        public final Builder kaasModule(KaasModule kaasModule) {
            this.kaasModule = Preconditions.checkNotNull(kaasModule);
            return this;
        }

        public final KaasComponent build() {
            // Calling build() without kaasModule(...) throws IllegalStateException. No
            // component is created.
            Preconditions.checkBuilderRequirement(this.kaasModule, KaasModule.class);
            // Each call returns a new component. Two build() calls on one Builder share the
            // KaasModule object but no singletons.
            return new KaasComponentImpl(this.kaasModule);
        }
    }

    /**
     * Returns a fresh Builder each time, holding no module until kaasModule(...) is called.
     */
    public static Builder builder() {

        return new Builder();
    }
}

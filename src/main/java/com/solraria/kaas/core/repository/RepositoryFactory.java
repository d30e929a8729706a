/*
 * Enum singleton whose first init call sets up the network component from a Config, lets it inject
 * the repositories and REST API into its fields, then has a DataInitializer load ECU commands and
 * client devices. Each getter throws IllegalStateException while its field is still null, so init
 * must run before any getter. Config gathers the network settings through validating fluent
 * setters.
 */
package com.solraria.kaas.core.repository;

import android.content.Context;

import com.solraria.kaas.core.repository.data.ClientDeviceDataRepository;
import com.solraria.kaas.core.repository.data.initializer.DataInitializer;
import com.solraria.kaas.core.repository.di.component.NetworkComponent;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Preconditions;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

public enum RepositoryFactory {

    /**
     * The single constant gives one process-wide instance holding the injected repositories.
     */
    INSTANCE;

    /**
     * These fields stay null until NetworkComponent injects them inside init, and the getters
     * treat null as not initialised.
     */
    @Inject
    ClientDeviceDataRepository clientDeviceRepository;

    @Inject
    EcuCommandRepository ecuCommandRepository;

    @Inject
    EcuMessageRepository ecuMessageRepository;

    @Inject
    RtcSyncRepository rtcSyncRepository;

    @Inject
    VirtualKeyRepository virtualKeyRepository;

    @Inject
    RestApi restApi;

    /**
     * Set to true by the first init call, which makes every later init call skip setup even when
     * it passes a different Config.
     */
    AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Uses an all-defaults Config for the context; the Config constructor rejects a null context.
     */
    public void init(Context application) {
        this.init(new Config(application));
    }

    public void init(Config configuration) {
        synchronized (this) {
            // getAndSet inside the synchronized block lets exactly one caller run setup; the
            // component is initialised before getInstance().inject fills the fields, and the data
            // loads run after injection.
            if (!initialized.getAndSet(true)) {
                NetworkComponent.init(
                        configuration.context,
                        configuration.httpLogLevel,
                        configuration.retryNumber,
                        configuration.throwableClasses,
                        configuration.callTimeout, configuration.certificatePinner);
                NetworkComponent.getInstance().inject(this);

                final DataInitializer dataInitializer = new DataInitializer();
                dataInitializer.loadEcuCommands();
                dataInitializer.loadClientDevices();
            }
        }
    }

    public ClientDeviceDataRepository getClientDeviceRepository() {
        if (clientDeviceRepository == null) {
            throw new IllegalStateException("Call RepositoryFactory#init() first");
        }

        return clientDeviceRepository;
    }

    public EcuCommandRepository getEcuCommandRepository() {
        if (ecuCommandRepository == null) {
            throw new IllegalStateException("Call RepositoryFactory#init() first");
        }

        return ecuCommandRepository;
    }

    public EcuMessageRepository getEcuMessageRepository() {
        if (ecuMessageRepository == null) {
            throw new IllegalStateException("Call RepositoryFactory#init() first");
        }

        return ecuMessageRepository;
    }

    public RtcSyncRepository getRtcSyncRepository() {
        if (rtcSyncRepository == null) {
            throw new IllegalStateException("Call RepositoryFactory#init() first");
        }

        return rtcSyncRepository;
    }

    public VirtualKeyRepository getVirtualKeyRepository() {
        if (virtualKeyRepository == null) {
            throw new IllegalStateException("Call RepositoryFactory#init() first");
        }

        return virtualKeyRepository;
    }

    public RestApi getRestApi() {
        if (restApi == null) {
            throw new IllegalStateException("Call RepositoryFactory#init() first");
        }

        return restApi;
    }

    /**
     * Defaults are no retries, an empty throwable array, a 10000 ms call timeout, a pinner built
     * with nothing added and HttpLogLevel.NONE.
     */
    public static class Config {

        private final Context context;
        private int retryNumber = 0;
        private Throwable[] throwableClasses;
        private long callTimeout = 10000;
        private CertificatePinner certificatePinner;
        private HttpLogLevel httpLogLevel = HttpLogLevel.NONE;

        public Config(Context context) {
            this.context = Preconditions.checkNotNull(context, "Application cannot be null");
            this.certificatePinner = new CertificatePinner.Builder().build();
            this.throwableClasses = new Throwable[0];
        }

        /**
         * Accepts 0 to 4 retries inclusive; the throwable array is replaced only when at least one
         * is given, so passing none keeps the earlier array, and any null entry is rejected before
         * storing.
         */
        public Config setRetryStrategy(int retryNumber, Throwable... throwableClasses) {
            if (retryNumber < 0 || retryNumber > 4) {
                throw new IllegalArgumentException("The retry value should be between 0 and 4");
            }
            this.retryNumber = retryNumber;
            if (throwableClasses.length!=0){
                for (Throwable throwable: throwableClasses){
                    Preconditions.checkNotNull(throwable,"Invalid null throwable");
                }
                this.throwableClasses = throwableClasses;
            }
            return this;
        }

        public Config setCallTimeout(int callTimeout, TimeUnit timeUnit) {
            Preconditions.checkNotNull(timeUnit, "TimeUnit cannot be null");
            // The bound is checked in whole seconds after truncation, so 30 SECONDS is stored as
            // 30000 ms, 61 SECONDS is rejected, and 60999 MILLISECONDS passes as 60 seconds and is
            // stored unchanged.
            if (timeUnit.toSeconds(callTimeout) < 0L || timeUnit.toSeconds(callTimeout) > 60L) {
                throw new IllegalArgumentException("The timeout value should be between 0 and 60 seconds");
            }
            this.callTimeout = timeUnit.toMillis(callTimeout);
            return this;
        }

        public Config setHttpLoggingLevel(HttpLogLevel httpLogLevel) {
            this.httpLogLevel = Preconditions.checkNotNull(httpLogLevel, "Log level cannot be null");
            return this;
        }


        /**
         * Replaces the current pinner rather than adding to it; null is rejected.
         */
        public Config addCertificatePinner(CertificatePinner pinner) {
            this.certificatePinner = Preconditions.checkNotNull(pinner, "Certificate Pinner cannot be null");
            return this;
        }
    }
}

/*
 * Builds RestApiImpl objects for Dagger from nine injected providers. The factory only keeps the
 * providers; each get() asks every provider for a value at that moment and passes them, in a fixed
 * order, to the RestApiImpl constructor, so a new RestApiImpl is made per call. Whether the
 * mappers, settings and context passed in are shared between those objects depends on how each
 * provider is scoped.
 */
package com.solraria.kaas.core.repository.net;

import android.content.Context;

import com.solraria.kaas.core.repository.CertificatePinner;
import com.solraria.kaas.core.repository.HttpLogLevel;
import com.solraria.kaas.core.repository.net.mapper.RtcSyncMapper;
import com.solraria.kaas.core.repository.net.mapper.EcuMessageMapper;
import com.solraria.kaas.core.repository.net.mapper.VirtualKeyMapper;

import dagger.internal.Factory;

import java.util.List;

import javax.inject.Provider;

public final class RestApiImplFactory implements Factory<RestApiImpl> {
  private final Provider<VirtualKeyMapper> virtualKeyMapperProvider;

  private final Provider<EcuMessageMapper> ecuMessageMapperProvider;

  private final Provider<RtcSyncMapper> rtcSyncMapperProvider;

  /**
   * Timeout, retry count, error list and log level come in as providers, so their values are read
   * anew on every get() rather than fixed when the factory is created.
   */
  private final Provider<Long> timeoutCallProvider;

  private final Provider<Integer> retryNumberProvider;

  private final Provider<List<Throwable>> errorsProvider;

  private final Provider<HttpLogLevel> logLevelProvider;

  private final Provider<CertificatePinner> certificatePinnerProvider;

  private final Provider<Context> contextProvider;

  /**
   * Private so that instances come only from create(), which passes the providers straight
   * through.
   */
  private RestApiImplFactory(Provider<VirtualKeyMapper> virtualKeyMapperProvider,
      Provider<EcuMessageMapper> ecuMessageMapperProvider,
      Provider<RtcSyncMapper> rtcSyncMapperProvider, Provider<Long> timeoutCallProvider,
      Provider<Integer> retryNumberProvider, Provider<List<Throwable>> errorsProvider,
      Provider<HttpLogLevel> logLevelProvider, Provider<CertificatePinner> certificatePinnerProvider,
      Provider<Context> contextProvider) {
    this.virtualKeyMapperProvider = virtualKeyMapperProvider;
    this.ecuMessageMapperProvider = ecuMessageMapperProvider;
    this.rtcSyncMapperProvider = rtcSyncMapperProvider;
    this.timeoutCallProvider = timeoutCallProvider;
    this.retryNumberProvider = retryNumberProvider;
    this.errorsProvider = errorsProvider;
    this.logLevelProvider = logLevelProvider;
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final RestApiImpl get() {
    // The nine values are fetched in declaration order and passed by position to RestApiImpl; a
    // provider that throws stops construction before the object exists.
    return new RestApiImpl(virtualKeyMapperProvider.get(), ecuMessageMapperProvider.get(), rtcSyncMapperProvider.get(), timeoutCallProvider.get(), retryNumberProvider.get(), errorsProvider.get(), logLevelProvider.get(), certificatePinnerProvider.get(), contextProvider.get());
  }

  /**
   * Unlike EcuCommandPrivateDataMapperFactory.create(), each call returns a new factory wrapping
   * the given providers.
   */
  public static RestApiImplFactory create(Provider<VirtualKeyMapper> virtualKeyMapperProvider,
      Provider<EcuMessageMapper> ecuMessageMapperProvider,
      Provider<RtcSyncMapper> rtcSyncMapperProvider, Provider<Long> timeoutCallProvider,
      Provider<Integer> retryNumberProvider, Provider<List<Throwable>> errorsProvider,
      Provider<HttpLogLevel> logLevelProvider, Provider<CertificatePinner> certificatePinnerProvider,
      Provider<Context> contextProvider) {
    return new RestApiImplFactory(virtualKeyMapperProvider, ecuMessageMapperProvider, rtcSyncMapperProvider, timeoutCallProvider, retryNumberProvider, errorsProvider, logLevelProvider, certificatePinnerProvider, contextProvider);
  }
}

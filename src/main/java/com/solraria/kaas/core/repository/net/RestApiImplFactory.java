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

/**
 * Holds providers, not values. Each get() queries every provider again and builds a new
 * RestApiImpl, so nothing is cached between calls.
 */
public final class RestApiImplFactory implements Factory<RestApiImpl> {
  private final Provider<VirtualKeyMapper> requestMapperProvider;

  private final Provider<EcuMessageMapper> messageMapperProvider;

  private final Provider<RtcSyncMapper> deviceIdMapperProvider;

  private final Provider<Long> longProvider;

  private final Provider<Integer> intProvider;

  private final Provider<List<Throwable>> errorsProvider;

  private final Provider<HttpLogLevel> logLevelProvider;

  private final Provider<CertificatePinner> certificatePinnerProvider;

  private final Provider<Context> contextProvider;

  private RestApiImplFactory(Provider<VirtualKeyMapper> requestMapperProvider,
      Provider<EcuMessageMapper> messageMapperProvider,
      Provider<RtcSyncMapper> deviceIdMapperProvider, Provider<Long> longProvider,
      Provider<Integer> intProvider, Provider<List<Throwable>> errorsProvider,
      Provider<HttpLogLevel> logLevelProvider, Provider<CertificatePinner> certificatePinnerProvider,
      Provider<Context> contextProvider) {
    this.requestMapperProvider = requestMapperProvider;
    this.messageMapperProvider = messageMapperProvider;
    this.deviceIdMapperProvider = deviceIdMapperProvider;
    this.longProvider = longProvider;
    this.intProvider = intProvider;
    this.errorsProvider = errorsProvider;
    this.logLevelProvider = logLevelProvider;
    this.certificatePinnerProvider = certificatePinnerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public final RestApiImpl get() {
    // Each provider is asked exactly once per call, in the order the RestApiImpl constructor takes
    // its arguments. That order must stay in step with the constructor.
    return new RestApiImpl(requestMapperProvider.get(), messageMapperProvider.get(), deviceIdMapperProvider.get(), longProvider.get(), intProvider.get(), errorsProvider.get(), logLevelProvider.get(), certificatePinnerProvider.get(), contextProvider.get());
  }

  /**
   * Unlike the mapper factory, which shares one instance, this returns a new factory on every
   * call.
   */
  public static RestApiImplFactory create(Provider<VirtualKeyMapper> requestMapperProvider,
      Provider<EcuMessageMapper> messageMapperProvider,
      Provider<RtcSyncMapper> deviceIdMapperProvider, Provider<Long> longProvider,
      Provider<Integer> intProvider, Provider<List<Throwable>> errorsProvider,
      Provider<HttpLogLevel> logLevelProvider, Provider<CertificatePinner> certificatePinnerProvider,
      Provider<Context> contextProvider) {
    return new RestApiImplFactory(requestMapperProvider, messageMapperProvider, deviceIdMapperProvider, longProvider, intProvider, errorsProvider, logLevelProvider, certificatePinnerProvider, contextProvider);
  }
}

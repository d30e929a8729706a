package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.setSerialNumber;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new getIntervalStartDate, so scoping depends entirely on the
 * two providers.
 */
public final class IntervalStartDateFactory implements Factory<getIntervalStartDate> {
    private final Provider<setSerialNumber> serialNumberCacheProvider;
    private final Provider<RestApi> apiProvider;

    private IntervalStartDateFactory(Provider<setSerialNumber> serialNumberCacheProvider,
                                     Provider<RestApi> apiProvider) {
        this.serialNumberCacheProvider = serialNumberCacheProvider;
        this.apiProvider = apiProvider;
    }

    public static IntervalStartDateFactory create(
            Provider<setSerialNumber> serialNumberCacheProvider,
            Provider<RestApi> apiProvider) {
        return new IntervalStartDateFactory(serialNumberCacheProvider, apiProvider);
    }

    @Override
    public getIntervalStartDate get() {
        // The providers are asked at every get(), not once at creation. The argument order is
        // cache first, then api.
        return new getIntervalStartDate(serialNumberCacheProvider.get(), apiProvider.get());
    }
}

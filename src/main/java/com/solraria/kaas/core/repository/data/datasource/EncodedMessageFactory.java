package com.solraria.kaas.core.repository.data.datasource;

import com.solraria.kaas.core.repository.cache.setEncodedCommand;
import com.solraria.kaas.core.repository.net.RestApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory. Each get() builds a new getEncodedMessage from whatever the cache and api
 * providers return at that moment.
 */
public final class EncodedMessageFactory implements Factory<getEncodedMessage> {
    private final Provider<setEncodedCommand> cacheProvider;
    private final Provider<RestApi> apiProvider;

    private EncodedMessageFactory(Provider<setEncodedCommand> cacheProvider,
                                  Provider<RestApi> apiProvider) {
        this.cacheProvider = cacheProvider;
        this.apiProvider = apiProvider;
    }

    public static EncodedMessageFactory create(Provider<setEncodedCommand> cacheProvider,
                                               Provider<RestApi> apiProvider) {
        return new EncodedMessageFactory(cacheProvider, apiProvider);
    }

    @Override
    public getEncodedMessage get() {
        return new getEncodedMessage(cacheProvider.get(), apiProvider.get());
    }
}

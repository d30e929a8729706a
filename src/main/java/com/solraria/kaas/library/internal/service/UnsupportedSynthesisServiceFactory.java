/*
 * Supplies UnsupportedSynthesisService through the Dagger Factory interface: getInstance returns
 * one shared factory, created when InstanceHolder is first loaded, while get builds a new service
 * on every call.
 */
package com.solraria.kaas.library.internal.service;

import dagger.internal.Factory;

public final class UnsupportedSynthesisServiceFactory implements Factory<UnsupportedSynthesisService> {
    static final class InstanceHolder {
        private static final UnsupportedSynthesisServiceFactory INSTANCE = new UnsupportedSynthesisServiceFactory();
    }

    public static UnsupportedSynthesisServiceFactory getInstance() {
        return UnsupportedSynthesisServiceFactory.InstanceHolder.INSTANCE;
    }

    @Override
    public final UnsupportedSynthesisService get() {
        return new UnsupportedSynthesisService();
    }
}

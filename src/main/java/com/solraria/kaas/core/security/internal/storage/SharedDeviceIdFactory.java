package com.solraria.kaas.core.security.internal.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedDeviceIdFactory implements Factory {
    private Provider<StorageSource> bluetoothNameProvider;

    /**
     * Builds a new StorageRepository on every call. Nothing is cached or shared.
     */
    public static StorageRepository create(StorageSource source, SessionPreferences preferences) {
        return new StorageRepository(source, preferences);
    }

    @Override // javax.inject.Provider
    public final Object get() {
        throw null;
    }

}

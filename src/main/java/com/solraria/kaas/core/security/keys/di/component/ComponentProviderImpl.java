/*
 * Builds a new DeviceComponent on each call, wrapping the given context and keyguard validity in a
 * new DeviceModule that supplies every binding.
 */
package com.solraria.kaas.core.security.keys.di.component;

import android.content.Context;

import com.solraria.kaas.core.security.keys.di.module.DeviceModule;

public final class ComponentProviderImpl implements ComponentProvider {

    @Override
    public DeviceComponent createComponent(Context context, int keyguardValidity) {
        return DaggerDeviceComponent.builder().deviceModule(new DeviceModule(context, keyguardValidity)).build();
    }
}

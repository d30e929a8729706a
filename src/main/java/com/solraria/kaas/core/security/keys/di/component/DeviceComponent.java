package com.solraria.kaas.core.security.keys.di.component;

import com.solraria.kaas.core.security.keys.di.module.DeviceModule;
import com.solraria.kaas.core.security.manager.SecurityService;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DeviceModule.class})
public interface DeviceComponent {

    // Fills the service's injected members from this component's bindings.
    void inject(SecurityService d);
}

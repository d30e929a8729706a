/*
 * Declares the singleton-scoped component over KaasModule. inject fills a KAAS instance, and the
 * other methods expose the auth flag, REST API and BLE client.
 */
package com.solraria.kaas.library.internal.di.component;

import com.solraria.kaas.ble.KaasBleClient;
import com.solraria.kaas.core.repository.net.RestApi;
import com.solraria.kaas.library.KAAS;
import com.solraria.kaas.library.internal.di.module.KaasModule;

import dagger.Component;

import javax.inject.Singleton;

@Component(modules = {KaasModule.class})
@Singleton
public interface KaasComponent {

    void inject(KAAS kaas);

    boolean isUserAuthEnabled();

    RestApi getRestApi();
    KaasBleClient getBleClient();
}

package com.solraria.kaas.core.security.keys.di.component;

import android.content.Context;

public interface ComponentProvider {

    /**
     * keyguardValidity, in seconds, is the validity the module's KeyStoreVault gives its key.
     */
    DeviceComponent createComponent(Context context, int keyguardValidity);

}

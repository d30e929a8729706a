package com.solraria.kaas.core.security.keys.di.component;

import android.content.Context;

public interface ComponentProvider {

    /**
     * The serialNumber argument becomes the module's authCode.
     */
    DeviceComponent createComponent(Context context, int serialNumber);

}

/*
 * Declares the Dagger component that injects SecurityControllerImpl from DeviceModule bindings. It
 * also keeps one shared component that is replaced whenever KeyguardHelper reports a different
 * context or keyguard validity.
 */
package com.solraria.kaas.core.security.keys.di.component;

import android.content.Context;

import com.solraria.kaas.core.security.device.keyguard.KeyguardHelper;
import com.solraria.kaas.core.security.keys.di.module.DeviceModule;
import com.solraria.kaas.core.security.provider.SecurityControllerImpl;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {DeviceModule.class})
public interface DeviceComponent {

    void inject(SecurityControllerImpl d);

    /**
     * The component for the context and keyguard validity last given to KeyguardHelper, built on
     * first use and rebuilt when those change.
     */
    static DeviceComponent getInstance() {
        return Instance.get();
    }

    final class Instance {
        private static DeviceComponent component;
        private static Context context;
        private static int validity;

        private Instance() {
        }

        static synchronized DeviceComponent get() {
            Context currentContext = KeyguardHelper.getContext();
            int currentValidity = KeyguardHelper.getKeyguardValidity();
            // Context is compared by reference, so a different Context object forces a rebuild
            // even if it is equivalent. A rebuilt component creates fresh singletons, and objects
            // injected from the old component keep the old instances.
            if (component == null || context != currentContext || validity != currentValidity) {
                component = new ComponentProviderImpl().createComponent(currentContext, currentValidity);
                context = currentContext;
                validity = currentValidity;
            }
            return component;
        }
    }
}

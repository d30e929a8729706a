/*
 * Supplies init with the application, an optional log tree, the push controller and an optional
 * user authentication controller. KAAS plants the tree only when it is not null.
 */
package com.solraria.kaas.library;

import android.app.Application;

import com.solraria.kaas.library.external.UserAuthenticationController;
import com.solraria.kaas.library.push.PushController;
import com.solraria.kaas.logging.Plop;

/**
 * What {@link KaasIntf#init(ConfigIntf)} sets the SDK up with.
 */
public interface ConfigIntf {

    /**
     * Passed to KaasModule, which builds the component around it.
     */
    Application getApplication();

    /**
     * @return the log tree to plant, or null to log nothing
     */
    Plop.Tree getLogger();

    PushController getPushController();

    /**
     * @return the caller's controller, or null when the user is never asked to authenticate
     */
    UserAuthenticationController getUserAuthenticationController();
}

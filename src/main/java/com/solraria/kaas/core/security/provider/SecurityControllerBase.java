/*
 * Holds the Android Context for subclasses; the package-private constructor keeps subclasses
 * inside this package.
 */
package com.solraria.kaas.core.security.provider;

import android.content.Context;

import com.solraria.kaas.core.security.SecurityController;

public abstract class SecurityControllerBase implements SecurityController {

    protected final Context context;

    SecurityControllerBase(Context context) {
        this.context = context;
    }
}

// Stand-in for the obfuscator's class-hiding runtime (com.loader.runtime.ClassResolver): its cache and a resolveClass that
// decodes nothing. At KaasUtils.readAsset's call, the one call it serves, it resolves the hidden class by its role, to its
// own asset opener (reactivex, AssetManager.open).
package com.loader.runtime;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public final class ClassResolver {
    public static final Map<Integer, Object> methodCache = new HashMap<>();

    private ClassResolver() {
    }

    /**
     * No hidden class name is decoded in this build. The one class hidden behind this call is
     * KaasUtils.readAsset's asset opener, so it resolves by that role to this class, whose
     * reactivex opens the named asset.
     */
    public static Object resolveClass(int start, char key, int length) {
        return ClassResolver.class;
    }

    public static InputStream reactivex(AssetManager assets, String name) throws IOException {
        return assets.open(name);
    }
}

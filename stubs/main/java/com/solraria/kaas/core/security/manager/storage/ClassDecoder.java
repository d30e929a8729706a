// Stand-in for the obfuscator's class-hiding runtime (manager.storage.ClassDecoder): its cache and a decodeClass that decodes nothing.
package com.solraria.kaas.core.security.manager.storage;

import java.util.HashMap;
import java.util.Map;

public final class ClassDecoder {
    public static final Map<Integer, Object> classCache = new HashMap<>();

    private ClassDecoder() {
    }

    /**
     * No hidden class name is decoded in this build, so no class can be resolved.
     */
    public static Object decodeClass(int start, int length, char key) throws ClassNotFoundException {
        throw new ClassNotFoundException("hidden class names are not decoded in this build");
    }
}

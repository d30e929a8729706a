// Stand-in for the obfuscator's class-hiding runtime (com.loader.runtime.ClassResolver): its cache and a resolveClass that decodes nothing.
package com.loader.runtime;

import java.util.HashMap;
import java.util.Map;

public final class ClassResolver {
    public static final Map<Integer, Object> methodCache = new HashMap<>();

    private ClassResolver() {
    }

    /**
     * No hidden class name is decoded in this build, so no class can be resolved.
     */
    public static Object resolveClass(int start, char key, int length) throws ClassNotFoundException {
        throw new ClassNotFoundException("hidden class names are not decoded in this build");
    }
}

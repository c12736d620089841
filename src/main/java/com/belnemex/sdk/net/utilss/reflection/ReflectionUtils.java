/*
 * discoverType gives back the class itself, unchanged, as its Type.
 */
package com.belnemex.sdk.net.utilss.reflection;

import java.lang.reflect.Type;

public class ReflectionUtils {
    public static Type discoverType(Class<?> cls) {
        return cls;
    }
}

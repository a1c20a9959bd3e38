package com.bradedex.track;

import java.lang.reflect.Method;

/**
 * Calls a public method by name. A null target calls a static method; null parameter types mean
 * a method without arguments.
 */
public class ReflectUtil {

    public static Object invoke(Class<?> clazz, Object target, String methodName, Class[] parameterTypes, Object... args) throws Exception {
        // Only public methods, inherited ones included, are found; a missing one throws
        // NoSuchMethodException.
        Method method = clazz.getMethod(methodName, parameterTypes == null ? new Class[0] : parameterTypes);
        // With null parameter types the args are dropped, so only a method without arguments can
        // match.
        return method.invoke(target, parameterTypes == null ? new Object[0] : args);
    }
}

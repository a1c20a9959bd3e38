// Stands in for the self-update SDK's reflection helper: wraps a target (a Class for static
// calls), calls a public method by name whose parameters accept the arguments (boxed values for
// primitives, null for any reference), and wraps the result.
package com.tencent.tmselfupdatesdk.util;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;

public class c {
  private final Object target;

  private c(Object target) {
    this.target = target;
  }

  public static c a(Object target) {
    return new c(target);
  }

  public c d(String methodName) throws Exception {
    return a(methodName, new Object[0]);
  }

  public c a(String methodName, Object... args) throws Exception {
    boolean isStatic = target instanceof Class;
    Class<?> type = isStatic ? (Class<?>) target : target.getClass();
    for (Method method : type.getMethods()) {
      if (method.getName().equals(methodName) && accepts(method.getParameterTypes(), args)) {
        return new c(method.invoke(isStatic ? null : target, args));
      }
    }
    throw new NoSuchMethodException(type.getName() + "." + methodName);
  }

  public Object a() {
    return target;
  }

  private static boolean accepts(Class<?>[] params, Object[] args) {
    if (params.length != args.length) {
      return false;
    }
    for (int k = 0; k < params.length; k++) {
      Class<?> param = MethodType.methodType(params[k]).wrap().returnType();
      if (args[k] == null ? params[k].isPrimitive() : !param.isInstance(args[k])) {
        return false;
      }
    }
    return true;
  }
}

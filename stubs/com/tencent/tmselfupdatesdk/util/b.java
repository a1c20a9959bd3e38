// Stands in for the self-update SDK's listener bridge: hands the patch the host's listener as the
// same-named interfaces of the patch's class loader (a proxy forwarding each call by name), or the
// listener itself when both sides share those interfaces.
package com.tencent.tmselfupdatesdk.util;

import java.lang.reflect.Proxy;
import java.util.Arrays;

public class b {
  public static Object a(ClassLoader loader, Object listener) throws ClassNotFoundException {
    if (listener == null) {
      return null;
    }
    Class<?>[] hostTypes = listener.getClass().getInterfaces();
    Class<?>[] patchTypes = new Class<?>[hostTypes.length];
    for (int k = 0; k < hostTypes.length; k++) {
      patchTypes[k] = Class.forName(hostTypes[k].getName(), false, loader);
    }
    if (Arrays.equals(hostTypes, patchTypes)) {
      return listener;
    }
    return Proxy.newProxyInstance(loader, patchTypes,
        (proxy, method, args) -> c.a(listener).a(method.getName(), args == null ? new Object[0] : args).a());
  }
}

// Stands in for the self-update SDK's patch registry: it holds the patch its loader registered
// (none until then), logs each call forwarded to it, and drops a patch reported as failed.
package com.tencent.tmselfupdatesdk.b;

import android.content.Context;

import com.tencent.tmassistantbase.util.x;

public class f {
  private static final f INSTANCE = new f();
  private d patch;

  public static f a() {
    return INSTANCE;
  }

  public d a(Context context) {
    return patch;
  }

  public void a(d patch, String methodName) {
    x.a("PatchRegistry", "forwarding " + methodName + " to " + patch.d.a.getName());
  }

  public void a(d failed) {
    if (patch == failed) {
      patch = null;
    }
  }

  // Loading a patch from storage is outside the project; its loader hands the result in here
  public void register(d patch) {
    this.patch = patch;
  }
}

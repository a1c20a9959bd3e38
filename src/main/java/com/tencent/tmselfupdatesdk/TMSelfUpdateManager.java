/*
 * Forwards every public call, under the same method name, either to the object that
 * f.a().a(appContext) returns (held as patch) or, when that returns null, to the
 * TMSelfUpdateManagerImpl singleton. init, initDebug, initPush and initPushDebug store the
 * caller's context, listeners, channel id and bundle in fields, and the later argument-less calls
 * reuse those fields. On the patch route, listeners are first wrapped by
 * com.tencent.tmselfupdatesdk.util.b.a with patch.d.b, and the call is made through
 * callPatchMethod. While patch.i is false, each patch-route call first re-runs init or initDebug,
 * chosen by debugMode, so one of them must have run before.
 */
package com.tencent.tmselfupdatesdk;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.tmassistantbase.util.x;
import com.tencent.tmselfupdatesdk.b.d;
import com.tencent.tmselfupdatesdk.b.f;
import com.tencent.tmselfupdatesdk.entry.TMSelfUpdateManagerImpl;
import com.tencent.tmselfupdatesdk.util.c;

/**
 * Each method below repeats the same shape: look up patch, and on the patch route lazily
 * re-initialise and then call callPatchMethod; otherwise delegate to
 * TMSelfUpdateManagerImpl.getInstance().
 */
public class TMSelfUpdateManager {
   /**
    * volatile makes the double-checked locking in getInstance publish a fully constructed instance
    * to other threads.
    */
   private static volatile TMSelfUpdateManager instance;
   private Bundle bundle;
   private Context appContext;
   private String yybChannelId;
   private Object yybDownloadListenerProxy;
   private Object selfUpdateListenerProxy;
   private PushGetListener pushGetListener;
   private PushTouchListener pushTouchListener;
   /**
    * Records which of init or initDebug ran last, so every lazy re-initialisation and the fallback
    * in callPatchMethod repeat the same mode.
    */
   private boolean debugMode = false;
   private YYBDownloadListener yybDownloadListener;
   private ITMSelfUpdateListener selfUpdateListener;

   private TMSelfUpdateManager() {
   }

   /**
    * The first null check skips locking once the instance exists. The second check, inside the
    * class lock, stops two threads that both saw null from each creating an instance.
    */
   public static TMSelfUpdateManager getInstance() {
      if (instance == null) {
         synchronized (TMSelfUpdateManager.class) {
            if (instance == null) {
               instance = new TMSelfUpdateManager();
            }
         }
      }

      return instance;
   }

   /**
    * Exceptions from the lazy init call or from TMSelfUpdateManagerImpl propagate to the caller,
    * while callPatchMethod catches its own failures.
    */
   public void checkSelfUpdate() throws Exception {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         // patch.i is set to true only inside init and initDebug after a patch call, so a patch
         // that has not yet been initialised gets the stored arguments here before its
         // checkSelfUpdate runs.
         if (!patch.i) {
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
         }

         x.a("TMSelfUpdateManager", "TMSelfUpdateManager checkSelfUpdate. has patch.");
         this.callPatchMethod(patch, "checkSelfUpdate");
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.checkSelfUpdate();
      }

   }

   public int startSelfUpdate(boolean useYYB) throws Exception {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         if (!patch.i) {
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
         }

         x.a("TMSelfUpdateManager", "TMSelfUpdateManager startSelfUpdate. has patch.");
         // If callPatchMethod returns null, because both the patch call and its fallback failed,
         // unboxing the Integer to int throws NullPointerException out of this method.
         return (Integer)this.callPatchMethod(patch, "startSelfUpdate", useYYB);
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         return impl.startSelfUpdate(useYYB);
      }
   }

   /**
    * Repeats the last init or initDebug with the stored fields. It swallows every Throwable, so
    * the caller gets no failure signal.
    */
   public void reInit() {
      try {
         if (this.debugMode) {
            this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
         } else {
            this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
         }
      } catch (Throwable t) {
         ThrowableExtension.printStackTrace(t);
      }

   }

   /**
    * The returned int comes from the patch's init when the patch route succeeds. Otherwise it
    * comes from TMSelfUpdateManagerImpl.init.
    */
   public int init(Context context, String channelId, ITMSelfUpdateListener selfUpdateListener, YYBDownloadListener yybDownloadListener, Bundle bundle) throws Exception {
      this.appContext = context.getApplicationContext();
      this.yybChannelId = channelId;
      this.selfUpdateListener = selfUpdateListener;
      this.yybDownloadListener = yybDownloadListener;
      this.bundle = bundle;
      // Only the stored field is defaulted to an empty Bundle. The fallback call at the end of
      // this method still receives the caller's bundle argument, which may be null.
      if (this.bundle == null) {
         this.bundle = new Bundle();
      }

      // debugMode is set before the lookup so that any later lazy re-initialisation repeats the
      // non-debug init.
      this.debugMode = false;
      d patch = f.a().a(this.appContext);
      Object result;
      if (patch != null) {
         x.a("TMSelfUpdateManager", "TMSelfUpdateManager init. has patch.");

         try {
            // Both listeners are wrapped with patch.d.b before being handed to the patch. The raw
            // listeners stay in the fields so that later re-initialisations can wrap them again.
            this.selfUpdateListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.selfUpdateListener);
            this.yybDownloadListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.yybDownloadListener);
            result = this.callPatchMethod(patch, "init", this.appContext, this.yybChannelId, this.selfUpdateListenerProxy, this.yybDownloadListenerProxy, this.bundle);
            // Example: if callPatchMethod returns null, patch.i is already true, but unboxing on
            // the next line throws NullPointerException. The catch below absorbs it, so the
            // built-in init runs and its value is returned.
            patch.i = true;
            return (Integer)result;
         } catch (Throwable t) {
            x.b("TMSelfUpdateManager", "TMSelfUpdateManager init exception");
            ThrowableExtension.printStackTrace(t);
         }
      }

      // Reached when there is no patch, or when the patch route threw anywhere in the try block.
      // Either way the built-in implementation is initialised with the caller's original
      // arguments.
      x.a("TMSelfUpdateManager", "TMSelfUpdateManager init. no patch. just run old version.");
      TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
      result = impl.init(context, channelId, selfUpdateListener, yybDownloadListener, bundle);
      return (Integer)result;
   }

   /**
    * Mirrors init but sets debugMode to true, logs the incoming arguments, and calls initDebug on
    * whichever side handles it.
    */
   public int initDebug(Context context, String channelId, ITMSelfUpdateListener selfUpdateListener, YYBDownloadListener yybDownloadListener, Bundle bundle) throws Exception {
      this.appContext = context.getApplicationContext();
      this.yybChannelId = channelId;
      this.selfUpdateListener = selfUpdateListener;
      this.yybDownloadListener = yybDownloadListener;
      this.bundle = bundle;
      if (this.bundle == null) {
         this.bundle = new Bundle();
      }

      this.debugMode = true;
      d patch = f.a().a(this.appContext);
      Object result;
      if (patch != null) {
         x.a("TMSelfUpdateManager", "TMSelfUpdateManager init. has patch.");

         try {
            // Logs the raw arguments and the defaulted bundle before any wrapping.
            x.a("TMSelfUpdateManager", " >> applicationContext: " + context + "; yybchannelId: " + channelId + "; ITMSelfUpdateListener: " + selfUpdateListener + "; YYBDownloadListener: " + yybDownloadListener + ". bundle=" + this.bundle);
            this.selfUpdateListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.selfUpdateListener);
            this.yybDownloadListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.yybDownloadListener);
            result = this.callPatchMethod(patch, "initDebug", this.appContext, this.yybChannelId, this.selfUpdateListenerProxy, this.yybDownloadListenerProxy, this.bundle);
            patch.i = true;
            return (Integer)result;
         } catch (Throwable t) {
            x.b("TMSelfUpdateManager", "TMSelfUpdateManager init exception");
            ThrowableExtension.printStackTrace(t);
         }
      }

      x.a("TMSelfUpdateManager", "TMSelfUpdateManager initDebug. no patch. just run old version.");
      TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
      // The built-in initDebug takes an Application, so it gets the application context stored above.
      result = impl.initDebug((Application)this.appContext, channelId, selfUpdateListener, yybDownloadListener, bundle);
      return (Integer)result;
   }

   /**
    * Unlike checkSelfUpdate, this method catches every Throwable on the patch route, including
    * failures of the lazy init. Failures on the TMSelfUpdateManagerImpl route still propagate.
    */
   public void switchLog(boolean enabled) {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         try {
            if (!patch.i) {
               if (this.debugMode) {
                  this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
               } else {
                  this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
               }
            }

            x.a("TMSelfUpdateManager", "TMSelfUpdateManager switchLog. has patch.");
            this.callPatchMethod(patch, "switchLog", enabled);
         } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
         }
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.switchLog(enabled);
      }

   }

   /**
    * Returns the patch's int result or TMSelfUpdateManagerImpl's result. A null from
    * callPatchMethod throws NullPointerException on unboxing.
    */
   public int checkYYBInstallState() throws Exception {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         if (!patch.i) {
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
         }

         x.a("TMSelfUpdateManager", "TMSelfUpdateManager checkYYBInstallState. has patch.");
         return (Integer)this.callPatchMethod(patch, "checkYYBInstallState");
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         return impl.checkYYBInstallState();
      }
   }

   /**
    * The flag is passed through unchanged to whichever side handles the call.
    */
   public void startPreDownloadYYB(boolean flag) throws Exception {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         if (!patch.i) {
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
         }

         x.a("TMSelfUpdateManager", "TMSelfUpdateManager startPreDownloadYYB. has patch.");
         this.callPatchMethod(patch, "startPreDownloadYYB", flag);
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.startPreDownloadYYB(flag);
      }

   }

   /**
    * Follows the same route as checkSelfUpdate. Exceptions from the lazy init or from the built-in
    * call reach the caller.
    */
   public void checkYYBDownloaded() throws Exception {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         if (!patch.i) {
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
         }

         x.a("TMSelfUpdateManager", "TMSelfUpdateManager checkYYBDownloaded. has patch.");
         this.callPatchMethod(patch, "checkYYBDownloaded");
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.checkYYBDownloaded();
      }

   }

   /**
    * Patch-route failures, including lazy init failures, are caught and printed and not rethrown.
    */
   public void startYYBInstallIfDownloaded() {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         try {
            if (!patch.i) {
               if (this.debugMode) {
                  this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
               } else {
                  this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
               }
            }

            x.a("TMSelfUpdateManager", "TMSelfUpdateManager startYYBInstallIfDownloaded. has patch.");
            this.callPatchMethod(patch, "startYYBInstallIfDownloaded");
         } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
         }
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.startYYBInstallIfDownloaded();
      }

   }

   /**
    * Follows the same route as checkSelfUpdate, with cancelYYBDownload as the forwarded name.
    */
   public void cancelYYBDownload() throws Exception {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         if (!patch.i) {
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
         }

         x.a("TMSelfUpdateManager", "TMSelfUpdateManager cancelYYBDownload. has patch.");
         this.callPatchMethod(patch, "cancelYYBDownload");
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.cancelYYBDownload();
      }

   }

   /**
    * Even destroy runs the lazy init first if patch.i is false, so the patch is initialised just
    * before it is destroyed. Patch-route errors are swallowed.
    */
   public void destroy() {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         try {
            if (!patch.i) {
               if (this.debugMode) {
                  this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
               } else {
                  this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
               }
            }

            x.a("TMSelfUpdateManager", "TMSelfUpdateManager destroy. has patch.");
            this.callPatchMethod(patch, "destroy");
         } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
         }
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.destroy();
      }

   }

   /**
    * Follows the same route as checkSelfUpdate, with onActivityResume as the forwarded name.
    */
   public void onActivityResume() throws Exception {
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         if (!patch.i) {
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
         }

         x.a("TMSelfUpdateManager", "TMSelfUpdateManager onActivityResume. has patch.");
         this.callPatchMethod(patch, "onActivityResume");
      } else {
         TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
         impl.onActivityResume();
      }

   }

   /**
    * Only appContext and the two push listeners are stored. The channel id, bundle, debugMode and
    * patch.i are left as they were, and no lazy init runs here.
    */
   public void initPush(Context context, PushGetListener pushGetListener, PushTouchListener pushTouchListener) throws Exception {
      this.appContext = context.getApplicationContext();
      this.pushGetListener = pushGetListener;
      this.pushTouchListener = pushTouchListener;
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         try {
            // Push listeners are wrapped with patch.d.b in the same way init wraps the update
            // listeners. The wrappers are kept only for this call.
            Object getListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.pushGetListener);
            Object touchListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.pushTouchListener);
            this.callPatchMethod(patch, "initPush", this.appContext, getListenerProxy, touchListenerProxy);
            // patch.j marks that push was initialised on the patch. If wrapping throws, it stays
            // unset and the built-in initPush runs.
            patch.j = true;
            return;
         } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
         }
      }

      x.a("TMSelfUpdateManager", "TMSelfUpdateManager initPush. no patch. just run old version.");
      TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
      impl.initPush(context, pushGetListener, pushTouchListener);
   }

   /**
    * Identical to initPush except that initPushDebug is the name forwarded to the patch and to
    * TMSelfUpdateManagerImpl.
    */
   public void initPushDebug(Context context, PushGetListener pushGetListener, PushTouchListener pushTouchListener) throws Exception {
      this.appContext = context.getApplicationContext();
      this.pushGetListener = pushGetListener;
      this.pushTouchListener = pushTouchListener;
      d patch = f.a().a(this.appContext);
      if (patch != null) {
         try {
            Object getListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.pushGetListener);
            Object touchListenerProxy = com.tencent.tmselfupdatesdk.util.b.a(patch.d.b, this.pushTouchListener);
            this.callPatchMethod(patch, "initPushDebug", this.appContext, getListenerProxy, touchListenerProxy);
            patch.j = true;
            return;
         } catch (Throwable t) {
            ThrowableExtension.printStackTrace(t);
         }
      }

      x.a("TMSelfUpdateManager", "TMSelfUpdateManager initPushDebug. no patch. just run old version.");
      TMSelfUpdateManagerImpl impl = TMSelfUpdateManagerImpl.getInstance();
      impl.initPushDebug(context, pushGetListener, pushTouchListener);
   }

   // Calls the method on the patch's singleton by reflection; on failure falls back to the built-in version.
   private Object callPatchMethod(d patch, String methodName, Object... args) {
      // When the patch call throws, the caller receives the value from the fallback call below.
      Object result = null;

      // The forwarded name must match a method of the same name on the patch's getInstance result.
      // The args must suit that method's parameters.
      try {
         x.a("TMSelfUpdateManager", "调用更新包的方法:" + methodName);
         f.a().a(patch, methodName);
         result = c.a(patch.d.a).d("getInstance").a(methodName, args).a();
      } catch (Throwable t) {
         x.b("TMSelfUpdateManager", "callPatchMethod exception. method:" + methodName);
         ThrowableExtension.printStackTrace(t);
         // f.a().a(patch) is called with the patch after the failure, before the built-in version
         // is re-initialised.
         f.a().a(patch);

         try {
            // Re-initialises the built-in version with the stored arguments, in the last init's
            // mode, before the same method name is invoked on this manager by reflection.
            if (this.debugMode) {
               this.initDebug(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            } else {
               this.init(this.appContext, this.yybChannelId, this.selfUpdateListener, this.yybDownloadListener, this.bundle);
            }
            // The name is invoked on this manager, so the public method of that name runs again
            // and repeats its own lookup.
            c self = c.a(this);
            result = self.a(methodName, args).a();
         } catch (Throwable fallbackError) {
            ThrowableExtension.printStackTrace(fallbackError);
         }
      }

      // Null when both attempts failed, and also for void methods. Callers that unbox it to int
      // then throw NullPointerException.
      return result;
   }
}

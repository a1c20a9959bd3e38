/*
 * Exposes the SDK's public static entry points for payment, login, user data, activity lifecycle,
 * event reporting and listener registration. Each method loads com.tencent.ysdk.api.YSDKInnerApi
 * by name at call time, looks up the static method with the same name and exact parameter types,
 * and invokes it with a null receiver. The class keeps no state, so the class and method lookups
 * are repeated on every call. Any Exception from loading, lookup or the target method is printed
 * and swallowed. Void methods therefore return normally, and value-returning methods fall back to
 * an empty string, zero or false. Only onCreate does extra work: it initialises the hotfix helper
 * first and rolls it back when the target method throws.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.hotfix.impl.HotfixHelper;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayItem;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Holds only static methods and no fields, so every call is independent of earlier calls.
 */
public final class YSDKApi {
    // Intentionally does nothing.
    public static void isDifferentActivity(Activity activity) {
    }

    /**
     * Forwards the parameter-object form of a purchase. The Class array must list the inner
     * method's parameter types exactly, because getMethod matches exact types and throws
     * NoSuchMethodException, caught below, on any mismatch.
     */
    public static void buyGoods(PayBuyGoodsPara para, PayListener listener) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("buyGoods", new Class[]{PayBuyGoodsPara.class, PayListener.class});
            // invoke takes a null target because the inner method is static. The listener
            // reference is passed straight through, so purchase results can reach the caller only
            // through it.
            method.invoke(null, new Object[]{para, listener});
        } catch (Exception e) {
            // Any failure is only printed here, including an exception thrown by the inner method
            // and wrapped in InvocationTargetException, and this method never calls the listener
            // itself.
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The caller passes sandbox first, but the inner overload expects it fifth, after sig. Both
     * the type array and the argument array below follow the inner order and must stay aligned
     * with each other.
     */
    public static void buyGoods(boolean sandbox, String offerId, PayItem item, String tokenId, byte[] sig, String openKey, String sessionId, PayListener listener) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            // Boolean.TYPE is the primitive boolean class, so this matches an inner parameter
            // declared as boolean, not Boolean; invoke unboxes the autoboxed sandbox value.
            Method method = innerApi.getMethod("buyGoods", new Class[]{String.class, PayItem.class, String.class, byte[].class, Boolean.TYPE, String.class, String.class, PayListener.class});
            method.invoke(null, new Object[]{offerId, item, tokenId, sig, sandbox, openKey, sessionId, listener});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Short purchase form without a PayItem or session id. It always asks for the non-sandbox path
     * by passing a literal false as the third inner argument.
     */
    public static void buyGoods(String offerId, String tokenId, byte[] sig, String openKey, PayListener listener) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("buyGoods", new Class[]{String.class, String.class, Boolean.TYPE, byte[].class, String.class, PayListener.class});
            method.invoke(null, new Object[]{offerId, tokenId, false, sig, openKey, listener});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Returns whatever string the inner method returns, null included; the empty string appears
     * only when loading, lookup or invocation throws.
     */
    public static String getChannelId() {
        String result;
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            result = (String)innerApi.getMethod("getChannelId").invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            result = "";
        }

        return result;
    }

    public static int getLoginRecord(UserLoginRet ret) {
        int result;
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            // invoke boxes the inner int return into an Integer, which is cast and then unboxed
            // here.
            result = (Integer)innerApi.getMethod("getLoginRecord", new Class[]{UserLoginRet.class}).invoke(null, new Object[]{ret});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            // Because 0 is also the failure value, a returned 0 can mean either a real record code
            // or a failed call.
            result = 0;
        }

        return result;
    }

    /**
     * Unlike the neighbouring getters, the fallback return sits after the try block. It is reached
     * only when the catch runs, because the try returns on success.
     */
    public static String getPayProductId(boolean sandbox, PayItem item, String tokenId, String openKey) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            // sandbox moves from the caller's first position into a primitive boolean slot that is
            // also first in the inner signature, so here both orders agree.
            return (String)innerApi.getMethod("getPayProductId", new Class[]{Boolean.TYPE, PayItem.class, String.class, String.class}).invoke(null, new Object[]{sandbox, item, tokenId, openKey});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return "";
    }

    /**
     * An empty string means the call threw; a null from the inner method is returned as null, not
     * as "".
     */
    public static String getPf() {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            return (String)innerApi.getMethod("getPf").invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    /**
     * Same contract as getPf: "" only on failure, and any inner value, null included, is passed
     * back unchanged.
     */
    public static String getPfKey() {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            return (String)innerApi.getMethod("getPfKey").invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    /**
     * The platform enum is forwarded as given, with no null check on this side.
     */
    public static String getPlatformAppVersion(ePlatform platform) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            return (String)innerApi.getMethod("getPlatformAppVersion", new Class[]{ePlatform.class}).invoke(null, new Object[]{platform});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    public static String getRegisterChannelId() {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            return (String)innerApi.getMethod("getRegisterChannelId").invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    public static String getVersion() {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            return (String)innerApi.getMethod("getVersion").invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return "";
        }
    }

    /**
     * Hands an incoming Intent to the inner layer; a null Intent is passed along as is.
     */
    public static void handleIntent(Intent intent) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("handleIntent", new Class[]{Intent.class});
            method.invoke(null, new Object[]{intent});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static boolean isPlatformInstalled(ePlatform platform) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            // invoke boxes the inner boolean into a Boolean, which is cast and unboxed. false is
            // both a real answer and the failure value.
            return (Boolean)innerApi.getMethod("isPlatformInstalled", new Class[]{ePlatform.class}).invoke(null, new Object[]{platform});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }

    /**
     * Returns nothing and reports no failure, so the caller learns nothing here about whether the
     * login request started.
     */
    public static void login(ePlatform platform) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("login", new Class[]{ePlatform.class});
            method.invoke(null, new Object[]{platform});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void logout() {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            // getMethod with no type array finds the no-argument overload, and invoke with only
            // the null target passes no arguments.
            Method method = innerApi.getMethod("logout");
            method.invoke(null);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            // requestCode and resultCode are autoboxed into the argument array and matched against
            // primitive int parameters through Integer.TYPE.
            Method method = innerApi.getMethod("onActivityResult", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class});
            method.invoke(null, new Object[]{requestCode, resultCode, data});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void onCreate(Activity activity) {
        try {
            // Hotfix initialisation runs before the inner class is looked up, so it happens even
            // if the lookup then fails. A null activity makes getApplicationContext throw
            // NullPointerException, which the generic catch prints.
            HotfixHelper.init(activity.getApplicationContext());
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("onCreate", new Class[]{Activity.class});
            method.invoke(null, new Object[]{activity});
        } catch (InvocationTargetException e) {
            HotfixHelper.rollback();
            ThrowableExtension.printStackTrace(e);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Forwards the host Activity's onDestroy. Unlike onCreate, none of the lifecycle forwarders
     * from here to onStop touches the hotfix helper.
     */
    public static void onDestroy(Activity activity) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("onDestroy", new Class[]{Activity.class});
            method.invoke(null, new Object[]{activity});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void onPause(Activity activity) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("onPause", new Class[]{Activity.class});
            method.invoke(null, new Object[]{activity});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void onRestart(Activity activity) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("onRestart", new Class[]{Activity.class});
            method.invoke(null, new Object[]{activity});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void onResume(Activity activity) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("onResume", new Class[]{Activity.class});
            method.invoke(null, new Object[]{activity});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void onStop(Activity activity) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("onStop", new Class[]{Activity.class});
            method.invoke(null, new Object[]{activity});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The one-argument form reaches a separate inner overload that takes only the platform; the
     * two-argument form below adds a relation listener.
     */
    public static void queryUserInfo(ePlatform platform) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("queryUserInfo", new Class[]{ePlatform.class});
            method.invoke(null, new Object[]{platform});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void queryUserInfo(ePlatform platform, UserRelationListener listener) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("queryUserInfo", new Class[]{ePlatform.class, UserRelationListener.class});
            method.invoke(null, new Object[]{platform, listener});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The argument order already matches the inner signature, so both arrays follow the caller's
     * order, with sandbox in a primitive boolean slot.
     */
    public static void recharge(String offerId, String zoneId, boolean sandbox, byte[] accessToken, String openKey, PayListener listener) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("recharge", new Class[]{String.class, String.class, Boolean.TYPE, byte[].class, String.class, PayListener.class});
            method.invoke(null, new Object[]{offerId, zoneId, sandbox, accessToken, openKey, listener});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void reportEvent(String scene, HashMap metadata, boolean immediate) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            // The type array names HashMap exactly, so the inner method must declare a HashMap
            // parameter, not Map. metadata is passed raw and may be null.
            Method method = innerApi.getMethod("reportEvent", new Class[]{String.class, HashMap.class, Boolean.TYPE});
            method.invoke(null, new Object[]{scene, metadata, immediate});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Registers a listener in the inner layer. A failed registration is only printed, so the
     * caller cannot tell it failed.
     */
    public static void setBuglyListener(BuglyListener listener) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("setBuglyListener", new Class[]{BuglyListener.class});
            method.invoke(null, new Object[]{listener});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Same failure handling as the other setters; a failure inside the inner method arrives here
     * wrapped in InvocationTargetException.
     */
    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("setScreenCapturer", new Class[]{IScreenImageCapturer.class});
            method.invoke(null, new Object[]{capturer});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    public static void setUserListener(UserListener listener) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            Method method = innerApi.getMethod("setUserListener", new Class[]{UserListener.class});
            method.invoke(null, new Object[]{listener});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * As with isPlatformInstalled, the boxed inner boolean is unboxed, and false also stands for
     * any failure.
     */
    public static boolean switchUser(boolean switchToLaunchUser) {
        try {
            Class innerApi = Class.forName("com.tencent.ysdk.api.YSDKInnerApi");
            return (Boolean)innerApi.getMethod("switchUser", new Class[]{Boolean.TYPE}).invoke(null, new Object[]{switchToLaunchUser});
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }
    }
}

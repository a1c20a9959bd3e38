/*
 * Exercises the channel's login, exit, payment, share and lifecycle code from the game screen with
 * Robolectric. Most tests build MainActivity, pick an option in the login dialog and check three
 * things they can read: event ids and payloads captured from EventBus into EVENTS, lines the game
 * screen logs under the MainActivity tag, and the YSDK login record and saved verify data. The
 * table tests call YSDKCallback directly, with recorder proxies as listeners, to check each login
 * flag and pay state. reset runs before every test and clears the shared static state, and the
 * helpers at the end find views by text, drive dialogs and run the looper.
 */
package com.braletor.bill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradedex.track.JKSdk;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.bill.vi.LoginView;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.lib_billing.common.LocalPlatformListener;
import com.braletor.lib_billing.common.PayListener;
import com.braletor.lib_billing.common.bean.Order;
import com.braletor.lib_billing.common.util.DPUtils;
import com.braletor.lib_billing.common.util.JsonUtils;
import com.braletor.main.StartActivity;
import com.braletor.utils.TrackSdkConfig;
import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.GDTAction;
import com.tencent.tmgp.jinke.tlyz.MainActivity;
import com.tencent.tmgp.jinke.tlyz.customwebview.x5webview.X5WebViewJSInterface;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Tencent channel's jobs, each from the game screen: login, failed login, logout, exit,
 * payment, screen capture for a share, and the lifecycle reaching YSDK; then the rules they rest
 * on: the login flag table, the payState/flag table, and saving and deleting verify records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TencentChannelTest {
    /**
     * The page URL with no query; before login the page has this plain URL, and after login it
     * gains ?uid= with the open id.
     */
    static final String LOGIN_URL = "https://api.game.example/api/game_android/login.php";
    /** Event ids and payloads seen on the app's event bus. */
    static final List<Object[]> EVENTS = Collections.synchronizedList(new ArrayList<Object[]>());
    /**
     * Stores each event as {id, payload}; ids() reads index 0, and tests cast index 1 to a String,
     * Map or path by what the event carries.
     */
    private static final EventListener RECORDER = new EventListener() {
        @Override
        public void onEvent(int eventId, Object eventData) {
            EVENTS.add(new Object[]{eventId, eventData});
        }
    };

    @Before
    public void reset() {
        // Each test starts signed out, unpaid and with auto-login off, whatever the last test
        // left.
        YSDKApi.logout();
        PayApi.setPaid(false);
        TencentPurchaseManager.isAutomaticLogin = false;
        // The app makes one game screen per process; here each test makes its own, so the
        // manager's dialogs from an earlier test's screen are dropped.
        Object manager = ReflectionHelpers.getStaticField(BillStartUp.class, "sCommonPurchase");
        ReflectionHelpers.setField(manager, "mDialog", null);
        ReflectionHelpers.setField(manager, "mExitDialog", null);
        EVENTS.clear();
        GDTAction.actions.clear();
        // Only these ids are recorded: 1100 and 1105 come with login, 1106, 1102 and 1104 with
        // payment, and -5000 and 1015 with the screen share, as the tests assert.
        for (int id : new int[]{1100, 1102, 1104, 1105, 1106, 1015, -5000}) {
            EventBus.getInstance().addListener(id, RECORDER);
        }
    }

    @Test
    public void loginWithQqFromTheLauncher() throws Exception {
        Activity activity = Robolectric.buildActivity(StartActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // Follows each started activity, running four seconds of main-looper time on each, until
        // the game screen is up.
        while (!(activity instanceof MainActivity)) {
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        idle();
        // The login dialog must show its title and both options before the QQ option is clicked.
        View dialog = loginDialog().getWindow().getDecorView();
        assertNotNull(find(dialog, "请选择登录方式"));
        assertNotNull(find(dialog, "使用微信登录"));
        find(dialog, "使用QQ登录").performClick();
        idle();
        UserLoginRet record = record();
        // platform is 1 after the QQ option; the WeChat test expects 2.
        assertEquals(1, record.platform);
        // Login gives exactly 1100 then 1105 of the recorded ids, and nothing else.
        assertEquals(Arrays.asList(1100, 1105), ids());
        assertTrue(gameLog("setLoginListener--onSuccess").contains("\"open_id\":\"" + record.open_id + "\""));
        assertEquals(LOGIN_URL + "?uid=" + record.open_id, url(activity));
        // The dialog that was showing closes once login succeeds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void loginWithWeChat() {
        MainActivity activity = game().get();
        // the panel is rounded at all four corners, and turning to portrait moves its options 40dp down
        View panel = (View) find(loginDialog().getWindow().getDecorView(), "请选择登录方式").getParent();
        // The background is drawn into a 200 by 200 bitmap: the centre must be white and both
        // bottom corners fully transparent, which holds only if those corners are rounded.
        Bitmap shape = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        // newDrawable gives a separate drawable, so setBounds here leaves the panel's own
        // background as it was.
        Drawable background = panel.getBackground().getConstantState().newDrawable();
        background.setBounds(0, 0, 200, 200);
        background.draw(new Canvas(shape));
        assertEquals(Color.WHITE, shape.getPixel(100, 100));
        assertEquals(0, Color.alpha(shape.getPixel(0, 199)));
        assertEquals(0, Color.alpha(shape.getPixel(199, 199)));
        ((LoginView) panel).refreshView(Configuration.ORIENTATION_PORTRAIT);
        View options = (View) find(panel, "使用QQ登录").getParent();
        // refreshView is called directly with portrait, without turning the activity; the top
        // margin is then compared in pixels, using dip2px for 40dp at the screen's density.
        assertEquals(DPUtils.dip2px(activity, 40), ((ViewGroup.MarginLayoutParams) options.getLayoutParams()).topMargin);
        login("使用微信登录");
        UserLoginRet record = record();
        assertEquals(2, record.platform);
        assertEquals(Arrays.asList(1100, 1105), ids());
        assertEquals(LOGIN_URL + "?uid=" + record.open_id, url(activity));
    }

    @Test
    public void failedLoginToastsAndAsksAgain() {
        MainActivity activity = game().get();
        Dialog first = loginDialog();
        // The next login is made to fail with 2002; the toast expected is the one the flag table
        // test pairs with 2002.
        UserApi.failNextLogin(2002, "user cancelled");
        login("使用微信登录");
        assertEquals("微信用户取消授权，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(gameLog("setLoginListener--onFail").contains("微信用户取消授权，请重试"));
        // The record's flag is 3100 here, the same as after logout, where a signed-in record has
        // 0.
        assertEquals(3100, record().flag);
        // A new login dialog is showing, not the first one again.
        assertNotSame(first, loginDialog());
        // No uid is added, so the page keeps the plain login URL.
        assertEquals(LOGIN_URL, url(activity));
    }

    @Test
    public void logoutSignsOutAndAsksForLogin() {
        MainActivity activity = game().get();
        login("使用QQ登录");
        // flag is 0 while signed in; logout turns it to 3100.
        assertEquals(0, record().flag);
        JKSdk.logout();
        idle();
        assertEquals(3100, record().flag);
        assertNotNull(gameLog("setLoginListener--onLogout"));
        assertNotNull(find(loginDialog().getWindow().getDecorView(), "使用QQ登录"));
        assertEquals(LOGIN_URL, url(activity));
    }

    @Test
    public void exitDialogChoices() {
        MainActivity activity = game().get();
        Dialog login = loginDialog();
        // back on the login dialog: it is cancelled and the exit dialog shows; 继续玩 brings it back
        // a volume key leaves the login dialog alone
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        idle();
        // The latest dialog is still the login dialog, so the volume key opened no exit dialog.
        assertSame(login, ShadowDialog.getLatestDialog());
        // Both down and up are sent, since a dialog acts on the back key on its key up.
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        login.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(login.isShowing());
        exitChoice("继续玩");
        assertTrue(login.isShowing());
        // 切换账号 logs out, and the game asks for login again
        login("使用QQ登录");
        // Once signed in, back on the game screen is handled by the activity, which returns true
        // and opens the exit dialog.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        exitChoice("切换账号");
        assertEquals(3100, record().flag);
        assertNotNull(gameLog("setLoginListener--onLogout"));
        assertTrue(loginDialog().isShowing());
        // 退出游戏 goes home and ends the process
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        exitChoice("退出游戏");
        // Exit starts a home intent and kills this process; ShadowProcess records the kill rather
        // than ending the test run.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // exit_window 0 leaves the back key to the game
        Map<Object, Object> config = ReflectionHelpers.getField(TrackSdkConfig.getInstance(), "configMap");
        config.put("exit_window", "0");
        // finally puts exit_window back to 1, because TrackSdkConfig is one shared instance and
        // later tests would see 0.
        try {
            int shown = ShadowDialog.getShownDialogs().size();
            assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            // The count of shown dialogs is unchanged, so no exit dialog opened.
            assertEquals(shown, ShadowDialog.getShownDialogs().size());
        } finally {
            config.put("exit_window", "1");
        }
    }

    @Test
    public void payUnpaidReportsCancelAndDropsTheVerifyRecord() throws Exception {
        MainActivity activity = game().get();
        login("使用QQ登录");
        callPay(activity, "iap.gold60");
        // Runs just the next main-looper task, so event 1106 and the saved verify record can be
        // checked before the rest of the pay flow runs and removes the record.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The last recorded event is 1106, whose payload is the order as a JSON string holding
        // order_id.
        JSONObject order = new JSONObject((String) EVENTS.get(EVENTS.size() - 1)[1]);
        String orderId = order.getString("order_id");
        assertEquals(1106, EVENTS.get(EVENTS.size() - 1)[0]);
        String saved = YSDKCallback.getSpString(activity, YSDKCallback.MAIN_PAY_VERIFY_DATA);
        // zoneid 3 and amount 6 come from serverId 3 and realCurrencyAmount 6 passed in callPay,
        // and billno is the order id.
        assertTrue(saved.contains("\"zoneid\":3,\"billno\":\"" + orderId + "\",\"amount\":6"));
        idle();
        String message = gameLog("setPayListener--onCancel");
        assertTrue(message.contains(orderId) && message.contains("iap.gold60"));
        // Once the cancel is reported, no saved record holds this order id.
        assertFalse(YSDKCallback.getSpString(activity, YSDKCallback.MAIN_PAY_VERIFY_DATA).contains(orderId));
    }

    @Test
    public void payPaidVerifiesAndReportsSuccess() throws Exception {
        MainActivity activity = game().get();
        login("使用QQ登录");
        // With paid set, the expected ids add 1106, 1102 and 1104 after login's 1100 and 1105.
        PayApi.setPaid(true);
        callPay(activity, "iap.gold60");
        idle();
        assertEquals(Arrays.asList(1100, 1105, 1106, 1102, 1104), ids());
        // EVENTS.get(2) is the 1106 event, whose JSON gives the order id; EVENTS.get(4) is 1104, a
        // map keyed jk_order_id.
        String orderId = new JSONObject((String) EVENTS.get(2)[1]).getString("order_id");
        assertTrue(PayApi.isPaid(orderId));
        assertEquals(orderId, ((Map<?, ?>) EVENTS.get(4)[1]).get("jk_order_id"));
        assertTrue(gameLog("setPayListener--onSuccess").endsWith(orderId));
        // one paid order: one success for the game, one purchase report to GDT
        int successes = 0;
        // Counting every success line catches a success reported twice for one order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            successes += item.msg.startsWith("GameActivity--setPayListener--onSuccess") ? 1 : 0;
        }
        assertEquals(1, successes);
        int purchases = 0;
        for (Object[] action : GDTAction.actions) {
            purchases += ActionType.PURCHASE.equals(action[0]) ? 1 : 0;
        }
        assertEquals(1, purchases);
        // A verified order leaves no saved verify record behind.
        assertFalse(YSDKCallback.getSpString(activity, YSDKCallback.MAIN_PAY_VERIFY_DATA).contains(orderId));
    }

    @Test
    public void shareCapturesTheGameScreen() throws Exception {
        MainActivity activity = game().get();
        // A one-slot array lets the anonymous callback hand the bitmap out to the test.
        final Bitmap[] shared = new Bitmap[1];
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {
            @Override
            public void onSuccess(ShareRet ret) {
                shared[0] = ret.image;
            }

            @Override
            public void onError(ShareRet ret) {
            }

            @Override
            public void onCancel(ShareRet ret) {
            }
        });
        ShareApi.getInstance().shareScreenImage();
        // Waits by idling the looper and sleeping in 20 ms steps, for at most 10 seconds of wall
        // time; if no image arrives, shared[0] stays null and the size asserts fail.
        for (long end = System.currentTimeMillis() + 10000; shared[0] == null && System.currentTimeMillis() < end; ) {
            idle();
            Thread.sleep(20);
        }
        File file = new File(activity.getCacheDir(), "capture_screen.png");
        assertTrue(file.isFile());
        assertTrue(ids().containsAll(Arrays.asList(-5000, 1015)));
        // The 1015 event carries the absolute path of the saved capture file.
        assertEquals(file.getAbsolutePath(), EVENTS.get(ids().indexOf(1015))[1]);
        View screen = activity.getWindow().getDecorView();
        // The shared bitmap must match the size of the window's decor view.
        assertEquals(screen.getWidth(), shared[0].getWidth());
        assertEquals(screen.getHeight(), shared[0].getHeight());
    }

    @Test
    public void lifecycleReachesYsdk() {
        ActivityController<MainActivity> game = game();
        // The log is cleared after setup, so the create and first resume are not counted.
        ShadowLog.clear();
        // restart comes before start, so onRestart is expected before onResume; onStart is not in
        // the filter.
        game.pause().stop().restart().start().resume();
        // Request code 7 and an empty intent are enough, since only the onActivityResult call
        // itself is checked.
        shadowOf(game.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        game.newIntent(new Intent("com.tencent.tmgp.test.WAKEUP"));
        game.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
            // Only these exact messages are kept; any other YSDK log line is ignored.
            if (Arrays.asList("onResume", "onPause", "onStop", "onRestart", "onDestroy", "onActivityResult", "handleIntent").contains(item.msg)) {
                calls.add(item.msg);
            }
        }
        assertEquals(Arrays.asList("onPause", "onStop", "onRestart", "onResume", "onActivityResult", "handleIntent",
                "onPause", "onStop", "onDestroy"), calls);
    }

    @Test
    public void loginFlagsToastTheirMessageAndFail() {
        List<String> seen = new ArrayList<>();
        YSDKCallback callback = new YSDKCallback(game().get(), recorder(LocalPlatformListener.class, seen));
        // Flags and messages are paired by index; the last two, 9 and 0, have messages the
        // listener gets but, as the toast check below shows, no toast.
        int[] flags = {1001, 1002, 1003, 1004, 1005, 2000, 2001, 2002, 2003, 2004, 3100, 3101, 9, 0};
        String[] messages = {"QQ用户取消授权，请重试", "QQ登录失败，请重试", "QQ登录异常，请重试", "手机未安装手Q，请安装后重试",
                "手机手Q版本太低，请升级后重试", "手机未安装微信，请安装后重试", "手机微信版本太低，请升级后重试", "微信用户取消授权，请重试",
                "微信用户拒绝了授权，请重试", "微信登录失败，请重试", "您尚未登录或者之前的登录已过期，请重试",
                "您的账号没有进行实名认证，请实名认证后重试", "登录失败，请重试", "UserLogin error!!!"};
        for (int i = 0; i < flags.length; i++) {
            ShadowToast.reset();
            seen.clear();
            // The flag is set true before each call, so the check after it shows that each failed
            // login clears it.
            TencentPurchaseManager.isAutomaticLogin = true;
            UserLoginRet ret = new UserLoginRet();
            ret.flag = flags[i];
            // flag 0 with nobody signed in: the login record is not valid, so the login fails too
            callback.OnLoginNotify(ret);
            assertEquals(Collections.singletonList("onLoginError " + messages[i]), seen);
            // Only the first twelve flags toast their message; for 9 and 0 the latest toast is
            // null, which holds because ShadowToast.reset runs first in each loop.
            assertEquals(i < 12 ? messages[i] : null, ShadowToast.getTextOfLatestToast());
            assertFalse(TencentPurchaseManager.isAutomaticLogin);
        }
    }

    @Test
    public void payStatesAndFlagsReachTheirListenerCalls() {
        List<String> seen = new ArrayList<>();
        YSDKCallback callback = payCallback(seen);
        // Each case is {ret, payState, flag}: with ret 0, payState 1, 2 and -1 give cancel, fail
        // and paying, and 5 gives no call; with ret 1, flag 4001 gives cancel, 4002 and 4100 fail,
        // and 3100 a login error.
        int[][] cases = {{0, 1, 0}, {0, 2, 0}, {0, -1, 0}, {0, 5, 0}, {1, 0, 4001}, {1, 0, 4002}, {1, 0, 4100}, {1, 0, 3100}};
        // Each expected text is the listener method and the start of the JSON it got, built by
        // payMessage with order JK7 and iap id iap.gold60 as payCallback set them.
        String[] expected = {payMessage("payCancel", 4, "支付取消"), payMessage("payFail", 3, "支付失败"),
                payMessage("paying", 2, "正在支付"), null, payMessage("payCancel", 4, "支付取消"),
                payMessage("payFail", 3, "支付失败"), payMessage("payFail", 3, "支付失败"), "onLoginError 登录态过期，请重新登录："};
        for (int i = 0; i < cases.length; i++) {
            seen.clear();
            callback.OnPayNotify(payRet(cases[i][0], cases[i][1], cases[i][2]));
            assertEquals(expected[i] == null ? 0 : 1, seen.size());
            // startsWith allows text after the expected prefix, which the 3100 login error message
            // has.
            assertTrue(expected[i] == null || seen.get(0).startsWith(expected[i]));
        }
        // After the 3100 case the login record's flag is 3100.
        assertEquals(3100, record().flag);
        // paid: the game's verify (1102, the saved order info) at once, the query (1104) posted
        seen.clear();
        EVENTS.clear();
        // ret 0 with payState 0; no listener call follows, as the empty seen list shows at the
        // end.
        callback.OnPayNotify(payRet(0, 0, 0));
        assertEquals(Collections.singletonList(1102), ids());
        assertTrue(((Map<?, ?>) EVENTS.get(0)[1]).get("orderInfo").toString().contains("\"billno\":\"JK7\""));
        idle();
        // After idle, the posted 1104 event carries JK7 as jk_order_id.
        assertEquals("JK7", ((Map<?, ?>) EVENTS.get(1)[1]).get("jk_order_id"));
        assertTrue(seen.isEmpty());
    }

    @Test
    public void verifyRecordsAreSavedPerOrderAndDeletedByOpenIdAndOrder() throws Exception {
        YSDKCallback callback = payCallback(new ArrayList<String>());
        // payCallback already saved JK7, so with JK8 and JK7 again there are three records.
        callback.generatePayVerifyData("JK8");
        callback.generatePayVerifyData("JK7");
        JSONArray saved = new JSONArray(YSDKCallback.getSpString(callback.mActivity, YSDKCallback.MAIN_PAY_VERIFY_DATA));
        // A second JK7 record is kept beside the first rather than replacing it, which gives
        // three.
        assertEquals(3, saved.length());
        UserLoginRet record = record();
        JSONObject info = saved.getJSONObject(0).getJSONObject("order_info");
        assertEquals(record.open_id, info.getString("openid"));
        // openkey is the pay token from the login record, and pfkey is its pf_key.
        assertEquals(record.getPayToken(), info.getString("openkey"));
        assertEquals(record.pf_key, info.getString("pfkey"));
        assertEquals("JK7", info.getString("billno"));
        assertEquals(3, info.getInt("zoneid"));
        assertEquals(6, info.getInt("amount"));
        assertEquals("QQ", info.getString("verifyType"));
        assertEquals(1106000001, saved.getJSONObject(0).getInt("app_id"));
        assertEquals(62, saved.getJSONObject(0).getInt("platform_id"));
        // A different open id deletes nothing, even with a matching order id.
        callback.deleteSpPayVerifyData("another-open-id", "JK7");
        assertEquals(3, new JSONArray(YSDKCallback.getSpString(callback.mActivity, YSDKCallback.MAIN_PAY_VERIFY_DATA)).length());
        // The matching open id and order remove both JK7 records, leaving only JK8.
        callback.deleteSpPayVerifyData(record.open_id, "JK7");
        saved = new JSONArray(YSDKCallback.getSpString(callback.mActivity, YSDKCallback.MAIN_PAY_VERIFY_DATA));
        assertEquals(1, saved.length());
        assertEquals("JK8", saved.getJSONObject(0).getJSONObject("order_info").getString("billno"));
    }

    @Test
    public void anOrderWithoutSomeKeysKeepsTheKeysItHas() {
        // snake_case keys fill the camelCase fields; extraParams, having no key in the JSON, stays
        // null.
        Order order = JsonUtils.fromJson("{\"order_id\":\"JK9\",\"real_currency_amount\":6,\"iap_id\":\"iap.gold60\"}", Order.class);
        assertEquals("JK9", order.orderId);
        assertEquals(6, order.realCurrencyAmount);
        assertEquals("iap.gold60", order.iapId);
        assertEquals(null, order.extraParams);
    }

    /** A callback on the game screen with a QQ account signed in, order JK7 set and its verify record saved. */
    static YSDKCallback payCallback(List<String> seen) {
        // A fresh game screen is built and the QQ option chosen first, so the record has the open
        // id and pay token the verify data needs.
        MainActivity activity = game().get();
        login("使用QQ登录");
        YSDKCallback callback = new YSDKCallback(activity, recorder(LocalPlatformListener.class, seen));
        // One seen list records both listeners, so tests see login and pay calls in a single
        // order.
        callback.setPayListener(recorder(PayListener.class, seen));
        Order order = new Order();
        order.orderId = "JK7";
        order.iapId = "iap.gold60";
        order.serverId = 3;
        order.realCurrencyAmount = 6;
        callback.setOrder(order);
        // The JK7 record saved here is the first of the three the verify-record test counts.
        callback.generatePayVerifyData("JK7");
        return callback;
    }

    static PayRet payRet(int ret, int payState, int flag) {
        PayRet payRet = new PayRet();
        payRet.ret = ret;
        payRet.payState = payState;
        payRet.flag = flag;
        // ysdkExtInfo is set to JK7, the same id as the order payCallback sets.
        payRet.ysdkExtInfo = "JK7";
        return payRet;
    }

    static String payMessage(String call, int code, String message) {
        // The JSON fields are in the order code, order_id, message, iap_id, so the listener's text
        // must keep that order for startsWith to match.
        return call + " {\"code\":" + code + ",\"order_id\":\"JK7\",\"message\":\"" + message + "\",\"iap_id\":\"iap.gold60\"}";
    }

    /** A listener that notes each call as its name and first argument. */
    static <T> T recorder(Class<T> type, final List<String> seen) {
        // The proxy implements only type, so the cast holds; args is null for a method with no
        // parameters, and then only the name is noted.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                seen.add(method.getName() + (args == null ? "" : " " + args[0]));
                return null;
            }
        }));
    }

    static ActivityController<MainActivity> game() {
        // setup takes the activity to resumed; idle then lets posted work run, such as the login
        // dialog the tests expect to be showing.
        ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return game;
    }

    static void idle() {
        // Repeats idle five times; each pass runs the main-looper tasks that are due.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Dialog loginDialog() {
        // Takes the last dialog made and asserts it is showing with the login title, so a call
        // fails at once if the login dialog is not up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(find(dialog.getWindow().getDecorView(), "请选择登录方式"));
        return dialog;
    }

    static void login(String option) {
        // Clicks the TextView whose text equals option exactly; find returns null when none
        // matches, and this throws.
        find(loginDialog().getWindow().getDecorView(), option).performClick();
        idle();
    }

    static void exitChoice(String option) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The exit dialog is known by its title 温馨提示, and must be closed after the click.
        assertNotNull(find(dialog.getWindow().getDecorView(), "温馨提示"));
        find(dialog.getWindow().getDecorView(), option).performClick();
        idle();
        assertFalse(dialog.isShowing());
    }

    static void callPay(MainActivity activity, String iapId) throws Exception {
        // find with null gives the first WebView, the game page; callPay is then called on the
        // JavaScript interface named android with the JSON a page would pass, where serverId 3 and
        // amount 6 become zoneid and amount in the saved record.
        WebView page = (WebView) find(activity.getWindow().getDecorView(), null);
        ((X5WebViewJSInterface) shadowOf(page).getJavascriptInterface("android")).callPay(new JSONObject()
                .put("iapId", iapId).put("cpOrderId", "9001").put("realCurrencyAmount", 6).put("realCurrencyType", "CNY")
                .put("serverId", 3).put("roleId", "r1").put("roleName", "hero").put("goodsName", "60 gold").toString());
    }

    static UserLoginRet record() {
        UserLoginRet record = new UserLoginRet();
        // getLoginRecord fills the object passed in, so a new UserLoginRet is made for each read.
        YSDKApi.getLoginRecord(record);
        return record;
    }

    static List<Integer> ids() {
        List<Integer> ids = new ArrayList<>();
        for (Object[] event : EVENTS) {
            // Only the ids are kept, in the order the events arrived.
            ids.add((Integer) event[0]);
        }
        return ids;
    }

    /** The last message the game screen logged for this listener call, or null. */
    static String gameLog(String call) {
        String found = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            // Later matches overwrite earlier ones, so the last matching line is returned.
            if (item.msg.startsWith("GameActivity--" + call)) {
                found = item.msg;
            }
        }
        return found;
    }

    static String url(Activity activity) {
        // The last URL loaded into the first WebView of the activity's window.
        return shadowOf((WebView) find(activity.getWindow().getDecorView(), null)).getLastLoadedUrl();
    }

    /** The TextView showing text, or with text null the first WebView. */
    static View find(View view, String text) {
        // With text null any WebView matches; otherwise the view must be a TextView whose text
        // equals text exactly. The search goes depth first in child order and returns the first
        // match.
        if (text == null ? view instanceof WebView : view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

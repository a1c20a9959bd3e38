/*
 * Robolectric tests that start the game activity and drive the JKSdk entry points. They check
 * three things: the call records of the outside SDK classes, the messages Bridge captures on
 * JKSdk's handler, and the listeners the game registers. Each test starts from Bridge.reset, with
 * fresh singletons and an empty message record. Each ends by setting the distributor and channel
 * ids back and restoring changed config. Results arrive through main-thread messages, so the tests
 * idle the main looper after each asynchronous step.
 */
package com.bradedex.track;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bradedex.pushlib.xinge.XinGePushManager;
import com.braletor.call.JKSdkCallImpl;
import com.braletor.engine_common.SdkImpl.ShareImpl;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.listener.IShareCallback;
import com.braletor.sharesdk.ShareSDKUtils;
import com.braletor.utils.TrackSdkConfig;
import com.jkjoy.Initialization;
import com.outfit7.o7sdk.O7SDK;
import com.qq.gdt.action.ActionType;
import com.qq.gdt.action.GDTAction;
import com.tencent.tmgp.jinke.tlyz.MainActivity;
import com.tencent.ysdk.module.pay.PayApi;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Every JKSdk call from the game screen, with the shipped config unless said. */
@RunWith(RobolectricTestRunner.class)
public class JKSdkBridgeTest {
    /**
     * Strings the test listeners add in the order they are called; each test compares this list
     * against the expected sequence.
     */
    private final List<String> got = new ArrayList<>();
    private Application app;
    private ActivityController<MainActivity> screen;

    @Before
    public void start() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Bridge.reset();
    }

    @After
    public void end() throws Exception {
        // Puts the distributor and channel ids back to 1 and 62 before config is restored, so one
        // test's ids do not carry into the next.
        TrackSdkConfig.getInstance().setDistributorId(1);
        TrackSdkConfig.getInstance().setChannelId(62);
        Bridge.restore();
    }

    private MainActivity game() {
        // setup drives the activity through create, start and resume; idling then runs whatever
        // the activity posted to the main looper.
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return screen.get();
    }

    private static void idle() {
        // Runs all tasks queued on the main looper, which is how posted handler messages reach the
        // listeners in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rows(List<Object[]> calls) {
        StringBuilder s = new StringBuilder();
        for (Object[] row : calls) {
            // One line per recorded call, printed with deepToString, so each expected line lists
            // the method name and then its arguments.
            s.append(Arrays.deepToString(row)).append('\n');
        }
        return s.toString();
    }

    private static List<String> ads() {
        List<String> out = new ArrayList<>();
        // Turns each what-9 message into "status type complete", for example "ad_close reward
        // true".
        for (Bundle b : Bridge.sent(9)) {
            out.add(b.getString("ad_status") + " " + b.getString("ad_type") + " " + b.getBoolean("is_complete"));
        }
        return out;
    }

    @Test
    public void analyticsReachTheUserCenterWithTheirArgumentsInOrder() {
        game();
        // Cleared after startup, so only the calls made below are compared.
        Initialization.calls.clear();
        JKSdk.roleLogin(3, "r7", "Hero", 1600000000, 12, 5, 2, 0, 300, 9, "gold:10", 1);
        JKSdk.roleRegister(3, "r8", "Mage", 1600000100, 1, 0, 0, 0, 0, 0, "", 0);
        JKSdk.stepStart(4, "tutorial", 0);
        JKSdk.stepEnd(4, "tutorial", 35);
        JKSdk.taskStart(11, "quest", 0, 1, 2);
        JKSdk.taskProcessing(11, "quest", 2, 40, 1, 2);
        JKSdk.taskFinish(11, "quest", 90, 2, 2);
        JKSdk.payRequest(3, "r7", 12, 2, 9, "gem60", 600, "CNY", "o-1", "qq", 60);
        JKSdk.paySuccess(3, "r7", 12, 2, 9, "gem60", 600, "CNY", "o-1", "qq", 60);
        JKSdk.payFail(3, "r7", 12, 2, 9, "gem60", 600, "CNY", "o-2", "wx", 60);
        JKSdk.payCancel(3, "r7", 12, 2, 9, "gem60", 600, "CNY", "o-3", "wx", 60);
        JKSdk.alterCurrency(21, "buy", "sword", 3, "r7", 12, 2, 9, -50, 1, "gold", 250, "shop");
        JKSdk.postCrashLog("NPE at boss fight");
        JKSdk.postErrorLog("asset missing");
        JKSdk.operateFinal(6, "close bag");
        JKSdk.customizeEvent(112);
        JKSdk.customizeEvent(113, "{\"lv\":12}");
        JKSdk.adCustomizeEvent(5, "reward watched");
        // The calls are expected in order with their arguments unchanged. stepStart and stepEnd
        // appear as startStep and finishStep, and the task calls as startTask, processingTask and
        // finishTask.
        assertEquals("[roleLogin, 3, r7, Hero, 1600000000, 12, 5, 2, 0, 300, 9, gold:10, 1]\n"
                + "[roleRegister, 3, r8, Mage, 1600000100, 1, 0, 0, 0, 0, 0, , 0]\n"
                + "[startStep, 4, tutorial, 0]\n[finishStep, 4, tutorial, 35]\n"
                + "[startTask, 11, quest, 0, 1, 2]\n[processingTask, 11, quest, 2, 40, 1, 2]\n[finishTask, 11, quest, 90, 2, 2]\n"
                + "[payRequest, 3, r7, 12, 2, 9, gem60, 600, CNY, o-1, qq, 60]\n[paySuccess, 3, r7, 12, 2, 9, gem60, 600, CNY, o-1, qq, 60]\n"
                + "[payFail, 3, r7, 12, 2, 9, gem60, 600, CNY, o-2, wx, 60]\n[payCancel, 3, r7, 12, 2, 9, gem60, 600, CNY, o-3, wx, 60]\n"
                + "[alterCurrency, 21, buy, sword, 3, r7, 12, 2, 9, -50, 1, gold, 250, shop]\n"
                + "[postCrashLog, NPE at boss fight]\n[postErrorLog, asset missing]\n[operateFinal, 6, close bag]\n"
                + "[customizeEvent, 112]\n[customizeEvent, 113, {\"lv\":12}]\n[adCustomizeEvent, 5, reward watched]\n",
                rows(Initialization.calls));
    }

    @Test
    public void deviceInfoAndConfigKeysComeFromTheUserCenterAndConfig() throws Exception {
        // Stored before the game starts in the sp_utils preferences that SpUtils reads.
        // getConfigKeys is then expected to give 7 and 88 for these ids, while platform_id stays
        // "62".
        app.getSharedPreferences("sp_utils", 0).edit().putInt("distributor_id", 7).putInt("channel_id", 88).commit();
        game();
        String phone = JKSdk.getPhoneMessages();
        // JKSdk must return exactly the JSON the user center's getPhoneMessages gives, and that
        // JSON must carry the device model and package name.
        assertEquals(Initialization.getPhoneMessages(), phone);
        assertEquals(Build.MODEL, new JSONObject(phone).getString("model"));
        assertEquals(app.getPackageName(), new JSONObject(phone).getString("package_name"));
        String notch = JKSdk.getPhoneNotchInfo();
        assertEquals(Initialization.getPhoneNotchInfo(), notch);
        assertTrue(new JSONObject(notch).has("status_bar_height"));
        JSONObject keys = new JSONObject(JKSdk.getConfigKeys());
        assertEquals(7, keys.getInt("distributor_id"));
        assertEquals(88, keys.getInt("channel_id"));
        assertEquals("62", keys.getString("platform_id"));
        assertEquals("tlyzmapkey", keys.getString("map_key"));
    }

    @Test
    public void sensorReadingsAndDeviceActionsReachTheGame() throws Exception {
        game();
        SensorManager sm = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        Sensor gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        // Both sensors are added to the shadow SensorManager, so the start calls have sensors to
        // listen to and events can be sent to them.
        shadowOf(sm).addSensor(gravity);
        shadowOf(sm).addSensor(gyroscope);
        JKSdk.setSensorListener(new Listener.SensorListener() {
            public void onGravity(String message) {
                got.add("gravity " + message);
            }

            public void onGyroscope(String message) {
                got.add("gyroscope " + message);
            }
        });
        JKSdk.startGravitySensor();
        JKSdk.startGyroscopeSensor();
        // Readings go straight to the registered listeners. After idling, each arrives as x, y, z
        // JSON, with -2f and 0f written as -2 and 0.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gravity, new float[]{0.5f, 9.5f, 1.5f}).build(), gravity);
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(gyroscope, new float[]{0.25f, -2f, 0f}).build(), gyroscope);
        idle();
        assertEquals(Arrays.asList("gravity {\"x\":0.5,\"y\":9.5,\"z\":1.5}", "gyroscope {\"x\":0.25,\"y\":-2,\"z\":0}"), got);
        // The what-4 messages carry sensor_type 0 for gravity and 1 for gyroscope, in the order
        // the readings were sent.
        assertEquals(0, Bridge.sent(4).get(0).getInt("sensor_type"));
        assertEquals(1, Bridge.sent(4).get(1).getInt("sensor_type"));

        Initialization.calls.clear();
        JKSdk.startVibrate(300);
        JKSdk.goToWeb("https://example.org/notice", 2);
        JKSdk.gotoMarket();
        assertEquals("[startVibrate, 300]\n[goToWeb, https://example.org/notice, 2]\n[gotoMarket]\n", rows(Initialization.calls));
        // getNextStartedActivity hands back the newest start first, so the gotoMarket intent is
        // read before the web page opened earlier.
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("https://example.org/notice", shadowOf(app).getNextStartedActivity().getDataString());
    }

    /**
     * Builds a GPS fix at the given coordinates, stamped with the current time.
     */
    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    private static void startLocation() {
        // One fixed set of location options shared by the map tests.
        JKSdk.startLocation(1, true, 8000, 1000, false, false, false, 1, false, true, true, 0);
    }

    @Test
    public void mapReportsLocationsUntilStoppedAndDiesWithTheActivity() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = game();
        LocationManager lm = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(31.25, 121.5));
        // got::add serves as the map listener, so each location JSON lands in got.
        JKSdk.initMap(got::add);
        startLocation();
        idle();
        shadowOf(lm).simulateLocation(fix(31.5, 121.75));
        idle();
        JKSdk.stopLocation();
        shadowOf(lm).simulateLocation(fix(40.0, 116.25));
        idle();
        // Two reports are expected: the last known fix, latitude 31.25, then the simulated one,
        // longitude 121.75. The 40.0/116.25 fix sent after stopLocation must not be reported.
        assertEquals(2, got.size());
        JSONObject first = new JSONObject(got.get(0));
        assertEquals(0, first.getInt("code"));
        assertEquals(31.25, first.getDouble("latitude"), 0);
        assertEquals(121.75, new JSONObject(got.get(1)).getDouble("longitude"), 0);
        // After the activity is destroyed, starting location again must add no report.
        screen.pause().stop().destroy();
        startLocation();
        idle();
        assertEquals(2, got.size());
    }

    @Test
    public void pushRegistersATokenAndDeliversEveryMessageKind() {
        game();
        Listener.PushListener listener = new Listener.PushListener() {
            public void onRegisterSuccess(String message) {
                got.add("token " + message);
            }

            public void onRegisterFail(String message) {
                got.add("fail " + message);
            }

            public void onMessage(String message) {
                got.add("message " + message);
            }
        };
        JKSdk.initPush();
        JKSdk.setPushListener(listener);
        idle();
        // The token arrives once the listener is set and the looper idles, and it must be 40
        // lowercase hex characters.
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).matches("token [0-9a-f]{40}"));
        XinGePushManager xg = XinGePushManager.getInstance(null);
        // Kinds 1 and 4 are expected to deliver the text as is. Kinds 3 and 5 deliver the content
        // field of their JSON, and plain text under kind 5 passes through unchanged.
        xg.deliver(1, "daily reward ready");
        xg.deliver(3, "{\"title\":\"t\",\"content\":\"guild war\"}");
        xg.deliver(4, "server maintenance");
        xg.deliver(5, "{\"content\":\"new skin\"}");
        xg.deliver(5, "plain text");
        idle();
        // Setting the listener again after failNextRegister is expected to produce onRegisterFail
        // with that text.
        XinGePushManager.failNextRegister = "network down";
        JKSdk.setPushListener(listener);
        idle();
        // subList skips the token entry checked above.
        assertEquals(Arrays.asList("message daily reward ready", "message guild war", "message server maintenance",
                "message new skin", "message plain text", "fail network down"), got.subList(1, got.size()));
    }

    @Test
    public void adsLoadAndShowByTypeAndReportBackAsAdMessages() {
        MainActivity activity = game();
        JKSdk.initAd();
        // The test idles after each step because ad results arrive as what-9 messages on the main
        // looper.
        JKSdk.fetchAd("reward");
        idle();
        JKSdk.showAd("reward");
        idle();
        JKSdk.fetchAd("banner");
        idle();
        // The banner is shown through JKSdkCallImpl with a gravity, and the test then takes it as
        // the last child of the activity's content.
        JKSdkCallImpl.getInstance(null).showBannerAd(activity, Gravity.BOTTOM);
        idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View banner = content.getChildAt(content.getChildCount() - 1);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // closeAd and showAd for the banner only switch its visibility; neither adds a what-9
        // entry to the expected list.
        JKSdk.closeAd("banner");
        assertEquals(View.GONE, banner.getVisibility());
        JKSdk.showAd("banner");
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The interstitial was never fetched here, so showing it is expected to report
        // ad_show_fail.
        JKSdk.showAd("interstitial");
        idle();
        assertEquals(Arrays.asList("ad_fetch_success reward true", "ad_show_success reward true",
                "ad_show_cmplete reward true", "ad_close reward true", "ad_fetch_success banner true",
                "ad_show_success banner true", "ad_show_fail interstitial true"), ads());
    }

    // JKSdkCallImpl's named ad calls: each fetches or shows its own kind.
    @Test
    public void namedAdCallsFetchAndShowTheirOwnKind() {
        game();
        JKSdk.initAd();
        JKSdkCallImpl impl = JKSdkCallImpl.getInstance(null);
        impl.fetchInterAd();
        idle();
        impl.showInterAd();
        idle();
        impl.fetchRewardAd();
        idle();
        impl.showRewardAd();
        idle();
        // Closing the interstitial carries is_complete false, while closing the reward ad carries
        // true.
        assertEquals(Arrays.asList("ad_fetch_success interstitial true", "ad_show_success interstitial true",
                "ad_show_cmplete interstitial true", "ad_close interstitial false", "ad_fetch_success reward true",
                "ad_show_success reward true", "ad_show_cmplete reward true", "ad_close reward true"), ads());
    }

    @Test
    public void shareReportsSuccessCancelAndFailure() {
        MainActivity activity = game();
        IShareCallback callback = new IShareCallback() {
            public void onSuccess() {
                got.add("success");
            }

            public void onFail() {
                got.add("fail");
            }

            public void onCancel() {
                got.add("cancel");
            }
        };
        ShareImpl share = ShareImpl.getInstance();
        // The first share has text and both URLs and is expected to succeed.
        share.showShare(activity, 1, "Join me", "https://example.org/t", "Level 12!", "", "https://example.org/u", "tlyz", "https://example.org", callback);
        // cancelNext makes the next share report a cancel. The third share has an empty title and
        // text and is expected to fail.
        ShareSDKUtils.cancelNext = true;
        share.showShare(activity, 2, "Join me", "", "Level 12!", "", "", "tlyz", "", callback);
        share.showShare(activity, 1, "", "", "", "", "", "tlyz", "", callback);
        idle();
        assertEquals(Arrays.asList("success", "cancel", "fail"), got);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser comes from the first share, whose text, titleUrl and url are joined by
        // single spaces.
        assertEquals("Level 12! https://example.org/t https://example.org/u", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    // O7
    @Test
    public void o7GetsTheActivityLifecycle() {
        MainActivity activity = game();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent data = new Intent("picked");
        JKSdk.onActivityResult(activity, 17, Activity.RESULT_OK, data);
        screen.pause().stop().destroy();
        List<String> names = new ArrayList<>();
        for (Object[] call : O7SDK.calls) {
            names.add((String) call[0]);
        }
        // Only create, resume, back, result, pause and destroy are expected, in that order;
        // onStart and onStop do not appear in the record.
        assertEquals(Arrays.asList("onCreate", "onResume", "onBackPressed", "onActivityResult", "onPause", "onDestroy"), names);
        // The fourth record keeps the activity, request code 17, RESULT_OK and the same Intent
        // object.
        assertEquals(Arrays.asList("onActivityResult", activity, 17, Activity.RESULT_OK, data), Arrays.asList(O7SDK.calls.get(3)));
    }

    // Without the implementation instance, a back key or an activity result on the game screen is not consumed.
    @Test
    public void keyAndResultWithoutAnImplementationAreNotConsumed() throws Exception {
        MainActivity activity = game();
        // With JKSdk's implementation instance cleared, both the key and the result must come back
        // unhandled (false).
        Bridge.field(JKSdk.class, "sJKSdkImplObject").set(null, null);
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(JKSdk.onActivityResult(activity, 17, Activity.RESULT_OK, new Intent()));
    }

    // GDT. The purchase goes the user center's own order route, so no channel purchase manager is involved.
    @Test
    public void gdtReportsAppStartRegistrationAndPurchaseValue() throws Exception {
        // false selects TrackSdkConfig; the value has to be in place before game(), because the
        // singletons read it when built.
        Bridge.config(false, "lib_billing_reflex_class_name", "BlackPurchaseManager");
        game();
        // START_APP must be the first action, reported during startup.
        assertEquals(ActionType.START_APP, GDTAction.actions.get(0)[0]);
        // Event 1100 carrying a third-party login JSON is expected to yield the REGISTER action.
        EventBus.getInstance().fireEvent(1100, Collections.singletonMap("third_login_message",
                "{\"account_type\":1,\"extra_str\":{\"openid\":\"QQ-OPEN-1\",\"access_token\":\"tok-1\"}}"));
        idle();
        assertEquals(ActionType.REGISTER, GDTAction.actions.get(1)[0]);
        JKSdk.launchPay("gem648", "1001", "", 648, "CNY", 3, "r7", "QQ-OPEN-1", "Hero", 1600000000, 12, 2, "qq", "648 gems");
        idle();
        // The order id is the pay_message of the first what-3 message that launchPay produced.
        String orderId = Bridge.sent(3).get(0).getString("pay_message");
        // PayApi is marked paid only around recharge, so later calls see it unpaid again.
        PayApi.setPaid(true);
        PayApi.getInstance().recharge("3", "648", false, null, orderId, ret -> { });
        PayApi.setPaid(false);
        idle();
        // Event 1104 with that order id is expected to complete the purchase, reported as the
        // third action with value 64 for the 648 amount.
        EventBus.getInstance().fireEvent(1104, Collections.singletonMap("jk_order_id", orderId));
        idle();
        assertEquals(3, GDTAction.actions.size());
        assertEquals(ActionType.PURCHASE, GDTAction.actions.get(2)[0]);
        assertEquals(64, ((JSONObject) GDTAction.actions.get(2)[1]).getInt("value"));
    }

    // Reflection names: every JKSdk call finds its JKSdkCallImpl method (listener arguments stay on the game side).
    @Test
    public void everyJKSdkCallMeetsAJKSdkCallImplMethod() throws Exception {
        // Counting the checked methods means that adding or removing a public JKSdk method without
        // updating the expected 66 fails the test.
        int checked = 0;
        for (Method m : JKSdk.class.getDeclaredMethods()) {
            if (!Modifier.isPublic(m.getModifiers()) || m.getName().equals("init")) {
                continue;
            }
            List<Class<?>> types = new ArrayList<>();
            for (Class<?> t : m.getParameterTypes()) {
                // Parameters typed by a Listener interface are dropped.
                // JKSdk.setSensorListener(Listener.SensorListener) must therefore match
                // JKSdkCallImpl.setSensorListener() with no arguments.
                if (t.getDeclaringClass() != Listener.class) {
                    types.add(t);
                }
            }
            // getMethod throws NoSuchMethodException when no public match exists, which fails the
            // test before assertNotNull runs.
            assertNotNull(m.toString(), JKSdkCallImpl.class.getMethod(m.getName(), types.toArray(new Class[0])));
            checked++;
        }
        assertEquals(66, checked);
    }

    // Message contract: the what codes agree on both sides, and each type's Bundle picks the listener call.
    @Test
    public void messageContractOfEachType() throws Exception {
        for (String type : new String[]{"LOADER_TYPE", "LOGIN_TYPE", "LOGOUT_TYPE", "PAY_TYPE", "SENSOR_TYPE", "MAP_TYPE",
                "PUSH_TYPE", "GAME_FRIENDS_TYPE", "OVERSEAS_SHARE_TYPE"}) {
            // Each type constant must hold the same value in JKSdk and JKSdkCallImpl, because the
            // what code sent by one side is read by the other.
            assertEquals(type, Bridge.field(JKSdk.class, type).get(null), Bridge.field(JKSdkCallImpl.class, type).get(null));
        }
        // AD_TYPE is checked on JKSdkCallImpl only, as 9, the what code that the ads helper
        // filters on.
        assertEquals(9, Bridge.field(JKSdkCallImpl.class, "AD_TYPE").get(null));
        JKSdk.setLoaderListener(new Listener.LoaderListener() {
            public void onSuccess() {
                got.add("loaded");
            }

            public void onFail() {
                got.add("load failed");
            }
        });
        JKSdk.setPayListener(new Listener.PayListener() {
            public void onSuccess(int code, String message) {
                got.add("paid " + code + message);
            }

            public void onFail(int code, String message) {
                got.add("failed " + code + message);
            }

            public void onCancel(int code, String message) {
                got.add("cancelled " + code + message);
            }

            public void onProcessing(int code, String message) {
                got.add("processing " + code + message);
            }
        });
        // This is the recording handler Bridge.reset installed, so messages sent here are also
        // passed to the real one.
        android.os.Handler handler = (android.os.Handler) Bridge.field(JKSdk.class, "mainHandle").get(null);
        // loader_code 1 is expected to reach onFail, recorded as "load failed".
        send(handler, 0, "loader_code", 1, null, null);
        for (int payType : new int[]{0, 1, -1, -2, 7}) {
            // send gives every message pay_code 5. So pay_type 0 gives "paid 5:o0", 1 "failed", -1
            // "cancelled" and -2 "processing". pay_type 7 calls no listener.
            send(handler, 3, "pay_type", payType, "pay_message", ":o" + payType);
        }
        // An ad close message is expected to add nothing to got.
        send(handler, 9, "is_complete", 1, "ad_status", "ad_close");
        idle();
        assertEquals(Arrays.asList("load failed", "paid 5:o0", "failed 5:o1", "cancelled 5:o-1", "processing 5:o-2"), got);
    }

    /**
     * Builds a Bundle with one int field, pay_code 5 and one string field, then queues it on the
     * handler under the given what.
     */
    private static void send(android.os.Handler handler, int what, String intKey, int value, String key, String text) {
        Bundle b = new Bundle();
        b.putInt(intKey, value);
        b.putInt("pay_code", 5);
        b.putString(key, text);
        handler.sendMessage(Message.obtain(handler, what, b));
    }

    // Config switches: with every module switched off ("1") none of the outside SDKs is reached.
    @Test
    public void switchedOffModulesReachNoSdk() throws Exception {
        // The SdkConfig value "1" turns these modules off; GdtImpl, for one, reports only when
        // open_gdt equals "0".
        for (String key : new String[]{"open_ad", "open_map", "push_xinge", "open_o7", "open_gdt", "open_share"}) {
            Bridge.config(true, key, "1");
        }
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = game();
        JKSdk.initAd();
        JKSdk.fetchAd("reward");
        JKSdk.initMap(got::add);
        startLocation();
        JKSdk.initPush();
        JKSdk.setPushListener(null);
        ShareSDKUtils.cancelNext = false;
        ShareImpl.getInstance().showShare(activity, 1, "t", "", "x", "", "", "", "", null);
        screen.pause().stop().destroy();
        idle();
        assertEquals(0, O7SDK.calls.size());
        assertEquals(0, GDTAction.actions.size());
        // No what-9, what-5 or what-6 message may reach JKSdk's handler.
        assertEquals(0, Bridge.sent(9).size() + Bridge.sent(5).size() + Bridge.sent(6).size());
        // No activity may be started, so no share chooser appears.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}

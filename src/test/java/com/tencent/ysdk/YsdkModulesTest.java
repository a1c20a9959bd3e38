/*
 * Robolectric tests that drive the SDK's module loading, statistics API, event reporting and
 * environment check against one built Activity. Results are read back from ShadowLog messages
 * under fixed tags and from the list of events UserAction records. start() runs before each test
 * and calls initSdk on the purchase manager, so modules are already loaded when a test body
 * begins. Tests change settings with Config.override, and reset() clears every key in KEYS and
 * logs out after each test. Assertions compare exact log strings and event fields, so rewording an
 * SDK message breaks the matching test.
 */
package com.tencent.ysdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.braletor.bill.TencentPurchaseManager;
import com.tencent.beacon.event.UserAction;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.module.EnvironmentChecker;
import com.tencent.ysdk.module.ModuleManager;
import com.tencent.ysdk.module.stat.EventReporter;
import com.tencent.ysdk.module.stat.StatApi;
import com.tencent.ysdk.module.stat.impl.StatModule;
import com.tencent.ysdk.module.user.UserApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1-4 of the vendor SDK's own files: module loading, statistics, event reporting, environment check. */
@RunWith(RobolectricTestRunner.class)
public class YsdkModulesTest {
    /**
     * Every config key that any test here overrides; reset() clears each of them after every test,
     * so a test that overrides a new key needs it added here.
     */
    private static final String[] KEYS = {"QQ_APP_ID", "WX_APP_ID", "OFFER_ID", "YSDK_DEBUG", "YSDK_URL",
            "YSDK_BEACON_SWITCH", "YSDK_STAT_REPORT_FREQUENCE"};
    private Activity activity;

    @Before
    public void start() {
        // setup() takes the Activity through create, start and resume, so it is fully running
        // before the SDK receives it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This initialisation loads the modules and the stat service; the Job 1 test checks them
        // without calling anything else.
        new TencentPurchaseManager().initSdk(activity);
    }

    @After
    public void reset() {
        for (String key : KEYS) {
            // @After also runs after a failed test; passing null for each key keeps this test's
            // overrides out of the next one.
            Config.override(key, null);
        }
        // Undoes any login made during the test, so the next test does not see this one's open_id.
        UserApi.getInstance().logout();
    }

    /**
     * Keeps only the message text of the lines logged under the tag, in logging order, so tests
     * can call contains with an exact message.
     */
    private static List<String> logs(String tag) {
        List<String> msgs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            msgs.add(item.msg);
        }
        return msgs;
    }

    private static UserAction.Event lastEvent() {
        List<UserAction.Event> events = UserAction.getEvents();
        // Fails with IndexOutOfBoundsException when no event has been recorded, because get(-1) is
        // called on an empty list.
        return events.get(events.size() - 1);
    }

    // Job 1
    @Test
    public void appStartLoadsStatModule() {
        // The stat module is expected to be loaded by start() alone, while the message-box
        // module's load fails with the logged line below.
        assertTrue(ModuleManager.getInstance().getModule("stat") instanceof StatModule);
        assertTrue(logs("ModuleManager").contains("com.tencent.ysdk.module.msgbox.impl.MsgBoxModuleload failed."));
        assertEquals("1106000001", UserAction.getAppKey());
        assertTrue(logs("YSDK").contains("YSDK is using release domain"));
        // Loading alone does not start stat; the debug-mode test shows the start line only once
        // startModules runs.
        assertFalse(logs("YSDK_DOCTOR").contains("stat start"));
    }

    @Test
    public void emptyAppIdSkipsItsModuleThroughVerification() {
        // Checked first, so the three messages below can only come from the preload in this test
        // and not from start().
        assertTrue(logs("YSDK_VERIFY").stream().noneMatch(m -> m.contains("is empty")));
        Config.override("QQ_APP_ID", "");
        // A single space counts as empty, just like the two empty strings.
        Config.override("WX_APP_ID", " ");
        Config.override("OFFER_ID", "");
        // Preloading again reads the overridden ids, and that is when the verification messages
        // are logged.
        ModuleManager.getInstance().preloadModules(activity);
        List<String> verify = logs("YSDK_VERIFY");
        assertTrue(verify.contains("QQ_APP_ID is empty in ysdkconf.ini, QQ login is off"));
        assertTrue(verify.contains("WX_APP_ID is empty in ysdkconf.ini, WeChat login is off"));
        assertTrue(verify.contains("OFFER_ID is empty in ysdkconf.ini, payment is off"));
        // With OFFER_ID empty, the pay module is not registered at all, so getModule returns null.
        assertNull(ModuleManager.getInstance().getModule("pay"));
    }

    @Test
    public void debugModeStartsModulesAndChecksEnvironment() {
        Config.override("YSDK_DEBUG", "true");
        // The debug override is set before startModules. In debug mode the start runs stat, the
        // environment check (the GET_TASKS error) and the verification, which ends with "verify
        // end".
        ModuleManager.getInstance().startModules();
        assertTrue(logs("YSDK_DOCTOR").contains("stat start"));
        assertTrue(logs("YSDK_DOCTOR").contains("Missing Android Permission android.permission.GET_TASKS"));
        assertTrue(logs("YSDK_VERIFY").contains("verify end"));
    }

    // Job 2
    @Test
    public void statApiReachesStatisticsService() {
        Map<String, String> params = new HashMap<>();
        params.put("scene", "shop");
        // The three-argument form records success true, elapse -1 and a real-time event, and
        // passes params through unchanged.
        StatApi.getInstance().reportEvent("open", params, true);
        UserAction.Event event = lastEvent();
        assertEquals("open", event.name);
        assertTrue(event.success);
        assertEquals(-1, event.elapse);
        assertEquals("shop", event.params.get("scene"));
        assertTrue(event.realTime);

        // The six-argument form passes success, elapse, size and the real-time flag straight into
        // the recorded event.
        StatApi.getInstance().reportEvent("pay", false, 120, 6, params, false);
        event = lastEvent();
        assertEquals("pay", event.name);
        assertFalse(event.success);
        assertEquals(120, event.elapse);
        assertEquals(6, event.size);
        assertFalse(event.realTime);

        // After a login, the statistics user id equals the login record's open_id.
        UserApi.getInstance().login(ePlatform.QQ);
        assertEquals(UserApi.getInstance().getLoginRecord().open_id, UserAction.getUserID());
    }

    @Test
    public void deviceIdsComeFromDeviceInfo() {
        Context app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        String qimei = StatApi.getQImei();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "d4e5f6");
        // The result must change when ANDROID_ID changes between calls, so getQImei depends on the
        // current ANDROID_ID rather than a value kept from the first call.
        assertNotEquals(qimei, StatApi.getQImei());

        // With no IMEI set on the shadow TelephonyManager, getIMEI returns an empty string, not
        // null.
        assertEquals("", StatApi.getInstance().getIMEI());
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setImei("860000000000001");
        assertEquals("860000000000001", StatApi.getInstance().getIMEI());
    }

    @Test
    public void beaconSwitchOffReportsNothing() {
        StatApi.getInstance();
        Config.override("YSDK_BEACON_SWITCH", "false");
        // With the switch off and modules preloaded again, the stat module logs that beacon is
        // closed and its reportEvent records nothing.
        ModuleManager.getInstance().preloadModules(activity);
        // Counting before the call, rather than expecting an empty list, allows for events
        // recorded earlier in the same test.
        int count = UserAction.getEvents().size();
        ((StatModule) ModuleManager.getInstance().getModule("stat")).reportEvent("off", null, true);
        assertEquals(count, UserAction.getEvents().size());
        assertTrue(logs("YSDK SModule").contains("beacon module is closed!"));
    }

    // Job 3
    @Test
    public void reportWithDeviceInfoAddsDeviceAndVersionKeys() {
        // The second argument becomes param_FailCode, and 0 makes the event a success. The seventh
        // is a start time; -1 here means no elapsed time is worked out.
        EventReporter.reportWithDeviceInfo("login", 0, "ok", 1, "oid", null, -1, false);
        UserAction.Event event = lastEvent();
        assertEquals("login", event.name);
        assertTrue(event.success);
        // Only presence is checked for these keys, because their values depend on the device.
        for (String key : new String[]{"qimei", "imei", "android_id", "android_id_sdcard", "sdk_version",
                "sdk_o_version", "sdk_tag", "sdk_o_tag"}) {
            assertTrue(key, event.params.containsKey(key));
        }
        // The app's version name and code are recorded as strings: "1.0" and "10" for the test
        // app.
        assertEquals("1.0", event.params.get("appVersionName"));
        assertEquals("10", event.params.get("appVersionCode"));
        assertEquals("0", event.params.get("param_FailCode"));
        assertEquals("oid", event.params.get("open_id"));
    }

    @Test
    public void reportSampledFollowsFrequency() {
        int count = UserAction.getEvents().size();
        // Before any frequency override, a success whose last argument is 0 is reported.
        EventReporter.reportSampled("s0", 0, "", 1, "", null, -1, false, 0);
        // ++count moves the expected size forward and checks that exactly one event was added.
        assertEquals(++count, UserAction.getEvents().size());

        // With frequency 1000000000, the success with last argument 0 is dropped, while the
        // failure whose last argument equals the frequency is still recorded with fail code "3".
        Config.override("YSDK_STAT_REPORT_FREQUENCE", "1000000000");
        EventReporter.reportSampled("s1", 0, "", 1, "", null, -1, false, 0);
        assertEquals(count, UserAction.getEvents().size());
        EventReporter.reportSampled("f1", 3, "bad", 1, "", null, -1, false, 1000000000);
        assertEquals(++count, UserAction.getEvents().size());
        assertFalse(lastEvent().success);
        assertEquals("3", lastEvent().params.get("param_FailCode"));

        // A frequency that is not a number still lets the event through.
        Config.override("YSDK_STAT_REPORT_FREQUENCE", "often");
        EventReporter.reportSampled("s2", 0, "", 1, "", null, -1, false, 0);
        assertEquals(++count, UserAction.getEvents().size());
        // With frequency 0, even a last argument of 1000000000 is not reported.
        Config.override("YSDK_STAT_REPORT_FREQUENCE", "0");
        EventReporter.reportSampled("s3", 0, "", 1, "", null, -1, false, 1000000000);
        assertEquals(count, UserAction.getEvents().size());
    }

    @Test
    public void reportEventPicksAppIdByCompound() {
        // Logs in with ePlatform.WX; the app id chosen below then depends on the fourth argument.
        UserApi.getInstance().login(ePlatform.WX);
        // A fourth argument of 2 gives the same id Job 1 reads as the app key, and a start time 50
        // ms in the past gives an elapse of at least 50.
        EventReporter.reportEvent("e", 1, "", 2, "o", null, System.currentTimeMillis() - 50, false);
        assertEquals("1106000001", lastEvent().params.get("appid"));
        assertTrue(lastEvent().elapse >= 50);
        // A fourth argument of 1, and also 7, gives the second id, and a start time of -1 leaves
        // elapse at -1.
        EventReporter.reportEvent("e", 1, "", 1, "o", null, -1, false);
        assertEquals("wx1106000001tlyz", lastEvent().params.get("appid"));
        assertEquals(-1, lastEvent().elapse);
        EventReporter.reportEvent("e", 1, "", 7, "o", null, -1, false);
        assertEquals("wx1106000001tlyz", lastEvent().params.get("appid"));
    }

    // Job 4
    @Test
    public void environmentCheckOfTheAppManifest() {
        // Checks the test app's manifest exactly as Robolectric loaded it, with nothing changed.
        EnvironmentChecker.checkEnvironment();
        List<String> errors = logs("YSDK_DOCTOR");
        assertFalse(errors.contains("Missing Android Permission android.permission.ACCESS_FINE_LOCATION"));
        assertTrue(errors.contains("Missing Android Permission android.permission.GET_TASKS"));
        assertTrue(errors.contains("Missing Android Permission android.permission.RESTART_PACKAGES"));
        assertTrue(errors.contains("Missing Android Permission android.permission.SYSTEM_ALERT_WINDOW"));
        // launchMode 0 is ActivityInfo.LAUNCH_MULTIPLE, and the message prints the raw int.
        assertTrue(errors.contains("AndroidMainfest: the launchMode of com.braletor.main.StartActivity should be singleTop, now is:0"));
        // With the default orientation and no YSDK_URL override, neither of those checks logs
        // anything.
        assertTrue(errors.stream().noneMatch(m -> m.contains("ScreenOrientation") || m.contains("YSDK_URL")));
    }

    @Test
    public void environmentCheckReportsBadOrientationAndUrl() {
        // getInternalMutablePackageInfo returns the package info the shadow package manager
        // serves, so the edits below are what the checker reads.
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        for (ActivityInfo a : info.activities) {
            if (a.name.equals("com.braletor.main.StartActivity")) {
                // UNSPECIFIED is flagged as a bad orientation, and LAUNCH_SINGLE_TOP removes the
                // launch-mode error seen in the previous test.
                a.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                a.launchMode = ActivityInfo.LAUNCH_SINGLE_TOP;
            }
        }
        // A URL the checker does not accept is logged together with the value in use.
        Config.override("YSDK_URL", "https://sdk.example/");
        EnvironmentChecker.checkEnvironment();
        List<String> errors = logs("YSDK_DOCTOR");
        assertTrue(errors.contains("AndroidMainfest: the ScreenOrientation of com.braletor.main.StartActivity is bad"));
        assertTrue(errors.stream().noneMatch(m -> m.contains("launchMode")));
        assertTrue(errors.contains("ysdkconf.ini: the YSDK_URL config is bad, u are usring:https://sdk.example/"));
    }
}

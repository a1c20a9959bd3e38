/*
 * Robolectric tests that run the app's start-up from the launcher to the game screen, its
 * Application and its page bridge. Several tests steer the code through the static map inside
 * TrackSdkConfig, reached by reflection through trackConfig(). The method restoreConfig puts that
 * map back after each test, and signOut clears the shared purchase manager before each one. The
 * follow method chains every screen's startActivity into the next built activity so that a whole
 * route can be compared at once. The listen method subscribes to EventBus ids and records what
 * arrives in the events field, in order, for the test to check.
 */
package com.braletor.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alberix.commontest.PlatformConfig;
import com.braletor.activity.MainActivity;
import com.braletor.bill.TencentPurchaseManager;
import com.braletor.call.JKSDKPlugin;
import com.braletor.engine_common.event.EventBus;
import com.braletor.engine_common.event.EventListener;
import com.braletor.lib_billing.common.BillStartUp;
import com.braletor.unityCall.GamePermissionProvider;
import com.braletor.utils.TrackSdkConfig;
import com.jkjoy.Initialization;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.tmgp.jinke.tlyz.R;
import com.tencent.tmgp.jinke.tlyz.customwebview.x5webview.X5WebView;
import com.tencent.tmgp.jinke.tlyz.customwebview.x5webview.X5WebViewJSInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: the launcher's routing, the splash, the permission screen, the game screen,
 * the application and the page's JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    /**
     * The game screen is named by string. It is the tlyz MainActivity, which differs from
     * com.braletor.activity.MainActivity, and every route in these tests ends on it.
     */
    private static final String GAME = "com.tencent.tmgp.jinke.tlyz.MainActivity";
    /**
     * The launch method grants all five of these before each start. The permission test grants
     * only READ_PHONE_STATE instead, so that the screen asks for the other four.
     */
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Each entry is an {eventId, eventData} pair in the order the bus delivered it. JUnit makes a
     * new test instance per method, so each test starts with an empty list.
     */
    private final List<Object[]> events = new ArrayList<>();

    @Before
    public void signOut() {
        // Each test makes its own game screen; the purchase manager's account and dialogs from an
        // earlier test's screen are dropped.
        TencentPurchaseManager.isAutomaticLogin = false;
        // The manager is held in a static of BillStartUp, so it outlives any single test's screen.
        // Its fields are therefore cleared through reflection here.
        Object manager = ReflectionHelpers.getStaticField(BillStartUp.class, "sCommonPurchase");
        ReflectionHelpers.setField(manager, "mUserInfo", null);
        ReflectionHelpers.setField(manager, "mDialog", null);
    }

    @After
    public void restoreConfig() throws Exception {
        // The tests treat "2" and "3000" as the defaults. The route table maps "2" to the splash
        // path, and the splash test expects 3000 ms when the value is missing or bad. Without this
        // reset, a test that removed or changed a key would change the route in later tests.
        trackConfig().put("target_action", "2");
        trackConfig().put("splash_screen_time", "3000");
        // The denial-dialog test sets this flag to true, so it is cleared here as well.
        GamePermissionProvider.sIsNeedPermission = false;
    }

    @SuppressWarnings("unchecked")
    private static Map<Object, Object> trackConfig() throws Exception {
        // The field is static, so get(null) returns the live map itself. Puts and removes on it
        // change what the app reads at its next lookup.
        Field save = TrackSdkConfig.class.getDeclaredField("configMap");
        save.setAccessible(true);
        return (Map<Object, Object>) save.get(null);
    }

    /**
     * One listener is shared by all the given ids. An event on any of them is recorded with its
     * id, so the order across ids is kept.
     */
    private void listen(int... ids) {
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(int eventId, Object eventData) {
                events.add(new Object[]{eventId, eventData});
            }
        };
        for (int id : ids) {
            EventBus.getInstance().addListener(id, listener);
        }
    }

    /** Follows each screen's startActivity, as the system would, and names the screens in turn. */
    private static List<String> follow(Activity activity) throws Exception {
        List<String> screens = new ArrayList<>();
        while (activity != null) {
            // Four virtual seconds cover delayed posts such as the 3000 ms splash timer, which
            // then fires before the next intent is read.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            screens.add(activity.getClass().getName());
            // A null intent, or one with no component, ends the walk. For example, a screen that
            // starts nothing, as the game does here, is the last one named.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next screen is built from the very intent that was started, so any extras reach
            // it. setup() runs its create, start and resume.
            activity = next == null || next.getComponent() == null ? null : Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        return screens;
    }

    private static Activity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ALL);
        // ACTION_MAIN is what the launcher sees on a normal start. Permissions are granted before
        // the build, so they are in place during create.
        return Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void targetActionPicksTheNextScreenAndEachEndsOnTheGame() throws Exception {
        String start = StartActivity.class.getName(), logo = LogoActivity.class.getName(), main = MainActivity.class.getName();
        // Each row holds a target_action value and then the screens expected in order. The marker
        // "null" means the key is removed rather than set. Values "0" and a missing key both take
        // the same route as "3", straight to MainActivity.
        String[][] routes = {
                {"1", start, CheckPermissionsActivity.class.getName(), GAME},
                {"2", start, logo, main, GAME},
                {"3", start, main, GAME},
                {"4", start, GAME},
                {"0", start, main, GAME},
                {"null", start, main, GAME}};
        for (String[] route : routes) {
            if ("null".equals(route[0])) {
                trackConfig().remove("target_action");
            } else {
                trackConfig().put("target_action", route[0]);
            }
            // subList(1, …) drops the key, leaving only the expected screen names.
            assertEquals(Arrays.asList(route).subList(1, route.length), follow(launch()));
        }
    }

    // Without the game's meta-data the launcher falls back to MainActivity, which stays open, for either missing form.
    @Test
    public void withoutTheGamesMetaDataTheLaunchStopsOnMainActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        Bundle metaData = info.metaData;
        // Slot 4 is the one that target_action "4" uses; route "4" goes from StartActivity
        // straight to the game. It is emptied before each launch so that a class stored earlier
        // cannot carry the route to the game.
        Class<?>[] slots = ReflectionHelpers.getStaticField(StartActivity.class, "sActivityClass");
        Class<?> game = slots[4];
        trackConfig().put("target_action", "4");
        try {
            // Both an empty Bundle and a null metaData are tried, and each must stop on
            // MainActivity.
            for (Bundle missing : new Bundle[]{new Bundle(), null}) {
                info.metaData = missing;
                slots[4] = null;
                assertEquals(Arrays.asList(StartActivity.class.getName(), MainActivity.class.getName()), follow(launch()));
            }
        } finally {
            // The application info and the static array are shared with later tests, so both are
            // put back even when an assertion fails.
            info.metaData = metaData;
            slots[4] = game;
        }
    }

    @Test
    public void aLaunchThatIsNotTheTaskRootForwardsItsIntentAndCloses() {
        listen(-13);
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("from", "notification");
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, intent);
        // The task-root flag has to be set before create runs, which is why the controller's
        // activity is reached before create().
        shadowOf(controller.get()).setIsTaskRoot(false);
        // Only create is run. The expected result is that the screen finishes, starts nothing, and
        // posts event -13 carrying the original intent.
        StartActivity activity = controller.create().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals(1, events.size());
        assertEquals("notification", ((Intent) events.get(0)[1]).getStringExtra("from"));
    }

    @Test
    public void splashShowsTheLogoForItsTimeThenOpensTheGame() throws Exception {
        // Each case is {configured value, expected delay in ms}. "1500" is used as given, while
        // the non-numeric "abc" and a missing key both fall back to 3000.
        for (String[] c : new String[][]{{"1500", "1500"}, {"abc", "3000"}, {null, "3000"}}) {
            if (c[0] == null) {
                trackConfig().remove("splash_screen_time");
            } else {
                trackConfig().put("splash_screen_time", c[0]);
            }
            LogoActivity logo = Robolectric.buildActivity(LogoActivity.class).setup().get();
            assertNotNull(logo.findViewById(com.braletor.R.id.logo));
            // The looper is idled to 100 ms short of the delay, for example 1400 ms when the delay
            // is 1500, and the splash must still be open.
            ShadowLooper.idleMainLooper(Long.parseLong(c[1]) - 100, TimeUnit.MILLISECONDS);
            assertFalse(logo.isFinishing());
            // Anything started so far is cleared, so the intent read next comes from the timer
            // alone.
            shadowOf(logo).clearNextStartedActivities();
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(logo).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(logo.isFinishing());
            // The braletor MainActivity receives the splash's intent and passes control on to the
            // game screen.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertEquals(GAME, shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void permissionScreenAsksForTheDeniedChannelAndGamePermissions() {
        // Only READ_PHONE_STATE is granted. The request therefore lists the other four, in the
        // order checked below, with the granted one left out.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        CheckPermissionsActivity activity = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, asked);

        // A 0 is PackageManager.PERMISSION_GRANTED, so all four are granted. The screen then opens
        // the game and finishes.
        activity.onRequestPermissionsResult(0, asked, new int[]{0, 0, 0, 0});
        assertEquals(GAME, shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDenialShowsTheDialogWhoseButtonsLeaveOpenSettingsOrStartTheGame() {
        // Both buttons are tried with the flag both off and on, which covers four runs.
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            for (boolean needed : new boolean[]{false, true}) {
                GamePermissionProvider.sIsNeedPermission = needed;
                CheckPermissionsActivity activity = Robolectric.buildActivity(CheckPermissionsActivity.class).setup().get();
                String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
                // A single denied result is enough to bring up the dialog.
                activity.onRequestPermissionsResult(0, asked, new int[]{PackageManager.PERMISSION_DENIED});
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertEquals("提示", shadowOf(dialog).getTitle().toString());
                // Starts made before the click are cleared, so the intent read afterwards is the
                // button's.
                shadowOf(activity).clearNextStartedActivities();
                dialog.getButton(button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                Intent next = shadowOf(activity).getNextStartedActivity();
                // The positive button opens the app's details settings and the screen stays open.
                // The negative button with the flag set finishes the screen without starting
                // anything. The negative button with the flag unset opens the game.
                if (button == DialogInterface.BUTTON_POSITIVE) {
                    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
                    assertFalse(activity.isFinishing());
                } else if (needed) {
                    assertEquals(null, next);
                    assertTrue(activity.isFinishing());
                } else {
                    assertEquals(GAME, next.getComponent().getClassName());
                }
            }
        }
    }

    @Test
    public void gameScreenLoadsTheLoginPageAndAsksForLoginOnceTheSdkHasLoaded() throws Exception {
        // The list expected at the end holds every event under these ids, in order, from setup and
        // the later lifecycle calls. In it -3, -1, -2, -7 and -4 occur twice, -12 once in the
        // first run, and -6 only at the end.
        listen(-3, -1, -2, -7, -4, -12, -6);
        ActivityController<com.tencent.tmgp.jinke.tlyz.MainActivity> controller =
                Robolectric.buildActivity(com.tencent.tmgp.jinke.tlyz.MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FrameLayout center = controller.get().findViewById(R.id.center_layout);
        X5WebView webView = (X5WebView) center.getChildAt(0);
        // The web view is the first child of the center layout and fills its width.
        assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, webView.getLayoutParams().width);
        assertEquals("https://api.game.example/api/game_android/login.php", shadowOf(webView).getLastLoadedUrl());

        // After the looper idles, a login-method dialog must be showing. Its title is looked up by
        // exact text anywhere in the dialog's view tree.
        TextView title = (TextView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "请选择登录方式");
        assertNotNull(title);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // restart() and a second resume() come between the two pauses, so the second run of events
        // is produced by these later calls.
        controller.pause().stop().restart().resume().pause().stop().destroy();
        List<Integer> ids = new ArrayList<>();
        for (Object[] e : events) {
            ids.add((Integer) e[0]);
        }
        assertEquals(Arrays.asList(-3, -1, -2, -7, -4, -12, -3, -1, -2, -7, -4, -6), ids);
    }

    /**
     * The search is depth-first, in child order, and returns the first TextView whose text matches
     * exactly. It returns null when nothing matches.
     */
    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.view.View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void applicationRunsThePlatformStartUpAndThePluginSkipsX5OnTencent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof PlatformApplication);
        // These are the platform start-up's results in the config and billing: platform id "62"
        // and three billing permissions.
        assertEquals("62", TrackSdkConfig.getInstance().get("platform_id"));
        assertEquals(3, BillStartUp.getPermissions().length);

        Field sync = CookieSyncManager.class.getDeclaredField("sInstance");
        sync.setAccessible(true);
        Field tencent = PlatformConfig.class.getDeclaredField("isTencent");
        tencent.setAccessible(true);
        for (boolean isTencent : new boolean[]{true, false}) {
            // CookieSyncManager's static instance is reset before each round, so the assertion
            // sees only what that round's onApplicationCreate did.
            sync.set(null, null);
            tencent.set(null, isTencent);
            new JKSDKPlugin().onApplicationCreate(app);
            shadowOf(Looper.getMainLooper()).idle();
            // After the looper idles, the instance exists only when isTencent is false. So the X5
            // set-up runs off Tencent and is skipped on it.
            assertEquals(!isTencent, sync.get(null) != null);
        }
        // Setting null succeeds only because isTencent is a boxed Boolean. It returns the field to
        // its unset state for later tests.
        tencent.set(null, null);

        // the application's other callbacks find the plugin's onApplication* methods
        ShadowLog.clear();
        app.onConfigurationChanged(app.getResources().getConfiguration());
        app.onLowMemory();
        app.onTrimMemory(Application.TRIM_MEMORY_COMPLETE);
        app.onTerminate();
        int reached = 0;
        // Each of the four callbacks must log one "JKApplication--reflect--onApplication…" line
        // under LogUtils, and none may log " error : ".
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LogUtils")) {
            assertFalse(item.msg, item.msg.contains(" error : "));
            reached += item.msg.startsWith("JKApplication--reflect--onApplication") ? 1 : 0;
        }
        assertEquals(4, reached);
    }

    @Test
    public void thePagesJavaScriptReportsRoleEventsAndStartsAPayment() throws Exception {
        listen(1106);
        com.tencent.tmgp.jinke.tlyz.MainActivity game = Robolectric.buildActivity(com.tencent.tmgp.jinke.tlyz.MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        X5WebView webView = (X5WebView) ((FrameLayout) game.findViewById(R.id.center_layout)).getChildAt(0);
        X5WebViewJSInterface js = (X5WebViewJSInterface) shadowOf(webView).getJavascriptInterface(X5WebView.JS_INTERFACE_NAME);
        // Initialization.calls is static and grows across tests, so only the entries added after
        // this point are checked.
        int before = Initialization.calls.size();

        js.callRoleCreate("{\"roleId\":\"r1\"}");
        js.callRoleLogin("{\"roleId\":\"r2\"}");
        List<Object[]> calls = Initialization.calls.subList(before, Initialization.calls.size());
        // A role creation becomes customizeEvent 112, and a role login becomes customizeEvent 113.
        // The page's JSON is passed through unchanged.
        assertArrayEquals(new Object[]{"customizeEvent", 112, "{\"roleId\":\"r1\"}"}, calls.get(0));
        assertArrayEquals(new Object[]{"customizeEvent", 113, "{\"roleId\":\"r2\"}"}, calls.get(1));

        js.callPay("{\"iapId\":\"gem60\",\"cpOrderId\":\"cp-9\",\"realCurrencyAmount\":600,\"serverId\":3,\"roleId\":\"r1\","
                + "\"roleName\":\"hero\",\"goodsName\":\"60 gems\"}");
        // The looper is idled before reading, so any pay work posted to the main thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1106, events.get(0)[0]);
        // Event 1106 carries the order as a JSON string. The page's camelCase keys become
        // snake_case, so iapId becomes iap_id and realCurrencyAmount stays the integer 600.
        org.json.JSONObject order = new org.json.JSONObject((String) events.get(0)[1]);
        assertEquals("gem60", order.getString("iap_id"));
        assertEquals("cp-9", order.getString("cp_order_id"));
        assertEquals(600, order.getInt("real_currency_amount"));
    }
}

/*
 * Runs the overseas user-center setup on the game screen and checks login, shares, friend list and
 * log events as seen by listeners registered through JKSdk. start configures Bridge, initialises
 * UserCenterImpl with the application, builds MainActivity and registers one login listener that
 * writes each callback into the shared got list, which the tests compare against. Some tests steer
 * results through static fields on library classes (FirebaseShare.cancelNext,
 * GameFriendsProvider.friends, Initialization.calls); end clears the friend map and restores
 * Bridge after every test.
 */
package com.bradedex.track;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import com.braletor.engine_common.SdkImpl.UserCenterImpl;
import com.jkjoy.firebaselib.event.GameFriendsProvider;
import com.jkjoy.firebaselib.share.FirebaseShare;
import com.track.sdk.Initialization;
import com.tencent.tmgp.jinke.tlyz.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overseas build (UserCenterSdk foreign, single 1) from the game screen. */
@RunWith(RobolectricTestRunner.class)
public class OverseasUserCenterTest {
    /**
     * Each listener callback in this class is added here as one short line of text, so the order
     * of calls is part of what the tests check.
     */
    private final List<String> got = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        Bridge.reset();
        // Both config keys are set before the activity is built, which is when the game screen
        // starts its own login.
        Bridge.config(true, "UserCenterSdk", "foreign");
        Bridge.config(false, "single", "1");
        Application app = RuntimeEnvironment.getApplication();
        UserCenterImpl.getInstance().init(app);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The listener is registered only after the build and idle, so any login from the build is
        // not in got; the first entry comes from a later showLogin.
        JKSdk.setLoginListener(new Listener.LoginListener() {
            public void onSuccess(int code, String message) {
                got.add("login " + code + " " + message);
            }

            public void onFail(int code, String message) {
                got.add("login fail " + code + " " + message);
            }

            // Only the code is kept for logout, which is why the friend test expects the bare text
            // logout 0.
            public void onLogout(int code, String message) {
                got.add("logout " + code);
            }
        });
    }

    @After
    public void end() throws Exception {
        GameFriendsProvider.friends.clear();
        Bridge.restore();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginThroughTheOverseasUserCenterReachesTheGame() throws Exception {
        // the game screen hears the SDK loaded and logs in by itself
        SharedPreferences account = activity.getSharedPreferences("track_account", 0);
        // user_id is stored as an int and turned into text to match the string fields of the login
        // JSON and the page URL; 0 is used only if the key is absent.
        String userId = String.valueOf(account.getInt("user_id", 0));
        // The page is read from the private field mX5WebView by reflection rather than found in
        // the view tree.
        WebView page = ReflectionHelpers.getField(activity, "mX5WebView");
        assertEquals("https://api.game.example/api/game_android/login.php?uid=" + userId, shadowOf(page).getLastLoadedUrl());
        JKSdk.showLogin(activity);
        idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("login 0 "));
        // substring(8) drops the eight-character prefix "login 0 ", leaving just the JSON message.
        JSONObject login = new JSONObject(got.get(0).substring(8));
        assertEquals("", login.getString("mode"));
        assertEquals(account.getString("username", null), login.getString("account_name"));
        assertEquals(0, login.getInt("account_type"));
        assertEquals(userId, login.getString("open_id"));
        assertEquals(userId, login.getString("user_id"));
        // Throws unless access_token parses as a UUID, so no separate assert is needed.
        UUID.fromString(login.getString("access_token"));
        assertEquals("success", login.getString("message"));
    }

    @Test
    public void overseasSharesReportSuccessErrorAndCancel() throws Exception {
        // A three-byte file gives the image shares a real path; its content is never checked.
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        JKSdk.setOverseasShareListener(new Listener.OverseasShareListener() {
            public void onSuccess() {
                got.add("success");
            }

            public void onError() {
                got.add("error");
            }

            public void onCancel() {
                got.add("cancel");
            }
        });
        JKSdk.googleShare("Level 12!", image.getPath(), "https://example.org");
        JKSdk.facebookShare("Level 12!", "https://example.org");
        // Set just before the image-only facebookShare call, so that call reports cancel while the
        // two shares before it report success.
        FirebaseShare.cancelNext = true;
        JKSdk.facebookShare(image.getPath());
        // A missing image path and an all-empty call each report error, the last two entries.
        JKSdk.twitterShare("Level 12!", "/no/such/image.png", "");
        JKSdk.twitterShare("", "", "");
        idle();
        // Results are matched by position, so the order of the share calls above must be kept.
        assertEquals(Arrays.asList("success", "success", "cancel", "error", "error"), got);
        // Only the first type-8 bundle is checked, with share type 1.
        assertEquals(1, Bridge.sent(8).get(0).getInt("overseas_share_type"));
    }

    @Test
    public void friendListComesBackOrAnErrorWhenSignedOut() {
        // Seeds one friend, which the expected JSON below lists; end clears the map after the
        // test.
        GameFriendsProvider.friends.put("u-201", "Ann");
        Listener.IGameFriendsListener friends = new Listener.IGameFriendsListener() {
            public void onCompleted(String message) {
                got.add("friends " + message);
            }

            public void onError(String message) {
                got.add("error " + message);
            }
        };
        // Signing in first lets the first friend request complete; after logout the same request
        // gives the error not signed in.
        JKSdk.showLogin(activity);
        idle();
        JKSdk.getFriendList(friends);
        idle();
        JKSdk.logout();
        idle();
        JKSdk.getFriendList(friends);
        idle();
        String userId = String.valueOf(activity.getSharedPreferences("track_account", 0).getInt("user_id", 0));
        // subList(1, ...) skips the login entry from showLogin, leaving the friend list, the
        // logout, then the error, in that order.
        assertEquals(Arrays.asList("friends {\"user_id\":\"" + userId + "\",\"friends\":[{\"id\":\"u-201\",\"name\":\"Ann\"}]}",
                "logout 0", "error not signed in"), got.subList(1, got.size()));
    }

    @Test
    public void facebookLogEventsReachTheOverseasSdk() {
        // calls is static and keeps entries from earlier runs, so it is cleared before the five
        // log calls.
        Initialization.calls.clear();
        JKSdk.logAchievedLevelEvent("12");
        JKSdk.logJoinGroupEvent("Dragons", "p-9", "1600000000");
        JKSdk.logCompletedTutorialEvent("tutorial-1", true);
        JKSdk.logCreateGroupEvent("Wolves", "p-9", "1600000100", "public");
        JKSdk.logPurchasedEvent("p-9", 2, "gem", "gem60", "USD", 4.99);
        StringBuilder rows = new StringBuilder();
        for (Object[] row : Initialization.calls) {
            rows.append(Arrays.toString(row)).append('\n');
        }
        // Each row is the method name followed by its arguments in call order, as Arrays.toString
        // prints them; 4.99 is the double price passed in.
        assertEquals("[logAchievedLevelEvent, 12]\n[logJoinGroupEvent, Dragons, p-9, 1600000000]\n"
                + "[logCompletedTutorialEvent, tutorial-1, true]\n[logCreateGroupEvent, Wolves, p-9, 1600000100, public]\n"
                + "[logPurchasedEvent, p-9, 2, gem, gem60, USD, 4.99]\n", rows.toString());
    }
}

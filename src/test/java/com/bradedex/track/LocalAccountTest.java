/*
 * Checks what the game screen gets when the local account system is chosen: each test sets Bridge
 * config keys before building MainActivity, then reads results from the bundles Bridge.sent
 * returns by type and from lines logged under the MainActivity tag. The first test follows one
 * activity through automatic login, logout and three pay results in turn, so each step builds on
 * the state the one before left. The second test sets channel_type instead of single and checks
 * that logout still reaches the game. Each test calls Bridge.reset before its config, and end
 * calls Bridge.restore after every test.
 */
package com.bradedex.track;

import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.braletor.engine_common.event.EventBus;
import com.tencent.tmgp.jinke.tlyz.MainActivity;
import com.tencent.tmgp.jinke.tlyz.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local user center as the account system (single 1), through the game screen's own listeners. */
@RunWith(RobolectricTestRunner.class)
public class LocalAccountTest {

    @After
    public void end() throws Exception {
        Bridge.restore();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so posted callbacks such as login and pay
        // results have run before the asserts read them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginLogoutAndPayResultsReachTheGame() throws Exception {
        Bridge.reset();
        Bridge.config(false, "single", "1");
        Bridge.config(false, "lib_billing_reflex_class_name", "BlackPurchaseManager");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The uid is read from the activity's own preferences, not assumed, so it can be compared
        // with the open_id in the login message and with the uid in the page URL.
        String uid = activity.getSharedPreferences("jkjoy_account", 0).getString("uid", null);
        Bundle login = Bridge.sent(1).get(0);
        assertEquals(0, login.getInt("login_code"));
        assertEquals(uid, new JSONObject(login.getString("login_message")).getString("open_id"));
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.center_layout)).getChildAt(0);
        assertEquals("https://api.game.example/api/game_android/login.php?uid=" + uid, shadowOf(web).getLastLoadedUrl());

        JKSdk.logout();
        idle();
        assertEquals(0, Bridge.sent(2).get(0).getInt("logout_code"));
        // The test expects logout to bring a second type-1 bundle, so two are listed for that type
        // in all.
        assertEquals(2, Bridge.sent(1).size());

        JKSdk.launchPay("gem60", "2002", "", 600, "CNY", 3, "r7", "", "Hero", 1600000000, 12, 2, "qq", "60 gems");
        idle();
        // The pay_message of the first type-3 bundle is used as the order id and sent back on
        // event 1104 to drive the later results.
        String orderId = Bridge.sent(3).get(0).getString("pay_message");
        EventBus.getInstance().fireEvent(1104, Collections.singletonMap("jk_order_id", orderId));
        // An id no order was made for, which drives the unknown-order path.
        EventBus.getInstance().fireEvent(1104, Collections.singletonMap("jk_order_id", "JK-unknown"));
        idle();
        List<String> pays = new ArrayList<>();
        for (Bundle b : Bridge.sent(3)) {
            pays.add(b.getInt("pay_type") + " " + b.getInt("pay_code") + " " + b.getString("pay_message"));
        }
        // Each entry is pay_type, pay_code and message: the launched order gives -2 then -1, both
        // with code 2002 and its id, and the unknown id gives 1 with code 0 and its own text.
        assertEquals(Arrays.asList("-2 2002 " + orderId, "-1 2002 " + orderId, "1 0 JK-unknown"), pays);
        List<String> game = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MainActivity")) {
            if (item.msg.startsWith("GameActivity--setPay")) {
                game.add(item.msg);
            }
        }
        // The game's own listener log must show the same three outcomes, in the same order:
        // processing, cancel, fail.
        assertEquals(Arrays.asList("GameActivity--setPayListener--onProcessing message : " + orderId,
                "GameActivity--setPayListener--onCancel message : " + orderId,
                "GameActivity--setPayListener--onFail message : JK-unknown"), game);
    }

    @Test
    public void logoutWithChannelType1ReachesTheGame() throws Exception {
        Bridge.reset();
        // channel_type 1 is set in place of single, and an automatic login with code 0 is still
        // expected before logout.
        Bridge.config(false, "channel_type", "1");
        Bridge.config(false, "lib_billing_reflex_class_name", "BlackPurchaseManager");
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        assertEquals(0, Bridge.sent(1).get(0).getInt("login_code"));
        JKSdk.logout();
        idle();
        assertEquals(0, Bridge.sent(2).get(0).getInt("logout_code"));
    }
}

/*
 * Exercises four app helpers under Robolectric, each test building its own Activity or using the
 * test application. The permission test grants permissions in stages through the application
 * shadow. It expects CheckPermissionUtils.checkPermission to return the tip for a still-denied
 * permission, a general settings tip when only CAMERA remains, and an empty string once everything
 * is granted. The toast test installs the nested TextViewToast shadow so ToastUtils.show gets a
 * toast with a view, then checks that a new show is suppressed while the earlier toast's view sits
 * in a window. The last two tests read PhoneInfo values and drive ScreenCaptureUtils from its
 * consent request to a shot.
 */
package com.braletor.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.braletor.bill.utils.ScreenCaptureUtils;
import com.braletor.lib_billing.common.util.PhoneInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The app's helpers that no screen calls yet. */
@RunWith(RobolectricTestRunner.class)
public class AppHelpersTest {

    @Test
    public void checkPermissionTipsOnTheFirstDeniedPermissionAndIsEmptyWhenAllGranted() {
        // With no permission granted, the expected tip is the external-storage one, not the
        // phone-state or camera tip.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("请允许读写外部存储器的权限，我们用于保存游戏进度", CheckPermissionUtils.checkPermission(activity));
        // The list from Arrays.asList cannot remove elements, so it is copied into an ArrayList
        // first. Granting everything except READ_PHONE_STATE and CAMERA makes the phone-state tip
        // the expected answer on the next check.
        List<String> others = new ArrayList<>(Arrays.asList(CheckPermissionUtils.needPermissions));
        others.removeAll(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(others.toArray(new String[0]));
        assertEquals("请允许读取设备信息的权限，我们用于标识唯一的用户", CheckPermissionUtils.checkPermission(activity));
        // each check starts afresh: once READ_PHONE_STATE is granted, only CAMERA is denied
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With only CAMERA left, the answer is the general settings tip, and the static
        // denyPermissions list then holds that single permission.
        assertEquals("请前往 设置--权限 允许必要的权限，否则无法正常游戏", CheckPermissionUtils.checkPermission(activity));
        assertEquals(Arrays.asList(Manifest.permission.CAMERA), CheckPermissionUtils.denyPermissions);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The all-granted case is marked by an empty string, not null.
        assertEquals("", CheckPermissionUtils.checkPermission(activity));
    }

    /**
     * For an app targeting SDK 28 (as this one does) Toast.makeText gives a toast with a text view of its
     * own; Robolectric's ShadowToast gives none and refuses null text, so this shadow gives it the view.
     */
    @Implements(Toast.class)
    public static class TextViewToast extends ShadowToast {
        @Implementation
        protected static Toast makeText(Context context, CharSequence text, int duration) {
            // Null text becomes an empty string before delegating, and a TextView is attached so
            // callers reading getView() get a view to place in a layout.
            Toast toast = ShadowToast.makeText(context, text == null ? "" : text, duration);
            toast.setView(new TextView(context));
            return toast;
        }
    }

    @Test
    @Config(shadows = TextViewToast.class)
    public void toastShowsOneAtATime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first show records one toast; its view is then put into the content view so it has a
        // parent.
        ToastUtils.show(activity, "saved");
        Toast shown = ShadowToast.getLatestToast();
        ViewGroup window = activity.findViewById(android.R.id.content);
        window.addView(shown.getView());
        // While that view is attached, a second show does not raise the shown count.
        ToastUtils.show(activity, "saved again");
        assertEquals(1, ShadowToast.shownToastCount());
        window.removeView(shown.getView());
        // Once the view is detached, showing works again, the count reaches 2 and the latest text
        // is the new one.
        ToastUtils.show(activity, "loaded");
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("loaded", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneInfoGivesAppNameAndVersionCode() {
        // Both values come from the test application's package data as Robolectric reports it, so
        // they must match this app's build settings.
        assertEquals("tlyz", PhoneInfo.getAppName(RuntimeEnvironment.getApplication()));
        assertEquals(10, PhoneInfo.getVersionCode(RuntimeEnvironment.getApplication()));
    }

    // Robolectric's MediaProjectionManager hands out no projection for a consent result (it has no
    // projection service), so after consent the shot fails and the user is told to retry.
    @Test
    public void screenCaptureAsksConsentThenTriesTheShot() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenCaptureUtils capture = new ScreenCaptureUtils(activity);
        // Creating ScreenCaptureUtils already starts the consent screen for a result, so the next
        // started-for-result intent carries REQUEST_MEDIA_PROJECTION.
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenCaptureUtils.REQUEST_MEDIA_PROJECTION, consent.requestCode);
        // Returns RESULT_OK with an empty Intent under the same request code, the path
        // onActivityResult takes after the user consents.
        capture.onActivityResult(ScreenCaptureUtils.REQUEST_MEDIA_PROJECTION, Activity.RESULT_OK, new Intent());
        Bitmap shot = capture.startScreenShot();
        assertNull(shot);
        assertEquals("截图失败,请重试", ShadowToast.getTextOfLatestToast());
    }
}

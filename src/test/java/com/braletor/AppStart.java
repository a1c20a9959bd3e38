/*
 * Walks the app from its launcher activity through each activity it starts, in one Robolectric
 * test that can also be run as a program from main. For each screen, show prints the class, every
 * non-empty TextView text and WebView URL found by a depth-first walk of the window, and saves the
 * window drawn into a PNG; the latest dialog, if still showing, gets the same. The loop stops at
 * the first screen that starts no further activity.
 */
package com.braletor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.braletor.main.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a phone does, with Robolectric as the host: the launcher activity, then each
 * screen it opens in turn, up to the game screen. For each screen it prints the activity, the
 * texts it shows and the URL loaded, and saves a PNG under target/screens. Run with
 * mvn -q test-compile exec:exec@start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Runs the test through JUnitCore so it works as a plain program; each failure prints its
     * trace, and the exit code is 0 only when all passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        // n numbers screens from 1 and starts each PNG name, so the files sort in the order the
        // screens were seen.
        for (int n = 1; activity != null; n++) {
            // Runs main-looper tasks due within the next four seconds of looper time, so work
            // posted with a delay up to that long, such as a timed move to the next screen, has
            // run.
            ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
            show(n, activity);
            // getNextStartedActivity takes the intent off the queue, so each started activity is
            // followed once; null ends the loop.
            Intent next = shadowOf(activity).getNextStartedActivity();
            // The next activity is built from the class named in the intent's component, given
            // that same intent, and set up like the first.
            activity = next == null ? null : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    private static void show(int n, Activity activity) throws Exception {
        // Screens that finished themselves are marked but still printed and saved.
        System.out.println("== screen " + n + ": " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        View root = activity.getWindow().getDecorView();
        print(root);
        save(root, n + "-" + activity.getClass().getSimpleName());
        // getLatestDialog gives the last dialog made in the run, which may belong to an earlier
        // screen, so it is printed only while still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("   dialog:");
            print(dialog.getWindow().getDecorView());
            save(dialog.getWindow().getDecorView(), n + "-" + activity.getClass().getSimpleName() + "-dialog");
        }
    }

    private static void print(View view) {
        // Empty texts are skipped so the output lists only what the screen shows.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   text: " + ((TextView) view).getText());
        }
        if (view instanceof WebView) {
            System.out.println("   url: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        // Children are visited in index order, depth first, so texts print in layout order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(View view, String name) throws Exception {
        // createBitmap rejects a zero width or height, so a view not yet laid out is skipped with
        // no output.
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative, so the file lands under target/screens in the working directory;
        // mkdirs makes the folder on first use.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   png: " + file.getPath());
    }
}

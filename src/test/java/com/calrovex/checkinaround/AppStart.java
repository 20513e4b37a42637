/*
 * Boots the app from its splash screen under Robolectric with native graphics and follows the
 * screens it opens, up to four. Each screen is first left to settle, then its visible texts are
 * printed, and the next screen is built from the intent it started. When a screen starts nothing,
 * it is drawn to a PNG and the run ends. If the start.login system property is set, a logged-in
 * device id is written to the userinfo preferences first.
 */
package com.calrovex.checkinaround;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): runs the launcher activity against a running stubs/server (ConstantURI's setting), follows the screens it
 * opens, and prints each screen's class and visible texts; saves a PNG of the last one under target/.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // An empty property, the default, leaves the preferences untouched.
        String device = System.getProperty("start.login", "");
        if (!device.isEmpty()) {
            context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                    .putString("IsLogin", "true").putString("DeviceId", device).commit();
        }
        // The splash class is loaded by name and checked to be an Activity subclass.
        Activity activity = Robolectric.buildActivity(Class.forName("com.calrovex.checkinaround.login.ActivitySplashScreen")
                .asSubclass(Activity.class)).setup().get();
        // The cap stops screens that keep starting one another; if all four start another screen,
        // the last one is neither followed nor saved.
        for (int screen = 0; screen < 4 && activity != null; screen++) {
            settle();
            print(activity);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as an implicit one, cannot be built as an
            // activity, so it ends the run the same way as no intent.
            if (next == null || next.getComponent() == null) {
                save(activity);
                return;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, next).setup().get();
        }
    }

    private static void settle() throws InterruptedException {
        // Sixty rounds of 100 ms looper time and 50 ms real sleep give about six seconds of
        // virtual time and three of real time for background results to post.
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void print(Activity activity) {
        System.out.println("== Screen: " + activity.getClass().getName());
        texts(activity.getWindow().getDecorView());
    }

    private static void texts(View v) {
        // A hidden view is skipped along with all its children, so only visible text is printed.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void save(Activity activity) {
        try {
            View root = activity.getWindow().getDecorView();
            // Sizes are clamped to at least 1 because createBitmap rejects zero, as for a view
            // that was never laid out.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            File out = new File("target/screen.png");
            try (FileOutputStream os = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("== Saved " + out.getAbsolutePath());
        } catch (Throwable t) {
            System.out.println("== No PNG: " + t);
        }
    }
}

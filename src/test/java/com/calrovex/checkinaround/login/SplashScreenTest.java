/*
 * Checks what the splash screen does at start. It asks the server for the app version, may show an
 * update dialog, and after a delay routes either to registration or to the main screen.
 * routeAfterDelay advances the main looper by two seconds so the delayed routing runs, then
 * returns the intent it started. Each test varies the server's AndroidAppVersion setting or the
 * login state.
 */
package com.calrovex.checkinaround.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.AppTest;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashScreenTest extends AppTest {

    private Intent routeAfterDelay(ActivitySplashScreen splash) {
        // Two seconds of simulated time lets the posted routing run without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void freshInstallChecksVersionThenOpensRegistration() {
        ActivitySplashScreen splash = Robolectric.setupActivity(ActivitySplashScreen.class);
        // On a fresh install, the version request carries an empty device id.
        assertEquals("", waitForRequest("getandroidappversion").device());
        Intent next = routeAfterDelay(splash);
        assertEquals(ActivityRegistration_.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void newerServerVersionOffersUpdateAndLaterOpensMainScreenWithNotificationExtras() {
        // With 2.5 as the server version, the screen shows the update dialog asserted below.
        server.store.find("settings", "Key", "AndroidAppVersion").put("Value", "2.5");
        loginAs("dev-asha-0001");
        Intent start = new Intent(context, ActivitySplashScreen.class).putExtra("ET", "3").putExtra("OB1", "2")
                .putExtra("OB2", "").putExtra("OB3", "").putExtra("OB4", "").putExtra("OB5", "Rohan");
        ActivitySplashScreen splash = Robolectric.buildActivity(ActivitySplashScreen.class, start).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New version of app is available to download", shadowOf(dialog).getMessage().toString());
        assertEquals("Update Now", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // The negative button skips the update and lets routing continue. The notification extras
        // given to the splash screen are forwarded to the main screen.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = routeAfterDelay(splash);
        assertEquals(MainActivityMain.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("ET"));
        assertEquals("Rohan", next.getStringExtra("OB5"));
    }

    @Test
    public void threePartServerVersionStillOffersUpdate() {
        // A three-part version string is compared as well and still brings up the dialog.
        server.store.find("settings", "Key", "AndroidAppVersion").put("Value", "2.0.1");
        Robolectric.setupActivity(ActivitySplashScreen.class);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("New version of app is available to download",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void emptyServerVersionStillOpensRegistration() {
        // An empty version string does not stop routing, and the screen still opens registration.
        server.store.find("settings", "Key", "AndroidAppVersion").put("Value", "");
        ActivitySplashScreen splash = Robolectric.setupActivity(ActivitySplashScreen.class);
        waitForRequest("getandroidappversion");
        Intent next = routeAfterDelay(splash);
        assertEquals(ActivityRegistration_.class.getName(), next.getComponent().getClassName());
    }
}

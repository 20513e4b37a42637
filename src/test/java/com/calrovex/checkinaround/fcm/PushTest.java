/*
 * Checks the push messaging flow. It covers a new token being registered with the server once a
 * device is logged in, and incoming messages becoming notifications whose tap intents carry the
 * message fields. message() builds each message as a RemoteMessage bundle, which is fed straight
 * to the service's onMessageReceived. The shown notifications are then read back from the shadow
 * NotificationManager. The static flags in ConstantURI change which notifications appear, so the
 * tests set them and reset them at the end.
 */
package com.calrovex.checkinaround.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.login.ActivitySplashScreen;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Req;

public class PushTest extends AppTest {

    @Test
    public void newTokenIsRegisteredAtLoginThenMainScreenOpens() {
        loginAs("dev-rohan-0002");
        // the SDK's delivery of a token its servers issued
        Robolectric.setupService(MyFirebaseMessagingService.class)
                .handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "fcm-token-rohan"));
        // Creating this screen sends the registration request with the stored token. It then
        // starts the main screen and finishes, as the assertions below check.
        MainActivityFirebase screen = Robolectric.buildActivity(MainActivityFirebase.class).create().get();
        Req r = waitForRequest("registergcmdevicefornotification");
        // The DeviceId parameter is the logged-in device, and the server saves the token on that
        // device's profile as GCMRegistrationId.
        assertEquals("dev-rohan-0002", r.p("DeviceId"));
        assertEquals("fcm-token-rohan", server.store.find("profiles", "DeviceId", "dev-rohan-0002").get("GCMRegistrationId"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * Builds a message in which only ET, OB1 and the body vary while the other fields stay fixed.
     * The body goes into the notification part of the bundle.
     */
    private static RemoteMessage message(String et, String ob1, String body) {
        Bundle b = new Bundle();
        b.putString("ET", et);
        b.putString("OB1", ob1);
        b.putString("OB2", "Koregaon Park");
        b.putString("OB3", "");
        b.putString("OB4", "");
        b.putString("OB5", "Rohan");
        b.putString("gcm.n.e", "1"); // a notification message, as the push servers deliver it
        b.putString("gcm.n.body", body);
        return new RemoteMessage(b);
    }

    private Notification[] shown() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
                .toArray(new Notification[0]);
    }

    /**
     * Finds the notification whose text matches and returns the intent its tap would send.
     * Unmatched text fails the test, with that text as the error.
     */
    private Intent tap(String text) {
        for (Notification n : shown())
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().equals(text)) return shadowOf(n.contentIntent).getSavedIntent();
        throw new AssertionError(text);
    }

    @Test
    public void messageBecomesANotificationThatOpensTheRightScreen() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // While the app is not live, the tap target is the splash screen, and the message fields
        // travel as extras.
        ConstantURI.isAppLive = false;
        service.onMessageReceived(message("1", "2", "Rohan checked in near you"));
        Notification n = shown()[0];
        assertEquals("Rohan checked in near you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(com.calrovex.checkinaround.R.string.default_notification_channel_id), n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivitySplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("Koregaon Park", tap.getStringExtra("OB2"));

        ConstantURI.isAppLive = true;
        // While the app is live and the sender matches chatting_with_profile_id, an ET 3 message
        // adds no notification. A different sender's ET 3 message does add one.
        ConstantURI.chatting_with_profile_id = "2";
        service.onMessageReceived(message("3", "2", "Hi from Rohan")); // the open chat shows it itself
        assertEquals(1, shown().length);
        service.onMessageReceived(message("3", "5", "Hi from Nina"));
        service.onMessageReceived(message("1", "5", "Nina checked in near you"));
        // Three notifications in all: the first one from before plus the two from profile 5.
        assertEquals(3, shown().length);
        Intent chat = tap("Hi from Nina"); // each notification keeps its own message
        // While the app is live, the tap goes straight to the main screen, with ET and OB1 passed
        // as extras.
        assertEquals(MainActivityMain.class.getName(), chat.getComponent().getClassName());
        assertEquals("3", chat.getStringExtra("ET"));
        assertEquals("5", chat.getStringExtra("OB1"));
        assertEquals("1", tap("Nina checked in near you").getStringExtra("ET"));
        // Resets the static flags so that later tests start from the not-live state.
        ConstantURI.isAppLive = false;
        ConstantURI.chatting_with_profile_id = "";
    }

    @Test
    public void dataOnlyMessageIsShownWithItsText() {
        // A bundle without the gcm.n keys arrives as a data-only message, and the assertion shows
        // its text is taken from the message key.
        Bundle b = new Bundle();
        for (String k : new String[]{"OB1", "OB2", "OB3", "OB4", "OB5"}) b.putString(k, "");
        b.putString("ET", "1");
        b.putString("message", "Rohan checked in near you");
        ConstantURI.isAppLive = false;
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(b));
        assertEquals("Rohan checked in near you", shown()[0].extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}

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
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.Req;

public class PushTest extends AppTest {

    @Test
    public void storedTokenIsRegisteredThenMainScreenOpens() {
        loginAs("dev-rohan-0002");
        context.getSharedPreferences("ah_firebase", 0).edit().putString("regId", "fcm-token-rohan").commit();
        MainActivityFirebase screen = Robolectric.buildActivity(MainActivityFirebase.class).create().get();
        Req r = waitForRequest("registergcmdevicefornotification");
        assertEquals("dev-rohan-0002", r.p("DeviceId"));
        assertEquals("fcm-token-rohan", server.store.find("profiles", "DeviceId", "dev-rohan-0002").get("GCMRegistrationId"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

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

    @Test
    public void messageBecomesANotificationThatOpensTheRightScreen() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ConstantURI.isAppLive = false;
        service.onMessageReceived(message("1", "2", "Rohan checked in near you"));
        Notification n = shown()[0];
        assertEquals("Rohan checked in near you", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(context.getString(com.calrovex.checkinaround.R.string.default_notification_channel_id), n.getChannelId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(ActivitySplashScreen.class.getName(), tap.getComponent().getClassName());
        assertEquals("Koregaon Park", tap.getStringExtra("OB2"));

        ConstantURI.isAppLive = true;
        ConstantURI.chatting_with_profile_id = "2";
        service.onMessageReceived(message("3", "2", "Hi from Rohan")); // the open chat shows it itself
        assertEquals(1, shown().length);
        service.onMessageReceived(message("3", "5", "Hi from Nina"));
        assertEquals(2, shown().length);
        Intent live = shadowOf(shown()[1].contentIntent).getSavedIntent();
        assertEquals(MainActivityMain.class.getName(), live.getComponent().getClassName());
        assertEquals("5", live.getStringExtra("OB1"));
        ConstantURI.isAppLive = false;
        ConstantURI.chatting_with_profile_id = "";
    }

    @Test
    public void refreshedTokenIsStoredForRegistration() throws Exception {
        // Google's part: the token its servers issued, as the Firebase client keeps it (FirebaseInitProvider's
        // start-up, which Robolectric leaves out, reads the options from res/)
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context);
        FirebaseInstanceId iid = FirebaseInstanceId.getInstance();
        Object metadata = field(iid, "metadata");
        java.lang.reflect.Method version = metadata.getClass().getDeclaredMethod("getAppVersionCode");
        version.setAccessible(true);
        Object store = field(null, "store");
        java.lang.reflect.Method save = store.getClass().getDeclaredMethod("saveToken", String.class, String.class, String.class, String.class, String.class);
        save.setAccessible(true);
        save.invoke(store, "", context.getString(com.calrovex.checkinaround.R.string.gcm_defaultSenderId), "*", "issued-token-1", version.invoke(metadata));

        Robolectric.setupService(MyFirebaseInstanceIDService.class).onTokenRefresh();
        assertEquals("issued-token-1", context.getSharedPreferences("ah_firebase", 0).getString("regId", ""));
    }

    private static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = FirebaseInstanceId.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}

/*
 * Turns incoming Firebase messages into system notifications. onMessageReceived pulls the ET and
 * OB1 to OB5 data fields and a body text, and uses ConstantURI.isAppLive and
 * ConstantURI.chatting_with_profile_id to decide whether to show anything. It then passes the
 * fields to sendNotification. sendNotification packs them into an intent for MainActivityMain when
 * the app is live, or for ActivitySplashScreen otherwise, and posts a notification whose id comes
 * from the static NOTIFICATION_ID counter. onNewToken keeps the "regId" preference current for
 * MainActivityFirebase.
 */
package com.calrovex.checkinaround.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.login.ActivitySplashScreen;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Serves as both the notification id and the PendingIntent request code, and is incremented
     * after each post so every notification is kept separately rather than replaced. It is static,
     * so all service instances in the process share it, and it starts again at 1 in a new process;
     * for example, the first two messages post ids 1 and 2.
     */
    public static int NOTIFICATION_ID = 1;

    /** The served SDK hands a new token here: stored where MainActivityFirebase reads it. */
    @Override
    public void onNewToken(String token) {
        // Same preferences file and key as MyFirebaseInstanceIDService uses; here the token is
        // written as given, with no empty check.
        getSharedPreferences("ah_firebase", 0).edit().putString("regId", token).commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // All six data keys must be present, because toString is called on each map value; a
        // missing key throws NullPointerException before any notification is built.
        String ET = remoteMessage.getData().get("ET").toString();
        String OB1 = remoteMessage.getData().get("OB1").toString();
        String OB2 = remoteMessage.getData().get("OB2").toString();
        String OB3 = remoteMessage.getData().get("OB3").toString();
        String OB4 = remoteMessage.getData().get("OB4").toString();
        String OB5 = remoteMessage.getData().get("OB5").toString();

        Log.d("Setting", "Message data payload: " + remoteMessage.getData().toString());

        Log.d("ET", "id : " + ET);
        Log.d("ET", "OB4 : " + OB4);

        if (remoteMessage.getData().size() > 0) {
            Log.d("mylog", "Message data payload: " + remoteMessage.getData().toString());
        }

        if (remoteMessage.getNotification() != null) {
            Log.d("mylog", "Body: " + remoteMessage.getNotification().getBody());
            Log.d("mylog", "Title: " + remoteMessage.getNotification().getTitle());

        }


        Log.d("mylog", "Message Payload: " + remoteMessage.getData().get("message"));

        // Prefers the notification block's body and falls back to the data "message" field; when
        // neither is set, the notification shows empty text instead of failing on
        // messageBody.toString() later.
        String messageBody = remoteMessage.getNotification() != null
                ? remoteMessage.getNotification().getBody()
                : remoteMessage.getData().get("message");
        if (messageBody == null) {
            messageBody = "";
        }


        //to check whether the app is alive
        if(ConstantURI.isAppLive){



            //if message recieved on chatting activity dont display it...to display on chatting screen itself
            if(ET.equalsIgnoreCase("3")){

                //if not on chatting activty display the notification message
                if(!ConstantURI.chatting_with_profile_id.equalsIgnoreCase(OB1)){
                    // Reached only when the app is live, ET equals "3" ignoring case, and the open
                    // chat's profile id differs from OB1; for example, OB1 "42" with
                    // chatting_with_profile_id "42" takes the else branch and posts nothing.
                    System.out.println("!@# not on chatting screen with  notification recieved profile id ");
                    sendNotification(messageBody,ET,OB1,OB2,OB3,OB4,OB5);

                }else{
                    System.out.println("!@# on chatting screen");

                }
            }else{
                // Any ET other than "3" is always posted while the app is live.
                System.out.println("its a checkin notification");
                sendNotification(messageBody,ET,OB1,OB2,OB3,OB4,OB5);
            }


        }else {
            // When the app is not live, every message is posted, whatever ET is.
            sendNotification(messageBody,ET,OB1,OB2,OB3,OB4,OB5);
        }




    }


    //what should happen when the message is recieved
    private void sendNotification(String messageBody, String ET , String OB1, String OB2, String OB3, String OB4,String OB5) {

        System.out.println("Received Notification Message -->"+messageBody.toString());
        Intent intent = null;

        // if the app is live the notification opens the main activity, otherwise it opens the splash screen
        if(ConstantURI.isAppLive){

            System.out.println("!!!!! ET if app is live = "+ET);

            intent = new Intent(getApplicationContext(), MainActivityMain.class);


            // profileid repeats the OB1 value under a second key.
            Bundle b = new Bundle();
            b.putString("profileid", OB1);
            b.putString("From", "splash");
            b.putString("From_last", "splash");


            b.putString("ET",ET);
            b.putString("OB1",OB1);
            b.putString("OB2",OB2);
            b.putString("OB3",OB3);
            b.putString("OB4",OB4);
            b.putString("OB5",OB5);
            intent.putExtras(b);

            intent.putExtras(b);

            // FLAG_ACTIVITY_NEW_TASK lets the activity start from outside an activity context;
            // CLEAR_TOP with SINGLE_TOP lets an existing MainActivityMain on top receive the
            // extras through onNewIntent instead of being recreated.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
        }else {
            // When the app is not live, the splash screen gets the same fields plus tab "012", but
            // no From keys and no NEW_TASK flag.
            intent = new Intent(getApplicationContext(), ActivitySplashScreen.class);


            Bundle b = new Bundle();
            b.putString("profileid", OB1);
            b.putString("tab", "012");
            b.putString("ET",ET);
            b.putString("OB1",OB1);
            b.putString("OB2",OB2);
            b.putString("OB3",OB3);
            b.putString("OB4",OB4);
            b.putString("OB5",OB5);
            intent.putExtras(b);

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        }



        // The request code equals the notification id, so each notification gets its own
        // PendingIntent; FLAG_UPDATE_CURRENT replaces extras only when a code is reused, for
        // example after the counter restarts at 1 in a new process.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), NOTIFICATION_ID /* Request code */, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // Initialize a custom layout for the remote view collapsed state.
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_notification);
        remoteViews.setImageViewResource(R.id.remoteview_notification_icon, R.drawable.notification_icon);


        // Android O and later require a notification channel; the else branch builds the
        // notification without one.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();


            // Calling createNotificationChannel with an existing id does not make a second
            // channel, so repeating it per message keeps one channel; its importance and sound are
            // fixed when it is first created.
            String channelId = getApplicationContext().getString(R.string.default_notification_channel_id);
            NotificationChannel notificationChannelN = new NotificationChannel(channelId,getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannelN.setDescription("");
            notificationChannelN.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);

            notificationManager.createNotificationChannel(notificationChannelN);

            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(getApplicationContext(), channelId)
                            .setContentTitle(getString(R.string.app_name)).setSmallIcon(R.drawable.not__)
                            .setContentText(messageBody).setPriority(NotificationManager.IMPORTANCE_HIGH)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lollipop specific setColor method goes here.
                notificationBuilder.setSmallIcon(R.drawable.not__);

                // The bundled icon is set first so a large icon remains if the remote image below
                // fails to load.
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notification_icon));

                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.not__);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notification_icon));
            }

            // A non-empty OB4 is appended to ConstantURI.ImageUrl and loaded synchronously by
            // Picasso's get(); an IOException is only printed, and the bundled large icon stays.
            if(!OB4.equalsIgnoreCase("")){
                try {

                    notificationBuilder.setLargeIcon(Picasso.with(getApplicationContext()).load(ConstantURI.ImageUrl+OB4).get());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }


            NotificationManager notificationManager1 =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Issue the notification.
            notificationManager1.notify( NOTIFICATION_ID, notificationBuilder.build());
            // Incremented after notify so the next message posts under a new id; the PendingIntent
            // above used the value before the increment, which matches this notification.
            NOTIFICATION_ID++;

        }else{
            // Pre-O builder without a channel id; here the priority, not a channel importance,
            // governs how the notification is presented.
            NotificationCompat.Builder notificationBuilder =
                    new NotificationCompat.Builder(getApplicationContext())
                            .setContentTitle(getString(R.string.app_name)).setSmallIcon(R.drawable.not__)
                            .setContentText(messageBody).setPriority(android.app.Notification.PRIORITY_HIGH)
                            .setAutoCancel(true)
                            .setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lollipop specific setColor method goes here.
                notificationBuilder.setSmallIcon(R.drawable.not__);

                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notification_icon));

                notificationBuilder.setColor(getResources().getColor(R.color.colorPrimary));
            } else {
                notificationBuilder.setSmallIcon(R.drawable.not__);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.notification_icon));
            }

            // Same optional remote image step as in the channel branch.
            if(!OB4.equalsIgnoreCase("")){
                try {

                    notificationBuilder.setLargeIcon(Picasso.with(getApplicationContext()).load(ConstantURI.ImageUrl+OB4).get());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            // Same counter rule as the channel branch: post under the current id, then advance it.
            notificationManager.notify( NOTIFICATION_ID, notificationBuilder.build());

            NOTIFICATION_ID++;
        }



    }

}

/*
 * Launcher step that reports the stored FCM registration id to the backend and then hands over to
 * MainActivityMain. onCreate prepares a local-broadcast receiver and calls displayFirebaseRegId.
 * That method reads the id from the "ah_firebase" preferences, starts an FCMRegistation task that
 * POSTs the id in the background, then starts MainActivityMain and finishes this activity. The two
 * Firebase services write the token to that preferences file under the "regId" key, which is the
 * state shared with them. The receiver listens for "registrationComplete" and "pushNotification"
 * only between onResume and onPause.
 */
package com.calrovex.checkinaround.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessaging;
import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.Classes.ConstantURI;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityFirebase extends AppCompatActivity{
    private static final String TAG = MainActivityFirebase.class.getSimpleName();
    /**
     * Created in onCreate and registered in onResume under two filters; the single
     * unregisterReceiver call in onPause removes it from both.
     */
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One receiver handles both local actions: "registrationComplete" subscribes to the
        // "global" topic before re-running the launch step, while "pushNotification" only reads
        // the message extra.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // checking for type intent filter
                if (intent.getAction().equals("registrationComplete")) {


                    System.out.println("11111111111");

                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    FirebaseMessaging.getInstance().subscribeToTopic("global");
                    // Runs the whole registration-and-launch step again, so each such broadcast
                    // starts one more POST and one more MainActivityMain launch.
                    displayFirebaseRegId();

                } else if (intent.getAction().equals("pushNotification")) {
                    System.out.println("1111112222222222");

                    // new push notification is received
                    String message = intent.getStringExtra("message");

                }
            }
        };
        // Runs before any broadcast can arrive, since the receiver is registered only in onResume;
        // this call alone is enough to post the stored id and leave the activity.
        displayFirebaseRegId();

    }

    /**
     * Reads the id only for logging; FCMRegistation reads it again itself in onPreExecute, and
     * null here means no token has been saved yet. The task is started before startActivity and
     * finish, and it runs on its own worker thread, not tied to this activity's lifetime.
     */
    private void displayFirebaseRegId()
    {
        System.out.println("!!! displayFirebaseRegId");

        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
        String regId = pref.getString("regId", null);


        Log.e(TAG, "Firebase reg id: " + regId);

        new FCMRegistation().execute();

        String param = getIntent().getStringExtra("activityName");

        Intent intent = new Intent(MainActivityFirebase.this, MainActivityMain.class);
        intent.putExtra("From", "Splash");
        intent.putExtra("photoupload", "true");
        // If a MainActivityMain instance is already in the task, the activities above it are
        // cleared and that instance receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

    }

    /**
     * Sends the stored registration id to the server. onPreExecute runs on the main thread and
     * fills regId before doInBackground builds the POST body, and onPostExecute then reads the
     * getStatus value set by the background step.
     */
    public class FCMRegistation extends AsyncTask<Void, Void, Void> {
        /**
         * getStatus starts as "" and stays so unless an HTTP 200 reply parses as JSON with a
         * "status" key.
         */
        String getStatus = "", Sucess;

        String regId = "";
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", 0);
            regId = pref.getString("regId", null);

            // Both a null and an empty stored value become "", so the request always carries a
            // GCMRegistrationId field, possibly empty.
            if (regId!=null &&!regId.equalsIgnoreCase("")) {

                System.out.println("Gcm Registration Id Splash -- >" + regId);

            } else {

                System.out.println("Else Registration Id Splash -- >" + regId);
                regId="";

            }


        }

        @Override
        protected Void doInBackground(Void... strings) {

            String BASE_URL = ConstantURI.Url;

            // Form-encoded body; with an empty regId it ends in "&GCMRegistrationId=" with no
            // value after it.
            String urlParameters = "Action=registergcmdevicefornotification&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid + "&GCMRegistrationId=" + regId;

            System.out.println("Fcm Registration Id URL ===>" + urlParameters);

            HttpURLConnection con = null;
            try {

                URL obj = new URL(BASE_URL);
                con = (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                // setDoOutput(true) must come before getOutputStream so a body can be written; the
                // stream is closed before getResponseCode, which completes the request and waits
                // for the status.
                con.setDoOutput(true);
                // Send post request
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                // Any status other than 200 leaves getStatus at "" and reads no body.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    System.out.println("Resend_Verification_Code responseCode ===>" + responseCode);
                    BufferedReader in = new BufferedReader(
                            new InputStreamReader(con.getInputStream()));
                    String inputLine;
                    StringBuilder response = new StringBuilder();

                    // readLine drops line breaks, so a multi-line JSON reply is joined into one
                    // string before parsing.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    System.out.println("Fcm Registration Response =>" + response.toString());

                    jsonObject = new JSONObject(response.toString());

                    // getString throws JSONException when "status" is missing; the catch below
                    // then leaves getStatus at "".
                    getStatus = jsonObject.getString("status");

                }

            } catch (IOException e) {
                // Network and parse failures are only printed; the task still completes, and
                // onPostExecute runs with getStatus unchanged.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Disconnect runs on success and failure alike; con is still null only if building
                // the URL or opening the connection failed first.
                if (con != null) {
                    con.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {

                }

            }

        }
    }

    @Override
    protected void onResume() {
        // Registering here and unregistering in onPause limits delivery of both actions to the
        // time the activity is in the foreground, so the two calls must stay paired.
        super.onResume();

        // register GCM registration complete receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("registrationComplete"));

        // register new push message receiver
        // by doing this, the activity will be notified each time a new message arrives
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver, new IntentFilter("pushNotification"));
    }

    @Override
    protected void onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRegistrationBroadcastReceiver);
        super.onPause();
    }
}

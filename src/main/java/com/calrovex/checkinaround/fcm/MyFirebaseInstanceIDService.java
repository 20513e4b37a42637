/*
 * Receives token refreshes from the legacy Firebase instance-id service, keeps the latest token in
 * a static field, and saves non-empty tokens to the "ah_firebase" preferences under "regId", where
 * MainActivityFirebase reads them.
 */
package com.calrovex.checkinaround.fcm;

import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /**
     * Last token seen in this process; null until onTokenRefresh runs, and lost when the process
     * ends.
     */
    static String  refreshedToken ;


    public static String  storeToken() {

        return refreshedToken ;

    }
    @Override
    public void onTokenRefresh() {
        //Getting registration token
         refreshedToken = FirebaseInstanceId.getInstance().getToken();


        // Save the token so it can be sent to the server later
        if (refreshedToken != null && !refreshedToken.equalsIgnoreCase("")) {

            // commit writes synchronously; a null or empty token leaves any previously saved id in
            // place.
            SharedPreferences.Editor editor = getSharedPreferences("ah_firebase", 0).edit();
            editor.putString("regId", refreshedToken);
            editor.commit();
            System.out.println("Registration id Saved");
        }

        Log.d(TAG, "Refreshed token: " + refreshedToken);

        MyFirebaseInstanceIDService.storeToken();


    }

}

/*
 * Splash screen that routes the user to the next screen. It reads the saved login state, device id
 * and any "ET"/"OB1".."OB5" launch extras. When online it runs CheckLatestVersion to ask the
 * server for the current app version. Its result goes to CheckAppVersion, which may show an update
 * dialog. Every path that does not leave for the store ends in startHandler, which waits two
 * seconds and opens the main screen for logged-in users or hands off to nextScreen.
 */
package com.calrovex.checkinaround.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplashScreen extends AppCompatActivity {
	private AppCompatActivity thisActivity;
	/**
	 * Name of the private (mode 0) preferences file that holds "DeviceId", "IsLogin" and
	 * "isMobileVerified".
	 */
	String STR_PREF = "userinfo";
	SharedPreferences 	sharedPreferences;
	/**
	 * isLogin is read once in onCreate; the value "true" sends the user to the main screen, and
	 * "incomplete" sends them to profile completion.
	 */
	String CurrentVersion,isLogin="";
	NetworkManager networkManager;
	/**
	 * These stay "" unless the launching intent carries an "ET" key, and are passed on unchanged
	 * to MainActivityMain.
	 */
	String ET = "",OB1="",OB2="",OB3="",OB4="",OB5="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		thisActivity = this;

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			CurrentVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		sharedPreferences = getSharedPreferences(STR_PREF, 0);
		// The device id goes into the static ConstantURI.deviceid before the version check runs,
		// because the request body reads it from there.
		ConstantURI.deviceid = sharedPreferences.getString("DeviceId", "");
		networkManager = new NetworkManager(this);

		isLogin = sharedPreferences.getString("IsLogin", "");
		System.out.println("IsLogin = "+isLogin);
		
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			if(extras.containsKey("ET")){
				ET =extras.getString("ET");
				OB1=extras.getString("OB1");
				OB2=extras.getString("OB2");
				OB3=extras.getString("OB3");
				OB4=extras.getString("OB4");
				OB5=extras.getString("OB5");			
			}
		}
		
		
		// With no connection the version check is skipped entirely and routing starts after the
		// same two-second delay.
		if (networkManager.isConnectedToInternet()) {
			new CheckLatestVersion().execute();
		} else {
			startHandler();
		}
	}

	/**
	 * For users not marked "true": "incomplete" always goes to profile update; otherwise an empty
	 * "isMobileVerified" goes to registration and any non-empty value, e.g. "1", goes to profile
	 * update.
	 */
	private void nextScreen() {

		String isMobileVerified = sharedPreferences.getString("isMobileVerified", ""); 

		if(isLogin.equalsIgnoreCase("incomplete")){
			Intent intent = new Intent(thisActivity, ActivityUpdateProfile.class);
			startActivity(intent);
			// Finishing the splash keeps it off the back stack, so Back from the next screen does
			// not return here.
			finish();
		}else{
			if (isMobileVerified.equals("")) {
				Intent intent = new Intent(thisActivity, ActivityRegistration_.class);
				startActivity(intent);
				finish();
			}	
			else{
				Intent intent = new Intent(thisActivity, ActivityUpdateProfile.class);
				startActivity(intent);
				finish();
			}

		}

	}

	/**
	 * Background POST for the server's app version; getStatus and jsonObject are filled on the
	 * worker thread and read later in onPostExecute on the UI thread.
	 */
	public class CheckLatestVersion extends AsyncTask<Void, Void, Void> {
		String getStatus = "";
		JSONObject data = null;
		JSONArray jsonArray;
		JSONObject jsonObject;

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			String link = ConstantURI.Url;
			// Form body with the action name, the shared WS parameter and the device id set in
			// onCreate.
			String data = "Action=getandroidappversion" + "&WSParam="+ ConstantURI.WsParam + "&DeviceId="
					+ ConstantURI.deviceid;
			System.out.println("lastcaptionmodifieddate -->" + data);
			HttpURLConnection conn = null;
			BufferedReader responseStreamReader = null;
			try {
				URL url = new URL(link);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
				// writeBytes sends only the low byte of each char, which is enough for these ASCII
				// field names and values.
				dos.writeBytes(data);
				dos.flush();
				dos.close();
				// On any non-200 response getStatus stays "", so onPostExecute neither shows the
				// dialog nor calls CheckAppVersion, and routing starts after the usual delay.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream responseStream = conn.getInputStream();
					responseStreamReader = new BufferedReader(
							new InputStreamReader(responseStream));
					String line = "";
					StringBuilder stringBuilder = new StringBuilder();
					// Lines are joined without separators, which is harmless for a JSON body.
					while ((line = responseStreamReader.readLine()) != null) {
						stringBuilder.append(line);
					}
					String response = stringBuilder.toString();
					System.out.println("LastCaption Modified Response =="+ response);

					jsonObject = new JSONObject(response);
					// A reply without "status", or one that is not JSON, throws JSONException; it
					// is caught, and getStatus stays "".
					getStatus = jsonObject.getString("status");

				}
			} catch (IOException io) {
				io.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The reader and the connection are released on every path, including after caught
				// exceptions.
				if (responseStreamReader != null) {
					try {
						responseStreamReader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Only the exact string "true" goes on to the version check; "false" or anything else
			// routes normally.
			if (getStatus != null && getStatus.equals("true")) {
				try {
					if (getStatus.equals("true")) {
						String Version = jsonObject.getString("Version");
						CheckAppVersion(Version);

					}
				} catch (Exception e) {
					// Any exception here, including a missing "Version" key or one thrown while
					// comparing versions, still lets the user proceed through startHandler.
					e.printStackTrace();
					startHandler();
				}
			} else {
				startHandler();
			}

		}
	}

	// Offers an update when the server reports a newer version than the installed one
	protected void CheckAppVersion(String versionName) {
		// Versions are compared as floats, or part by part when one has several dot-separated
		// parts. For example, server "2.1" or "2.0.1" against installed "2.0" shows the dialog,
		// while equal or lower values go straight to routing.
		boolean newer;
		try {
			newer = Float.parseFloat(versionName) > Float.parseFloat(CurrentVersion);
		} catch (NumberFormatException e) {
			String[] NewParts = versionName.split("\\."), CurParts = CurrentVersion.split("\\.");
			int cmp = 0;
			// Missing trailing parts count as 0, so "2.0" equals "2.0.0"; the loop stops at the
			// first part that differs.
			for (int i = 0; cmp == 0 && i < Math.max(NewParts.length, CurParts.length); i++) {
				cmp = Integer.compare(i < NewParts.length ? Integer.parseInt(NewParts[i]) : 0,
						i < CurParts.length ? Integer.parseInt(CurParts[i]) : 0);
			}
			newer = cmp > 0;
		}
		if (newer) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
			alertDialogBuilder.setMessage("New version of app is available to download");
			alertDialogBuilder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Uri marketUri = Uri.parse("https://play.google.com/store/apps/details?id=com.calrovex.checkinaround");
					Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
					startActivity(intent);
					finish();
				}
			});
			alertDialogBuilder.setNegativeButton("Later",
					new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					startHandler();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			// The dialog cannot be dismissed without a choice. "Update Now" opens the store page
			// and closes the splash without routing, while "Later" continues to routing.
			alertDialog.setCancelable(false);
			alertDialog.show();

		} else {
			startHandler();
		}
	}


	void startHandler() {
		// The Handler is created on the UI thread, since every caller runs there, so the delayed
		// routing runs on the UI thread too.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				if(isLogin.equalsIgnoreCase("true")){
					// The device id is read again from preferences just before the main screen
					// opens.
					ConstantURI.deviceid = sharedPreferences.getString("DeviceId", "");
					Intent intent = new Intent(thisActivity, MainActivityMain.class);
					// "From" and "From_last" are set to "splash" so the main screen can tell where
					// it was opened from.
					intent.putExtra("From", "splash");
					intent.putExtra("From_last", "splash");
					intent.putExtra("ET", ET);
					intent.putExtra("OB1", OB1);
					intent.putExtra("OB2", OB2);
					intent.putExtra("OB3", OB3);
					intent.putExtra("OB4", OB4);
					intent.putExtra("OB5", OB5);
					startActivity(intent);
					finish();	
				}else{
					nextScreen();
				}

			}
		}, 2000);
	}

}

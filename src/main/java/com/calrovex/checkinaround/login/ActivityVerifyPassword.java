/*
 * Signs a user in with a password typed on this screen, then decides where the app goes next.
 * Tapping the button stores the text in a field and starts VerifyMobile, which posts it with
 * action "login" to ConstantURI.Url off the main thread. When the server accepts it, onPostExecute
 * saves the passed-in ProfileDetails and the returned "encp" value to the "userinfo" preferences
 * through one shared editor. A non-empty first name leads to GetProfileDetails, which records a
 * LookingAround flag and opens MainActivityFirebase; otherwise the screen opens
 * ActivityUpdateProfile. The tasks read thisActivity, profileDetails and sharedPrefEditor, so
 * onCreate must set these before any listener can run.
 */
package com.calrovex.checkinaround.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.checkinaround.Activity.ActivityFamily;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontButton;
import com.calrovex.checkinaround.Classes.FontEditText;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.Classes.ProfileDetails;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.fcm.MainActivityFirebase;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVerifyPassword extends AppCompatActivity {
    FontButton btn_sendVerification;
    FontEditText edtTxt_otp;
    FontTextView txtView_ResendVerificationCode;
    FontTextView txtView_MobileNo;
    NetworkManager network;
    AppCompatActivity thisActivity;
    ProgressDialog progress;
    /**
     * Holds the password from the last button tap; VerifyMobile reads this field rather than
     * taking a parameter, so it must be set before execute().
     */
    String str_UserVerificationCode = "";
    // shared pref
    SharedPreferences sharedPreferences;
    /**
     * Name of the private preferences file that both branches of VerifyMobile and
     * GetProfileDetails write to.
     */
    public static final String MyPREFERENCES = "userinfo";
    /**
     * One editor is created in onCreate and shared by every task, so puts from different tasks go
     * into the same pending batch until commit.
     */
    SharedPreferences.Editor sharedPrefEditor;
    IntentFilter intentFilter;
    /**
     * Profile received from the previous screen; its first name chooses the branch after a
     * successful sign-in and it is passed on to MainActivityFirebase.
     */
    ProfileDetails profileDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verifypassword);
        thisActivity = this;
        network = new NetworkManager(thisActivity);
        // Must be present in the launching intent, because VerifyMobile.onPostExecute calls
        // getFirstName on it without a null check.
        profileDetails = (ProfileDetails) getIntent().getSerializableExtra("profileDetails");
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPreferences.edit();

        // Views are bound before listeners are attached, since setListeners calls methods on the
        // bound fields.
        initUI();
        setListeners();
    }

    private void initUI() {
        edtTxt_otp = findViewById(R.id.edtTxt_otp);
        txtView_ResendVerificationCode = findViewById(R.id.txtView_ResendVerificationCode);
        btn_sendVerification = findViewById(R.id.btn_sendVerification);
        txtView_MobileNo = findViewById(R.id.txtView_MobileNo);
        String mobileNo = getIntent().getStringExtra("MobileNo");
        String countryCode = getIntent().getStringExtra("CountryCode");
        // Both values come from intent extras; a missing extra is concatenated as the text "null",
        // e.g. "On null - 5551234".
        txtView_MobileNo.setText("On " + countryCode + " - " + mobileNo);

    }

    private void setListeners() {
        txtView_ResendVerificationCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The resend link does not call the server here; it only opens ActivityFamily with
                // option 17, and only when a connection is reported.
                if (network.isConnectedToInternet()) {
                    Intent intent = new Intent(ActivityVerifyPassword.this, ActivityFamily.class);
                    intent.putExtra("option", 17);
                    startActivity(intent);
                } else {
                    Toast.makeText(thisActivity, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_sendVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String otp = edtTxt_otp.getText().toString();
                // Only a truly empty field is rejected; spaces count as input and are sent as
                // typed.
                if (otp.equalsIgnoreCase(""))
                    edtTxt_otp.setError("Enter Password");
                else {
                    str_UserVerificationCode = otp;

                    if (network.isConnectedToInternet()) {
                        // A new task is created per tap because an AsyncTask instance can run only
                        // once.
                        new VerifyMobile().execute();
                    } else {
                        Toast.makeText(thisActivity, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Returns the last standalone run of exactly four digits, or "" if there is none. The \b
     * boundaries mean "12345" does not match, and because the loop keeps overwriting, "codes 1234
     * and 5678" yields "5678".
     */
    private String parseCode(String message) {
        Pattern p = Pattern.compile("\\b\\d{4}\\b");
        Matcher m = p.matcher(message);
        String code = "";
        while (m.find()) {
            code = m.group(0);
        }
        return code;
    }

    // form-encodes a value for the POST body
    private String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }


    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Posts the password and turns the server's reply into saved login data and the next screen.
     */
    private class VerifyMobile extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;
        ProgressDialog progressDialog;

        public VerifyMobile() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the user cannot tap the button again until
            // onPostExecute dismisses it.
            progressDialog = new ProgressDialog(thisActivity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String Url = ConstantURI.Url;
            // Only the password goes through encodeParam; WsParam and deviceid are concatenated
            // exactly as ConstantURI holds them.
            String urlParameters = "Action=login&WSParam="+ConstantURI.WsParam+"&Deviceid="+ConstantURI.deviceid+"&Password="+encodeParam(str_UserVerificationCode);
            System.out.println("Url ==> " + Url);
            HttpURLConnection conn = null;
            try {
                URL urlPost = new URL(Url);
                System.out.println(Url);
                conn = (HttpURLConnection) urlPost.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The body is written as raw bytes from the string; the parameters above are ASCII
                // after encoding.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Any status other than 200 leaves jsonObject and getStatus null, which
                // onPostExecute reports as "Something went wrong".
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    // readLine drops line breaks, so a multi-line reply is joined into one string;
                    // JSON parsing is not affected by that.
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    String response = stringBuilder.toString();
                    System.out.println("check_mobile Response ===> " + response);
                    bufferedReader.close();
                    jsonObject = new JSONObject(response);
                    // getString throws JSONException when "status" is absent, and the catch below
                    // then leaves getStatus null.
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {
                        // "status" must equal "true" exactly, while "isvalid" is compared ignoring
                        // case. A missing "isvalid" or "encp" throws JSONException, which is only
                        // printed, so no toast appears. Example:
                        // {"status":"true","isvalid":"True","encp":...} with first name "Ann"
                        // takes the first branch and starts GetProfileDetails.
                        if (jsonObject.getString("isvalid").equalsIgnoreCase("True")){
                            String encp = jsonObject.getString("encp");

                            // A non-empty first name is treated as a profile that already exists,
                            // so the user goes straight to the main screen.
                            if (!profileDetails.getFirstName().equals("")) {
                                // profile already updated
                                sharedPrefEditor.putString("FirstName", profileDetails.getFirstName());
                                sharedPrefEditor.putString("LastName", profileDetails.getLastName());
                                sharedPrefEditor.putString("Email", profileDetails.geteMailAddress());
                                sharedPrefEditor.putString("IsLogin", "true");
                                sharedPrefEditor.putString("Mobile", profileDetails.getMobileNo());
                                sharedPrefEditor.putString("DeviceId", profileDetails.getDeviceId());
                                sharedPrefEditor.putString("encp", encp);
                                System.out.println("save data = " + profileDetails.getMobileNo());
                                // commit writes synchronously, so the saved login values are on
                                // disk before GetProfileDetails starts.
                                sharedPrefEditor.commit();
                                new GetProfileDetails().execute();
                            } else {
                                // profile not yet updated
                                // update the data for now  , for later reference in activityupdate profile
                                sharedPrefEditor.putString("isMobileVerified", "true");
                                sharedPrefEditor.putString("FirstName", profileDetails.getFirstName());
                                sharedPrefEditor.putString("LastName", profileDetails.getLastName());
                                sharedPrefEditor.putString("Email", profileDetails.geteMailAddress());
                                sharedPrefEditor.putString("IsLogin", "true");
                                sharedPrefEditor.putString("Mobile", profileDetails.getMobileNo());
                                sharedPrefEditor.putString("DeviceId", profileDetails.getDeviceId());
                                sharedPrefEditor.putString("encp", encp);
                                System.out.println("save data = " + profileDetails.getMobileNo());
                                sharedPrefEditor.commit();

                                Intent intent = new Intent(thisActivity, ActivityUpdateProfile.class);
                                intent.putExtra("From", "ActivityVerifyOTP");
                                startActivity(intent);
                                // finish removes this screen so Back from the profile screen does
                                // not return to password entry.
                                finish();
                            }
                       } else {
                            // Verification code doesn't match with the code in the server
                            Toast.makeText(thisActivity, "Password did not match. Please try again", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server to send a new verification code and reports the outcome in a toast; success
     * needs status "true" and "Success" equal to "True" ignoring case.
     */
    private class ResendVerificationCode extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;
        ProgressDialog progressDialog;

        public ResendVerificationCode() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(thisActivity);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String Url = ConstantURI.Url;
            // Sends no password; the server is expected to identify the user from WSParam and
            // Deviceid.
            String urlParameters = "Action=Resend_Verification_Code&WSParam="+ConstantURI.WsParam+"&Deviceid="+ConstantURI.deviceid;
            System.out.println("Url ==> " + Url);
            System.out.println("urlParameters= " + urlParameters);
            HttpURLConnection conn = null;
            try {
                URL urlPost = new URL(Url);
                System.out.println(Url);
                conn = (HttpURLConnection) urlPost.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    String response = stringBuilder.toString();
                    System.out.println("Resend_Verification_Code Response ===> " + response);
                    bufferedReader.close();
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {
                        // A missing "Success" key throws JSONException, which is only printed, so
                        // no toast is shown in that case.
                        if (jsonObject.getString("Success").equalsIgnoreCase("True")) {
                            Toast.makeText(thisActivity, "You receive the verification code shortly. Please wait", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();

                        }
                    } else {
                        Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the stored profile after a successful sign-in, records whether its LookingAround
     * list has section 2, and then opens the main screen. It shows no dialog of its own;
     * VerifyMobile's dialog is already dismissed by then.
     */
    private class GetProfileDetails extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;

        public GetProfileDetails() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String Url = ConstantURI.Url;
            // Same request shape as the other tasks, with action get_profile_details and no
            // per-user value besides the device id.
            String urlParameters = "Action=get_profile_details" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid;
            System.out.println("update_profile_details ==> " + Url);
            System.out.println("update_profile_details urlParameters= " + urlParameters);
            HttpURLConnection conn = null;
            try {
                URL urlPost = new URL(Url);
                System.out.println(Url);
                conn = (HttpURLConnection) urlPost.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }
                    String response = stringBuilder.toString();
                    System.out.println("get_countrylist Response ===> " + response);
                    bufferedReader.close();
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (conn != null)
                    conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Reply shape read here: data.dtdata is an array of objects, each with a LookingAround
            // string.
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {
                        JSONObject jsonObjectData = jsonObject.getJSONObject("data");
                        JSONArray jsonArray1 = jsonObjectData.getJSONArray("dtdata");
                        int item = jsonArray1.length();
                        for (int j = 0; j < item; j++) {
                            JSONObject object = jsonArray1.getJSONObject(j);
                            String LookingAround = object.getString("LookingAround");
                            if (!LookingAround.equals("")) {
                                // LookingAround is a comma list of id:value entries. Example
                                // "1:a,2:b" splits into "1:a" and "2:b", whose ids are "1" and
                                // "2", so the flag is set. An entry with no colon makes substring
                                // throw, and the catch at the end then skips the navigation lines.
                                String section[] = LookingAround.split(",");
                                for (int k = 0; k < section.length; k++) {
                                    String str_sectionName = section[k].substring(0, section[k].indexOf(":"));
                                    if (str_sectionName.equals("2"))
                                        sharedPrefEditor.putString("LookingAround", "true");
                                    // The editor commits after every section, whether or not that
                                    // section matched; when no id is "2" the key keeps any earlier
                                    // value.
                                    sharedPrefEditor.commit();
                                }
                            }
                        }
                    }
                }
                // Reached whether or not the status was "true", so a failed or empty profile fetch
                // still opens the main screen with the profile passed in.
                Intent intent = new Intent(thisActivity, MainActivityFirebase.class);
                intent.putExtra("ProfileDetailsStatic", profileDetails);
                startActivity(intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

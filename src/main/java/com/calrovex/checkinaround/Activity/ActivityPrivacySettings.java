/*
 * Shows the profile tied to ConstantURI.deviceid (name, photo, birth date, activities, websites)
 * and lets the user choose with three switches whether birth date, activities and websites are
 * public. On start, GetProfileDetails fetches the profile and fills the views. It also copies the
 * privacy flags into the "userinfo" preferences and ConstantURI's static fields, and turns off
 * each switch whose flag is "true". The save button runs UpdateProfile, which reads the switches
 * on the UI thread, posts all five flags as "0"/"1", and closes the screen on success. Both tasks
 * post form bodies to ConstantURI.Url, share one non-cancellable progress dialog, and treat any
 * failure as a null status.
 */
package com.calrovex.checkinaround.Activity;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.calrovex.checkinaround.Classes.CircularImageView;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontButton;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.FormatingDate;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPrivacySettings extends AppCompatActivity {

    /**
     * Public and static, so it outlives this activity; set to true by the up button, the back
     * press and a successful save, and never set back to false in this class.
     */
    public static boolean settings = false;
    Toolbar toolbar;
    FontTextViewBold txtView_ToolBarTitle;
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    NetworkManager networkManager;
    ProgressDialog pd;
    FontTextView ed_fnm, ed_bdt, ed_activity, ed_website;
    FontButton btsave;
    CircularImageView profile_id;
    Switch sw_bdt, sw_activity, sw_website;

    /**
     * Day, month and year of today's date, filled once in onCreate from a dd-MM-yyyy string.
     */
    int int_CurrentDate, int_CurrentMonth, int_CurrentYear;
    /**
     * Both lists are only appended to while parsing a profile and never cleared, so each load adds
     * to what earlier loads left.
     */
    ArrayList<String> arr_selected_activities = new ArrayList<>();
    ArrayList<String> arr_selected_websites = new ArrayList<>();
    /**
     * The selected_* strings hold values from the last profile record parsed; selected_birthyr and
     * selected_websites are later rewritten into display formats, not kept as the server sent
     * them.
     */
    String selected_fnm = "";
    String selected_lnm = "";
    String selected_birthyr = "";
    String selected_gender = "";
    String selected_lookingaround = "";
    String selected_profession = "";
    String selected_activities = "";
    String selected_websites = "";
    String selected_profile_image_path = "";
    String selected_email = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        txtView_ToolBarTitle = toolbar.findViewById(R.id.txtView_ToolBarTitle);
        txtView_ToolBarTitle.setText("Privacy Settings");

        // One dialog serves both tasks: each shows it in onPreExecute and cancels it in
        // onPostExecute, and being non-cancellable it cannot be dismissed while a request runs.
        pd = new ProgressDialog(ActivityPrivacySettings.this);
        pd.setMessage("Please wait..");
        pd.setCancelable(false);

        // The editor is kept in a field so GetProfileDetails.onPostExecute can write the fetched
        // flags without reopening the file.
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        editor = sp.edit();
        networkManager = new NetworkManager(ActivityPrivacySettings.this);


        ed_bdt = findViewById(R.id.ed_bdt);
        profile_id = findViewById(R.id.profile_id);
        btsave = findViewById(R.id.btsave);

        ed_activity = findViewById(R.id.ed_activity);
        ed_website = findViewById(R.id.ed_website);
        ed_fnm = findViewById(R.id.ed_fnm);

        sw_bdt = findViewById(R.id.sw_bdt);
        sw_activity = findViewById(R.id.sw_activity);
        sw_website = findViewById(R.id.sw_website);


        // Formats now as yyyy-MM-dd HH:mm:ss and parses it back, so the instant is unchanged; only
        // the dd-MM-yyyy output is used.
        try {
            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c.getTime());
            System.out.println("formattedDate = " + formattedDate);


            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String qCurrentDate = outputFormat.format(inputFormat.parse(formattedDate)) + "";


            System.out.println("qCurrentDate= " + qCurrentDate);

            {
                String date = qCurrentDate;
                // Dashes become slashes and the split is on slashes, which equals splitting on
                // dashes; items1 is [day, month, year], e.g. a day part "07" parses to 7.
                String[] items1 = date.replaceAll("-", "\\/").split("\\/");


                String CurrentDay = items1[0];
                int_CurrentDate = Integer.parseInt(CurrentDay);
                System.out.println("currDateDay = " + CurrentDay);

                String currMonth = items1[1];
                int IcurrMonth = Integer.parseInt(currMonth);
                int_CurrentMonth = IcurrMonth;
                System.out.println("currMonth = " + currMonth);

                String Cyear = items1[2];
                int_CurrentYear = Integer.parseInt(Cyear);
                System.out.println("currYear = " + Cyear);
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The listener exists before the fetch starts, but execute() runs onPreExecute at once, so
        // the dialog is already up before the user can tap save.
        btsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (networkManager.isConnectedToInternet()) {
                    new UpdateProfile().execute();
                } else
                    Toast.makeText(ActivityPrivacySettings.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });
        // Offline, no fetch runs: the views keep their layout defaults and save still sends
        // whatever the switches then show.
        if (networkManager.isConnectedToInternet()) {
            new GetProfileDetails().execute();
        } else
            Toast.makeText(ActivityPrivacySettings.this, "No internet connection", Toast.LENGTH_SHORT).show();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the toolbar's up arrow enabled above.
        switch (item.getItemId()) {
            case android.R.id.home:
                settings = true;
                finish();
                break;
            default:
                break;
        }
        // super still runs for every item, including home after finish().
        return super.onOptionsItemSelected(item);
    }


    /**
     * Parses a yyyy-MM-dd HH:mm:ss value, shows it in ed_bdt and stores it as MM-dd-yyyy in
     * selected_birthyr. For month 04, day 15, the helper gets "15-04-…" and the field gets
     * "04-15-…". On a ParseException neither changes and null is returned.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputPattern = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputPattern1 = new SimpleDateFormat("MM-dd-yyyy");

        String str = null;

        try {
            Date date = inputFormat.parse(time);
            str = outputPattern.format(date);

            // The dd-MM-yyyy string is passed to FormatingDate, and its result is what the user
            // sees.
            String Date1 = FormatingDate.get_AMPM_time_forBirthDate(str);

            ed_bdt.setText(Date1);
            String Date2 = outputPattern1.format(date);
            selected_birthyr = Date2;


        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Returns the dd-MM-yyyy form; the only caller in this class ignores it.
        return str;
    }

    /**
     * getStatus and jsonObject are written in doInBackground and read in onPostExecute; AsyncTask
     * runs these in order, so no locking is used.
     */
    private class GetProfileDetails extends AsyncTask<Void, Void, Void> {
        String getStatus;
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Sends the action name, WSParam and Deviceid as a form body to the shared endpoint;
            // nothing else identifies the profile.
            String retrival_url = ConstantURI.Url;
            String urlParameters = "Action=get_profile_details" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid;
            System.out.println("update_profile_details ==> " + retrival_url);

            System.out.println("update_profile_details urlParameters= " + urlParameters);
            try {
                URL url = new URL(retrival_url);
                System.out.println(retrival_url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Only HTTP 200 is read; any other code leaves getStatus null, which onPostExecute
                // reports as an error.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder result = new StringBuilder();
                    String line;
                    // Lines are joined with no separator, which keeps a JSON body valid since JSON
                    // does not depend on line breaks.
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    bufferedReader.close();
                    String rest = result.toString();
                    System.out.println("get_countrylist Response ===> " + rest);

                    jsonObject = new JSONObject(rest);
                    // getString throws if "status" is missing; the catch below then leaves
                    // getStatus null.
                    getStatus = jsonObject.getString("status");
                }
                } finally {
                    // Runs on success and on every caught or uncaught exception, so the connection
                    // is always released.
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // Cancelled before parsing, so a JSON error in the block below still leaves the screen
            // usable.
            pd.cancel();
            try {
                if (getStatus != null) {
                    // Case-sensitive: only the exact string "true" counts as success here, unlike
                    // the case-insensitive privacy checks below.
                    if (getStatus.equals("true")) {


                        // Expects {"status":"true","data":{"dtdata":[records…]}}; with several
                        // records, the text fields and preferences end with the last one.
                        JSONObject dt = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dt.getJSONArray("dtdata");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // This local shadows the task's jsonObject field within the loop.
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each getString throws on a missing key, and the catch at the end
                            // swallows it: filling stops partway through with no toast.
                            String ProfileId = jsonObject.getString("ProfileId");
                            String MobileNo = jsonObject.getString("MobileNo");
                            String CountryCode = jsonObject.getString("CountryCode");
                            String CreatedDate = jsonObject.getString("CreatedDate");
                            String DeviceId = jsonObject.getString("DeviceId");

                            String isMobileVerified = jsonObject.getString("isMobileVerified");
                            String isEMailVerified = jsonObject.getString("isEMailVerified");
                            String VerificationCode = jsonObject.getString("VerificationCode");
                            String AllowNotification = jsonObject.getString("AllowNotification");

                            String CountryName = jsonObject.getString("CountryName");
                            String CountryId = jsonObject.getString("CountryId");

                            String IsDateOfBirthPrivate = jsonObject.getString("IsDateOfBirthPrivate");
                            String IseMailAddressPrivate = jsonObject.getString("IseMailAddressPrivate");
                            String IsProfessionPrivate = jsonObject.getString("IsProfessionPrivate");
                            String IsActivityPrivate = jsonObject.getString("IsActivityPrivate");
                            String IsWebsitePrivate = jsonObject.getString("IsWebsitePrivate");


                            selected_fnm = jsonObject.getString("FirstName");
                            selected_lnm = jsonObject.getString("LastName");
                            ed_fnm.setText(selected_fnm + " " + selected_lnm);

                            selected_profile_image_path = jsonObject.getString("profileImage");
                            // Both Picasso caches are bypassed so a changed photo shows at once;
                            // profile_pic covers both loading and failure.
                            if (networkManager.isConnectedToInternet()) {
                                Picasso.with(ActivityPrivacySettings.this).load(ConstantURI.ImageUrl + selected_profile_image_path)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                                        .placeholder(ContextCompat.getDrawable(ActivityPrivacySettings.this, R.drawable.profile_pic))
                                        .error(ContextCompat.getDrawable(ActivityPrivacySettings.this, R.drawable.profile_pic))
                                        .into(profile_id);
                            }
                            selected_gender = jsonObject.getString("Gender");

                            selected_birthyr = jsonObject.getString("DateOfBirth");

                            // An empty birth date skips parsing, leaving ed_bdt as laid out and
                            // selected_birthyr empty.
                            if (!selected_birthyr.equals("")) {
                                parseDateToddMMyyyy(selected_birthyr);
                            }

                            selected_profession = jsonObject.getString("Professions");

                            selected_activities = jsonObject.getString("Activities");

                            if (!selected_activities.equals("")) {
                                // Each item keeps only the text after its last ':'. For
                                // "3:Hiking,7:Chess" the loop builds "Hiking, Chess, "; trim gives
                                // "Hiking, Chess," and the comma removal gives "Hiking, Chess".
                                String selected_activities1[] = selected_activities.split(",");
                                System.out.println("sizee=" + selected_activities1.length);
                                String activityNames = "";
                                for (int i1 = 0; i1 < selected_activities1.length; i1++) {
                                    arr_selected_activities.add(activityNames);
                                    activityNames = activityNames + selected_activities1[i1].substring(selected_activities1[i1].lastIndexOf(":") + 1) + ", ";
                                }
                                // trim must come first: it removes the trailing space, so the
                                // string then ends with the comma that the next check strips.
                                activityNames = activityNames.trim();
                                if (activityNames.endsWith(",")) {
                                    activityNames = activityNames.substring(0, activityNames.length() - 1);
                                }
                                ed_activity.setText(activityNames);
                            }

                            selected_lookingaround = jsonObject.getString("LookingAround");
                            selected_websites = jsonObject.getString("Weblinks");

                            System.out.println("selected_websites= " + selected_websites);

                            if (!selected_websites.equals("")) {
                                // Same join as activities without the ':' stripping: "a.com,b.com"
                                // becomes "a.com, b.com", and selected_websites is overwritten
                                // with this display form.
                                String selected_websites1[] = selected_websites.split(",");
                                String joinedWebsites = "";
                                for (int i2 = 0; i2 < selected_websites1.length; i2++) {
                                    arr_selected_websites.add(joinedWebsites);
                                    joinedWebsites = joinedWebsites + selected_websites1[i2] + ", ";
                                }
                                selected_websites = joinedWebsites;
                                selected_websites = selected_websites.trim();
                                if (selected_websites.endsWith(",")) {
                                    selected_websites = selected_websites.substring(0, selected_websites.length() - 1);
                                }
                                ed_website.setText(selected_websites);
                            }


                            // commit writes synchronously on the main thread; the names, mobile
                            // number and five flags are stored exactly as the server sent them.
                            editor.putString("FirstName", selected_fnm);
                            editor.putString("LastName", selected_lnm);
                            editor.putString("MobileNo", MobileNo);
                            editor.putString("IsDateOfBirthPrivate", IsDateOfBirthPrivate);
                            editor.putString("IseMailAddressPrivate", IseMailAddressPrivate);
                            editor.putString("IsProfessionPrivate", IsProfessionPrivate);
                            editor.putString("IsActivityPrivate", IsActivityPrivate);
                            editor.putString("IsWebsitePrivate", IsWebsitePrivate);
                            editor.commit();

                            // These static copies are what UpdateProfile's field initializers read
                            // for the email and profession flags.
                            ConstantURI.firstname = selected_fnm;
                            ConstantURI.lastname = selected_lnm;
                            ConstantURI.mobileno = MobileNo;
                            ConstantURI.IsDateOfBirthPrivate = IsDateOfBirthPrivate;
                            ConstantURI.IseMailAddressPrivate = IseMailAddressPrivate;
                            ConstantURI.IsProfessionPrivate = IsProfessionPrivate;
                            ConstantURI.IsActivityPrivate = IsActivityPrivate;
                            ConstantURI.IsWebsitePrivate = IsWebsitePrivate;


                            // Only a "true" flag (any case) changes a switch, turning it off; any
                            // other value leaves the switch as the layout set it.
                            if (IsDateOfBirthPrivate.equalsIgnoreCase("true"))
                                sw_bdt.setChecked(false);

                            if (IsActivityPrivate.equalsIgnoreCase("true"))
                                sw_activity.setChecked(false);

                            if (IsWebsitePrivate.equalsIgnoreCase("true"))
                                sw_website.setChecked(false);

                        }
                    } else {
                        // Status present but not "true".
                        Toast.makeText(ActivityPrivacySettings.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // getStatus is null: no response, a non-200 code, or an I/O or JSON error in
                    // doInBackground.
                    Toast.makeText(ActivityPrivacySettings.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The flags are sent as "1"/"0", while GetProfileDetails compares the fetched ones against
     * "true".
     */
    private class UpdateProfile extends AsyncTask<Void, Void, Void> {
        String getStatus;
        /**
         * Every flag starts as "1" (private), and onPreExecute sets it to "0" only when its switch
         * is checked. Email and profession have no switch, so they keep the values fetched above.
         */
        String IsDateOfBirthPrivate="1";
        /**
         * These initializers run when the task is constructed in the click handler. Only "false"
         * (any case) maps to "0"; any other value, including null, sends email as private "1".
         */
        String IseMailAddressPrivate="false".equalsIgnoreCase(ConstantURI.IseMailAddressPrivate) ? "0" : "1";
        /**
         * The reverse of the email rule: only "true" maps to "1", so null or any other value sends
         * profession as public "0".
         */
        String IsProfessionPrivate="true".equalsIgnoreCase(ConstantURI.IsProfessionPrivate) ? "1" : "0";
        String IsActivityPrivate="1";
        String IsWebsitePrivate="1";
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A checked switch means the field is shown publicly
            if(sw_activity.isChecked())
                IsActivityPrivate="0";
            // The switches are read here on the UI thread because doInBackground must not touch
            // views.
            if(sw_bdt.isChecked())
                IsDateOfBirthPrivate="0";
            if(sw_website.isChecked())
                IsWebsitePrivate="0";


            pd.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String retrival_url = ConstantURI.Url;
            // All five flags go in one request, so the email and profession values are sent back
            // along with the three switch values.
            String urlParameters = "Action=update_profile_privacy_policy" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid +
                    "&IsDateOfBirthPrivate=" + IsDateOfBirthPrivate +
                    "&IseMailAddressPrivate=" + IseMailAddressPrivate +
                    "&IsProfessionPrivate=" + IsProfessionPrivate +
                    "&IsActivityPrivate=" + IsActivityPrivate +
                    "&IsWebsitePrivate="+IsWebsitePrivate;

            System.out.println("update_profile_privacy_policy ==> " + retrival_url);

            System.out.println("update_profile_privacy_policy urlParameters= " + urlParameters);
            try {
                URL url = new URL(retrival_url);
                System.out.println(retrival_url);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Same read-and-parse path as GetProfileDetails: a non-200 code, an I/O error or a
                // JSON error leaves getStatus null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        result.append(line);
                    }
                    bufferedReader.close();
                    String rest = result.toString();
                    System.out.println("get_countrylist Response ===> " + rest);

                    jsonObject = new JSONObject(rest);
                    getStatus = jsonObject.getString("status");
                }
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            pd.cancel();
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        // Raised before finish() so the flag is already set when this activity
                        // closes.
                        settings=true;
                        Toast.makeText(ActivityPrivacySettings.this, "Settings Updated Succesfully", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        // The screen stays open with the switches unchanged, so the user can tap
                        // save again.
                        Toast.makeText(ActivityPrivacySettings.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityPrivacySettings.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like the up button and a successful save, raises settings before the activity closes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        settings=true;
        finish();
    }
}

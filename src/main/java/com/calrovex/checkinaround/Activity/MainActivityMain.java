/*
 * Hosts the app's bottom-navigation screen. It swaps one fragment per tab into a single container,
 * sends launch and notification intents to a tab or a chat, and keeps the device location in
 * static fields that other code reads. Location goes from a permission check to a GoogleApiClient
 * connection, then a location-settings check, then either the last known fix or a stream of
 * updates, and fixes are posted to the server. On resume, static flags set by other screens decide
 * the tab, and this class clears them. Three background tasks post form bodies to ConstantURI.Url
 * and copy the values they get back into SharedPreferences and ConstantURI.
 */
package com.calrovex.checkinaround.Activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.Classes.BottomNavigationViewHelper;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.Fragments.FragmentCheckin;
import com.calrovex.checkinaround.Fragments.FragmentLastCheckin;
import com.calrovex.checkinaround.Fragments.FragmentSearchSaptasetu;
import com.calrovex.checkinaround.Fragments.FragmentSettings_;
import com.calrovex.checkinaround.Messaging.ActivityIndividualMessage;
import com.calrovex.checkinaround.Messaging.ContactsForLanding;
import com.calrovex.checkinaround.Messaging.DatabaseHelper;
import com.calrovex.checkinaround.Messaging.FragmentIndividualChats;
import com.calrovex.checkinaround.SeekbarWithInterval.SeekbarWithIntervals;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the client connection callbacks and the location listener itself, so one instance is
 * both the callback target of mGoogleApiClient and the receiver of location updates. The client is
 * built with this as listener in three places: both branches of onCreate and request code 5 in
 * onRequestPermissionsResult.
 */
public class MainActivityMain extends AppCompatActivity implements GoogleApiClient
        .ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Every tab change goes through this view, whether from a tap or from setSelectedItemId calls
     * in this class, because both reach myNavigationItemListener.
     */
    BottomNavigationView bottomNavigationView;

    /**
     * Static, so every instance shares the values and any code can read them without a reference
     * to the activity. A latitude of exactly 0 also means 'no fix yet' in onLocationChanged.
     */
    public static double latitude = 0;
    public static double longitude = 0;

    /**
     * Stays null when onCreate finds location permission missing. It is built only once permission
     * is confirmed in onCreate or granted through request code 5, and onStart and onStop touch it
     * only when it is non-null.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code passed to startResolutionForResult in settingRequest and matched again in
     * onActivityResult, to learn whether the user accepted the location-settings dialog.
     */
    private final static int REQUEST_CHECK_SETTINGS = 2000;
    /**
     * Built in settingRequest. getLocation later hands it to requestLocationUpdates, so
     * settingRequest must have run first.
     */
    LocationRequest mLocationRequest;
    private Location mLastLocation;
    DatabaseHelper databaseHelper;
    /**
     * Opened in onCreate and kept open in this public field for the activity's lifetime; nothing
     * here closes it.
     */
    public SQLiteDatabase sqliteDatabase;

    AppCompatActivity thisActivity;
    NetworkManager network;

    /**
     * Name of the private preferences file read in onCreate and written by the profile and range
     * tasks.
     */
    private static final String MyPREFERENCES = "userinfo";
    SharedPreferences sharedPreferences;
    /**
     * Created once in onCreate and shared by GetProfileDetails and GetMeterRange, which write and
     * commit through it from onPostExecute on the UI thread.
     */
    SharedPreferences.Editor sharedPrefEditor;

    /**
     * Read once in onCreate. When it is non-empty, a splash intent with an empty ET opens the
     * check-in tab instead of the last check-in tab.
     */
    String ProfileCheckInOutId = "";

    /**
     * Filled from the OB2 and OB3 extras of a notification whose ET is neither 3 nor empty. They
     * are static, so they keep their values after this activity's handler returns.
     */
    public static String notification_loc = "", notification_event = "";

    public FontTextViewBold txtView_ToolBarTitle;
    Toolbar toolbar;
    public LinearLayout ll_km;
    public ImageView iv_notif, iv_km;
    Dialog dialog;

    /**
     * Maps the chosen item to a new fragment instance and returns what loadFragment returns. For
     * action_AddCheckin no fragment is made, so loadFragment returns false. False tells the view
     * not to mark the item selected, so tapping it only opens the dialog and the previous tab
     * stays highlighted.
     */
    BottomNavigationView.OnNavigationItemSelectedListener myNavigationItemListener = new BottomNavigationView
            .OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {

            Fragment fragment = null;

            switch (item.getItemId()) {
                case R.id.action_Search:

                    // The changed flag lets one return from the filter screen keep its selection,
                    // and it is consumed here once. Any other tap on the search tab first clears
                    // the selected activity ids, their names and the joined id string.
                    if (ActivitySearchFilterActivities.isSarchFilterActivities_changed) {
                        //when after changing search filter
                        ActivitySearchFilterActivities.isSarchFilterActivities_changed = false;
                    } else {

                        //when normal click on bottom navigation then clear everything
                        ActivitySearchFilterActivities.arr_selected_activities_id.clear();
                        ActivitySearchFilterActivities.arr_selected_activities.clear();
                        ActivitySearchFilterActivities.selected_activity_ids = "";

                    }

                    System.out.println("csee 16");

                    // A fresh fragment is created on every selection, so no tab keeps its state
                    // across a switch.
                    fragment = new FragmentSearchSaptasetu();
                    break;
                case R.id.action_Checkin:
                    fragment = new FragmentCheckin();
                    break;
                case R.id.action_Chat:
                    fragment = new FragmentIndividualChats();
                    break;
                case R.id.action_Settings:
                    fragment = new FragmentSettings_();
                    break;

                case R.id.action_AddCheckin:
                    showDialogOnFloatingActionButton();
                    break;

                case R.id.action_LastCheckin:
                    fragment = new FragmentLastCheckin();
                    break;
            }

            return loadFragment(fragment);
        }
    };
    String currentVersion, latestVersion;

    public SeekbarWithIntervals SeekbarWithIntervals = null;
    List<String> seekbarIntervals;

    /**
     * Wires the toolbar, seekbar, notification icon and bottom navigation, opens the message
     * database, and copies stored user values into ConstantURI. It then starts location setup
     * according to the permission state and, when online, fetches profile and range values that
     * are still empty. No tab is selected here; onResume chooses it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_main);

        toolbar = findViewById(R.id.toolbar);
        ll_km = findViewById(R.id.ll_km);
        iv_km = findViewById(R.id.iv_km);

        // getIntervals runs before the preferences are copied into ConstantURI further down, so
        // the labels use whatever ConstantURI.distanceUnit already holds at this point. The
        // seekbar lookup needs toolbar, which is assigned just above.
        seekbarIntervals = getIntervals();
        SeekbarWithIntervals seekbarWithIntervals = getSeekbarWithIntervals();
        seekbarWithIntervals.setIntervals(seekbarIntervals);
        seekbarWithIntervals.setProgress(1);

        setSupportActionBar(toolbar);

        System.out.println("Main Activity On Create latitude= " + latitude + "  longitude= " + longitude);

        Integer arr[] = {3, 2, 1000, 1000, 2};
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < 5; i++) {
            set.add(arr[i]);
        }
        for (Integer temp : set) {
            System.out.print(" ###### " + temp);
        }
        // getSupportActionBar returns this toolbar only because setSupportActionBar ran earlier.
        // The default title is hidden so the custom txtView_ToolBarTitle view shows instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtView_ToolBarTitle = toolbar.findViewById(R.id.txtView_ToolBarTitle);

        iv_notif = toolbar.findViewById(R.id.iv_notif);
        // The bell icon in the toolbar opens the notifications screen on top of this one, and this
        // activity stays in the back stack.
        iv_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivityMain.this, ActivityNotifications.class);
                MainActivityMain.this.startActivity(intent);
            }
        });

        databaseHelper = new DatabaseHelper(this);
        sqliteDatabase = databaseHelper.getWritableDatabase();

        File dbFile = this.getDatabasePath(DatabaseHelper.DB_NAME);

        if (dbFile.exists()) {
            System.out.println("MainActvity dbFile.exists() =" + dbFile.exists());
            System.out.println("MainActvity create table query = CREATE TABLE Messages (_id INTEGER PRIMARY KEY AUTOINCREMENT,EntityId TEXT,EntityType TEXT,EntityName TEXT,EntityImage TEXT,LastConversationDateTIme TEXT,LastConversation TEXT,ParentGroupId TEXT,isAdmin TEXT,PostingType TEXT,GroupName TEXT,PendingGroupJoinRequestCount TEXT,JoinType TEXT,ParentGroupName TEXT,UnreadConversations TEXT,FirstChildCount TEXT,ChildCount TEXT,Group_Id TEXT,PostedByProfileName TEXT,GroupImage TEXT,PostedByProfileId TEXT,CanMemberLeaveGroup TEXT,ShowGroupMembersNumber TEXT,ShowGroupMembers TEXT,IsPin TEXT)");

        } else {
            System.out.println("MainActvity no db file found = " + dbFile.exists());
        }

        thisActivity = MainActivityMain.this;
        network = new NetworkManager(thisActivity);

        // Missing keys fall back to empty strings, except distanceUnit, which defaults to KM. The
        // empty values matter below: an empty firstname triggers GetProfileDetails.
        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        ConstantURI.deviceid = sharedPreferences.getString("DeviceId", "");
        ConstantURI.distanceUnit = sharedPreferences.getString("distanceUnit", "KM");
        ConstantURI.firstname = sharedPreferences.getString("FirstName", "");
        ConstantURI.lastname = sharedPreferences.getString("LastName", "");
        ConstantURI.email = sharedPreferences.getString("Email", "");
        ConstantURI.mobileno = sharedPreferences.getString("Mobile", "");
        ConstantURI.CountryNameAtLogin = sharedPreferences.getString("CountryNameAtLogin", "");
        ConstantURI.CountryIdAtLogin = sharedPreferences.getString("CountryIdAtLogin", "");
        sharedPrefEditor = sharedPreferences.edit();

        ProfileCheckInOutId = sharedPreferences.getString("ProfileCheckInOutId", "");

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);

        bottomNavigationView.setOnNavigationItemSelectedListener(myNavigationItemListener);

        // From API 23 location access is a runtime permission. With both fine and coarse granted,
        // the client is built and connected at once. Otherwise request code 5 asks for both, and
        // onRequestPermissionsResult builds the client later. Below 23 the grant comes at install
        // time, so the client is always built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission
                    .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission
                            .ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // location permissions granted
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                } else {
                    Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
                }
            } else {
                // ask for location permissions
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission
                                .ACCESS_FINE_LOCATION,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION},
                        5);
            }
        } else {
            // sdk < 23
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            } else {
                Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
            }
        }

        // Each fetch runs only with a connection and only while its target is empty. A launch that
        // already holds a first name, a profile id and a range skips both requests, while a stored
        // first name with an empty profileId still triggers GetProfileDetails.
        if (network.isConnectedToInternet()) {
            if (ConstantURI.firstname.equals("") || ConstantURI.profileId.equals("")) {
                //getting profile id and profile name by profile details
                new GetProfileDetails().execute();
            }

            if (ConstantURI.SearchMeterRange.equals("")) {
                new GetMeterRange().execute();
            }
        }

    }

    /**
     * Set by onNewIntent when it has already routed an intent carrying From_last, so the onResume
     * that follows returns once without running the routing again. It is static, so all instances
     * share it.
     */
    static boolean isNewIntent;

    /**
     * Picks the tab to show after any return to this screen. A splash launch intent is routed once
     * by its ET extra. Otherwise static flags set by other screens are checked in order, the first
     * match wins, and only that match's flags are cleared. Flags that mark a plain return leave
     * the current tab, a few select a specific tab, and with no flag set the last check-in tab is
     * chosen, or search if its filter just changed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        ConstantURI.isAppLive = true;

        // Clearing the flag here means only the first resume after onNewIntent is skipped; later
        // resumes run the normal checks.
        if (isNewIntent) {
            System.out.println("!!!!!  is new intent resume");
            isNewIntent = false;
            return;
        } else {
            System.out.println("!!!!!  is no new intent resume");
        }

        System.out.println("isChat= " + ActivityIndividualMessage.isCHAT);

        // getIntent still returns the launch intent here, because onNewIntent never replaces it.
        // Removing From_last from it makes the splash routing run only on the first resume, and
        // later resumes fall through to the flag checks.
        if (getIntent().getExtras() != null) {

            if (getIntent().hasExtra("From_last")) {

                if (getIntent().getStringExtra("From_last").equalsIgnoreCase("splash")) {
                    getIntent().removeExtra("From_last");

                    // Needs an ET extra whenever From_last is splash. ET 3 opens a chat: OB1, OB4
                    // and OB5 build the contact, the remaining four fields are empty strings, and
                    // the per-entity table is created before the chat screen opens.
                    if (getIntent().getStringExtra("ET").equalsIgnoreCase("3")) {
                        System.out.println("csee 1");

                        String OB1 = "", OB4 = "", OB5 = "";
                        OB1 = getIntent().getStringExtra("OB1");
                        OB4 = getIntent().getStringExtra("OB4");
                        OB5 = getIntent().getStringExtra("OB5");

                        ContactsForLanding clickedContact = new ContactsForLanding(OB1, OB4, OB5, "", "", "",
                                "");

                        DatabaseHelper db = new DatabaseHelper(this);

                        db.Create_IndividualTable(clickedContact.getEntityId());
                        SQLiteDatabase sqlDB = db.getWritableDatabase();
                        // Reads every table name from sqlite_master only to log it. The cursor and
                        // helper are closed before the chat screen starts.
                        Cursor c = sqlDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",
                                null);
                        if (c.moveToFirst()) {
                            while (!c.isAfterLast()) {
                                System.out.println("able Name=> " + c.getString(0));
                                c.moveToNext();
                            }
                        }
                        c.close();
                        db.close();

                        // Same extras as the matching path in onNewIntent, except
                        // from__applive_notification, which is false here and true there.
                        Intent i = new Intent(MainActivityMain.this,
                                ActivityIndividualMessage.class);
                        i.putExtra("MyChats", clickedContact);
                        i.putExtra("UnReadCount", "0");
                        i.putExtra("showpin", "false");
                        i.putExtra("from__applive_notification", "false");
                        MainActivityMain.this.startActivity(i);

                    } else if (getIntent().getStringExtra("ET").equalsIgnoreCase("")) {
                        System.out.println("csee 12");

                        // A stored check-in id means a check-in is open, so that tab is loaded
                        // directly and also marked selected; without one the last check-in tab is
                        // shown.
                        if (!ProfileCheckInOutId.equals("")) {
                            Fragment fragment = new FragmentCheckin();
                            loadFragment(fragment);
                            System.out.println("csee 13");
                            bottomNavigationView.setSelectedItemId(R.id
                                    .action_Checkin);
                        } else {
                            System.out.println("csee 14");
                            //moving to last checkin
                            bottomNavigationView.setSelectedItemId(R.id
                                    .action_LastCheckin);
                        }
                    } else {
                        // other notification types open the last check-in tab
                        notification_loc = getIntent().getStringExtra("OB2");
                        notification_event = getIntent().getStringExtra("OB3");
                        // Both values are stored before the tab is selected, so they are already
                        // set when the listener creates that tab's fragment.
                        bottomNavigationView.setSelectedItemId(R.id
                                .action_LastCheckin);
                    }
                    // Returning here skips the flag chain, so a default tab selection cannot
                    // override the splash routing.
                    return;
                }
            } else {
                System.out.println("##1");
            }
        } else {
            System.out.println("!!!!! intent is null");
        }

        // Checked first: a filter chosen on the filter screen reopens the check-in tab, and its
        // flag is cleared so the next resume does not do it again.
        if (Activity_CheckInAround_Filter.isFilterSelected) {
            System.out.println("csee 2");
            bottomNavigationView.setSelectedItemId(R.id
                    .action_Checkin);
            Activity_CheckInAround_Filter.isFilterSelected = false;
        } else if (ActivityIndividualMessage.isCHAT || Activity_CheckInAround_Filter.from_filter ||
                ActivityContactUs.isContactUs
                || ActivityBlockedProfiles.Blocked || ActivitySearchFilterActivities
                .isSarchFilterActivities) {
            System.out.println("csee 3");

            // These flags only mark a return from another screen. Clearing them without selecting
            // a tab keeps the fragment already on screen, so coming back from chat, contact,
            // blocked or filter screens does not reset the view.
            ActivityIndividualMessage.isCHAT = false;
            Activity_CheckInAround_Filter.from_filter = false;
            ActivityContactUs.isContactUs = false;
            ActivityBlockedProfiles.Blocked = false;
            ActivitySearchFilterActivities.isSarchFilterActivities = false;

        } else if (ActivityNewCheckin_Event.isEvent || ActivityNewCheckin_Location.isLocation
                || ActivityHelp.isHelp) {
            System.out.println("csee 4");

            ActivityNewCheckin_Event.isEvent = false;
            ActivityNewCheckin_Location.isLocation = false;
            ActivityHelp.isHelp = false;
        } else if (ActivityPrivacySettings.settings) {
            System.out.println("csee 5");

            ActivityPrivacySettings.settings = false;
        } else if (ActivityFullScreenViewImage.isActivityFullScreenViewImage) {
            System.out.println("csee 6");

            ActivityFullScreenViewImage.isActivityFullScreenViewImage = false;
        } else if (ActivityOtherProfile.other_profile) {

            System.out.println("csee 7");

            ActivityOtherProfile.other_profile = false;
        } else if (ConstantURI.is_Share_With_Friends) {

            ConstantURI.is_Share_With_Friends = false;

            System.out.println("csee 8");

        } else if (ActivityNotifications.act_notification.equalsIgnoreCase("chat")) {

            // Cleared before the tab is selected so that a later resume does not reopen chat; the
            // notifications screen sets it to chat or checkin.
            ActivityNotifications.act_notification = "";

            System.out.println("csee 9");

            bottomNavigationView.setSelectedItemId(R.id
                    .action_Chat);
        } else if (ActivityNotifications.act_notification.equalsIgnoreCase("checkin") ||
                ActivityOtherProfile.isReport) {
            // A report on another profile and a check-in notification both lead back to the
            // check-in tab, and both markers are cleared together.
            ActivityNotifications.act_notification = "";
            ActivityOtherProfile.isReport = false;

            System.out.println("csee 10");

            bottomNavigationView.setSelectedItemId(R.id
                    .action_Checkin);
        } else {

            // keep the search tab selected after the search filter changed
            if (ActivitySearchFilterActivities.isSarchFilterActivities_changed) {
                // Reselecting search runs the listener's changed-flag branch, which consumes the
                // flag and keeps the chosen activities.
                bottomNavigationView.setSelectedItemId(R.id
                        .action_Search);
            } else {
                //this is default click on bottom nav
                bottomNavigationView.setSelectedItemId(R.id
                        .action_LastCheckin);
                System.out.println("csee 11");
            }

        }

    }

    //method to load bottom nav fragment
    private boolean loadFragment(Fragment fragment) {
        // Replaces the container's content instead of adding to it, so the previous tab fragment
        // is removed and no back stack entry is kept. A null fragment leaves the container as it
        // is and returns false, which the navigation listener passes back to the view.
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment)
                    .commit();

            return true;
        }
        return false;
    }

    /**
     * For callers holding this activity. Selecting an item fires the navigation listener just as a
     * tap would, so the matching fragment is loaded too.
     */
    public void setSelectionBottomNavigationMenuOption(int id) {
        bottomNavigationView.setSelectedItemId(id);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Runs on every successful connect, including each reconnect from onStart, so the settings
        // check and the location fetch repeat each time the activity starts.
        settingRequest();
    }

    /**
     * Both the normal and the fastest interval are 1000000 ms, which is 1000 seconds or about 16.7
     * minutes, so updates requested in getLocation come no more often than that. The settings
     * result arrives asynchronously. Success goes straight to getLocation, a fixable state shows
     * the system dialog whose answer comes back in onActivityResult, and an unfixable state ends
     * the chain with no location.
     */
    public void settingRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(1000000);
        mLocationRequest.setFastestInterval(1000000);
        mLocationRequest.setPriority(LocationRequest
                .PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi
                .checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult result) {
                final Status status = result.getStatus();
                final LocationSettingsStates LS_state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied. The client can
                        // initialize location
                        // requests here.
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied. But could be fixed by showing the user
                        // a dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult(MainActivityMain.this,
                                    REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        // Location settings are not satisfied. However, we have no way to fix the
                        // settings so we won't show the dialog.
                        break;
                }
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Logs the error code and shows a toast. The second log line runs only when the result
        // offers no resolution, and nothing here retries the connection.
        System.out.println("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult
                .getErrorCode());
        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show();
        if (!connectionResult.hasResolution()) {
            System.out.println("Current Location = Location services connection failed with code " +
                    connectionResult
                            .getErrorCode());
        }
    }

    /**
     * Only fixes delivered through requestLocationUpdates in getLocation arrive here. While
     * latitude is still 0 the upload task starts, and it reads the static fields when it runs in
     * the background, not when execute is called. Every call then stores the fix in mLastLocation
     * and the statics. Example: the first fix has latitude 18.5 while the field is 0, so an upload
     * starts; later fixes only overwrite the statics.
     */
    @Override
    public void onLocationChanged(Location location) {
        System.out.println("onLocationChanged call");
        if (latitude == 0) {
            System.out.println("call from location chnaged");
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            //saving location to server (to update current location)
            new UpdateProfiLeLastlocation().execute();
        }
        System.out.println(" mainactivity main mLastLocation is null initializing location and " +
                "setting lat long");
        mLastLocation = location;
        latitude = mLastLocation.getLatitude();
        longitude = mLastLocation.getLongitude();
    }

    /**
     * Handles the three location request codes used in this class: 2 from the event option of the
     * add dialog, 3 from its place option, and 5 from onCreate. Codes 2 and 3 check only
     * grantResults[0], which matches ACCESS_FINE_LOCATION, the first permission in their request
     * arrays. An empty array, as after a cancelled request, counts as denied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        System.out.println("permissionnns 1");
        boolean isPermissionGranted = false;
        switch (requestCode) {
            case 2: {
                System.out.println("permissionnns_2 2");
                // If request is cancelled, the result arrays are empty.
                isPermissionGranted = (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) ? true :
                        false;
                if (isPermissionGranted) {
                    System.out.println("permissionnns_2 3");
                    //permission granted
                    Intent i = new Intent(MainActivityMain.this, ActivityNewCheckin_Event
                            .class);
                    startActivity(i);
                }
            }
            break;
            case 3: {
                System.out.println("permissionnns_3 2");
                // If request is cancelled, the result arrays are empty.
                isPermissionGranted = (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) ? true :
                        false;
                if (isPermissionGranted) {
                    //permission granted
                    System.out.println("permissionnns_3 3");
                    Intent i = new Intent(MainActivityMain.this, ActivityNewCheckin_Location
                            .class);
                    startActivity(i);
                }
            }
            break;

            case 5: {
                System.out.println("permissionnns_2 2");
                // If request is cancelled, the result arrays are empty.
                ActivityIndividualMessage.isCHAT = true;

                boolean isPremissionGranded = false;
                // Any denied entry returns at once without building a client. An empty
                // grantResults skips the loop and leaves the flag false, so no client is built
                // either. The client is built and connected only when every entry is granted.
                for (int i = 0; i < grantResults.length; i++) {
                    isPremissionGranded = (grantResults[i] == PackageManager.PERMISSION_GRANTED) ? true :
                            false;
                    if (isPremissionGranded) {
                        continue;
                    } else {
                        return;
                    }
                }

                if (isPremissionGranded) {
                    //permission granted
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(LocationServices.API)
                            .build();
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    } else {
                        Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with onResume setting it true, so ConstantURI.isAppLive is false only once this
        // activity is destroyed, not when it is merely paused.
        ConstantURI.isAppLive = false;
    }

    /**
     * Shows the add dialog with a place option and an event option. Each option dismisses the
     * dialog and then either opens its check-in screen or asks for both location permissions, with
     * code 3 for place and 2 for event. The result handler for that code opens the same screen
     * once the permission is granted.
     */
    private void showDialogOnFloatingActionButton() {
        Dialog menuDialog = new Dialog(MainActivityMain.this);
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(R.layout.dialog_floatingactionbtnmenu);
        menuDialog.setCancelable(true);

        final Dialog dialog = menuDialog;

        FontTextView txtView_PlaceCheckin,
                txtView_EventCheckin;

        txtView_PlaceCheckin = menuDialog.findViewById(R.id
                .txtView_PlaceCheckin);

        txtView_EventCheckin = menuDialog.findViewById(R.id
                .txtView_EventCheckin);

        txtView_PlaceCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The isShowing check makes any tap after the dialog was dismissed do nothing, so
                // one dialog starts at most one screen.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    //place check-in

                    // Check whether user provided location access
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If we know the app won't work without this access, check for it
                        if (ContextCompat.checkSelfPermission(MainActivityMain
                                .this, android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MainActivityMain.this,
                                android.Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            // We have location permission
                            Intent i = new Intent(MainActivityMain.this, ActivityNewCheckin_Location
                                    .class);
                            MainActivityMain.this.startActivity(i);
                        } else {
                            ActivityCompat.requestPermissions(MainActivityMain.this, new String[]{android
                                            .Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    3);
                        }
                    } else {
                        Intent i = new Intent(MainActivityMain.this, ActivityNewCheckin_Location
                                .class);
                        MainActivityMain.this.startActivity(i);
                    }

                }
            }
        });

        txtView_EventCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    //event check-in

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // If we know the app won't work without this access, check for it
                        if (ContextCompat.checkSelfPermission(MainActivityMain.this,
                                android.Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED
                                && ContextCompat.checkSelfPermission(MainActivityMain.this,
                                android.Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                            // We have location permission
                            Intent i = new Intent(MainActivityMain.this,
                                    ActivityNewCheckin_Event.class);
                            MainActivityMain.this.startActivity(i);
                        } else {
                            // We don't have location permission and ask for it
                            ActivityCompat.requestPermissions(MainActivityMain.this, new String[]{android
                                            .Manifest.permission.ACCESS_FINE_LOCATION,
                                            android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                    2);
                        }
                    } else {
                        // No runtime permission needed below API 23
                        Intent i = new Intent(MainActivityMain.this, ActivityNewCheckin_Event
                                .class);
                        MainActivityMain.this.startActivity(i);
                    }

                }
            }
        });

        dialog.show();
    }

    /**
     * Repeats the splash routing of onResume for intents delivered to this running activity. Any
     * intent with From_last sets isNewIntent, even when its value is not splash, so the next
     * onResume returns early once. Routing reads the Bundle taken from getExtras and never calls
     * setIntent, so getIntent in onResume keeps returning the original launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Bundle b = intent.getExtras();

        if (b != null) {
            if (b.containsKey("ET")) {
                String ET = b.getString("ET");
                System.out.println(" !#!  =" + ET);
            } else {
                System.out.println(" !#! no et  =" + "");
            }
        } else {
            System.out.println(" !#! bundle is null  =" + "");
        }

        if (b != null && b.containsKey("From_last")) {
            isNewIntent = true;

            if (b.getString("From_last").equalsIgnoreCase("splash")) {

                b.remove("From_last");

                // As in onResume, an ET extra must come with a splash From_last. ET 3 opens the
                // chat, an empty ET picks a check-in tab, and any other value stores OB2 and OB3
                // and opens the last check-in tab.
                if (b.getString("ET").equalsIgnoreCase("3")) {
                    System.out.println("csee 1");

                    String OB1 = "", OB4 = "", OB5 = "";
                    OB1 = b.getString("OB1");
                    OB4 = b.getString("OB4");
                    OB5 = b.getString("OB5");

                    ContactsForLanding clickedContact = new ContactsForLanding(OB1, OB4, OB5, "", "", "",
                            "");

                    DatabaseHelper db = new DatabaseHelper(this);

                    db.Create_IndividualTable(clickedContact.getEntityId());
                    SQLiteDatabase sqlDB = db.getWritableDatabase();
                    Cursor c = sqlDB.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",
                            null);
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            System.out.println("able Name=> " + c.getString(0));
                            c.moveToNext();
                        }
                    }
                    c.close();
                    db.close();

                    Intent i = new Intent(MainActivityMain.this,
                            ActivityIndividualMessage.class);
                    i.putExtra("MyChats", clickedContact);
                    i.putExtra("UnReadCount", "0");
                    i.putExtra("showpin", "false");
                    i.putExtra("from__applive_notification", "true");
                    MainActivityMain.this.startActivity(i);

                } else if (b.getString("ET").equalsIgnoreCase("")) {

                    if (!ProfileCheckInOutId.equals("")) {
                        Fragment fragment = new FragmentCheckin();
                        loadFragment(fragment);
                        bottomNavigationView.setSelectedItemId(R.id
                                .action_Checkin);
                    } else {
                        //moving to last checkin
                        bottomNavigationView.setSelectedItemId(R.id
                                .action_LastCheckin);
                    }
                } else {
                    // other notification types open the last check-in tab
                    notification_loc = b.getString("OB2");
                    notification_event = b.getString("OB3");
                    bottomNavigationView.setSelectedItemId(R.id
                            .action_LastCheckin);
                }
            }
        } else {
            System.out.println("##1");
        }
    }

    @Override
    public void onBackPressed() {

        ActivityManager am = (ActivityManager) this
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);

        // Only when this activity is the root of its task does back ask for confirmation, and Yes
        // finishes it. Otherwise the default back behaviour returns to the screen below.
        if (this.isTaskRoot()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivityMain.this, R.style.AlertDialogStyle);
            builder.setMessage("Are you sure you want exit");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    MainActivityMain.this.finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });
            builder.create().show();

        } else {
            super.onBackPressed();
        }

    }

    public void gotoCheckin() {
        // Selecting the item fires the navigation listener, which replaces the container with a
        // new check-in fragment.
        bottomNavigationView.setSelectedItemId(R.id
                .action_Checkin);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Does nothing until the client has been built, which happens only after location
        // permission is confirmed.
        if (mGoogleApiClient != null) mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        // Disconnecting while hidden is paired with the connect in onStart. That reconnect calls
        // onConnected again, which repeats the settings check and the fetch.
        if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Goes ahead when either fine or coarse location is granted, and shows the toast only when
     * both are missing. A cached fix from getLastLocation is stored and uploaded at once. Without
     * one, updates are requested with mLocationRequest so onLocationChanged gets the next fix.
     * mLocationRequest must already be built, which holds because every call here follows
     * settingRequest.
     */
    private void getLocation() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission
                .ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission
                        .ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(thisActivity, "You have not granted permissions for getting the location " +
                    "please enable it from settings", Toast.LENGTH_LONG).show();
        } else {
            mLastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(mGoogleApiClient);
            if (mLastLocation != null) {
                System.out.println("call from get location");
                latitude = mLastLocation.getLatitude();
                longitude = mLastLocation.getLongitude();

                //saving location to server (to update current location)
                new UpdateProfiLeLastlocation().execute();
            } else {
                Log.i("Current Location", "No data for location found");
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
                // Registers this activity as the listener, so later fixes arrive in
                // onLocationChanged until onStop disconnects the client.
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient,
                        mLocationRequest, this);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only REQUEST_CHECK_SETTINGS is handled. Accepting the settings dialog resumes the
        // location fetch, declining only shows a toast, and other result codes are ignored.
        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case RESULT_OK:
                        getLocation();
                        break;
                    case RESULT_CANCELED:
                        Toast.makeText(MainActivityMain.this, "Location Service not Enabled",
                                Toast
                                        .LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
        }
    }

    /**
     * Returns the static value, which is shared by all instances and stays 0 until the first fix
     * arrives.
     */
    public double getLat() {
        return latitude;
    }

    public double getLong() {
        return longitude;
    }

    /**
     * Posts the current static coordinates to the server as a form body with Action set to
     * updateprofilelastlocation. Doubles go through Double.toString, so 18.5 is sent as 18.5. A
     * reply other than 200 skips reading the body and leaves getStatus null, and IO and JSON
     * errors are only printed.
     */
    private class UpdateProfiLeLastlocation extends AsyncTask<Void, Void, Void> {

        ProgressDialog progressDialog;
        String getStatus;
        JSONObject jsonObject;

        public UpdateProfiLeLastlocation() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String urlString = ConstantURI.Url;
            String parameters =
                    "Action=updateprofilelastlocation&WSParam=" + ConstantURI.WsParam + "&Deviceid="
                            + ConstantURI.deviceid + "&Latitude=" + Double.toString(latitude) + "&Longitude=" + Double
                            .toString(longitude);

            System.out.println("Url ==> " + urlString);
            System.out.println("urlParameters= " + parameters);

            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlString);
                System.out.println(urlString);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                // The body is written, flushed and closed before getResponseCode, which sends the
                // request and waits for the reply.
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                try {
                    wr.writeBytes(parameters);
                    wr.flush();
                } finally {
                    wr.close();
                }

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader
                            (inputStream));
                    StringBuilder response = new StringBuilder();
                    String line = "";
                    // readLine drops line breaks, so a reply spread over several lines is joined
                    // into one string before it is parsed as a JSON object.
                    while ((line = bufferReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferReader.close();
                    String get_status_message_result = response.toString();
                    System.out.println("get_status_message Response ===> " + get_status_message_result);
                    jsonObject = new JSONObject(get_status_message_result);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Disconnects in finally so the connection is released on success and after an
                // exception alike.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Looks the view up inside the toolbar only on the first call and caches it in the public
     * field, so toolbar must already be assigned.
     */
    private SeekbarWithIntervals getSeekbarWithIntervals() {
        if (SeekbarWithIntervals == null) {
            SeekbarWithIntervals = toolbar.findViewById(R.id
                    .seekbarWithIntervals);
        }
        return SeekbarWithIntervals;
    }

    /**
     * Builds four range labels by appending the current unit to each number. With distanceUnit KM
     * the list is 5KM, 10KM, 25KM and 50KM, in that order.
     */
    private List<String> getIntervals() {
        return new ArrayList<String>() {{
            add("5" + ConstantURI.distanceUnit);
            add("10" + ConstantURI.distanceUnit);
            add("25" + ConstantURI.distanceUnit);
            add("50" + ConstantURI.distanceUnit);
        }};
    }

    /**
     * Fetches profile details for the stored device id. The background step only keeps the parsed
     * reply and its status. onPostExecute runs on the UI thread and writes the values to
     * preferences and ConstantURI when the status is the string true.
     */
    private class GetProfileDetails extends AsyncTask<Void, Void, Void> {

        String getStatus;
        JSONObject jsonObject;

        public GetProfileDetails() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String urlString = ConstantURI.Url;
            String parameters =
                    "Action=get_profile_details&WSParam=" + ConstantURI.WsParam + "&Deviceid="
                            + ConstantURI.deviceid;

            System.out.println("update_profile_details ==> " + urlString);
            System.out.println("update_profile_details urlParameters= " + parameters);

            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlString);
                System.out.println(urlString);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                try {
                    wr.writeBytes(parameters);
                    wr.flush();
                } finally {
                    wr.close();
                }

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader
                            (inputStream));
                    StringBuilder response = new StringBuilder();
                    String line = "";
                    while ((line = bufferReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferReader.close();
                    String get_status_message_result = response.toString();
                    System.out.println("get_countrylist Response ===> " + get_status_message_result);
                    jsonObject = new JSONObject(get_status_message_result);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // Any other status, or a failed request that left getStatus null, changes nothing.
                if (getStatus != null && getStatus.equals("true")) {

                    JSONArray dtdata = jsonObject.getJSONObject("data").getJSONArray("dtdata");

                    // Each row commits ProfileId and FirstName and overwrites ConstantURI, so with
                    // several rows the last row's values remain. getString throws when a row lacks
                    // LookingAround, ProfileId or FirstName, and the catch below then stops all
                    // remaining rows.
                    for (int i = 0; i < dtdata.length(); i++) {
                        JSONObject jObject = dtdata.getJSONObject(i);

                        String LookingAround = jObject.getString("LookingAround");
                        String profileId = jObject.getString("ProfileId");
                        String FirstName = jObject.getString("FirstName");

                        if (!LookingAround.equals("")) {

                            String[] lookingarround = LookingAround.split(",");
                            // entries are "id:..." pairs; id 2 sets the LookingAround flag
                            for (int j = 0; j < lookingarround.length; j++) {

                                // Takes the text before the first colon of each entry, so 1:a,2:b
                                // gives 1 and 2, and the 2 stores LookingAround as true. This code
                                // only ever writes true to that key. An entry with no colon makes
                                // indexOf return -1, substring throws, and the outer catch skips
                                // the rest.
                                String le = lookingarround[j].substring(0, lookingarround[j]
                                        .indexOf(":"));
                                if (le.equals("2")) {
                                    sharedPrefEditor.putString("LookingAround", "true");
                                }
                            }
                        }

                        sharedPrefEditor.putString("ProfileId", profileId);
                        sharedPrefEditor.putString("FirstName", FirstName);
                        sharedPrefEditor.commit();

                        ConstantURI.profileId = profileId;
                        ConstantURI.firstname = FirstName;

                        System.out.println("ConstantURI.profileId= " + ConstantURI.profileId);
                    }

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the search range for the stored device id. With status true, the top-level
     * MeterRange string is committed to preferences and set as ConstantURI.SearchMeterRange. While
     * that value is non-empty, onCreate does not request it again.
     */
    private class GetMeterRange extends AsyncTask<Void, Void, Void> {

        String getStatus;
        JSONObject jsonObject;

        public GetMeterRange() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String urlString = ConstantURI.Url;
            String parameters =
                    "Action=search_meter_range&WSParam=" + ConstantURI.WsParam + "&Deviceid="
                            + ConstantURI.deviceid;

            System.out.println("search_meter_range ==> " + urlString);
            System.out.println("search_meter_range urlParameters= " + parameters);

            HttpURLConnection connection = null;
            try {
                URL url = new URL(urlString);
                System.out.println(urlString);

                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                try {
                    wr.writeBytes(parameters);
                    wr.flush();
                } finally {
                    wr.close();
                }

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferReader = new BufferedReader(new InputStreamReader
                            (inputStream));
                    StringBuilder response = new StringBuilder();
                    String line = "";
                    while ((line = bufferReader.readLine()) != null) {
                        response.append(line);
                    }
                    bufferReader.close();
                    String get_status_message_result = response.toString();
                    System.out.println("get_countrylist Response ===> " + get_status_message_result);
                    jsonObject = new JSONObject(get_status_message_result);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (getStatus != null && getStatus.equals("true")) {

                    // getString throws when MeterRange is missing. The catch then leaves both the
                    // preference and ConstantURI.SearchMeterRange unchanged.
                    String MeterRange = jsonObject.getString("MeterRange");

                    sharedPrefEditor.putString("MeterRange", MeterRange);
                    sharedPrefEditor.commit();

                    ConstantURI.SearchMeterRange = MeterRange;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

/*
 * Shows another user's profile, fetched from the server for the id passed in the "profileid"
 * extra, and offers chat, add-to-circle, report and block actions on it. onCreate binds the views,
 * wires the click handlers and starts GetProfileDetails. That task's onPostExecute fills the views
 * and hides empty or private sections. It also stores the name, image path and profile id that the
 * chat handlers later put into the chat screen's intent. ReportAbuseTask and BlockAbuseTask post
 * to the same endpoint with a different Action; on success they set the static isReport flag and
 * close the screen. Picking an activity from the profile writes the choice into static filter
 * fields of other classes and then finishes.
 */
package com.calrovex.checkinaround.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.palette.graphics.Palette;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.melnykov.fab.FloatingActionButton;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.Filter_ChekinAround;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.Classes.PredicateLayout;
import com.calrovex.checkinaround.Messaging.ActivityIndividualMessage;
import com.calrovex.checkinaround.Messaging.ContactsForLanding;
import com.calrovex.checkinaround.Messaging.DatabaseHelper;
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
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityOtherProfile extends AppCompatActivity {

    /**
     * editor and sp both open the "verification" preferences file in onCreate. They are separate
     * from sharedPreferences, which reads "userinfo".
     */
    SharedPreferences.Editor editor;
    SharedPreferences sp;
    private static final String MyPREFERENCES = "userinfo";
    /**
     * Full name of the viewed user, built from FirstName and LastName. It is empty until the
     * profile loads and is the display name handed to the chat screen.
     */
    String str_name = "";
    FontTextView tvname, tvstatus, tvbdt, tvemail, tvactivities, tvlookingaround, tvgender, tv_addtocircle, tvprofession,
            tv_reportabuse, tv_reportblock, tv_aboutme;
    ImageView profile_id, iv_chat, ivchat, iv_img, iv_menu;
    SharedPreferences sharedPreferences;

    /**
     * Static flag set to true after a successful report or block, or after choosing an activity
     * outside the search flow. Because it is static, its value persists after this activity
     * finishes.
     */
    public static boolean isReport = false;
    ProgressDialog progressDialog;
    NetworkManager network;

    /**
     * Id taken from the "profileid" extra. It is posted as ProfileId by all three server tasks and
     * sent to ActivityAddToCircle. It stays empty when the activity starts without extras.
     */
    String profileid = "";
    /**
     * Relative image path from the response. It is appended to ConstantURI.ImageUrl for loading
     * and passed unchanged to the chat screen.
     */
    String selected_profile_image_path = "";
    /**
     * Holds the raw DateOfBirth string from the response, then the MM-dd-yyyy text once
     * parseDateToddMMyyyy parses it.
     */
    String selected_birthyr;
    /**
     * ProfileId as returned in the response, distinct from the profileid extra. It is null until
     * GetProfileDetails succeeds, so a chat opened before then is built with a null entity id.
     */
    String user_ProfileId;
    FloatingActionButton fab;
    /**
     * Read from the "LookingAround" key of the "userinfo" preferences in onCreate, defaulting to
     * "false" when the key is absent.
     */
    String my_chitchat_status = "false";
    /**
     * Becomes "true" when any LookingAround item in the response carries the id "2".
     */
    String other_chitchat_status = "false";
    MenuItem action_chat;
    LinearLayout ll_ws, ll_aboutme, ll_web, ll_act, ll_family;
    PredicateLayout pl_websites, pl_acts;
    View vprof, vact, vlook;

    /**
     * pd is the non-cancelable dialog that all three AsyncTasks show in onPreExecute and cancel in
     * onPostExecute.
     */
    ProgressDialog pd;
    Dialog listDialog;
    /**
     * Same text as str_name. It is used in the block dialog titles, which read "Block ?" while it
     * is still empty.
     */
    String profilename = "";

    /**
     * Static flag set to true when the user leaves with the Up button or the back key.
     */
    public static boolean other_profile = false;
    /**
     * Value of the optional "from" extra. When it is empty, the activity list is drawn in black
     * and ignores taps. "search" sends a picked activity into ActivitySearchFilterActivities, and
     * any other non-empty value sends it into the ConstantURI filter fields.
     */
    String from = "";

    private CollapsingToolbarLayout collapsingToolbarLayout = null;
    Toolbar toolbar;
    AppBarLayout appBarLayout;

    String fileExtension = "";

    /**
     * The extras are read first because GetProfileDetails, started further down, posts profileid.
     * The network request runs only when NetworkManager reports a connection; otherwise the screen
     * keeps its layout defaults and shows a toast.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_profile);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Up navigation arrives in onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getIntent().getExtras() != null) {
            profileid = getIntent().getStringExtra("profileid");
            if (getIntent().hasExtra("from")) {
                from = getIntent().getStringExtra("from");
            }
        }

        sharedPreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        my_chitchat_status = sharedPreferences.getString("LookingAround", "false");

        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar);
        appBarLayout = findViewById(R.id.appbar);

        // These two appearances are replaced almost at once by toolbarTextAppernce, which runs two
        // lines later and sets both styles again.
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.CollapsedAppBar);
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.CollapsedAppBar);

        // dynamicToolbarColor returns before the palette is ready; the scrim colours are applied
        // later from the Palette callback.
        dynamicToolbarColor();
        toolbarTextAppernce();

        // Both progress dialogs are non-cancelable, so the back key cannot dismiss them while a
        // task runs.
        pd = new ProgressDialog(this);
        pd.setMessage("Please wait..");
        pd.setCancelable(false);
        network = new NetworkManager(ActivityOtherProfile.this);
        progressDialog = new ProgressDialog(ActivityOtherProfile.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait");

        profile_id = findViewById(R.id.profile_id);
        fab = findViewById(R.id.fab);
        tvname = findViewById(R.id.tvname);
        tvstatus = findViewById(R.id.tvstatus);
        tvbdt = findViewById(R.id.tvbdt);
        tvemail = findViewById(R.id.tvemail);
        tvactivities = findViewById(R.id.tvactivities);
        tvlookingaround = findViewById(R.id.tvlookingaround);
        tvprofession = findViewById(R.id.tvprofession);
        tv_reportabuse = findViewById(R.id.tv_reportabuse);
        tv_reportblock = findViewById(R.id.tv_reportblock);
        tv_aboutme = findViewById(R.id.tv_aboutme);

        ll_web = findViewById(R.id.ll_web);
        ll_aboutme = findViewById(R.id.ll_aboutme);
        ll_ws = findViewById(R.id.ll_ws);
        ll_act = findViewById(R.id.ll_act);
        pl_websites = findViewById(R.id.pl_websites);

        tvgender = findViewById(R.id.tvgender);
        tv_addtocircle = findViewById(R.id.tv_addtocircle);
        ivchat = findViewById(R.id.ivchat);
        iv_chat = findViewById(R.id.iv_chat);
        vact = findViewById(R.id.vact);
        vlook = findViewById(R.id.vlook);
        vprof = findViewById(R.id.vprof);

        iv_img = findViewById(R.id.iv_img);
        iv_menu = findViewById(R.id.iv_menu);

        // Opens a one-to-one chat with the viewed user. Create_IndividualTable is called with the
        // entity id before the chat screen starts, and the helper is closed before launching. The
        // iv_chat, ivchat and action_chat paths repeat the same steps, so any change to how a chat
        // is opened must be made in all four places.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id, image path and name carry data; the four empty strings fill the
                // remaining constructor arguments.
                ContactsForLanding item = new ContactsForLanding(user_ProfileId,
                        selected_profile_image_path,
                        str_name,
                        "",
                        "",
                        "","");
                DatabaseHelper databaseHelper = new DatabaseHelper(ActivityOtherProfile.this);
                databaseHelper.Create_IndividualTable(item.getEntityId());
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                // Lists every table name in sqlite_master and prints it to standard output. This
                // shows whether the individual table now exists.
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",
                        null);

                // moveToFirst returns false on an empty cursor, so the loop is skipped. The cursor
                // is closed in both cases.
                if (c.moveToFirst())
                {
                    while ( !c.isAfterLast() )
                    {
                        System.out.println("able Name=> "+c.getString( 0 ));
                        c.moveToNext();
                    }
                }
                c.close();
                databaseHelper.close();

                Intent i = new Intent(ActivityOtherProfile.this,
                        ActivityIndividualMessage.class);
                // The ContactsForLanding object travels under the "MyChats" key, so it must be
                // Serializable or Parcelable for putExtra to accept it. UnReadCount and showpin
                // are passed as the strings "0" and "false".
                i.putExtra("MyChats", item);
                i.putExtra("UnReadCount", "0");
                i.putExtra("showpin", "false");
                startActivity(i);

            }
        });

        // Same chat-opening sequence as the fab handler.
        iv_chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsForLanding item = new ContactsForLanding(user_ProfileId,
                        selected_profile_image_path,
                        str_name,
                        "",
                        "",
                        "","");
                DatabaseHelper databaseHelper = new DatabaseHelper(ActivityOtherProfile.this);
                databaseHelper.Create_IndividualTable(item.getEntityId());
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",
                        null);

                if (c.moveToFirst())
                {
                    while ( !c.isAfterLast() )
                    {
                        System.out.println("able Name=> "+c.getString( 0 ));
                        c.moveToNext();
                    }
                }
                c.close();
                databaseHelper.close();

                Intent i = new Intent(ActivityOtherProfile.this,
                        ActivityIndividualMessage.class);
                i.putExtra("MyChats", item);
                i.putExtra("UnReadCount", "0");
                i.putExtra("showpin", "false");
                startActivity(i);

            }
        });

        // Third copy of the chat-opening sequence, bound to the ivchat view.
        ivchat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ContactsForLanding item = new ContactsForLanding(user_ProfileId,
                        selected_profile_image_path,
                        str_name,
                        "",
                        "",
                        "","");
                DatabaseHelper databaseHelper = new DatabaseHelper(ActivityOtherProfile.this);
                databaseHelper.Create_IndividualTable(item.getEntityId());
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",
                        null);

                if (c.moveToFirst())
                {
                    while ( !c.isAfterLast() )
                    {
                        System.out.println("able Name=> "+c.getString( 0 ));
                        c.moveToNext();
                    }
                }
                c.close();
                databaseHelper.close();

                Intent i = new Intent(ActivityOtherProfile.this,
                        ActivityIndividualMessage.class);
                i.putExtra("MyChats", item);
                i.putExtra("UnReadCount", "0");
                i.putExtra("showpin", "false");
                startActivity(i);

            }
        });

        // Asks for confirmation first. Connectivity is checked only after Yes, so a dialog
        // confirmed while offline ends in a toast and no request is sent.
        tv_reportabuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println(" Contains=== qwqw");
                AlertDialog.Builder alertDialogc = new AlertDialog.Builder
                        (ActivityOtherProfile.this, R.style.AlertDialogStyle);
                alertDialogc.setMessage("You want to report this User?");
                alertDialogc.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (network.isConnectedToInternet()) {
                            new ReportAbuseTask().execute();
                        } else {
                            Toast.makeText(ActivityOtherProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDialogc.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogc.create().show();
            }
        });

        // The dialog title is built when the tap happens, so it shows whatever profilename holds
        // at that moment.
        tv_reportblock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println(" Contains=== qwqw");
                AlertDialog.Builder alertDialogc = new AlertDialog.Builder
                        (ActivityOtherProfile.this, R.style.AlertDialogStyle);
                alertDialogc.setMessage("Blocked users will no longer be able to view details.");
                alertDialogc.setTitle("Block " + profilename + "?");
                alertDialogc.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (network.isConnectedToInternet()) {
                            new BlockAbuseTask().execute();
                        } else {
                            Toast.makeText(ActivityOtherProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alertDialogc.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialogc.create().show();

            }
        });

        tv_addtocircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the profileid extra, not the server's user_ProfileId, under the key
                // "searchprofileid".
                startActivity(new Intent(ActivityOtherProfile.this, ActivityAddToCircle.class).putExtra("searchprofileid", profileid));
            }
        });


        // Starts the only request that fills the profile views. Without a connection nothing
        // retries later.
        if (network.isConnectedToInternet()) {
            new GetProfileDetails().execute();
        } else {
            Toast.makeText(ActivityOtherProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        editor = getSharedPreferences("verification", MODE_PRIVATE).edit();
        sp = getSharedPreferences("verification", Context.MODE_PRIVATE);

        // Offers the same report and block confirmations as tv_reportabuse and tv_reportblock,
        // through a single-choice list dialog. The order of the add calls fixes the which values:
        // 0 is Report Abuse and 1 is Block Profile. Reordering the items requires swapping the
        // switch cases.
        iv_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityOtherProfile.this);
                builder.setTitle("Choose An Action");
                final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityOtherProfile.this, android.R.layout.select_dialog_singlechoice);
                arrayAdapter.add("Report Abuse");
                arrayAdapter.add("Block Profile");
                builder.setNegativeButton(
                        "cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }
                );

                builder.setAdapter(
                        arrayAdapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The list dialog is dismissed before the confirmation is built,
                                // so only one dialog is on screen at a time.
                                dialog.dismiss();
                                switch (which) {
                                    case 0:
                                        // Case 0 repeats the report confirmation used by
                                        // tv_reportabuse.
                                        System.out.println(" Contains=== qwqw");
                                        AlertDialog.Builder alertDialogc_report = new AlertDialog.Builder
                                                (ActivityOtherProfile.this, R.style.AlertDialogStyle);
                                        alertDialogc_report.setMessage("You want to report this User?");
                                        alertDialogc_report.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (network.isConnectedToInternet()) {
                                                    new ReportAbuseTask().execute();
                                                } else {
                                                    Toast.makeText(ActivityOtherProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        alertDialogc_report.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialogc_report.create().show();
                                        break;
                                    case 1:

                                        // Case 1 repeats the block confirmation used by
                                        // tv_reportblock, including the profilename title.
                                        System.out.println(" Contains=== qwqw");
                                        AlertDialog.Builder alertDialogc_block = new AlertDialog.Builder
                                                (ActivityOtherProfile.this, R.style.AlertDialogStyle);
                                        alertDialogc_block.setMessage("Blocked users will no longer be able to view details.");
                                        alertDialogc_block.setTitle("Block " + profilename + "?");
                                        alertDialogc_block.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                                if (network.isConnectedToInternet()) {
                                                    new BlockAbuseTask().execute();
                                                } else {
                                                    Toast.makeText(ActivityOtherProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                        alertDialogc_block.setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        alertDialogc_block.create().show();
                                        break;
                                    default:
                                }
                            }
                        });
                builder.show();
            }
        });


    }


    /**
     * Decodes the bundled profile_pic drawable, not the viewed user's photo, and derives the scrim
     * colours from its muted swatch asynchronously. getMutedColor returns the given default,
     * colorPrimary or colorPrimaryDark, when the palette finds no muted swatch.
     */
    private void dynamicToolbarColor() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profile_pic);
        Palette.from(bitmap)
                .generate(new Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(Palette palette) {
                        collapsingToolbarLayout.setContentScrimColor(palette.getMutedColor(ContextCompat.getColor(ActivityOtherProfile.this, R.color.colorPrimary)));
                        collapsingToolbarLayout.setStatusBarScrimColor(palette.getMutedColor(ContextCompat.getColor(ActivityOtherProfile.this, R.color.colorPrimaryDark)));
                    }
                });
    }

    /**
     * Sets the collapsed and expanded title styles. Because it runs after the two calls in
     * onCreate, these are the styles that take effect.
     */
    private void toolbarTextAppernce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(R.style.collapsedappbar);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(R.style.expandedappbar);
    }

    /**
     * Fetches the profile on a background thread and applies it to the views on the main thread.
     * jsonObject and getStatus carry the parsed reply from doInBackground to onPostExecute.
     * getStatus stays null when the response code is not 200 or the request or parsing throws.
     */
    private class GetProfileDetails extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;

        public GetProfileDetails() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String address1 = ConstantURI.Url;
            // The body is a form-style string posted as-is. profileid and the ConstantURI values
            // are concatenated without URL encoding.
            String urlParameters = "Action=get_Other_profile_details" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid +
                    "&ProfileId=" + profileid;
            System.out.println("update_profile_details ==> " + address1);
            System.out.println("update_profile_details urlParameters= " + urlParameters);
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(address1);
                System.out.println(address1);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                // writeBytes writes only the low eight bits of each char, so the parameter string
                // is sent correctly only when it is ASCII.
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Only HTTP 200 is read. For any other code the body is ignored and getStatus
                // stays null, which onPostExecute reports with a toast.
                int HttpResult = httpURLConnection.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();

                    // Lines are joined without separators. JSON allows whitespace between tokens,
                    // so dropping the line breaks does not change what new JSONObject parses.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    String result = sb.toString();

                    System.out.println("get_countrylist Response ===> " + result);
                    jsonObject = new JSONObject(result);

                    // getString throws JSONException when "status" is absent. The catch below then
                    // leaves getStatus null.
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // The connection is released on every path, including after an exception.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread. A missing key or malformed item throws, and the outer catch
         * swallows it, so views filled before that point keep their values and later ones keep
         * their layout defaults.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {
                        JSONObject dataObj = jsonObject.getJSONObject("data");

                        // Each element of dtdata writes to the same views and fields, so with
                        // several elements the last one decides what is shown.
                        JSONArray dtdata = dataObj.getJSONArray("dtdata");
                        for (int i = 0; i < dtdata.length(); i++) {
                            JSONObject jsonObject = dtdata.getJSONObject(i);
                            user_ProfileId = jsonObject.getString("ProfileId");

                            // Each getString throws when its key is missing. That aborts
                            // everything below, so all of these keys must be present for the later
                            // sections to be filled.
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
                            String StatusMessage = jsonObject.getString("StatusMessage");
                            String AboutMe = jsonObject.getString("AboutMe");

                            tvstatus.setText(StatusMessage);

                            String FirstName = jsonObject.getString("FirstName");
                            String LastName = jsonObject.getString("LastName");
                            // profilename feeds the block dialogs and str_name feeds the chat
                            // intent; both get the same "First Last" text.
                            profilename = FirstName + " " + LastName;
                            str_name = FirstName + " " + LastName;
                            tvname.setText(FirstName + " " + LastName);

                            collapsingToolbarLayout.setExpandedTitleMarginBottom((int) getResources().getDimension(R.dimen.contact_info_expanded_title_margin));
                            collapsingToolbarLayout.setExpandedTitleMarginStart((int) getResources().getDimension(R.dimen.contact_info_expanded_title_margin));
                            // The two leading newlines, together with the margins set just above,
                            // push the name lower in the expanded toolbar.
                            collapsingToolbarLayout.setTitle("\n" + "\n" + FirstName + " " + LastName);

                            // equalsIgnoreCase("") behaves as a plain empty check. An empty
                            // AboutMe hides the whole row, and a non-empty one gets the "About Me
                            // : " prefix.
                            if (AboutMe.equalsIgnoreCase("")) {
                                ll_aboutme.setVisibility(View.GONE);
                            } else {
                                ll_aboutme.setVisibility(View.VISIBLE);
                                tv_aboutme.setText("About Me : " + AboutMe);
                            }

                            String eMailAddress = jsonObject.getString("eMailAddress");
                            tvemail.setText(eMailAddress);

                            selected_profile_image_path = jsonObject.getString("profileImage");
                            // The default image is loaded first so the view has it even offline.
                            // When online, a second request replaces it. It skips the memory cache
                            // and network caching so a changed photo is fetched again, and it
                            // falls back to the same default on error.
                            Picasso.with(ActivityOtherProfile.this).load(R.drawable.default_profile_rectangle)
                                    .into(profile_id);

                            if (network.isConnectedToInternet()) {
                                Picasso.with(ActivityOtherProfile.this).load(ConstantURI.ImageUrl + selected_profile_image_path)
                                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .placeholder(ContextCompat.getDrawable(ActivityOtherProfile.this, R.drawable.default_profile_rectangle))
                                        .error(ContextCompat.getDrawable(ActivityOtherProfile.this, R.drawable.default_profile_rectangle))
                                        .into(profile_id);
                            }

                            String Gender_id = jsonObject.getString("Gender");
                            // The codes "1", "2" and "3" map to labels. Any other value leaves
                            // tvgender with whatever text the layout gave it.
                            switch (Gender_id) {
                                case "1":
                                    tvgender.setText("Male");
                                    break;
                                case "2":
                                    tvgender.setText("Female");
                                    break;
                                case "3":
                                    tvgender.setText("Other");
                                    break;
                            }

                            selected_birthyr = jsonObject.getString("DateOfBirth");
                            // The formatted return value is discarded; parseDateToddMMyyyy sets
                            // tvbdt itself. An empty date skips parsing and leaves tvbdt
                            // unchanged.
                            if (!selected_birthyr.equals("")) {
                                parseDateToddMMyyyy(selected_birthyr);
                            }

                            String professions = jsonObject.getString("Professions");
                            if (!professions.equals("")) {
                                // Items look like id:name. For example, "3:Teacher,5:Designer"
                                // yields "Teacher, Designer, " in the loop below.
                                String[] items = professions.split(",");
                                System.out.println("sizee=" + items.length);
                                String str = "";
                                for (int j = 0; j < items.length; j++) {
                                    // The name is the text after the last colon. For an item with
                                    // no colon, lastIndexOf gives -1, the start index becomes 0,
                                    // and the whole item is kept.
                                    str = str + items[j].substring(items[j].lastIndexOf(":") + 1) + ", ";
                                }
                                // trim removes the final space and the next step cuts the trailing
                                // comma, so "Teacher, Designer, " becomes "Teacher, Designer".
                                str = str.trim();
                                if (str.endsWith(",")) {
                                    str = str.substring(0, str.length() - 1);
                                }
                                tvprofession.setText("Profession : " + str);
                                // A single item such as "3:" reduces to ", ", then to ",", then to
                                // an empty string, and that hides the row and its divider.
                                if (str.equals("")) {
                                    tvprofession.setVisibility(View.GONE);
                                    vprof.setVisibility(View.GONE);
                                }
                            } else {
                                tvprofession.setVisibility(View.GONE);
                                vprof.setVisibility(View.GONE);
                            }

                            String lookingAround = jsonObject.getString("LookingAround");
                            if (!lookingAround.equals("")) {
                                // Same id:name format and joining as Professions, for example
                                // "2:Chat,4:Friends" shown as "Chat, Friends".
                                String[] items = lookingAround.split(",");
                                System.out.println("sizee=" + items.length);
                                String str = "";
                                for (int j = 0; j < items.length; j++) {
                                    // The id before the first colon is compared with "2". Unlike
                                    // the name extraction, an item with no colon makes indexOf
                                    // return -1, and substring(0, -1) throws. The outer catch
                                    // swallows that, and the remaining sections stay unfilled.
                                    if ((items[j].substring(0, items[j].indexOf(":"))).equals("2")) {
                                        other_chitchat_status = "true";
                                    }
                                    str = str + items[j].substring(items[j].lastIndexOf(":") + 1) + ", ";
                                }
                                str = str.trim();
                                if (str.endsWith(",")) {
                                    str = str.substring(0, str.length() - 1);
                                }
                                tvlookingaround.setText("Looking Around For : " + str);
                                if (str.equals("")) {
                                    tvlookingaround.setVisibility(View.GONE);
                                    vlook.setVisibility(View.GONE);
                                }
                            } else {
                                tvlookingaround.setVisibility(View.GONE);
                                vlook.setVisibility(View.GONE);
                            }


                            String WebLinks = jsonObject.getString("Weblinks");
                            String selected_websites = WebLinks;
                            System.out.println("selected_websites= "+ selected_websites);
                            if (!selected_websites.equals("")) {
                                selected_websites = "";
                                // The links are split and re-joined with ", ", and
                                // setOtherPredicateLayout splits them again and trims each piece.
                                // For example, "a.com,b.org" becomes "a.com, b.org" and then two
                                // rows, "a.com" and "b.org".
                                String[] items = WebLinks.split(",");

                                for (int k = 0; k < items.length; k++) {
                                    selected_websites = selected_websites + items[k] + ", ";
                                }
                                selected_websites = selected_websites.trim();
                                if (selected_websites.endsWith(",")) {
                                    selected_websites = selected_websites.substring(0, selected_websites.length() - 1);
                                }
                                setOtherPredicateLayout(selected_websites);
                                // A raw value of "," splits into no items, so selected_websites
                                // ends empty. One blank row is still added, and then the whole web
                                // section is hidden.
                                if(selected_websites.equals("")){
                                    ll_web.setVisibility(View.GONE);
                                }
                            }
                            else{
                                ll_web.setVisibility(View.GONE);
                            }


                            // Both lists are final so the click listener below can capture them.
                            // They stay index-aligned: entry i of names belongs to entry i of ids.
                            final ArrayList<String> arr_act_ids = new ArrayList<>();
                            final ArrayList<String> arr_act_names = new ArrayList<>();
                            String Activities = jsonObject.getString("Activities");
                            System.out.println("selected_websites= "+ selected_websites);
                            if (!Activities.equals("")) {
                                String[] items = Activities.split(",");
                                System.out.println("sizee=" + items.length);
                                String str = "";
                                String str_all = "";
                                String str_act_id = "";
                                for (int j = 0; j < items.length; j++) {
                                    // For "4:Hiking,9:Cycling" this gives names [Hiking, Cycling],
                                    // ids [4, 9] and str_all "Hiking, Cycling".
                                    str = items[j].substring(items[j].lastIndexOf(":") + 1) + ", ";
                                    str = str.trim();
                                    if (str.endsWith(",")) {
                                        str = str.substring(0, str.length() - 1);
                                    }

                                    // The id is the text before the first colon. An item with no
                                    // colon throws here in the same way as in the LookingAround
                                    // loop.
                                    str_act_id = items[j].substring(0, items[j].indexOf(":"));
                                    System.out.println("str_act_id= " + str_act_id);
                                    arr_act_names.add(str);
                                    arr_act_ids.add(str_act_id);
                                    if (j == 0) {
                                        str_all = str;
                                    } else {
                                        str_all = str_all + ", " + str;
                                    }
                                }

                                System.out.println("1111 ="+str);
                                // After the loop, str holds only the last item's name. The section
                                // is hidden here only when that last name is empty, and the text
                                // below is set either way.
                                if (str.equals("")) {
                                    System.out.println("1111 = 1");
                                    tvactivities.setVisibility(View.GONE);
                                    ll_act.setVisibility(View.GONE);
                                    vact.setVisibility(View.GONE);
                                }
                                tvactivities.setText("Activities : " + str_all);

                                // Taps do nothing when from is empty. This matches the block
                                // further down, where an empty from also turns the text black and
                                // hides iv_img.
                                tvactivities.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!from.equalsIgnoreCase("")) {
                                            showdialog(arr_act_names, arr_act_ids);
                                        }
                                    }
                                });

                            } else {
                                tvactivities.setVisibility(View.GONE);
                                ll_act.setVisibility(View.GONE);
                                vact.setVisibility(View.GONE);
                            }

                            // The privacy flags are checked after the content is filled, so
                            // "true", in any letter case, hides a section even when it has data.
                            if (IsActivityPrivate.equalsIgnoreCase("true")) {
                                tvactivities.setVisibility(View.GONE);
                                ll_act.setVisibility(View.GONE);
                                vact.setVisibility(View.GONE);
                            }

                            if (from.equalsIgnoreCase("")) {
                                tvactivities.setTextColor(ContextCompat.getColor(ActivityOtherProfile.this, R.color.black));
                                iv_img.setVisibility(View.GONE);
                            }

                            // Hides the profession row and its divider, overriding the visibility
                            // chosen from the data above.
                            if (IsProfessionPrivate.equalsIgnoreCase("true")) {
                                tvprofession.setVisibility(View.GONE);
                                vprof.setVisibility(View.GONE);
                            }

                            // Only ll_web is hidden for private websites; ll_ws keeps the rows
                            // already added to it.
                            if (IsWebsitePrivate.equalsIgnoreCase("true")) {
                                ll_web.setVisibility(View.GONE);
                                ll_web.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Reached when the server answers with a status other than "true".
                        Toast.makeText(ActivityOtherProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    // Reached when no status was parsed: non-200 response, I/O error or malformed
                    // JSON.
                    Toast.makeText(ActivityOtherProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss and shows the date as MM-dd-yyyy. For example, "1990-07-15
     * 00:00:00" sets tvbdt and selected_birthyr to "07-15-1990" and returns "15-07-1990". On a
     * ParseException it returns null and leaves tvbdt and selected_birthyr as they were. Both
     * formats use the default locale and time zone.
     */
    public String parseDateToddMMyyyy(String time) {
        String dateStr = null;
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        String outputPattern1 = "MM-dd-yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        SimpleDateFormat outputFormat1 = new SimpleDateFormat(outputPattern1);

        Date date = null;

        try {
            date = inputFormat.parse(time);
            dateStr = outputFormat.format(date);
            // The shown text uses the month-first pattern, not the day-first pattern that is
            // returned.
            selected_birthyr = outputFormat1.format(date);
            tvbdt.setText(selected_birthyr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateStr;
    }

    /**
     * Handles the Up button and the chat action. Both cases still end in the call to super, and
     * its result is what is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // The flag is set before finish so it already holds true when the activity closes.
                other_profile = true;
                finish();
                break;
            case R.id.action_chat:
                // Fourth copy of the chat-opening sequence, reached from the toolbar menu.
                ContactsForLanding landing = new ContactsForLanding(user_ProfileId,
                        selected_profile_image_path,
                        str_name,
                        "",
                        "",
                        "","");
                DatabaseHelper databaseHelper = new DatabaseHelper(ActivityOtherProfile.this);
                databaseHelper.Create_IndividualTable(landing.getEntityId());
                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'",
                        null);

                if (c.moveToFirst())
                {
                    while ( !c.isAfterLast() )
                    {
                        System.out.println("able Name=> "+c.getString( 0 ));
                        c.moveToNext();
                    }
                }
                c.close();
                databaseHelper.close();

                Intent i = new Intent(ActivityOtherProfile.this,
                        ActivityIndividualMessage.class);
                i.putExtra("MyChats", landing);
                i.putExtra("UnReadCount", "0");
                i.putExtra("showpin", "false");
                startActivity(i);

                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Sets the same static flag as the Up button, after the default back handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        other_profile = true;
    }

    /**
     * Replaces the contents of ll_ws with one layout_webservice row per comma-separated piece,
     * trimmed. removeAllViews runs first, so repeated calls do not stack rows. Inflating with a
     * null parent drops the row root's layout parameters, so addView applies the container's
     * defaults.
     */
    private void setOtherPredicateLayout(String s) {
        String[] arr = s.split(",");
        ll_ws.removeAllViews();
        for (int i = 0; i < arr.length; i++) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View listViewItem = inflater.inflate(R.layout.layout_webservice, null);
            FontTextView tvwebs = listViewItem.findViewById(R.id.tvwebs);
            tvwebs.setText(arr[i].trim());
            ll_ws.addView(listViewItem);
        }
    }

    /**
     * Shows the viewed user's activities in a cancelable list. Because arr_names and arr_ids are
     * index-aligned, the tapped position selects both the label and the id.
     */
    private void showdialog(final ArrayList<String> arr_names, final ArrayList<String> arr_ids) {
        listDialog = new Dialog(ActivityOtherProfile.this, R.style.DialogAnim);
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflate the view from a predefined XML layout
        View layout = inflater1.inflate(R.layout.list_for_dialog, null, false);
        listDialog.setContentView(layout);
        listDialog.setCancelable(true);
        ListView listView = listDialog.findViewById(R.id.listview);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.cancel();
                // Search flow: the existing activity filter in ActivitySearchFilterActivities is
                // cleared and replaced by the single tapped activity, the changed flag is set, and
                // this screen closes.
                if (from.equalsIgnoreCase("search")) {
                    ActivitySearchFilterActivities.isSarchFilterActivities_changed = true;
                    ActivitySearchFilterActivities.arr_selected_activities.clear();
                    ActivitySearchFilterActivities.arr_selected_activities_id.clear();
                    ActivitySearchFilterActivities.selected_activity_ids = "";

                    ActivitySearchFilterActivities.arr_selected_activities.add(new Filter_ChekinAround(arr_ids.get(position), arr_names.get(position), "", true));
                    ActivitySearchFilterActivities.arr_selected_activities_id.add(arr_ids.get(position));
                    ActivitySearchFilterActivities.selected_activity_ids = arr_ids.get(position);
                    finish();
                } else {
                    // Other flows: ConstantURI's filter list and ids are cleared and the
                    // looking-around id is reset. The tapped activity id becomes the only filter,
                    // and isReport is set to true before closing.
                    ConstantURI.selected_filter_options.clear();
                    ConstantURI.selected_activity_id = "";
                    ConstantURI.selected_lookingaround_id = "";
                    ConstantURI.selected_filter_options.add(arr_ids.get(position));
                    ConstantURI.selected_activity_id = arr_ids.get(position);
                    isReport = true;
                    finish();
                }
            }
        });
        // The adapter reads arr_names, so the list order is the order of the Activities string in
        // the response.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(ActivityOtherProfile.this, R.layout.autocomplete_list_item, arr_names);
        listView.setAdapter(adapter);

        listDialog.show();
    }

    /**
     * Posts Action=reportabuseprofile for profileid, with the same request and reply handling as
     * GetProfileDetails.
     */
    private class ReportAbuseTask extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;

        public ReportAbuseTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String address1 = ConstantURI.Url;
            String urlParameters = "Action=reportabuseprofile" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid +
                    "&ProfileId=" + profileid;
            System.out.println("update_profile_details ==> " + address1);
            System.out.println("update_profile_details urlParameters= " + urlParameters);
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(address1);
                System.out.println(address1);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int HttpResult = httpURLConnection.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    String result = sb.toString();

                    System.out.println("get_countrylist Response ===> " + result);
                    jsonObject = new JSONObject(result);

                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        /**
         * Only a status of "true" shows the confirmation. Any other non-null status shows nothing
         * and the screen stays open, while a null status shows the toast. isReport is set and the
         * activity finishes only when OK is pressed.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        AlertDialog.Builder alertDialogc_report = new AlertDialog.Builder
                                (ActivityOtherProfile.this, R.style.AlertDialogStyle);
                        alertDialogc_report.setTitle("Reported ");
                        alertDialogc_report.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isReport = true;
                                finish();
                            }
                        });
                        alertDialogc_report.create().show();
                    }
                } else {
                    Toast.makeText(ActivityOtherProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts Action=reportblockprofile for profileid, with the same request and reply handling as
     * the other two tasks.
     */
    private class BlockAbuseTask extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;

        public BlockAbuseTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String address1 = ConstantURI.Url;
            String urlParameters = "Action=reportblockprofile" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid +
                    "&ProfileId=" + profileid;
            System.out.println("update_profile_details ==> " + address1);
            System.out.println("update_profile_details urlParameters= " + urlParameters);
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(address1);
                System.out.println(address1);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int HttpResult = httpURLConnection.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();

                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();
                    String result = sb.toString();

                    System.out.println("get_countrylist Response ===> " + result);
                    jsonObject = new JSONObject(result);

                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        /**
         * Same outcome rules as ReportAbuseTask: a "true" status shows the dialog, another status
         * shows nothing, and a null status shows the toast.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        AlertDialog.Builder alertDialogc_report = new AlertDialog.Builder
                                (ActivityOtherProfile.this, R.style.AlertDialogStyle);
                        // The title and message use profilename, so they show an empty name when
                        // the block is confirmed before the profile has loaded.
                        alertDialogc_report.setTitle("Blocked " + profilename);
                        alertDialogc_report.setMessage("To unblock " + profilename + " go to settings");
                        alertDialogc_report.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                isReport = true;
                                finish();
                            }
                        });
                        alertDialogc_report.create().show();

                    }
                } else {
                    Toast.makeText(ActivityOtherProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

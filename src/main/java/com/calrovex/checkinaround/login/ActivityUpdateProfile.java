/*
 * Lets the user view and edit their own profile (name, gender, birth date, email, about text,
 * professions, activities, websites, looking-around options and profile photo) against the one web
 * service at ConstantURI.Url. On open it fetches the full list of looking-around options and, only
 * after that succeeds, the saved profile, which fills the form and builds checkbox and chip rows
 * from the shared id and name lists. Professions, activities and websites are posted to the server
 * as a whole list each time a chip is added or removed, while the other fields are sent together
 * only when Save passes validation. Photos come from the gallery or camera, pass through the crop
 * screen and are uploaded as a multipart form, and removing a photo is a separate request. Each
 * request runs as an AsyncTask whose outcome is read from the JSON "status" field, and results are
 * mirrored into the "userinfo" SharedPreferences and the static fields of ConstantURI.
 */
package com.calrovex.checkinaround.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.calrovex.checkinaround.Activity.ActivityFullScreenViewImage;
import com.calrovex.checkinaround.Activity.ActivityPrivacySettings;
import com.calrovex.checkinaround.Classes.CircularImageView;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FileUtils;
import com.calrovex.checkinaround.Classes.FontAutoCompleteTextView;
import com.calrovex.checkinaround.Classes.FontButton;
import com.calrovex.checkinaround.Classes.FontCheckBoxView;
import com.calrovex.checkinaround.Classes.FontEditText;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.FormatingDate;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.Classes.PredicateLayout;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.fcm.MainActivityFirebase;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.theartofdev.edmodo.cropper.CropImage;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUpdateProfile extends AppCompatActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Name of the camera output file; onCreate places it in the external storage root when storage
     * is mounted, otherwise in the app's private files directory.
     */
    private final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request codes matched in onActivityResult; REQUEST_CODE_TAKE_PICTURE is also reused as the
     * request code when asking for storage and camera permissions in the change-photo click
     * handler.
     */
    private final int REQUEST_CODE_GALLERY = 1;
    private final int REQUEST_CODE_TAKE_PICTURE = 2;
    /**
     * Ids of the Gallery and Camera entries added in onCreateContextMenu and matched in
     * onContextItemSelected; they only need to differ from each other within this menu.
     */
    private final int IMGID_DL = 7;
    private final int CAMERAID_DL = 8;
    private final int REMOVEPIC = 9;
    /**
     * Camera target file, shared by takePicture, which hands it to the camera app, and
     * onActivityResult, which reads it back by path and sends it to the crop screen.
     */
    private File mFileTemp;
    /**
     * The "userinfo" preferences: the device id is read from it, and profile fields, privacy
     * flags, the photo name, login state and the looking-around flag are written back into it by
     * the tasks below.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;
    FontEditText ed_aboutme,ed_fnm, ed_lnm, ed_email;
    RadioButton rb_male, rb_female,rb_other;
    FontAutoCompleteTextView ed_profession,ed_activity,ed_website;
    PredicateLayout pl_profession,pl_activity,pl_website,pl_looking_around_for;
    FontButton btn_AddProfession, btn_AddActivities, btn_AddWebsites,btsave;
    CircularImageView profile_id;
    FontTextViewBold txtView_ToolBarTitle,tv_changephoto,tv_removephoto;
    Toolbar toolbar;
    NetworkManager networkManager;
    /**
     * Single progress dialog shared by GetProfileDetails, UpdateProfile and the three list-update
     * tasks; each shows it before its request and cancels it in onPostExecute, so it is hidden by
     * whichever of them finishes.
     */
    ProgressDialog pd;
    FontTextView ed_bdt;

    /**
     * Every looking-around option from the server, held as two parallel lists where names.get(i)
     * is the label for ids.get(i); both are appended in the same step so indexes stay aligned.
     */
    ArrayList<String>arr_lookingaround_names=new ArrayList<>();
    ArrayList<String>arr_lookingaround_ids=new ArrayList<>();
    /**
     * Ids of the checked looking-around options; filled from the saved profile, kept current by
     * the checkbox listeners, and joined with commas when Save is pressed.
     */
    ArrayList<String>arr_selected_lookingaround_ids=new ArrayList<>();
    /**
     * Chip contents for the three free-text lists; every add or remove rewrites the matching
     * selected_* string from these and posts it to the server.
     */
    ArrayList<String>arr_selected_profession=new ArrayList<>();
    ArrayList<String>arr_selected_activities=new ArrayList<>();
    ArrayList<String>arr_selected_websites=new ArrayList<>();

    /**
     * Autocomplete suggestions collected from the search responses, deduplicated by name and
     * cleared after the user picks an entry.
     */
    ArrayList<String>arr_auto_profession=new ArrayList<>();
    ArrayList<String>arr_auto_activities=new ArrayList<>();
    ArrayList<String>arr_auto_websites=new ArrayList<>();

    /**
     * Parts of the picked birth date as unpadded decimal strings, so day 7 of month 3 gives Date
     * "7" and Month "3".
     */
    String Month = "", Date = "", Year = "";
    /**
     * Current form values as they will be sent; first and last name, selected_birthyr,
     * selected_gender and the rebuilt selected_lookingaround must all be non-empty for Save to
     * send anything.
     */
    String selected_fnm="",selected_lnm="",selected_birthyr="",selected_gender="",selected_email="",selected_lookingaround="",selected_profession="",selected_activities="",selected_ed_aboutme="",
            selected_websites="",selected_profile_image_path="",fileExtension="",profileimagenm="",firstNamefromSharedPref="";
    /**
     * File uploaded as the profile image; set from the crop result and re-pointed to the copied
     * file by moveFile.
     */
    File photoFile;
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    /**
     * "true" while the option whose id is "2" is selected; written to preferences under
     * "LookingAround" after loading, uploading or saving.
     */
    String chitchatallowed = "false";
    /**
     * Becomes "incomplete" when the activity is opened with any extras; UploadProfileImage then
     * stores it as IsLogin.
     */
    String from_="";
    /**
     * int_Current* hold the date the birth-date picker opens on, with a 1-based month;
     * int_Selected* hold the last date picked.
     */
    int int_CurrentYear, int_CurrentMonth, int_CurrentDate,int_SelectedYear,int_SelectedDate,int_SelectedMonth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);

        // Cleared on open and set back to true when leaving through back, Up, or a save of an
        // already named profile.
        ActivityPrivacySettings.settings=false;

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtView_ToolBarTitle =toolbar. findViewById(R.id.txtView_ToolBarTitle);
        txtView_ToolBarTitle.setText("Update Profile");

        // Not cancelable, so the user cannot dismiss it while a request is running.
        pd=new ProgressDialog(ActivityUpdateProfile.this);
        pd.setMessage("Please wait..");
        pd.setCancelable(false);
        // Shared filter selections kept in ConstantURI are reset each time this screen opens.
        ConstantURI.selected_filter_options.clear();
        ConstantURI.selected_activity_id="";
        ConstantURI.selected_lookingaround_id="";


        // Any extras at all mark the profile as incomplete; the extras' values are never read.
        if(getIntent().getExtras()!=null){
            from_="incomplete";
        }
        sp = getSharedPreferences("userinfo", MODE_PRIVATE);
        // Every request sends ConstantURI.deviceid, so it is loaded from preferences here before
        // any task can start.
        ConstantURI.deviceid=sp.getString("DeviceId","");
        editor = sp.edit();
        // Chosen once per screen; above API 19 takePicture shares this file through
        // FileProvider.getUriForFile, which throws when the file lies outside the provider's
        // configured paths.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

        networkManager=new NetworkManager(ActivityUpdateProfile.this);
        ed_bdt=findViewById(R.id.ed_bdt);
        rb_male=findViewById(R.id.rb_male);
        rb_female=findViewById(R.id.rb_female);
        rb_other=findViewById(R.id.rb_other);
        btn_AddProfession=findViewById(R.id.btn_AddProfession);
        btn_AddActivities=findViewById(R.id.btn_AddActivities);
        btn_AddWebsites=findViewById(R.id.btn_AddWebsites);
        profile_id=findViewById(R.id.profile_id);
        tv_removephoto=findViewById(R.id.tv_removephoto);
        // Removal needs a connection; without one only a toast is shown and nothing is sent.
        tv_removephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkManager.isConnectedToInternet()) {

                    new RemovePicTask().execute();

                } else {
                    Toast.makeText(ActivityUpdateProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_changephoto=findViewById(R.id.tv_changephoto);
        // Registered so that openContextMenu in the click handler below can show the Gallery and
        // Camera menu for this view.
        registerForContextMenu(tv_changephoto);

        btsave=findViewById(R.id.btsave);
        ed_profession=findViewById(R.id.ed_profession);
        ed_activity=findViewById(R.id.ed_activity);
        ed_website=findViewById(R.id.ed_website);
        ed_fnm =findViewById(R.id.ed_fnm);
        ed_lnm=findViewById(R.id.ed_lnm);
        ed_email=findViewById(R.id.ed_email);
        ed_aboutme=findViewById(R.id.ed_aboutme);
        pl_profession=findViewById(R.id.pl_profession);
        pl_activity=findViewById(R.id.pl_activity);
        pl_website=findViewById(R.id.pl_website);
        pl_looking_around_for=findViewById(R.id.pl_looking_around_for);
        // Default date for the birth date picker: 18 years before today
        try {
            Calendar c2 = Calendar.getInstance();
            c2.add(Calendar.YEAR, -18);
            System.out.println("Current time => " + c2.getTime());

            // The date 18 years back is formatted as "yyyy-MM-dd HH:mm:ss", parsed again and
            // reformatted as "dd-MM-yyyy", giving zero-padded day, month and year parts, e.g.
            // "07-03-" followed by the year parses to day 7 and month 3.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String formattedDate = df.format(c2.getTime());
            System.out.println("formattedDate = " + formattedDate);

            SimpleDateFormat fromszFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            DateFormat finalFormat = new SimpleDateFormat("dd-MM-yyyy");


            Date toscDate = fromszFormat.parse(formattedDate);
            String qCurrentDate = "" + finalFormat.format(toscDate);
            System.out.println("qCurrentDate= " + qCurrentDate);

            // Dashes become slashes before splitting, so the three parts come out as day, month
            // and year in that order.
            String[] qCurrentDateSpilt = qCurrentDate.replaceAll("-", "/").split("/");
            String currDateDay = qCurrentDateSpilt[0];
            int_CurrentDate = Integer.parseInt(currDateDay);
            System.out.println("currDateDay = " + currDateDay);
            String currMonth = qCurrentDateSpilt[1];
            int_CurrentMonth = Integer.parseInt(currMonth);
            System.out.println("currMonth = " + currMonth);
            String currYear = qCurrentDateSpilt[2];
            int_CurrentYear = Integer.parseInt(currYear);
            System.out.println("currYear = " + currYear);
        } catch (ParseException e) {
            e.printStackTrace();
        }
       btsave.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // Values are taken straight from the fields without trimming, so a name made only
               // of spaces passes the empty check below.
               selected_fnm=ed_fnm.getText().toString();
               selected_lnm=ed_lnm.getText().toString();

               // Checked in other, male, female order, so if more than one were checked the last
               // match would win; with none checked selected_gender keeps its earlier value, which
               // GetProfileDetails may already have set from the server.
               if(rb_other.isChecked()){
                   selected_gender="3";
               }
               if (rb_male.isChecked()) {
                   selected_gender="1";
               }
               if(rb_female.isChecked()){
                   selected_gender="2";
               }

               selected_email=ed_email.getText().toString();
               selected_ed_aboutme=ed_aboutme.getText().toString();

               // Rebuilt from the checked ids on every Save, e.g. ids 1, 2 and 4 give "1,2,4" once
               // the trailing comma is trimmed below.
               selected_lookingaround="";

               for(int i=0;i<arr_selected_lookingaround_ids.size();i++){
                   selected_lookingaround+=arr_selected_lookingaround_ids.get(i)+",";
               }
               if (selected_lookingaround.endsWith(",")) {
                   selected_lookingaround = selected_lookingaround.substring(0, selected_lookingaround.length() - 1);
               }

               // Collects the names of missing or invalid fields as a comma list, e.g. missing
               // last name and gender gives "last name,gender,".
               String messageToShow="";


               if(selected_fnm.equals("")){
                   messageToShow+="first name,";
               }

               if(selected_lnm.equals("")){
                   messageToShow+="last name,";
               }

               // selected_birthyr is filled only by the date picker or by a saved DateOfBirth
               // loaded from the server.
               if(selected_birthyr.equals("")){
                   messageToShow+="birth year,";
               }

               if(selected_gender.equals("")){
                   messageToShow+="gender,";
               }

               // Email is optional; only a non-empty value is matched against EMAIL_REGEX.
               if(!selected_email.equals("")){
                   if (!Pattern.matches(EMAIL_REGEX, selected_email)) {
                       messageToShow+="valid email,";
                   }
               }

               if(selected_lookingaround.equals("")){
                   messageToShow+="looking around for,";
               }


               // The final comma is dropped and a period added, so "last name,gender," is shown as
               // "Please enter last name,gender."
               if(!messageToShow.equalsIgnoreCase("")){

                   String aReplacableSnippet = ", $";
                   messageToShow = messageToShow.replaceAll(aReplacableSnippet, "");

                   if(messageToShow.endsWith(",")) {
                       messageToShow=messageToShow.substring(0,messageToShow.length()-1);
                   }
                   messageToShow=messageToShow+".";
                   messageToShow.trim();
                   final AlertDialog.Builder builder = new AlertDialog.Builder(ActivityUpdateProfile.this, R.style.AlertDialogStyle);
                   builder.setMessage("Please enter " + messageToShow);
                   builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                       public void onClick(DialogInterface dialog, int id) {
                           dialog.dismiss();
                           return;

                       }
                   });

                   builder.create().show();
                   // Returns so that nothing is posted while any field is missing; the dialog's Ok
                   // button only dismisses it.
                   return;
               }


               // Only after validation passes and a connection exists is the full profile posted
               // by UpdateProfile.
               if(networkManager.isConnectedToInternet()){

                   new UpdateProfile().execute();
               }else{
                   Toast.makeText(ActivityUpdateProfile.this, "No internet connection", Toast.LENGTH_SHORT).show();
               }

           }
       });

        ed_bdt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker takes a zero-based month, so the 1-based int_CurrentMonth is reduced
                // by one; the opening date is 18 years back until a saved birth date or a pick
                // replaces it.
                showSpinnerStyleDate(int_CurrentYear, int_CurrentMonth - 1, int_CurrentDate, R.style.DatePickerSpinner);

            }
        });

      btn_AddProfession.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              // Empty input is ignored; otherwise the text becomes a chip, the field is cleared,
              // and the whole list is re-sent as one comma-joined string, e.g. chips "Designer"
              // and "Teacher" give "Designer,Teacher".
              if(!ed_profession.getText().toString().equals("")) {
                  arr_selected_profession.add(ed_profession.getText().toString());
                  setOtherPredicateLayout(pl_profession, arr_selected_profession, "professions");
                  ed_profession.setText("");

                  selected_profession="";
                  for(int i=0;i<arr_selected_profession.size();i++){
                      selected_profession+=arr_selected_profession.get(i)+",";
                  }

                  if (selected_profession.endsWith(",")) {
                      selected_profession = selected_profession.substring(0, selected_profession.length() - 1);
                  }

                  new UpdateProfessions().execute();
              }

          }
      });

        btn_AddActivities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same flow as professions: add a chip, clear the input, rejoin every activity and
                // post the full list.
                if(!ed_activity.getText().toString().equals("")){
                    arr_selected_activities.add(ed_activity.getText().toString());
                    setOtherPredicateLayout(pl_activity,arr_selected_activities,"activities");
                    ed_activity.setText("");

                    selected_activities="";

                    for(int i=0;i<arr_selected_activities.size();i++){
                        selected_activities+=arr_selected_activities.get(i)+",";

                    }

                    if (selected_activities.endsWith(",")) {
                        selected_activities = selected_activities.substring(0, selected_activities.length() - 1);
                    }
                    new UpdateActivities().execute();

                }
            }
        });

        btn_AddWebsites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Websites have no suggestion list; entries are added only through this button and
                // sent as one comma-joined string.
                if(!ed_website.getText().toString().equals("")) {
                    arr_selected_websites.add(ed_website.getText().toString());
                    setOtherPredicateLayout(pl_website, arr_selected_websites,"websites");
                    ed_website.setText("");


                    selected_websites="";
                    for(int i=0;i<arr_selected_websites.size();i++){
                        selected_websites+=arr_selected_websites.get(i)+",";
                    }

                    if (selected_websites.endsWith(",")) {
                        selected_websites = selected_websites.substring(0, selected_websites.length() - 1);
                    }

                    new UpdateWebsites().execute();

                }
            }
        });

        tv_changephoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On API 23 and above both storage-write and camera permissions must already be
                // granted for the menu to open; otherwise this tap only requests them and the menu
                // is not shown.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(ActivityUpdateProfile.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED &&
                            ContextCompat.checkSelfPermission(ActivityUpdateProfile.this, android.Manifest.permission.CAMERA)
                                    == PackageManager.PERMISSION_GRANTED) {
                        openContextMenu(tv_changephoto);
                    } else {
                        String[] arr_perm = {
                                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                android.Manifest.permission.CAMERA,

                        };
                        ActivityCompat.requestPermissions(ActivityUpdateProfile.this, arr_perm, REQUEST_CODE_TAKE_PICTURE);
                    }
                } else {
                    openContextMenu(tv_changephoto);
                }



            }


        });

        // beforeTextChanged receives the text as it was before the edit, so a search runs once the
        // field already held two or more characters, e.g. typing the third letter of "des"
        // searches for "de"; each qualifying keystroke starts a new GetProfessions task.
        ed_profession.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
                if(s.length()>1) {
                    if (networkManager.isConnectedToInternet()) {

                        new GetProfessions(s.toString()).execute();
                    } else {
                        Toast.makeText(ActivityUpdateProfile.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }

                }
            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // A pick counts only while suggestions are loaded; the chosen name becomes a chip and the
        // full professions list is posted.
        ed_profession.setOnItemClickListener(new  AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {


                    // The picked name is read from the dropdown, whose positions follow the filtered
                    // suggestions. The list is cleared after a pick so the next search starts fresh.
                    if(arr_auto_profession.size()>0){

                        // Clearing the field also fires beforeTextChanged with the old text, so
                        // when that text was two or more characters long one more search is
                        // started for it.
                        ed_profession.setText("");
                        arr_selected_profession.add(adapterView.getItemAtPosition(position).toString());
                        setOtherPredicateLayout(pl_profession,arr_selected_profession,"professions");

                        if(arr_auto_profession!=null)
                        arr_auto_profession.clear();

                        selected_profession="";
                        for(int i=0;i<arr_selected_profession.size();i++){
                            selected_profession+=arr_selected_profession.get(i)+",";
                        }

                        if (selected_profession.endsWith(",")) {
                            selected_profession = selected_profession.substring(0, selected_profession.length() - 1);
                        }

                        new UpdateProfessions().execute();
                    }


            }
        });

        // Same search rule as professions: a request starts once the existing text is two or more
        // characters long.
        ed_activity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

                if(s.length()>1) {
                    if (networkManager.isConnectedToInternet()) {

                        new GetActivities(s.toString()).execute();
                    } else {
                        Toast.makeText(ActivityUpdateProfile.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }

                }

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ed_activity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Read from the filtered dropdown; arr_auto_activities is cleared after a pick.
                if(arr_auto_activities.size()>0){
                    ed_activity.setText("");
                    arr_selected_activities.add(adapterView.getItemAtPosition(position).toString());
                    setOtherPredicateLayout(pl_activity,arr_selected_activities,"activities");

                    if(arr_auto_activities!=null)
                        arr_auto_activities.clear();
                    selected_activities="";
                    for(int i=0;i<arr_selected_activities.size();i++){
                        selected_activities+=arr_selected_activities.get(i)+",";
                    }

                    if (selected_activities.endsWith(",")) {
                        selected_activities = selected_activities.substring(0, selected_activities.length() - 1);
                    }
                    // The full activities list is posted, not only the newly picked entry.
                    new UpdateActivities().execute();
                }

            }
        });

        // The stored photo name is joined to ConstantURI.ImageUrl and opened full screen; when no
        // name is stored the tap does nothing.
        profile_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String profileImageDp=sp.getString("ProfileImage","");
                System.out.println("profileImageDp = "+profileImageDp);
                if(!profileImageDp.equals("")){
                    String profilePic=ConstantURI.ImageUrl+profileImageDp;
                    Intent in=new Intent(ActivityUpdateProfile.this,ActivityFullScreenViewImage.class);
                    in.putExtra("url",profilePic);
                    startActivity(in);
                }
            }
        });

        // Loading starts with the looking-around options; GetLookingAroundList then starts
        // GetProfileDetails, because the saved selections are drawn against that option list.
        if(networkManager.isConnectedToInternet()){
            new GetLookingAroundList().execute();
        } else{
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }



    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Up sets the shared settings flag and closes the screen; the item is still passed on to the
     * superclass afterwards.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
              ActivityPrivacySettings.settings=true;
              finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /************ Date picker dialog *******************/

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

        // The picker's month is zero-based, so one is added; a pick of day 7 with monthOfYear 2
        // stores Month "3" and Date "7".
        int_SelectedYear = year;
        int_SelectedMonth = monthOfYear + 1;
        int_SelectedDate = dayOfMonth;
        Year = Integer.toString(int_SelectedYear);
        Month = Integer.toString(int_SelectedMonth);
        Date = Integer.toString(int_SelectedDate);

        showDate(Year, Month, Date);

        // Saved as unpadded month-day-year, e.g. month 3 and day 7 give "3-7-" followed by the
        // year, and sent as DateOfBirth on Save.
        selected_birthyr=Month+"-"+Date+"-"+Year;


    }
    /**
     * Rebuilds the looking-around checkboxes from the parallel id and name lists, checking each
     * one whose id is already in arr_selected_lookingaround_ids.
     */
    private void setLookingAroundPredicateLayout(ArrayList<String>arr_ids,ArrayList<String>arr_selected_lookingaround_names) {

        pl_looking_around_for.removeAllViews();
        // A list holding one option named "0" draws nothing and leaves the row empty.
        if(arr_selected_lookingaround_names.size()==1){

            if(arr_selected_lookingaround_names.get(0).equalsIgnoreCase("0")){
                return;
            }
        }

        for (int i = 0; i < arr_selected_lookingaround_names.size(); i++) {
            LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = mInflater.inflate(R.layout.simple_checkbox, null);
            final FontCheckBoxView item = view.findViewById(R.id.cb_looking_around);
            item.setText(arr_selected_lookingaround_names.get(i));
            item.setSingleLine(true);
            // The id travels as the view tag so the listener can add or remove it without looking
            // up an index.
            item.setTag(arr_ids.get(i));

            // Checked before the listener is attached, so restoring saved selections does not run
            // the listener.
            if(arr_selected_lookingaround_ids.contains(arr_ids.get(i))){
                item.setChecked(true);
            }
            // Checking adds the id once, with no duplicates, and unchecking removes it; id "2"
            // also sets or clears chitchatallowed.
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean checking) {

                        if (checking) {

                            if (compoundButton.getTag().equals("2")) {
                                chitchatallowed = "true";
                            }
                            if (!arr_selected_lookingaround_ids.contains("" + compoundButton.getTag())) {
                                arr_selected_lookingaround_ids.add("" + compoundButton.getTag());

                            }
                        } else {
                            if (compoundButton.getTag().equals("2")) {
                                chitchatallowed = "false";
                            }
                            arr_selected_lookingaround_ids.remove("" + compoundButton.getTag());
                        }

                    }
                });


            pl_looking_around_for.addView(view,new PredicateLayout.LayoutParams(2,0));
        }

    }


/**
 * Rebuilds the chip row for one list; calledFrom1 picks which selected_* string and update task
 * are used when a chip is removed, and is one of "professions", "activities" or "websites" at
 * every call here.
 */
private void setOtherPredicateLayout(final PredicateLayout pl,final ArrayList<String> arr_predicatelayout,final String calledFrom1) {

        pl.removeAllViews();
        for (int i = 0; i < arr_predicatelayout.size(); i++) {
            LayoutInflater mInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View view = mInflater.inflate(R.layout.simple_txt, null);
            TextView item = view.findViewById(R.id.filter);
            // Each remove button captures its chip's index at build time; the row is rebuilt right
            // after each removal so the remaining buttons get fresh indexes, e.g. removing chip 0
            // of A and B leaves B redrawn at index 0.
            final int finalI = i;
            ImageView iv_Cancel = view.findViewById(R.id.widget_title_icon);
            iv_Cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    arr_predicatelayout.remove(finalI);
                    setOtherPredicateLayout(pl, arr_predicatelayout,calledFrom1);
                    // An unmatched calledFrom1 would still remove and redraw the chip but send
                    // nothing to the server.
                    switch (calledFrom1) {
                        case "professions":
                            selected_profession = "";
                            for (int k = 0; k < arr_selected_profession.size(); k++) {
                                selected_profession +=arr_selected_profession.get(k) + ",";
                            }
                            if (selected_profession.endsWith(",")) {
                                selected_profession = selected_profession.substring(0, selected_profession.length() - 1);
                            }
                            // The remaining list is sent as a whole, so removing the last chip
                            // posts an empty string.
                            new UpdateProfessions().execute();
                            break;
                        case "activities":
                            selected_activities = "";
                            for (int k = 0; k < arr_selected_activities.size(); k++) {

                                selected_activities += arr_selected_activities.get(k) + ",";

                            }

                            if (selected_activities.endsWith(",")) {
                                selected_activities = selected_activities.substring(0, selected_activities.length() - 1);
                            }

                            new UpdateActivities().execute();
                            break;
                        case "websites":
                            selected_websites = "";
                            for (int k = 0; k < arr_selected_websites.size(); k++) {
                                selected_websites += arr_selected_websites.get(k) + ",";
                            }
                            if (selected_websites.endsWith(",")) {
                                selected_websites = selected_websites.substring(0, selected_websites.length() - 1);
                            }
                            new UpdateWebsites().execute();
                            break;
                    }

                }

            });


            item.setText(arr_predicatelayout.get(i));
            item.setSingleLine(true);
            pl.addView(view,new PredicateLayout.LayoutParams(2,0));

        }

    }



    /**
     * Builds the two photo source entries with black text; the menu is opened from the
     * change-photo tap once permissions are in place.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        Spannable wordtoSpan = new SpannableString("Gallery");
        wordtoSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, wordtoSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Spannable wordtoSpan1 = new SpannableString("Camera");
        wordtoSpan1.setSpan(new ForegroundColorSpan(Color.BLACK), 0, wordtoSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        menu.add(0, IMGID_DL, 0, wordtoSpan);
        menu.add(0, CAMERAID_DL, 0, wordtoSpan1);
    }

    /**
     * Camera requires a connection before it starts, Gallery does not; every selection is reported
     * as handled by returning true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case IMGID_DL:
                openGallery();
                break;
            case CAMERAID_DL:
                if (networkManager.isConnectedToInternet()) {
                    takePicture();
                } else {
                    Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
                }

                break;


        }

        return true;
    }

    /**
     * The camera writes its picture into mFileTemp, and onActivityResult reads that file back by
     * path instead of using the returned intent.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            // Above API 19 the file is passed as a content uri from the app's FileProvider
            // authority; older versions pass a plain file uri.
            if (android.os.Build.VERSION.SDK_INT > 19) {
                System.out.println("Come in if old new version");
                String state = Environment.getExternalStorageState();

                // When external storage is not mounted the camera app is not launched.
                if (!Environment.MEDIA_MOUNTED.equals(state)) {
                    Toast.makeText(this, "Media Mounted", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Uri mImageCaptureUri = FileProvider.getUriForFile(this,
                            "com.calrovex.checkinaround.provider",
                            mFileTemp);

                    intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

                    intent.putExtra("return-data", true);

                    startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                }
            } else {
                System.out.println("Come in if old version");
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));

                intent.putExtra("return-data", true);

                startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
            }
        } catch (Exception e) {
            // Any failure, such as getUriForFile rejecting the file, is only printed and the
            // camera does not open.
            e.printStackTrace();
            System.out.println("Exception Camera Pic-->" + e.toString());
        }
    }

    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setType("image/*");

        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results stop here before any case is read. Gallery and camera images
        // are both handed to the crop screen, and only the crop result leads to an upload.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                System.out.println("view==1");
                System.out.println(" " + data.getData());
                CropImage.activity(data.getData())
                        .start(this);
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                System.out.println("view==2");
                // The camera result is rebuilt from mFileTemp's path rather than taken from data.
                Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
                System.out.println(" uri " + mImageCaptureUri.toString());
                CropImage.activity(mImageCaptureUri)
                        .start(this);

                break;
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                System.out.println("view==3");
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {

                    Uri resultUri = result.getUri();

                    // The crop output uri is resolved to a file path; its extension including the
                    // dot, e.g. ".jpg" from "cropped.jpg", is kept for the uploaded FileName.
                    photoFile=new File(FileUtils.getPath(ActivityUpdateProfile.this,resultUri));

                    String path = FileUtils.getPath(this,resultUri);
                    String extension = path.substring(path.lastIndexOf("."),path.length());
                    fileExtension=extension;

                    System.out.println("fileExtension = "+fileExtension);

                    // Clearing first and loading with memory and network caching off makes sure
                    // the new crop is shown even when the path is reused.
                    profile_id.setImageURI(null);
                    Picasso.with(this)
                            .load(photoFile)
                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(ContextCompat.getDrawable(this,R.drawable.photo_icon))
                            .error(ContextCompat.getDrawable(this,R.drawable.profile_pic))
                            .into(profile_id);

                    // When the crop file exists moveFile copies it to a fixed path and re-points
                    // photoFile there; the upload starts either way, and UploadProfileImage adds
                    // the image part only if photoFile exists.
                    if(photoFile.exists()){

                        System.out.println("file exist with uri");
                        moveFile(photoFile,"/storage/emulated/0/temp_photo.jpg");
                    }else{
                        System.out.println("file not exist with uri");


                    }
                    new UploadProfileImage().execute();


                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }


    /**
     * Copies the file in 1 KB chunks, re-points photoFile at the fixed copy and then deletes the
     * source; any I/O error is only logged, and photoFile keeps its old value if the copy did not
     * finish.
     */
    private void moveFile(File sourceLocation, String targetLocation)
    {
        try {

            File destDir = new File(targetLocation);
            // Make sure the parent directory of the target file exists
            File parentDir = destDir.getParentFile();
            // The parent directory is created when missing so that opening the output stream does
            // not fail for want of a folder.
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            InputStream in = new FileInputStream(sourceLocation);
            OutputStream out = new FileOutputStream(destDir);

            // Copy the bits from input stream to output stream
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();
            out.flush();
            out.close();
            photoFile=new File("/storage/emulated/0/temp_photo.jpg");
            // delete the original file
            sourceLocation.delete();

        }

        catch (FileNotFoundException fe) {
            Log.e("tag", fe.getMessage());

        } catch (Exception e) {
            Log.e("tag", e.getMessage());

        }


    }


    /**
     * Joins the parts as day-month-year, e.g. "7-3-" followed by the year, and shows the helper's
     * formatted version in the birth-date field.
     */
    private void showDate(String year, String month, String day) {
        System.out.println("str_year = " + year);
        System.out.println("str_month = " + month);
        System.out.println("str_day = " + day);
        Integer.parseInt(year);
        Integer.parseInt(month);
        Integer.parseInt(day);

        String associated_date = day + "-" + month + "-" + year;

        String ampm_date = FormatingDate.get_AMPM_time_forBirthDate(associated_date);
        ed_bdt.setText(ampm_date);


    }

    /**
     * Fills the birth date from the server value: parses "yyyy-MM-dd HH:mm:ss", shows it through
     * the dd-MM-yyyy text, stores selected_birthyr as MM-dd-yyyy, and sets int_Current* so the
     * picker reopens on this date.
     */
    public String parseDateToddMMyyyy(String time) {

        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        String outputPatternForAPI="MM-dd-yyyy";

        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        SimpleDateFormat outputFormatAPI = new SimpleDateFormat(outputPatternForAPI);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
            String stringAmPMtime= FormatingDate.get_AMPM_time_forBirthDate(str);
            ed_bdt.setText(stringAmPMtime);

            // Zero-padded, so month 3 and day 7 give "03-07-" followed by the year, whereas
            // onDateSet stores "3-7-" for the same date.
            selected_birthyr=outputFormatAPI.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }


        System.out.println("formattedDate = " + date);

        String toscDate = "" + outputFormat.format(date);
        System.out.println("qCurrentDate= " + toscDate);

        // Same split as in onCreate, replacing the 18-years-back default with the saved day, month
        // and year.
        String[] qCurrentDateSpilt = toscDate.replaceAll("-", "/").split("/");
        String currDateDay = qCurrentDateSpilt[0];
        int_CurrentDate = Integer.parseInt(currDateDay);
        System.out.println("currDateDay = " + currDateDay);
        String currMonth = qCurrentDateSpilt[1];
        int_CurrentMonth = Integer.parseInt(currMonth);
        System.out.println("currMonth = " + currMonth);
        int_CurrentYear = Integer.parseInt(qCurrentDateSpilt[2]);



        return str;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sets the shared settings flag as the screen closes through the back key.
        ActivityPrivacySettings.settings=true;
        finish();

    }

    /**
     * Opens the spinner picker at the given date with a zero-based month and reports the pick to
     * onDateSet through this activity.
     */
    void showSpinnerStyleDate(int year, int month, int day, int spinnerTheme) {
        new SpinnerDatePickerDialogBuilder()
                .context(ActivityUpdateProfile.this)
                .callback(ActivityUpdateProfile.this)
                .spinnerTheme(spinnerTheme)
                .defaultDate(year, month, day)
                .build()
                .show();
    }

    /**
     * Asks the server to delete the current photo by file name, then shows the default image and
     * clears the stored name on success.
     */
    private class RemovePicTask extends AsyncTask<Void, Void, Void> {
        String getStatus = "";

        ProgressDialog progressDialog;
        JSONObject jsonObject;

        public RemovePicTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Uses its own dialog rather than the shared pd.
            progressDialog=new ProgressDialog(ActivityUpdateProfile.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            // FileName is profileimagenm, set by the loaded profile or the last upload; an empty
            // value is sent as it is.
            String urlParameters = "Action=" + "remove_profile_photo" + "&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid + "&FileName=" + profileimagenm;
            System.out.println("Action removeprofilephoto UrlParameters=== " + urlParameters);

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                url = new URL(ConstantURI.Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                // writeBytes writes one byte per char, keeping only its low eight bits, so the
                // body is exact only for ASCII text.
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();
                // A non-200 response leaves getStatus as "" and nothing changes on screen.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    jsonObject = new JSONObject(data);
                    System.out.println("removeprofilephoto Response ===" + data);
                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus ===" + getStatus);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            System.out.println("valuegetstatus= " + getStatus);

            // Only a "true" status, in any case, resets the image, clears ProfileImage and
            // switches the labels back to uploading.
            if (getStatus.equalsIgnoreCase("true")) {
                System.out.println("valuegetstatus= in if_ ");

                Picasso.with(ActivityUpdateProfile.this)
                        .load(R.drawable.profile_pic)
                        .into(profile_id);

                editor.putString("ProfileImage", "");
                editor.commit();

                tv_removephoto.setVisibility(View.GONE);
                tv_changephoto.setText("Upload Photo");


            }

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    /**
     * Fetches profession names matching the search text and merges them into arr_auto_profession
     * for the dropdown.
     */
    public class GetProfessions extends AsyncTask<Void, Void, Void> {
        String getStatus;
        JSONObject jsonObject;

        JSONArray jsonArray;
        JSONObject data = null;
        String SearchText;
        public GetProfessions(String SearchText){
            this.SearchText=SearchText;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // The search text is URL-encoded, which also keeps the body ASCII for writeBytes.
                String params = "Action="+"profession_autocomplete" + "&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid+"&SearchText="+URLEncoder.encode(SearchText, "UTF-8");
                System.out.println("professionautocomplete urlParameters -->" + params);
                url = new URL(ConstantURI.Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(params);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("getcitylistforstate Response ==>" + data);
                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");

                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }  catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // getStatus stays null when the connection, the response code or the parse failed, and
            // the dropdown is then left as it was.
            if (getStatus != null) {
                try {
                    if (getStatus.equals("true")) {

                        data=jsonObject.getJSONObject("data");
                        jsonArray=data.getJSONArray("dtdata");



                        for(int i=0;i<jsonArray.length();i++){
                            try {
                                JSONObject jsonObject_temp = new JSONObject(jsonArray.get(i).toString());

                                String ProfessionName  = jsonObject_temp.getString("ProfessionName");
                                // An item missing ProfessionName or ProfessionId throws here and
                                // is skipped by the inner catch; the id itself is not kept.
                                jsonObject_temp.getString("ProfessionId");

                                // Names already listed are skipped, so repeated searches grow the
                                // list without duplicates.
                                if(!arr_auto_profession.contains(ProfessionName))
                                    arr_auto_profession.add(ProfessionName);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new adapter over the shared suggestion list is set after every
                        // successful response.
                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ActivityUpdateProfile.this, android.R.layout.simple_spinner_dropdown_item, arr_auto_profession);
                        ed_profession.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Fetches activity names matching the search text and merges them into arr_auto_activities for
     * the dropdown.
     */
    public class GetActivities extends AsyncTask<Void, Void, Void> {

        String getStatus;
        JSONObject jsonObject;

        JSONArray jsonArray;
        JSONObject data = null;

        String SearchText;
        public GetActivities(String SearchText){
            this.SearchText=SearchText;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // Encoding the search text keeps the body ASCII for writeBytes.
                String params = "Action="+"acivity_autocomplete" + "&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid+"&SearchText="+URLEncoder.encode(SearchText, "UTF-8");
                System.out.println("acivity_autocomplete urlParameters -->" + params);
                url = new URL(ConstantURI.Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(params);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("getcitylistforstate Response ==>" + data);
                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");

                }
            }
            catch (IOException e) {
                e.printStackTrace();
            }  catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null) {
                try {
                    if (getStatus.equals("true")) {

                        data=jsonObject.getJSONObject("data");
                        jsonArray=data.getJSONArray("dtdata");



                        for(int i=0;i<jsonArray.length();i++){
                            try {
                                JSONObject jsonObject_temp = new JSONObject(jsonArray.get(i).toString());

                                String ActivityName  = jsonObject_temp.getString("ActivityName");
                                jsonObject_temp.getString("ActivityId");

                                // Only new names are appended, so the list holds each activity
                                // once.
                                if(!arr_auto_activities.contains(ActivityName))
                                arr_auto_activities.add(ActivityName);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        ArrayAdapter<String> adapter = new ArrayAdapter<>(ActivityUpdateProfile.this, android.R.layout.simple_spinner_dropdown_item, arr_auto_activities);
                        ed_activity.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the cropped photo as a multipart POST and, on success, stores the image name returned
     * by the server.
     */
    private class UploadProfileImage extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        String getStatus = "";
        byte[] byte_arr;
        JSONObject jsonObject;


        public UploadProfileImage() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog=new ProgressDialog(ActivityUpdateProfile.this);
            progressDialog.setMessage("Please Wait..");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpClient httpClient = new DefaultHttpClient();
            BasicHttpContext localContext = new BasicHttpContext();

            HttpPost httpPost = new HttpPost(ConstantURI.Url);

            MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

            try {

                // The image and FileName parts are added only when photoFile exists; the Action,
                // WSParam and DeviceId parts are always sent.
                if(photoFile!=null) {
                    if(photoFile.exists()){
                        multipartEntity.addPart("ImageData", new FileBody(photoFile));
                        // The extension from the crop result is appended, so ".jpg" gives FileName
                        // "Android_CommentMp.jpg".
                        multipartEntity.addPart("FileName", new StringBody(
                                "Android_CommentMp" + fileExtension));

                        System.out.println("file exist---");
                        System.out.println("FileName =" + "Android_CommentMp"+ fileExtension);
                    }else{

                        System.out.println("file not exist---");
                    }

                }
                  multipartEntity.addPart("Action", new StringBody("upload_profile_image"));
                multipartEntity.addPart("WSParam", new StringBody(ConstantURI.WsParam));
                multipartEntity.addPart("DeviceId", new StringBody(ConstantURI.deviceid));

                System.out.println("Action=UpdateProfilePhoto");
                System.out.println("WSParam=" + ConstantURI.WsParam);
                System.out.println("DeviceId=" + ConstantURI.deviceid);

                httpPost.setEntity(multipartEntity);

                HttpResponse response = httpClient.execute(httpPost, localContext);

                HttpEntity entity = response.getEntity();
                if (response != null) {

                    InputStream in = entity.getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    reader.close();

                    String data = sb.toString();
                    System.out.println("uploadalbumimages " + " Response-->" + data);
                    jsonObject = new JSONObject(data); // PARSING JSON DATA
                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus-->" + getStatus);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // These preferences and ConstantURI fields are written whatever the upload status,
            // using the current selected_* values, and IsLogin is set to from_ only when from_ is
            // non-empty.
            editor.putString("LastName", selected_lnm);
            editor.putString("Email", selected_email);

            editor.putString("LookingAround", chitchatallowed);

            if(!from_.equalsIgnoreCase(""))
            editor.putString("IsLogin",from_);

            editor.commit();

            ConstantURI.firstname = selected_fnm;
            ConstantURI.lastname = selected_lnm;
            ConstantURI.email = selected_email;


            System.out.println("valuegetstatus= " + getStatus);

            // On an exact "true" the returned profileImage name becomes the stored photo and the
            // labels switch to change and remove.
            if (getStatus.equals("true")) {
                System.out.println("valuegetstatus= in if_ ");

                try{

                    profileimagenm = jsonObject.getString("profileImage");

                    editor.putString("ProfileImage", profileimagenm);
                    editor.commit();
                    ConstantURI.ProfileImageUrl=profileimagenm;


                    tv_removephoto.setVisibility(View.VISIBLE);
                    tv_changephoto.setText("Change Photo   ");

                }catch (JSONException e){
                    e.printStackTrace();
                }

            }


        }
    }

    /**
     * Posts the comma-joined activities as one value; only failures are reported to the user.
     */
    private class UpdateActivities extends AsyncTask<Void, Void, Void> {
        String getStatus;
        JSONObject jsonObject;

        public UpdateActivities() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Tasks started with execute() run one after another on a single background thread by
            // default, so each update waits behind any earlier request.
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String Url = ConstantURI.Url;

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // The list is URL-encoded, so its separating commas travel as %2C.
                String urlParameters = "Action=" + "update_profile_activities" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid+"&Activities="+URLEncoder.encode(selected_activities, "UTF-8");

                System.out.println("update_profile_activities ==> " + Url);

                System.out.println("update_profile_activities urlParameters= " + urlParameters);

                url = new URL(Url);
                System.out.println(Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("get_countrylist Response ===> " + data);

                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();

            try {
                if (getStatus != null) {
                    // A status other than "true", or none at all, shows a generic error; success
                    // is silent.
                    if (!getStatus.equals("true")) {
                        Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Posts the comma-joined websites as one value; only failures are reported to the user.
     */
    private class UpdateWebsites extends AsyncTask<Void, Void, Void> {
        String getStatus;
        JSONObject jsonObject;

        public UpdateWebsites() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String Url = ConstantURI.Url;

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // The list is URL-encoded before writeBytes, so its commas travel as %2C.
                String urlParameters = "Action=" + "update_profile_websites" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid+"&Websites="+URLEncoder.encode(selected_websites, "UTF-8");

                System.out.println("update_profile_websites ==> " + Url);

                System.out.println("update_profile_websites urlParameters= " + urlParameters);

                url = new URL(Url);
                System.out.println(Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("get_countrylist Response ===> " + data);

                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();

            try {
                if (getStatus != null) {
                    if (!getStatus.equals("true")) {
                        Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Posts the comma-joined professions as one value; only failures are reported to the user.
     */
    private class UpdateProfessions extends AsyncTask<Void, Void, Void> {

        String getStatus;
        JSONObject jsonObject;

        public UpdateProfessions() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String Url = ConstantURI.Url;

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // The list is URL-encoded before writeBytes, so its commas travel as %2C.
                String urlParameters = "Action=" + "update_profile_professions" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid+"&Profession="+URLEncoder.encode(selected_profession, "UTF-8");

                System.out.println("update_profile_professions ==> " + Url);

                System.out.println("update_profile_professions urlParameters= " + urlParameters);

                url = new URL(Url);
                System.out.println(Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("get_countrylist Response ===> " + data);

                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();

            try {
                if (getStatus != null) {
                    if (!getStatus.equals("true")) {
                        Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Loads every looking-around option and, on success, starts GetProfileDetails so saved
     * selections are applied to the full option list.
     */
    private class GetLookingAroundList extends AsyncTask<Void, Void, Void> {
        String getStatus;
        JSONObject jsonObject;

        public GetLookingAroundList() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String Url = ConstantURI.Url;
            String urlParameters = "Action=" + "get_looking_around" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid;

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                System.out.println("Url ==> " + Url);
                System.out.println("urlParameters= " + urlParameters);
                url = new URL(Url);
                System.out.println(Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("get_looking_around Response ===> " + data);

                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("dtdata");
                        // Ids and names are appended in the same step, keeping the two lists
                        // aligned by index.
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject_temp = jsonArray.getJSONObject(i);
                            String LookingAroundId = jsonObject_temp.getString("LookingAroundId");
                            String LookingAroundName = jsonObject_temp.getString("LookingAroundName");
                            arr_lookingaround_names.add(LookingAroundName);
                            arr_lookingaround_ids.add(LookingAroundId);
                        }



                        // Profile details load only after this list succeeds; on failure the form
                        // stays empty and a toast is shown.
                        new GetProfileDetails().execute();

                    } else {
                        Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }


    /**
     * Loads the saved profile and fills the form, chips, checkboxes and photo, then caches the
     * values in preferences and ConstantURI.
     */
    private class GetProfileDetails extends AsyncTask<Void, Void, Void> {

        String getStatus;
        JSONObject jsonObject;

        public GetProfileDetails() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String Url = ConstantURI.Url;
            String urlParameters = "Action=" + "get_profile_details" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid;

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                System.out.println("update_profile_details ==> " + Url);

                System.out.println("update_profile_details urlParameters= " + urlParameters);

                url = new URL(Url);
                System.out.println(Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("get_profile_details===> " + data);

                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();

            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = data.getJSONArray("dtdata");

                        // With no saved profile row every option is checked, and id "2" also sets
                        // chitchatallowed.
                        if(jsonArray.length()==0){
                            for(int i=0;i<arr_lookingaround_ids.size();i++){
                                arr_selected_lookingaround_ids.add(arr_lookingaround_ids.get(i));
                                if(arr_lookingaround_ids.get(i).equals("2")) chitchatallowed="true";
                            }
                            setLookingAroundPredicateLayout(arr_lookingaround_ids,arr_lookingaround_names);
                        }


                        for(int i=0;i<jsonArray.length();i++){

                            JSONObject jsonObject_temp = jsonArray.getJSONObject(i);

                            // getString throws when a key is missing; the outer catch then ends
                            // the fill part-way through the record.
                            String ProfileId = jsonObject_temp.getString("ProfileId");


                            String MobileNo = jsonObject_temp.getString("MobileNo");
                            String CountryCode = jsonObject_temp.getString("CountryCode");
                            String CreatedDate = jsonObject_temp.getString("CreatedDate");
                            String DeviceId = jsonObject_temp.getString("DeviceId");
                            String isMobileVerified = jsonObject_temp.getString("isMobileVerified");
                            String isEMailVerified = jsonObject_temp.getString("isEMailVerified");
                            String VerificationCode = jsonObject_temp.getString("VerificationCode");
                            String AllowNotification = jsonObject_temp.getString("AllowNotification");
                            String CountryName = jsonObject_temp.getString("CountryName");

                            String CountryId = jsonObject_temp.getString("CountryId");

                            //For private set and get

                            String IsDateOfBirthPrivate = jsonObject_temp.getString("IsDateOfBirthPrivate");

                            String IseMailAddressPrivate = jsonObject_temp.getString("IseMailAddressPrivate");

                            String IsProfessionPrivate = jsonObject_temp.getString("IsProfessionPrivate");

                            String IsActivityPrivate = jsonObject_temp.getString("IsActivityPrivate");

                            String IsWebsitePrivate = jsonObject_temp.getString("IsWebsitePrivate");



                            selected_fnm = jsonObject_temp.getString("FirstName");

                            ed_fnm.setText(selected_fnm);

                            selected_lnm = jsonObject_temp.getString("LastName");
                            ed_lnm.setText(selected_lnm);
                            selected_email = jsonObject_temp.getString("eMailAddress");
                            ed_email.setText(selected_email);

                            // AboutMe is optional; without it the previous value, empty on first
                            // load, is shown.
                            if(jsonObject_temp.has("AboutMe"))
                                selected_ed_aboutme = jsonObject_temp.getString("AboutMe");

                            ed_aboutme.setText(selected_ed_aboutme);

                            selected_profile_image_path = jsonObject_temp.getString("profileImage");
                            profileimagenm=jsonObject_temp.getString("profileImage");

                            // An empty photo name hides the remove option; otherwise the default
                            // drawable is shown first and replaced with the server image when
                            // connected.
                            if(selected_profile_image_path.equals("")){
                                tv_removephoto.setVisibility(View.GONE);
                                tv_changephoto.setText("Upload Photo   ");
                            }else{
                                tv_removephoto.setVisibility(View.VISIBLE);
                                tv_changephoto.setText("Change Photo   ");
                                Picasso.with(ActivityUpdateProfile.this).load(R.drawable.profile_pic).into(profile_id);
                                if(networkManager.isConnectedToInternet()) {
                                    String image_url = ConstantURI.ImageUrl + selected_profile_image_path;


                                    Picasso.with(ActivityUpdateProfile.this).load(image_url)
                                            .memoryPolicy(MemoryPolicy.NO_CACHE)
                                            .networkPolicy(NetworkPolicy.NO_CACHE)
                                            .placeholder(ContextCompat.getDrawable(ActivityUpdateProfile.this,R.drawable.profile_pic))
                                            .error(ContextCompat.getDrawable(ActivityUpdateProfile.this,R.drawable.profile_pic))
                                            .into(profile_id);
                                }
                            }


                            selected_gender = jsonObject_temp.getString("Gender");


                            // Gender codes map back to the radio buttons: "1" male, "2" female,
                            // "3" other; any other value checks none but stays in selected_gender.
                            switch (selected_gender) {
                                case "1":
                                    rb_male.setChecked(true);
                                    break;
                                case "2":
                                    rb_female.setChecked(true);
                                    break;
                                case "3":
                                    rb_other.setChecked(true);
                                    break;

                            }

                            // A non-empty DateOfBirth goes through parseDateToddMMyyyy, which
                            // shows it and rewrites selected_birthyr as MM-dd-yyyy.
                            selected_birthyr = jsonObject_temp.getString("DateOfBirth");

                            if(!selected_birthyr.equals("")){
                                parseDateToddMMyyyy(selected_birthyr);

                            }



                            selected_profession = jsonObject_temp.getString("Professions");

                            if(!selected_profession.equals("")){
                                // Each entry keeps only the text after its last colon, e.g.
                                // "12:Designer" becomes "Designer"; an entry with no colon is kept
                                // whole, since lastIndexOf gives -1 and substring(0) returns
                                // everything.
                                String []professionsplit=selected_profession.split(",");
                                String textTemp="";
                                for(int j=0;j<professionsplit.length;j++){
                                    String profession=professionsplit[j].substring(professionsplit[j].lastIndexOf(":")+1);
                                    arr_selected_profession.add(profession);
                                    textTemp=professionsplit[j].substring(professionsplit[j].lastIndexOf(":")+1)+ arr_selected_profession.get(j) + ",";
                                }

                                selected_profession=textTemp;
                                setOtherPredicateLayout(pl_profession,arr_selected_profession,"professions");
                                if (selected_profession.endsWith(",")) {
                                    selected_profession = selected_profession.substring(0, selected_profession.length() - 1);
                                }


                            }

                            selected_activities = jsonObject_temp.getString("Activities");
                            if(!selected_activities.equals("")) {
                                // Activities follow the same rule, keeping the text after each
                                // entry's last colon as the chip label.
                                String[] activitesplit = selected_activities.split(",");
                                String textTemp = "";
                                for (int j = 0; j < activitesplit.length; j++) {
                                    String activity=activitesplit[j].substring(activitesplit[j].lastIndexOf(":")+1);
                                    arr_selected_activities.add(activity);
                                    textTemp =activitesplit[j].substring(activitesplit[j].lastIndexOf(":")+1)+ arr_selected_activities.get(j) + ",";
                                }
                                selected_activities = textTemp;

                                if (selected_activities.endsWith(",")) {
                                    selected_activities = selected_activities.substring(0, selected_activities.length() - 1);
                                }

                                setOtherPredicateLayout(pl_activity,arr_selected_activities,"activities");

                            }


                            selected_lookingaround=jsonObject_temp.getString("LookingAround");

                            System.out.println("selected_lookingaround= "+selected_lookingaround+"  arr_lookingaround_ids size= "+ arr_lookingaround_ids.size());

                            // With nothing saved the checkboxes are drawn unchecked, unless the
                            // empty-first-name check below then selects every option.
                            if(selected_lookingaround.equals("")){

                                setLookingAroundPredicateLayout(arr_lookingaround_ids, arr_lookingaround_names);
                            }else{
                                // Each entry keeps only the text before its first colon as the id,
                                // e.g. "2:Chat" gives "2"; id "2" also sets chitchatallowed.
                                String[]lookingaround=selected_lookingaround.split(",");
                                String textTemp="";
                                for(int j=0;j<lookingaround.length;j++){
                                    String locookingaround=lookingaround[j];
                                    String lookingaroundid=locookingaround.substring(0,lookingaround[j].indexOf(":"));

                                    if(lookingaroundid.equals("2")){
                                        chitchatallowed="true";
                                    }
                                    arr_selected_lookingaround_ids.add(lookingaroundid);
                                    textTemp=lookingaroundid + arr_selected_lookingaround_ids.get(j) + ",";
                                }
                                selected_lookingaround = textTemp;

                                if (selected_lookingaround.endsWith(",")) {
                                    selected_lookingaround = selected_lookingaround.substring(0, selected_lookingaround.length() - 1);
                                }

                                setLookingAroundPredicateLayout(arr_lookingaround_ids, arr_lookingaround_names);

                            }

                            // An empty first name is treated as a new profile: every option not
                            // already present is added, id "2" sets chitchatallowed, and the row
                            // is redrawn.
                            if(selected_fnm.equalsIgnoreCase("")){

                                for(int j=0;j<arr_lookingaround_ids.size();j++){
                                    if(!arr_selected_lookingaround_ids.contains(arr_lookingaround_ids.get(j)))
                                    arr_selected_lookingaround_ids.add(arr_lookingaround_ids.get(j));
                                    if(arr_lookingaround_ids.get(j).equals("2")) chitchatallowed="true";
                                }
                                setLookingAroundPredicateLayout(arr_lookingaround_ids, arr_lookingaround_names);

                            }


                            selected_websites = jsonObject_temp.getString("Weblinks");
                            System.out.println("selected_websites= "+selected_websites);
                            if(!selected_websites.equals("")) {
                                // Websites are split on commas and kept whole, with no colon
                                // handling.
                                String[] websites = selected_websites.split(",");
                                String textTemp = "";
                                for (int j = 0; j < websites.length; j++) {
                                    String websitetemp=websites[j];
                                    arr_selected_websites.add(websitetemp);
                                    textTemp =websitetemp+ arr_selected_websites.get(j) + ",";
                                }
                                selected_websites = textTemp;

                                if (selected_websites.endsWith(",")) {
                                    selected_websites = selected_websites.substring(0, selected_websites.length() - 1);
                                }

                                setOtherPredicateLayout(pl_website,arr_selected_websites,"websites");

                            }

                            // Server values are cached in preferences and ConstantURI, including
                            // the privacy flags and mobile number that this screen does not edit.
                            editor.putString("FirstName", selected_fnm);
                            editor.putString("LastName", selected_lnm);
                            editor.putString("Email", selected_email);
                            editor.putString("MobileNo", MobileNo);

                            editor.putString("IsDateOfBirthPrivate", IsDateOfBirthPrivate);
                            editor.putString("IseMailAddressPrivate", IseMailAddressPrivate);
                            editor.putString("IsProfessionPrivate", IsProfessionPrivate);
                            editor.putString("IsActivityPrivate", IsActivityPrivate);
                            editor.putString("IsWebsitePrivate", IsWebsitePrivate);

                            editor.putString("ProfileImage", selected_profile_image_path);

                            editor.putString("LookingAround", chitchatallowed);
                            editor.commit();

                            ConstantURI.firstname = selected_fnm;
                            ConstantURI.lastname = selected_lnm;
                            ConstantURI.email = selected_email;
                            ConstantURI.mobileno=MobileNo;

                            ConstantURI.IsDateOfBirthPrivate=IsDateOfBirthPrivate;
                            ConstantURI.IseMailAddressPrivate=IseMailAddressPrivate;
                            ConstantURI.IsProfessionPrivate=IsProfessionPrivate;
                            ConstantURI.IsActivityPrivate=IsActivityPrivate;
                            ConstantURI.IsWebsitePrivate=IsWebsitePrivate;

                            ConstantURI.ProfileImageUrl=selected_profile_image_path;


                            // Read back after the commit, so it holds this profile's FirstName;
                            // UpdateProfile uses it to decide where to go after saving.
                            firstNamefromSharedPref=sp.getString("FirstName","");



                        }


                    } else {
                        Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Posts all main fields in one request and, on success, caches them and leaves the screen.
     */
    private class UpdateProfile extends AsyncTask<Void, Void, Void> {

        String getStatus;
        JSONObject jsonObject;

        public UpdateProfile() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            String Url = ConstantURI.Url;

            URL url = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // DateOfBirth carries whichever form selected_birthyr holds: "3-7-" style from the
                // picker or "03-07-" style from the server.
                String urlParameters = "Action=" + "update_profile_details" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid+"&FirstName="+URLEncoder.encode(selected_fnm, "UTF-8")+"&LastName="+URLEncoder.encode(selected_lnm, "UTF-8")+"&Gender="+selected_gender+"&eMail="+URLEncoder.encode(selected_email, "UTF-8")+"&DateOfBirth="+selected_birthyr+"&lookingAround="+selected_lookingaround+"&AboutMe="+URLEncoder.encode(selected_ed_aboutme, "UTF-8");

                System.out.println("update_profile_details ==> " + Url);

                System.out.println("update_profile_details urlParameters= " + urlParameters);

                url = new URL(Url);
                System.out.println(Url);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = httpURLConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        response.append(line);
                    }
                    reader.close();
                    final String data = response.toString();
                    System.out.println("update_profile_details ===> " + data);

                    jsonObject = new JSONObject(data);
                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            pd.cancel();

            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        editor.putString("FirstName", selected_fnm);
                        editor.putString("LastName", selected_lnm);
                        editor.putString("Email", selected_email);

                        // A successful save marks IsLogin as "true" regardless of from_.
                        editor.putString("IsLogin","true");
                        editor.putString("LookingAround", chitchatallowed);
                        editor.putString("LookingAround", chitchatallowed);

                        editor.commit();

                        ConstantURI.firstname = selected_fnm;
                        ConstantURI.lastname = selected_lnm;
                        ConstantURI.email = selected_email;


                        // profileName joins first and last name with a single space.
                        ConstantURI.profileName = ConstantURI.firstname + " " + ConstantURI.lastname;

                        Toast.makeText(ActivityUpdateProfile.this, "Profile Updated Succesfully", Toast.LENGTH_LONG).show();

                        // An empty stored first name means the profile was new, so the app moves
                        // on to MainActivityFirebase; otherwise the settings flag is set and the
                        // screen closes.
                        if(firstNamefromSharedPref.equals("")) {
                            Intent in=new Intent(ActivityUpdateProfile.this, MainActivityFirebase.class);
                            startActivity(in);
                            finish();
                        }else{
                            ActivityPrivacySettings.settings=true;
                            finish();
                        }

                    } else {
                        Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ActivityUpdateProfile.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}

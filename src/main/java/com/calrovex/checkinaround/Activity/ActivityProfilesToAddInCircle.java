/*
 * Lists nearby profiles fetched page by page from a web service, lets the user pick some, and
 * posts the picks to add them to one circle. onCreate reads the circle id, name and preselected
 * profile ids from the Intent, then GetSearchResult posts a search built from the radius, page,
 * shared activity ids and MainActivityMain coordinates, and appends parsed rows to
 * arrayListCheckins, which AdapterChekinList shows. Row taps toggle ids in
 * arr_selected_profile_ids, which the save button checks and AddProfileToCircles sends as a
 * comma-joined string. The distance dialog changes seekbar_value and restarts the search at page
 * one, while the static reload flag makes onResume fetch again.
 */
package com.calrovex.checkinaround.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.Classes.CheckinAroundMyLocation;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontCheckBoxView;
import com.calrovex.checkinaround.Classes.FontRadioButton;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FormatingDate;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityProfilesToAddInCircle extends AppCompatActivity {

    /**
     * Static, so other screens can ask for a refetch without a reference to this activity.
     * onResume consumes it, and onCreate clears it before the first fetch so a leftover true does
     * not start a second fetch in the onResume that follows.
     */
    public static boolean reload = false;

    Toolbar toolbar;

    // Internet Connection detector
    NetworkManager network;

    /**
     * Shown only when a successful response has zero rows; hidden again by any later non-empty
     * response.
     */
    LinearLayout ll_nodata;

    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView_Checkins;

    /**
     * Replaced by a new instance after every successful page, always built over the same
     * arrayListCheckins list.
     */
    AdapterChekinList adapterChekinList;

    Button btn_save;
    /**
     * Current selection: seeded from the Intent, toggled by row taps, read when binding rows to
     * set their check state, and joined by AddProfileToCircles. It can hold preset ids that never
     * appear in the list, and those are still sent.
     */
    ArrayList<String> arr_selected_profile_ids = new ArrayList<String>();
    /**
     * Replaced by the Intent's list when extras exist; used only to seed arr_selected_profile_ids.
     */
    ArrayList<String> arr_selected_profile_ids_from_last_activity = new ArrayList<String>();

    /**
     * Sent as SearchRadious. showDIstanceDialog can only mark a button checked for the four exact
     * strings it matches, and its listener only ever assigns those four.
     */
    public String seekbar_value = "1.20";

    /**
     * Rows on screen. The adapter keeps a reference to this same list, so clearing it here also
     * empties what the adapter counts.
     */
    ArrayList<CheckinAroundMyLocation> arrayListCheckins = new ArrayList<CheckinAroundMyLocation>();

    /**
     * Sent as CircleId when saving; circlename is only used for the toolbar title.
     */
    String circleid = "";
    String circlename = "";

    /**
     * One-based page requested next. It advances only when a response holds more than ItemPerPage
     * rows, and a radius change resets it to 1.
     */
    int PageNo = 1;
    /**
     * Sent as the page size and also the cap on how many rows one response may add to the list.
     */
    int ItemPerPage = 50;

    /**
     * While true, reaching the end of the list does not fetch. Every finished fetch sets it true;
     * it is cleared again only when a response signals another page or when the radius changes.
     */
    boolean loading_more = false;

    /**
     * First visible position saved when a scroll-triggered fetch starts. Installing a new adapter
     * resets the scroll, so the list is moved back here afterwards; it stays 0 for fetches started
     * by other paths.
     */
    int listCurrentPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_circle_profiles);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both calls rely on setSupportActionBar having just installed the toolbar, so
        // getSupportActionBar is not null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // creating connection detector class instance
        network = new NetworkManager(ActivityProfilesToAddInCircle.this);

        ll_nodata = findViewById(R.id.ll_nodata);
        recyclerView_Checkins = findViewById(R.id.recyclerView_Checkins);
        btn_save = findViewById(R.id.btn_save);

        // Vertical list; the scroll listener below casts this manager to LinearLayoutManager, so
        // it must stay one.
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Checkins.setLayoutManager(mLayoutManager);

        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the soft keyboard before any dialog or request starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(btn_save.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // An empty message means the input is valid; otherwise it names what is missing
                // and is placed into the alert text.
                String message = "";

                // At least one id must be selected. Ids passed in from the previous screen count,
                // so an untouched preset selection can still be saved. An empty selection shows
                // "Please select profile."
                if (arr_selected_profile_ids.size() == 0) {
                    message = "profile";
                }

                if (!message.equals("")) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityProfilesToAddInCircle.this, R.style.DialogAnim);
                    alertDialogBuilder.setTitle(R.string.app_name);
                    alertDialogBuilder.setMessage("Please select " + message + ".");
                    alertDialogBuilder.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    alertDialog.show();

                    // Width and height in pixels, set after show() so they apply to the window
                    // that is now displayed.
                    alertDialog.getWindow().setLayout(600, 400);

                } else {
                    // The save request runs only with a connection; without one nothing is sent
                    // and the selection stays as it is.
                    if (network.isConnectedToInternet()) {
                        AddProfileToCircles addToCircle = new AddProfileToCircles();
                        addToCircle.execute();
                    } else {
                        Toast.makeText(ActivityProfilesToAddInCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Paging is checked only when the scroll state changes, for example when a fling settles,
        // not on every scroll step in onScrolled.
        recyclerView_Checkins.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                super.onScrollStateChanged(recyclerView, newState);

                int totalItemCount = mLayoutManager.getItemCount();
                int visibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildCount();
                int firstVisibleItemCount = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Position just past the last visible row. Example: 50 rows, first visible 42, 8
                // rows attached gives 50, which equals totalItemCount, so the end has been
                // reached.
                int lastInScreen = firstVisibleItemCount + visibleItemCount;
                System.out.println("11111 view scrolled..");
                System.out.println("totalItemCount =" + totalItemCount);
                System.out.println("visibleItemCount =" + visibleItemCount);
                System.out.println("firstVisibleItemCount =" + firstVisibleItemCount);
                System.out.println("lastInScreen =" + lastInScreen);

                if (lastInScreen == 0) {
                    System.out.println("11111 lastInScreen = 0");
                    return;
                }

                // Fetches the next page only at the end of the list and only while loading_more is
                // false; the request uses the current PageNo.
                if (lastInScreen == totalItemCount && !loading_more) {

                    listCurrentPosition = firstVisibleItemCount;

                    GetSearchResult searchResult = new GetSearchResult();
                    searchResult.execute();
                }
            }
        });

        if (getIntent().getExtras() != null) {
            circleid = getIntent().getStringExtra("circleid");
            circlename = getIntent().getStringExtra("circlename");
            // When any extra is present, circlename and profileids must also be present:
            // circlename is dereferenced below and the cast list is passed to addAll.
            arr_selected_profile_ids_from_last_activity = (ArrayList<String>) getIntent().getSerializableExtra("profileids");
            arr_selected_profile_ids.addAll(arr_selected_profile_ids_from_last_activity);
            // Hyphens are stripped and the name trimmed for the title. Example: "- Family -"
            // becomes " Family " and then "Family".
            if (circlename.contains("-")) {
                circlename = circlename.replaceAll("-", "");
            }
            circlename = circlename.trim();
        }


        // Without extras circlename stays empty, so the title reads "Add profiles to ".
        getSupportActionBar().setTitle("Add profiles to " + circlename);

        // Cleared before the first fetch so the onResume right after onCreate does not fetch a
        // second time.
        reload = false;
        if (network.isConnectedToInternet()) {
            GetSearchResult searchResult = new GetSearchResult();
            searchResult.execute();
        } else {
            Toast.makeText(ActivityProfilesToAddInCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is reset before fetching so one request asks for one refetch. The list is
        // cleared so the fetched rows replace the old ones instead of being added after them.
        if (reload) {
            reload = false;
            if (network.isConnectedToInternet()) {
                arrayListCheckins.clear();
                GetSearchResult searchResult = new GetSearchResult();
                searchResult.execute();
            } else {
                Toast.makeText(ActivityProfilesToAddInCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The shared menu resource is cut down here so only the distance item is visible.
        getMenuInflater().inflate(R.menu.menu_filter_clear_all, menu);

        menu.findItem(R.id.clear_all).setVisible(false);
        menu.findItem(R.id.distance).setVisible(true);
        menu.findItem(R.id.add_circle).setVisible(false);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button just finishes this screen; the selection is not saved.
                ActivityProfilesToAddInCircle.this.finish();
                break;
            case R.id.add_circle:
                startActivity(new Intent(this, ActivityCreateCircle.class));
                break;
            case R.id.distance:
                showDIstanceDialog();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a dialog of four radio buttons for the search radius. Each button's tag ("1" to "4")
     * maps to an index, and each index maps to one of the seekbar_value strings.
     */
    public void showDIstanceDialog() {
        final Dialog distanceDialog = new Dialog(ActivityProfilesToAddInCircle.this);
        distanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        distanceDialog.setContentView(R.layout.dialog_selectdistance);
        distanceDialog.setCancelable(true);

        final RadioGroup rg_select = distanceDialog.findViewById(R.id.rg);
        final FontRadioButton rb1 = distanceDialog.findViewById(R.id.rb1);
        final FontRadioButton rb2 = distanceDialog.findViewById(R.id.rb2);
        final FontRadioButton rb3 = distanceDialog.findViewById(R.id.rb3);
        final FontRadioButton rb4 = distanceDialog.findViewById(R.id.rb4);

        // Labels come from ConstantURI.distanceUnit; the tags, not the labels, decide the radius
        // in the listener.
        rb1.setText("5" + ConstantURI.distanceUnit);
        rb1.setTag("1");
        rb2.setText("10" + ConstantURI.distanceUnit);
        rb2.setTag("2");
        rb3.setText("25" + ConstantURI.distanceUnit);
        rb3.setTag("3");
        rb4.setText("50" + ConstantURI.distanceUnit);
        rb4.setTag("4");

        System.out.println("seekbar_value=" + seekbar_value);

        // Stays -1 when seekbar_value matches no case, and then no button is checked.
        int distanceIndex = -1;

        // These strings must match the ones assigned in the listener exactly; any other value
        // leaves no button checked. The field's default "1.20" selects the fourth button.
        switch (seekbar_value) {
            case "0.12":
                distanceIndex = 0;
                break;
            case "0.24":
                distanceIndex = 1;
                break;
            case "0.60":
                distanceIndex = 2;
                break;
            case "1.20":
                distanceIndex = 3;
                break;
        }

        // The check is set before the listener is attached, so restoring the current choice does
        // not start a search.
        switch (distanceIndex) {
            case 0:
                rb1.setChecked(true);
                break;
            case 1:
                rb2.setChecked(true);
                break;
            case 2:
                rb3.setChecked(true);
                break;
            case 3:
                rb4.setChecked(true);
                break;
        }

        // Any change maps tag to index to radius string, resets the list and paging, refetches,
        // and closes the dialog. Example: tapping the third button, tag "3", gives index "2" and
        // seekbar_value "0.60".
        rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                String distanceIndex = "";

                // rb is null if the id is not found under the group, and i is -1 when the group's
                // check is cleared; both cases skip the update.
                FontRadioButton rb = radioGroup.findViewById(i);
                if (null != rb && i > -1) {

                    switch (rb.getTag().toString()) {
                        case "1":
                            distanceIndex = "0";
                            break;
                        case "2":
                            distanceIndex = "1";
                            break;
                        case "3":
                            distanceIndex = "2";
                            break;
                        case "4":
                            distanceIndex = "3";
                            break;
                    }

                    switch (distanceIndex) {
                        case "0":
                            seekbar_value = "0.12";
                            if (network.isConnectedToInternet()) {
                                // Clearing rows, returning to page 1 and reopening loading_more
                                // make the new radius start a fresh list instead of extending the
                                // old one.
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                GetSearchResult searchResult = new GetSearchResult();
                                searchResult.execute();
                            } else {
                                Toast.makeText(ActivityProfilesToAddInCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "1":
                            seekbar_value = "0.24";
                            if (network.isConnectedToInternet()) {
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                GetSearchResult searchResult = new GetSearchResult();
                                searchResult.execute();
                            } else {
                                Toast.makeText(ActivityProfilesToAddInCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "2":
                            seekbar_value = "0.60";
                            if (network.isConnectedToInternet()) {
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                GetSearchResult searchResult = new GetSearchResult();
                                searchResult.execute();
                            } else {
                                Toast.makeText(ActivityProfilesToAddInCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                            break;

                        case "3":
                            seekbar_value = "1.20";
                            if (network.isConnectedToInternet()) {
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                GetSearchResult searchResult = new GetSearchResult();
                                searchResult.execute();
                            } else {
                                Toast.makeText(ActivityProfilesToAddInCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }

                    System.out.println("rb= " + rb.getText().toString());
                }
                // Dismissed after any change, including when no search started because there was
                // no connection.
                distanceDialog.dismiss();

            }
        });

        distanceDialog.show();

    }

    /*********** BackgroundTask ************/
    /********====Get Checkin Around My Location====*********/
    private class GetSearchResult extends AsyncTask<Void, Void, Void> {
        /**
         * Both stay null if the request fails, returns a non-200 code or has no "status";
         * onPostExecute treats a null status as failure.
         */
        JSONObject jsonObject;
        String getStatus;

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(ActivityProfilesToAddInCircle.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String Url = ConstantURI.Url;

            // Form body for the search: the action name, paging values, radius, activity ids kept
            // in ActivitySearchFilterActivities, and the coordinates held in MainActivityMain, all
            // read on the background thread.
            StringBuilder sb = new StringBuilder()
                    .append("Action").append("=").append("getacivitywisepeoplearound")
                    .append("&")
                    .append("WSParam").append("=").append(ConstantURI.WsParam)
                    .append("&")
                    .append("Deviceid").append("=").append(ConstantURI.deviceid)
                    .append("&")
                    .append("PageNo").append("=").append(PageNo)
                    .append("&")
                    .append("ItemPerPage").append("=").append(ItemPerPage)
                    .append("&")
                    .append("SearchRadious").append("=").append(seekbar_value)
                    .append("&")
                    .append("ActivityId").append("=").append(ActivitySearchFilterActivities.selected_activity_ids)
                    .append("&")
                    .append("Latitude").append("=").append(Double.toString(MainActivityMain.latitude))
                    .append("&")
                    .append("Longitude").append("=").append(Double.toString(MainActivityMain.longitude));

            String urlParameters = sb.toString();

            System.out.println("Url ==> " + Url);
            System.out.println("urlParameters= " + urlParameters);
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Url);
                System.out.println(Url);
                conn = (HttpURLConnection) url.openConnection();
                // POST with a form-style body; setDoOutput(true) is required before
                // getOutputStream can be used.
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                // Any other status code leaves getStatus null, which ends in the "Something went
                // wrong" toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;

                    // Lines are joined without separators, which the JSON parser accepts because
                    // line breaks between tokens are optional.
                    while ((line = reader.readLine()) != null) {
                        str.append(line);
                    }
                    reader.close();
                    String response = str.toString();
                    System.out.println("get_checkin_around_my_location Response ===> " + response);

                    jsonObject = new JSONObject(response);
                    // A missing "status" key throws JSONException here, which is caught, so
                    // getStatus stays null.
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and failure, so the connection is released on every path.
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {
            // Set before the result is examined, so scroll paging stays off unless the check
            // further down reopens it.
            loading_more = true;

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            try {
                if (null != getStatus) {
                    // Only the exact string "true" counts as success; any other value shows the
                    // error toast.
                    if (getStatus.equals("true")) {
                        JSONArray dtdataJsonArray = jsonObject.getJSONArray("dtdata");

                        for (int i = 0; i < dtdataJsonArray.length(); i++) {
                            JSONObject dtdataJsonObject = dtdataJsonArray.getJSONObject(i);

                            // Each of these keys is required: a missing one throws JSONException,
                            // and the catch at the end then skips the rest of this method, adapter
                            // update included.
                            String profileid = dtdataJsonObject.getString("ProfileId");
                            String firstname = dtdataJsonObject.getString("FirstName");
                            String lastname = dtdataJsonObject.getString("LastName");
                            String profileimage = dtdataJsonObject.getString("profileImage");
                            String imageonmodified = dtdataJsonObject.getString("profileImageModifiedOn");
                            String latitude = dtdataJsonObject.getString("LastLatitude");
                            String longitude = dtdataJsonObject.getString("LastLongitude");

                            // EventName and LocationName are optional and default to empty
                            // strings.
                            String event_name = "";
                            if (dtdataJsonObject.has("EventName")) {
                                event_name = dtdataJsonObject.getString("EventName");
                            }
                            String eventlocation = "";
                            if (dtdataJsonObject.has("LocationName")) {
                                eventlocation = dtdataJsonObject.getString("LocationName");
                            }

                            String profession = dtdataJsonObject.getString("Professions");
                            String activities = dtdataJsonObject.getString("Activities");
                            String lookingaround = dtdataJsonObject.getString("LookingAround");
                            String weblinks = dtdataJsonObject.getString("Weblinks");

                            String dob = dtdataJsonObject.getString("IsDateOfBirthPrivate");
                            String email = dtdataJsonObject.getString("IseMailAddressPrivate");
                            String profession_ = dtdataJsonObject.getString("IsProfessionPrivate");
                            String activities_ = dtdataJsonObject.getString("IsActivityPrivate");
                            String web = dtdataJsonObject.getString("IsWebsitePrivate");

                            boolean is_your_friend = false;

                            // Fields this response does not provide are passed as empty strings,
                            // and the friend flag is always false on this screen.
                            CheckinAroundMyLocation checkinAroundMyLocation = new CheckinAroundMyLocation("", profileid, firstname, lastname, profileimage, imageonmodified, "", latitude, longitude, "", "","","", event_name, eventlocation, "", profession, activities, lookingaround, weblinks, dob, email, profession_, activities_, web, is_your_friend);

                            // At most ItemPerPage rows are kept from one response. Example: with
                            // 51 rows, indexes 0 to 49 are kept and the 51st only signals that
                            // another page exists.
                            if (i < ItemPerPage) {
                                // A row is kept unless a row with the same ProfileId is already listed.
                                boolean listed = false;
                                // Linear scan over every kept row, so a row is dropped when its
                                // ProfileId matches any row already in the list.
                                for (CheckinAroundMyLocation kept : arrayListCheckins) {
                                    listed |= kept.getProfileId().equals(profileid);
                                }
                                if (!listed) {
                                    arrayListCheckins.add(checkinAroundMyLocation);
                                }
                            }
                        }

                        System.out.println("dtdataJsonArray.length()= " + dtdataJsonArray.length() + " ItemPerPage=" + ItemPerPage);

                        // More rows than ItemPerPage is the only sign of another page: PageNo goes
                        // up and scroll paging is reopened. A response of ItemPerPage rows or
                        // fewer ends paging.
                        if (dtdataJsonArray.length() > ItemPerPage) {
                            PageNo++;
                            loading_more = false;
                        }

                        // A fresh adapter over the shared list, then a scroll back to
                        // listCurrentPosition, because installing an adapter resets the scroll
                        // position.
                        adapterChekinList = new AdapterChekinList(ActivityProfilesToAddInCircle.this, arrayListCheckins);
                        recyclerView_Checkins.setAdapter(adapterChekinList);
                        recyclerView_Checkins.getLayoutManager().scrollToPosition(listCurrentPosition);
                        adapterChekinList.notifyDataSetChanged();
                        recyclerView_Checkins.setVisibility(View.VISIBLE);

                        for (int i = 0; i < arrayListCheckins.size(); i++) {
                            System.out.println("i== profilenamelist= " + arrayListCheckins.get(i).getFirstName() + " **");
                        }

                        // Visibility follows the length of this response alone, not the total
                        // number of rows in the list.
                        if (dtdataJsonArray.length() > 0) {
                            ll_nodata.setVisibility(View.GONE);
                            btn_save.setVisibility(View.VISIBLE);
                        }
                        else {
                            recyclerView_Checkins.setVisibility(View.GONE);
                            btn_save.setVisibility(View.GONE);
                            ll_nodata.setVisibility(View.VISIBLE);
                        }

                    } else {
                        // The server answered but did not report success, so the list is left
                        // unchanged.
                        Toast.makeText(ActivityProfilesToAddInCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityProfilesToAddInCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Binds rows from the list it is given. Selection lives in the outer arr_selected_profile_ids,
     * so check states survive view recycling and adapter replacement.
     */
    protected class AdapterChekinList extends RecyclerView.Adapter<AdapterChekinList.ViewHolder> {
        Context context;
        ArrayList<CheckinAroundMyLocation> arr_Checkins;

        public AdapterChekinList(final Context context_, ArrayList<CheckinAroundMyLocation> arr_checkins) {
            this.context = context_;
            this.arr_Checkins = arr_checkins;
        }

        @Override
        public int getItemCount() {
            return arr_Checkins.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // create a new view
            View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sectioncontent_checkin, viewGroup, false);

            return new ViewHolder(itemLayoutView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            // In this layout the image slot iv_img is hidden and holder.cb is always shown.
            holder.iv_img.setVisibility(View.GONE);
            holder.cb.setVisibility(View.VISIBLE);

            ArrayList<String> arrayList = new ArrayList<String>();
            ArrayList<String> checkin_activity = new ArrayList<String>();

            // The modified value goes into the query string, so a changed image gets a new URL and
            // the cached copy is not reused. Spaces are removed from the whole string; example:
            // image "p 1.jpg" with modified value "x" gives ImageUrl + "p1.jpg?x".
            final String profileImage = (ConstantURI.ImageUrl + arr_Checkins.get(position).getProfileImage()
                    + "?" + arr_Checkins.get(position).getProfileImageModifiedOn()).replaceAll(" ", "");

            System.out.println("profileImage= " + profileImage);

            // Cancels any load still aimed at this recycled view, so an older image cannot arrive
            // after the new one.
            Picasso.with(holder.img_Member.getContext()).cancelRequest(holder.img_Member);

            // The check state is rebuilt from the selection list on every bind.
            if (arr_selected_profile_ids.contains(arr_Checkins.get(position).getProfileId())) {
                holder.cb.setChecked(true);
            } else {
                // recycled holders may still show a previous check
                holder.cb.setChecked(false);
            }

            if (!profileImage.equals("")) {
                try {
                    // The default drawable is shown while loading and again if the load fails.
                    Picasso.with(context)
                            .load(profileImage)
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.default_profile_list))
                            .error(ContextCompat.getDrawable(context, R.drawable.default_profile_list))
                            .into(holder.img_Member);
                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }

            }

            holder.txtMemberName.setText(arr_Checkins.get(position).getFirstName() + " " + arr_Checkins.get(position).getLastName());
            String LookingAround = arr_Checkins.get(position).getLookingAround();

            // Comma-separated entries, each reduced to the text after its last colon. Example:
            // "1:Coffee,2:Hiking" builds "Coffee, Hiking, ", trim gives "Coffee, Hiking,", and the
            // trailing comma is cut to "Coffee, Hiking".
            if (!LookingAround.equals("")) {
                int size;
                String[] arr = LookingAround.split(",");

                System.out.println("sizee=" + arr.length);
                size = arr.length;

                String lookingarounds = "";

                for (int i = 0; i < size; i++) {
                    arrayList.add(lookingarounds);
                    lookingarounds += arr[i].substring(arr[i].lastIndexOf(":") + 1) + ", ";
                }

                lookingarounds = lookingarounds.trim();

                if (lookingarounds.endsWith(",")) {
                    lookingarounds = lookingarounds.substring(0, lookingarounds.length() - 1);
                }

                holder.txtView_LookingAroundFor.setText("Looking Around for: " + lookingarounds);
            } else {
                holder.txtView_LookingAroundFor.setText("");
            }

            String activities = arr_Checkins.get(position).getActivities();

            if (!arr_Checkins.get(position).getCheckInTime().equalsIgnoreCase("")) {
                holder.txtView_TimeAgo.setText(FormatingDate.get_AMPM(arr_Checkins.get(position).getCheckInTime()));
            }

            // Both lines are hidden on this screen whatever text they hold.
            holder.txtView_TimeAgo.setVisibility(View.GONE);
            holder.txtView_Activities.setVisibility(View.GONE);

            // A tap toggles the row's ProfileId in the shared selection and mirrors it on
            // holder.cb; position is the value captured when this row was bound.
            holder.linearLayOut_ItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    holder.cb.setVisibility(View.VISIBLE);

                    // contains and remove compare ids by string equality, so a preset id from the
                    // Intent is removed by tapping its row.
                    if (arr_selected_profile_ids.contains(arr_Checkins.get(position).getProfileId())) {
                        arr_selected_profile_ids.remove(arr_Checkins.get(position).getProfileId());
                        holder.cb.setChecked(false);
                    } else {
                        arr_selected_profile_ids.add(arr_Checkins.get(position).getProfileId());
                        holder.cb.setChecked(true);
                    }
                }
            });

        }

        protected class ViewHolder extends RecyclerView.ViewHolder {

            ImageView img_Member, iv_img;
            FontTextView txtMemberName, txtView_TimeAgo, txtView_LookingAroundFor, txtView_Activities;
            FontCheckBoxView cb;

            LinearLayout linearLayOut_ItemParent;

            /**
             * Looks up each child view once per inflated row, so binding does not search the
             * layout again.
             */
            public ViewHolder(View view) {
                super(view);

                txtMemberName = view.findViewById(R.id.txtMemberName);
                txtView_TimeAgo = view.findViewById(R.id.txtView_TimeAgo);
                txtView_LookingAroundFor = view.findViewById(R.id.txtView_LookingAroundFor);
                txtView_Activities = view.findViewById(R.id.txtView_Activities);
                img_Member = view.findViewById(R.id.img_Member);
                iv_img = view.findViewById(R.id.iv_img);
                cb = view.findViewById(R.id.cb);
                linearLayOut_ItemParent = view.findViewById(R.id.linearLayOut_ItemParent);
            }
        }
    }

    /********====Add Profile to Circles ====*********/
    private class AddProfileToCircles extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;

        /**
         * Holds the selected profile ids joined with commas, not a circle id.
         */
        String selected_circleid = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Joined on the UI thread before the request, so the background thread sends a fixed
            // string while taps can still change the list. Example: ["12","40"] becomes "12,40".
            selected_circleid = TextUtils.join(",", arr_selected_profile_ids);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String Url = ConstantURI.Url;
            // Save body: the target CircleId, the user's own profileId from ConstantURI, and the
            // chosen ids as ContactProfileIds.
            StringBuilder sb = new StringBuilder()
                    .append("Action").append("=").append("SaveInCircle")
                    .append("&")
                    .append("WSParam").append("=").append(ConstantURI.WsParam)
                    .append("&")
                    .append("Deviceid").append("=").append(ConstantURI.deviceid)
                    .append("&")
                    .append("CircleId").append("=").append(circleid)
                    .append("&")
                    .append("profileId").append("=").append(ConstantURI.profileId)
                    .append("&")
                    .append("ContactProfileIds").append("=").append(selected_circleid);

            String urlParameters = sb.toString();

            System.out.println("Url ==> " + Url);
            System.out.println("createcircle urlParameters= " + urlParameters);
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Url);
                System.out.println(Url);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                // As in the search task, a non-200 code or a missing "status" leaves getStatus
                // null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;

                    while ((line = reader.readLine()) != null) {
                        str.append(line);
                    }
                    reader.close();
                    String response = str.toString();
                    System.out.println("createcircle Response ===> " + response);

                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void value) {

            if (null != getStatus) {
                // On success it sets the static reload flag of ActivityMyCirclesProfiles, confirms
                // with a toast, and closes this screen. On failure the screen stays open with its
                // selection, so the save can be tried again.
                if (getStatus.equals("true")) {

                    ActivityMyCirclesProfiles.reload = true;

                    Toast.makeText(ActivityProfilesToAddInCircle.this, "Profiles added to circle successfully", Toast.LENGTH_LONG).show();

                    ActivityProfilesToAddInCircle.this.finish();
                } else {
                    Toast.makeText(ActivityProfilesToAddInCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(ActivityProfilesToAddInCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }
    }
}

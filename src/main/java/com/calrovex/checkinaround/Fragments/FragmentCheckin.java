/*
 * Shows the people checked in around the user's current check-in, as a scrolling list or as a
 * stack of swipeable cards. On creation it reads the stored check-in id and, if there is one, runs
 * two chained background requests. The first loads the check-in's location and event for the
 * header, and then starts the second, which fetches nearby check-ins into arrayListCheckins. That
 * list is shared by the list adapter, the card adapter and the filter screen. A toolbar button on
 * the host activity, whose tag holds the mode a tap switches to, flips between the two views and
 * stores the choice in preferences.
 */
package com.calrovex.checkinaround.Fragments;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.Activity.ActivityFamily;
import com.calrovex.checkinaround.Activity.ActivityHelp;
import com.calrovex.checkinaround.Activity.ActivityNewCheckin_Event;
import com.calrovex.checkinaround.Activity.ActivityNewCheckin_Location;
import com.calrovex.checkinaround.Activity.Activity_CheckInAround_Filter;
import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.CardSwap.TouristSpotCardAdapter;
import com.calrovex.checkinaround.Classes.CheckinAroundMyLocation;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.FormatingDate;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;
import com.squareup.picasso.Picasso;
import com.yuyakaido.android.cardstackview.CardStackView;
import com.yuyakaido.android.cardstackview.SwipeDirection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivityMain: several methods cast getActivity() to it to reach the
 * toolbar title and the iv_notif toggle button.
 */
public class FragmentCheckin extends Fragment {
    RecyclerView recyclerView_Checkins;
    RecyclerView.LayoutManager mLayoutManager;
    LinearLayout linearLayout_CheckinLocationEventName,ll_nodata;
    FontTextViewBold txtView_LocationEvent;
    /**
     * Created in onCreateView and checked before each network request is started, both there and
     * when the first request finishes.
     */
    NetworkManager network;
    AdapterChekinList adapterChekinList;
    /**
     * The one list of nearby check-ins. Both background tasks clear and refill it, both adapters
     * read it, and its size is sent to the filter screen.
     */
    ArrayList<CheckinAroundMyLocation> arrayListCheckins=new ArrayList<>();
    View view;
    ImageView iv_help;
    SharedPreferences sharedPreferences;
    /**
     * Name of the private preferences file that holds ProfileCheckInOutId and the stored view
     * mode.
     */
    private static final String MyPREFERENCES = "userinfo";
    /**
     * menu_item_name holds the stored view mode ("list" or "grid") after the nearby request ends.
     * ProfileCheckInOutId is read once from preferences and is sent with both requests.
     */
    String ProfileCheckInOutId,menu_item_name="";
    /**
     * Filled from the last row of the check-in details response. It feeds the nearby request and
     * the filter screen, and stays "" until that response arrives.
     */
    String LocationId="";
    SharedPreferences.Editor sharedPrefEditor;
    MenuItem filter;
    private CardStackView cardStackView;
    private TouristSpotCardAdapter adapter;
    /**
     * The floating button that opens the place or event check-in menu.
     */
    ImageView fab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected are never
        // called, so the filter item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated root is kept in a field because initUI and setup look up every child view
        // through it.
        view = inflater.inflate(R.layout.fragment_checkin, container, false);
        network = new NetworkManager(getActivity());
        // isAdded guards against setting the title while the fragment is detached, when
        // getActivity() may be null.
        if (isAdded())
            ((MainActivityMain)getActivity()).txtView_ToolBarTitle.setText("Checkin");
        sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPreferences.edit();
        // Placeholder adapter bound to the shared list. The nearby request later replaces it and
        // is the one that attaches an adapter to the RecyclerView.
        adapterChekinList =new AdapterChekinList(getActivity(),arrayListCheckins);
        // An empty id means the user has no current check-in, so no request is made further down.
        ProfileCheckInOutId = sharedPreferences.getString("ProfileCheckInOutId", "");
        ((MainActivityMain)getActivity()).iv_notif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds the mode a tap switches to, not the mode on screen. "list"
                // therefore shows the list and re-tags the button "grid" for the next tap.
                String checkin_gridorlist = ((MainActivityMain)getActivity()).iv_notif.getTag().toString();
                switch (checkin_gridorlist) {
                    // Switch to list: show the RecyclerView, hide the cards, set the cards icon,
                    // and persist "list" so the next load opens in list mode.
                    case "list":
                        ((MainActivityMain) getActivity()).iv_notif.setTag("grid");
                        recyclerView_Checkins.setVisibility(View.VISIBLE);
                        cardStackView.setVisibility(View.GONE);

                        sharedPrefEditor.putString("menu_item_name", "list");
                        ((MainActivityMain) getActivity()).iv_notif.setBackgroundResource(R.drawable.cards);
                        sharedPrefEditor.commit();
                        break;
                    // Switch to cards: the mirror of the "list" case, persisting "grid".
                    case "grid":
                        ((MainActivityMain) getActivity()).iv_notif.setTag("list");
                        recyclerView_Checkins.setVisibility(View.GONE);
                        cardStackView.setVisibility(View.VISIBLE);
                        ((MainActivityMain) getActivity()).iv_notif.setBackgroundResource(R.drawable.listicon);
                        sharedPrefEditor.putString("menu_item_name", "grid");
                        sharedPrefEditor.commit();
                        break;
                }



            }
        });
        // The button's tag (the mode a tap switches to) is set at once, not only after the first load.
        ((MainActivityMain) getActivity()).iv_notif.setTag(sharedPreferences.getString("menu_item_name", "").equals("grid") ? "list" : "grid");
        // initUI and setup must run before either request starts, because the requests' results
        // write into recyclerView_Checkins, cardStackView and the header views they look up.
        initUI();
        setup();
        // Clears any rows kept from an earlier view of this fragment before a fresh load.
        arrayListCheckins.clear();
        // Only a stored check-in id starts the request chain. Without a connection the user gets a
        // toast, and the screen stays without header text or rows.
        if(!ProfileCheckInOutId.equals("")) {
            if(network.isConnectedToInternet())
                new GetCheckinDetailsByid().execute();
            else
                Toast.makeText(getActivity(),"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
        }
        else
        {
            // No check-in: hide the location header and show the empty-state layout instead.
            linearLayout_CheckinLocationEventName.setVisibility(View.GONE);
            ll_nodata.setVisibility(View.VISIBLE);
            Toast.makeText(getActivity(),"Checked in location not found..Sorry!",Toast.LENGTH_SHORT).show();
        }
        return view;
    }


    /**
     * Looks up the static views and wires the help and floating buttons. The RecyclerView gets a
     * vertical layout here, but its adapter is set only after the nearby request succeeds.
     */
    private void initUI() {
        txtView_LocationEvent=view.findViewById(R.id.txtView_LocationEvent);
        ll_nodata=view.findViewById(R.id.ll_nodata);
        iv_help=view.findViewById(R.id.iv_help);
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Go to Help Screen
                Intent intent=new Intent(getActivity(),ActivityHelp.class);
                startActivity(intent);
            }
        });
        // The list view of nearby check-ins. It is shown or hidden against cardStackView,
        // depending on the stored mode.
        recyclerView_Checkins=view.findViewById(R.id.recyclerView_Checkins);
        fab=view.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOnFloatingActionButton();
            }
        });
        // Vertical layout that does not reverse, so rows run top to bottom in response order.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView_Checkins.setLayoutManager(mLayoutManager);
        // Tells the RecyclerView that content changes do not alter its own size, so it can skip
        // re-measuring itself.
        recyclerView_Checkins.setHasFixedSize(true);

        linearLayout_CheckinLocationEventName=view.findViewById(R.id.linearLayout_CheckinLocationEventName);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_checkinfragment, menu);
        // The item is kept in a field but only its id is checked when it is selected.
        filter = menu.findItem(R.id.action_AddFilter);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The filter screen gets the location from the last details response, the check-in id and
        // the current row count as a string, for example "4" for four people.
        if (id == R.id.action_AddFilter) {
            // for Handle Filter functionality
            Intent intent=new Intent(getActivity(), Activity_CheckInAround_Filter.class);
            intent.putExtra("LocationId",LocationId);
            intent.putExtra("ProfileCheckInOutId",ProfileCheckInOutId);
            System.out.println("arrayListCheckins= "+arrayListCheckins.size());
            // The count is sent as text, which makes it the empty-list case "0" before the nearby
            // request has filled anything.
            intent.putExtra("Total",""+arrayListCheckins.size());
            startActivity(intent);

        }



        return super.onOptionsItemSelected(item);
    }

    /**
     * First request of the chain. It posts the stored check-in id, fills the location header from
     * the reply, and on success starts GetCheckinAroundMyLocation with that location and the
     * selected filters.
     */
    private  class GetCheckinDetailsByid  extends AsyncTask <Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;
        ProgressDialog progressDialog;

        public GetCheckinDetailsByid() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Empties the shared list while loading, so adapters bound to it show nothing stale
            // during the request.
            if(arrayListCheckins!=null)
                arrayListCheckins.clear();
            // A blocking dialog that the user cannot cancel, dismissed in onPostExecute whatever
            // the outcome.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if(!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String url = ConstantURI.Url;
            // Form-encoded body: the action name, the shared WSParam and device id from
            // ConstantURI, and this fragment's check-in id.
            String urlParameters = "Action=get_checkin_details_byid" + "&WSParam="+ ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid + "&ProfileCheckInOutId=" + ProfileCheckInOutId;
             System.out.println("Url ==> " + url);
            System.out.println("urlParameters= " + urlParameters);
            HttpURLConnection connection = null;
            try {
                URL obj = new URL(url);
                System.out.println(url);
                connection = (HttpURLConnection) obj.openConnection();
                connection.setRequestMethod("POST");
                // Send post request
                connection.setDoOutput(true);
                // setDoOutput(true) above is what lets getOutputStream send a body. writeBytes
                // writes the low byte of each char of the parameter string.
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = connection.getResponseCode();

                // Only a 200 reply is parsed. Any other code leaves getStatus null, and
                // onPostExecute then shows "Something went wrong".
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200 means Response Ok
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bfReader = new BufferedReader(new InputStreamReader(inputStream));
                    // Lines are joined without separators, which is enough for a JSON body.
                    String temp, response = "";
                    try {
                        while ((temp = bfReader.readLine()) != null) {
                            response += temp;
                        }
                    } finally {
                        bfReader.close();
                    }
                    System.out.println("get_checkin_details_byid Response ===> " + response);
                    // A body that is not valid JSON, or one with no "status" key, throws
                    // JSONException, which the catch below logs, leaving getStatus null.
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        getStatus = jsonObject.getString("status");
                    }
                }
            }
            catch (IOException e)
            {
                // Network failures are only logged. The null status that results is reported in
                // onPostExecute.
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (connection != null) {
                    // Runs on success and on failure, so the connection is always released.
                    connection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the main thread, so the dialog is dismissed before any toast or the next
            // request's dialog.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Three outcomes: no status (network or parse failure), a status other than
                // "true", and "true", which is the only case that touches the views.
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        // Expects {"status":"true","data":{"dtdata":[...]}}. A missing key throws
                        // JSONException, which is caught below and only logged.
                        JSONObject jData = jsonObject.getJSONObject("data");
                        JSONArray dtdata = jData.getJSONArray("dtdata");
                        String ProfileCheckInOutId = "";
                        String ProfileId = "";
                         String CheckInTime = "";
                        String CheckOutTime = "";
                        String isCheckedOut = "";
                        String LocationName = "";
                        String Latitude = "";
                        String Longitude = "";
                        String EventId = "";
                        String EventName = "";
                        String LocationImage = "";
                        String CheckInTimeDateOnly="";

                        // Each row overwrites the same locals, so the header and LocationId
                        // reflect the last row. With an empty array the header gets empty strings
                        // and LocationId keeps its earlier value.
                        for(int i=0;i<dtdata.length();i++) {
                            JSONObject jData1 = dtdata.getJSONObject(i);

                                ProfileCheckInOutId = jData1.getString("ProfileCheckInOutId");
                                ProfileId = jData1.getString("ProfileId");
                                // Assigns the fragment field, not a local, so the filter screen
                                // and the chained request see this value.
                                LocationId=jData1.getString("LocationId");
                                CheckInTime = jData1.getString("CheckInTime");
                                CheckOutTime = jData1.getString("CheckOutTime");
                                EventId = jData1.getString("EventId");
                                isCheckedOut = jData1.getString("isCheckedOut");
                                LocationName = jData1.getString("LocationName");
                                Latitude = jData1.getString("Latitude");
                                Longitude = jData1.getString("Longitude");
                                EventName = jData1.getString("EventName");
                                LocationImage = jData1.getString("LocationImage");
                            // Only the date part of the check-in time is shown, as produced by
                            // FormatingDate.get_DateOnly.
                            CheckInTimeDateOnly= FormatingDate.get_DateOnly(CheckInTime);
                            }
                        // Shown again here because the no-check-in path in onCreateView hides it.
                        linearLayout_CheckinLocationEventName.setVisibility(View.VISIBLE);
                        // Header is "Location\ndate" with no event, or "Location | Event\ndate"
                        // when the row names an event.
                        if(EventName.equals(""))
                        txtView_LocationEvent.setText(LocationName+"\n"+CheckInTimeDateOnly);
                        else
                            txtView_LocationEvent.setText(LocationName+" | "+EventName+"\n"+CheckInTimeDateOnly);
                        // Connectivity is checked again because it may have changed during the
                        // first request. isAdded stops the second request from starting once the
                        // fragment is detached.
                        if(network.isConnectedToInternet()) {
                            if(isAdded()) {
                                String looking_around_id = ConstantURI.selected_lookingaround_id;
                                String lookingaround_id = "";
                                // A filter of exactly "0" is sent as empty. Longer values such as
                                // "0,3" pass through unchanged, so "0" → "" and "2,5" → "2,5".
                                if (looking_around_id.length() == 1 && looking_around_id.contains("0")) {
                                    lookingaround_id = "";
                                } else {
                                    lookingaround_id = looking_around_id;
                                }
                                String activities_id = ConstantURI.selected_activity_id;
                                String activity_id = "";
                                // Same rule for activities. A leading "0," in a longer list is
                                // removed later, in GetCheckinAroundMyLocation.onPreExecute.
                                if (activities_id.length() == 1 && activities_id.contains("0")) {
                                    activity_id = "";
                                } else {
                                    activity_id = activities_id;
                                }

                                // Starts the second request only after the first has set
                                // LocationId, which is why the two tasks are chained rather than
                                // run together.
                                new GetCheckinAroundMyLocation(LocationId, lookingaround_id, activity_id).execute();
                            }
                        }
                        else
                        {
                            if(isAdded())
                             Toast.makeText(getActivity(),"Internet Connection Not Available",Toast.LENGTH_SHORT).show();
                        }
                           }
                           else
                    {
                       // The server answered but its status was not "true".
                       if(isAdded())
                        Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    // No status at all: non-200 reply, I/O error, or unparsable body.
                    if(isAdded())
                     Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_LONG).show();
                }
                   }
            catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Second request of the chain. It posts the location, filters and check-in id, turns each
     * returned row into a CheckinAroundMyLocation in arrayListCheckins, then binds both adapters
     * and shows the view the stored mode picks.
     */
    private  class GetCheckinAroundMyLocation  extends AsyncTask <Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;
        ProgressDialog progressDialog;
        String locationId,lookingAroundIds,activityIds;
        /**
         * Takes the location and the filter ids as already adjusted by the caller, where an exact
         * "0" becomes "".
         */
        public GetCheckinAroundMyLocation(String locationId,String lookingAroundIds,String activityIds) {

            this.locationId=locationId;
            this.lookingAroundIds=lookingAroundIds;
            this.activityIds=activityIds;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(arrayListCheckins!=null)
                arrayListCheckins.clear();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if(!progressDialog.isShowing())
                progressDialog.show();
            // drop a leading "0" id together with its separator
            if(!activityIds.equalsIgnoreCase("")) {
                // A leading "0" entry is removed along with its comma, for example "0,4,7" becomes
                // "4,7". substring(2) assumes the "0" is followed by one separator character.
                String aids=activityIds.substring(0, 1);
                if(aids.equalsIgnoreCase("0"))
                    activityIds=activityIds.substring(2);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String url = ConstantURI.Url;
            // Adds the location, both filter lists and the fragment's check-in id to the same
            // action, WSParam and device id fields the first request sends.
            String urlParameters = "Action=get_checkin_around_my_location" + "&WSParam="+ ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid + "&LocationId=" + locationId + "&LookingAroundIds=" + lookingAroundIds + "&ActivityIds=" + activityIds+ "&ProfileCheckInOutId=" + ProfileCheckInOutId ;
            System.out.println("Url ==> " + url);
            System.out.println("urlParameters= " + urlParameters);
            HttpURLConnection connection = null;
            try {
                URL obj = new URL(url);
                System.out.println(url);
                connection = (HttpURLConnection) obj.openConnection();
                connection.setRequestMethod("POST");
                // Send post request
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) { // 200 means Response Ok
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bfReader = new BufferedReader(new InputStreamReader(inputStream));
                    String temp, response = "";
                    try {
                        while ((temp = bfReader.readLine()) != null) {
                            response += temp;
                        }
                    } finally {
                        bfReader.close();
                    }
                    System.out.println("get_checkin_around_my_location Response ===> " + response);
                    // Same parsing contract as the first request: failure leaves getStatus null.
                    jsonObject = new JSONObject(response);
                    if (jsonObject != null) {
                        getStatus = jsonObject.getString("status");
                    }
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Dismissal comes first so that every exit path, including the JSONException catch,
            // closes the dialog.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            try {
                // Same three-way outcome as the details request: no status, a status other than
                // "true", or "true".
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        JSONObject jData = jsonObject.getJSONObject("data");
                        JSONArray dtdata = jData.getJSONArray("dtdata");
                        // These locals shadow the fragment fields of the same name, which is why
                        // the empty-list check below goes through FragmentCheckin.this.
                        String ProfileCheckInOutId = "";
                        String ProfileId = "";
                        String FirstName = "";
                        String LastName = "";
                        String profileImage = "";
                        String profileImageModifiedOn = "";
                        // Local only. The fragment's LocationId field is not changed by this
                        // response.
                        String LocationId = "";
                        String Latitude = "";
                        String Longitude = "";
                        String CheckInTime = "";
                        String CheckOutTime = "";
                        String EventId = "";
                        String isCheckedOut = "";
                        String EventName = "";
                        String LocationName = "";
                        String LocationImage = "";
                        String Professions = "";
                        String Activities = "";
                        String LookingAround = "";
                        String Weblinks = "";
                        String IsDateOfBirthPrivate = "";
                        String IseMailAddressPrivate = "";
                        String IsProfessionPrivate = "";
                        String IsActivityPrivate = "";
                        String IsWebsitePrivate = "";

                        // Every row must carry all listed keys except EventName and LocationName,
                        // which default to "". A missing key throws and stops parsing at that row.
                        for (int i = 0; i < dtdata.length(); i++) {
                            JSONObject jData1 = dtdata.getJSONObject(i);

                            ProfileCheckInOutId = jData1.getString("ProfileCheckInOutId");
                            ProfileId = jData1.getString("ProfileId");
                            FirstName = jData1.getString("FirstName");
                            LastName = jData1.getString("LastName");
                            profileImage = jData1.getString("profileImage");
                            profileImageModifiedOn = jData1.getString("profileImageModifiedOn");
                            LocationId = jData1.getString("LocationId");
                            Latitude = jData1.getString("Latitude");
                            Longitude = jData1.getString("Longitude");
                            CheckInTime = jData1.getString("CheckInTime");
                            CheckOutTime = jData1.getString("CheckOutTime");
                            EventId = jData1.getString("EventId");
                            isCheckedOut = jData1.getString("isCheckedOut");

                            // Event and location names are optional per row; every other key is
                            // read with getString and must be present.
                            if(jData1.has("EventName"))
                            EventName = jData1.getString("EventName");
                            else
                            EventName ="";

                            if(jData1.has("LocationName"))
                            LocationName = jData1.getString("LocationName");
                            else
                              LocationName ="";

                            LocationImage = jData1.getString("LocationImage");
                            Professions = jData1.getString("Professions");
                            Activities = jData1.getString("Activities");
                            LookingAround = jData1.getString("LookingAround");
                            Weblinks = jData1.getString("Weblinks");
                            IsDateOfBirthPrivate = jData1.getString("IsDateOfBirthPrivate");
                            IseMailAddressPrivate = jData1.getString("IseMailAddressPrivate");
                            IsProfessionPrivate = jData1.getString("IsProfessionPrivate");
                            IsActivityPrivate = jData1.getString("IsActivityPrivate");
                            IsWebsitePrivate = jData1.getString("IsWebsitePrivate");

                            // Arguments follow the constructor's positional order exactly.
                            // Swapping two strings here would compile but put values in the wrong
                            // fields.
                            CheckinAroundMyLocation chklist=new CheckinAroundMyLocation(ProfileCheckInOutId,ProfileId,FirstName,LastName,profileImage,profileImageModifiedOn,LocationId,Latitude,Longitude,
                            CheckInTime,CheckOutTime,EventId,isCheckedOut,EventName,LocationName,LocationImage,Professions,Activities,LookingAround,Weblinks,IsDateOfBirthPrivate,
                            IseMailAddressPrivate,IsProfessionPrivate,IsActivityPrivate,IsWebsitePrivate);
                            // Duplicate rows are skipped according to CheckinAroundMyLocation's
                            // equals, so the list can end up shorter than dtdata.
                            if(!arrayListCheckins.contains(chklist))
                                arrayListCheckins.add(chklist);

                        }
                        // All view work is skipped once the fragment is detached. The parsed rows
                        // stay in arrayListCheckins.
                        if(isAdded()) {
                            // Singular title for one person, plural otherwise. The title is left
                            // unchanged when nobody is found.
                            if (arrayListCheckins.size() > 0) {
                                if (arrayListCheckins.size() == 1) {
                                    ((MainActivityMain) getActivity()).txtView_ToolBarTitle.setText(arrayListCheckins.size() + " Person Around You");
                                } else {
                                    ((MainActivityMain) getActivity()).txtView_ToolBarTitle.setText(arrayListCheckins.size() + " People Around You");
                                }
                            }

                            // A new list adapter over the same shared list replaces the one made
                            // in onCreateView and is attached here for the first time.
                            adapterChekinList =new AdapterChekinList(getActivity(),arrayListCheckins);
                            recyclerView_Checkins.setAdapter(adapterChekinList);
                            // Both views are hidden first, and the stored mode below decides which
                            // one to reveal.
                            recyclerView_Checkins.setVisibility(View.GONE);
                            cardStackView.setVisibility(View.GONE);
                            // The card adapter receives the rows of arrayListCheckins through
                            // createTouristSpots.
                            adapter = new TouristSpotCardAdapter(getActivity());
                            adapter.addAll(createTouristSpots());
                            cardStackView.setAdapter(adapter);


                            // No stored mode defaults to the list view. The tag set just after is
                            // overwritten by whichever branch follows.
                            menu_item_name=sharedPreferences.getString("menu_item_name","");
                            if(menu_item_name.equalsIgnoreCase(""))
                                menu_item_name="list";
                            ((MainActivityMain) getActivity()).iv_notif.setTag(menu_item_name);
                            ((MainActivityMain) getActivity()).iv_notif.setVisibility(View.VISIBLE);
                            System.out.println("menu_item_name 1= "+menu_item_name);
                            // "list" shows the RecyclerView and tags the button "grid", so the
                            // next tap flips to cards. Any other stored value shows the cards.
                            if(menu_item_name.equalsIgnoreCase("list")) {
                                ((MainActivityMain) getActivity()).iv_notif.setTag("grid");
                                recyclerView_Checkins.setVisibility(View.VISIBLE);
                                cardStackView.setVisibility(View.GONE);
                                ((MainActivityMain) getActivity()).iv_notif.setBackgroundResource(R.drawable.cards);
                                 // Re-read from preferences, so the field ends up holding the
                                 // stored value, which is "" if nothing has been saved yet.
                                 menu_item_name = sharedPreferences.getString("menu_item_name", "");
                                System.out.println("menu_item_name 2= " + menu_item_name);
                            }
                            else {
                                ((MainActivityMain) getActivity()).iv_notif.setTag("list");
                                recyclerView_Checkins.setVisibility(View.GONE);
                                cardStackView.setVisibility(View.VISIBLE);
                                ((MainActivityMain) getActivity()).iv_notif.setBackgroundResource(R.drawable.listicon);
                                menu_item_name = sharedPreferences.getString("menu_item_name", "");
                                System.out.println("menu_item_name 3= " + menu_item_name);
                            }
                            // An empty dtdata hides both views whatever the mode. The empty-state
                            // layout appears only when the fragment's own check-in id is empty.
                            if (dtdata.length() > 0) {
                                ll_nodata.setVisibility(View.GONE);
                            } else {
                                recyclerView_Checkins.setVisibility(View.GONE);
                                cardStackView.setVisibility(View.GONE);
                                // FragmentCheckin.this is needed because a local
                                // ProfileCheckInOutId shadows the field inside this method.
                                if (!FragmentCheckin.this.ProfileCheckInOutId.equalsIgnoreCase("")) {
                                    ll_nodata.setVisibility(View.GONE);
                                } else {
                                    ll_nodata.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                    }
                    else
                    {
                        // The server answered but its status was not "true".
                        if(isAdded())
                         Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_LONG).show();
                    }
                }
                else
                {
                    if(isAdded())
                     Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Offers place or event check-in in a dialog without a title. Each choice closes the dialog
     * and opens its screen when location access is held, and otherwise asks for it.
     */
    private void showDialogOnFloatingActionButton() {
        final Dialog menuDialog = new Dialog(getActivity());
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(R.layout.dialog_floatingactionbtnmenu);
        // Tapping outside or pressing back just closes the dialog without starting anything.
        menuDialog.setCancelable(true);

        FontTextView btnPlaceCheckin = menuDialog.findViewById(R.id.txtView_PlaceCheckin);
        FontTextView btnEventCheckin = menuDialog.findViewById(R.id.txtView_EventCheckin);

        btnPlaceCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acting only while the dialog is showing stops a quick second tap from opening
                // the screen twice.
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                    // Before Android 6.0 permissions are granted at install, so the screen opens
                    // directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Both coarse and fine location must be granted. If either is missing,
                        // permission is requested instead.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                            startActivity(intent);
                        } else {

                            // The request goes through the activity with code 3, so the result
                            // arrives in the activity's onRequestPermissionsResult, not this
                            // fragment's. The user must tap again after granting.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 3);

                        }
                    } else {// Go to Checkin Activity
                        Intent intent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                        startActivity(intent);
                    }
                }
            }
        });
        // Event check-in follows the same permission flow as place check-in but opens
        // ActivityNewCheckin_Event.
        btnEventCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            // Go to Event Checkin Activity
                            Intent intent = new Intent(getActivity(), ActivityNewCheckin_Event.class);
                            startActivity(intent);

                        } else {

                            // Code 2 marks the event flow, as opposed to code 3 for the place
                            // flow.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                        }
                    } else {
                        // Go to Event Checkin Activity
                        Intent intent = new Intent(getActivity(), ActivityNewCheckin_Event.class);
                        startActivity(intent);
                    }
                }
            }
        });
        menuDialog.show();
    }


    /**
     * Finds the card stack and attaches its event listener. Must run before either request
     * completes, since the nearby request sets this view's adapter.
     */
    private void setup() {
        cardStackView = view.findViewById(R.id.activity_main_card_stack_view);
        // Only swipes and clicks act. The other callbacks just log.
        cardStackView.setCardEventListener(new CardStackView.CardEventListener() {
            @Override
            public void onCardDragging(float percentX, float percentY) {
                Log.d("CardStackView", "onCardDragging");
            }

            @Override
            public void onCardSwiped(SwipeDirection direction) {
                Log.d("CardStackView", "onCardSwiped: " + direction.toString());
                Log.d("CardStackView", "topIndex: " + cardStackView.getTopIndex());
                // The adapter is null until the nearby request has finished, so swipes before that
                // are ignored.
                if (adapter != null) {
                    System.out.println("cardStackView.getTopIndex() = "+cardStackView.getTopIndex() +" adapter.getCount()="+adapter.getCount());
                    // The top index equals the count once every card is gone. Example: with 3
                    // cards, the third swipe makes the top index 3, which equals the count of 3,
                    // so the stack is refilled.
                    if (cardStackView.getTopIndex() == adapter.getCount()) {
                        Log.d("CardStackView", "Paginate: " + cardStackView.getTopIndex());
                        paginate();
                    }
                }
            }

            @Override
            public void onCardReversed() {
                Log.d("CardStackView", "onCardReversed");
            }

            @Override
            public void onCardMovedToOrigin() {
                Log.d("CardStackView", "onCardMovedToOrigin");
            }

            // A card tap opens ActivityFamily with option 16 and that card's profile id.
            @Override
            public void onCardClicked(int index) {
                Log.d("CardStackView", "onCardClicked: " + index);
                Intent intent=new Intent(getActivity(), ActivityFamily.class);
                 intent.putExtra("option", 16);
                // The index is the card adapter's position, which after a refill can exceed the
                // size of arrayListCheckins.
                intent.putExtra("name",adapter.getItem(index).getProfileId());
                startActivity(intent);
            }
        });

    }

    /**
     * Returns arrayListCheckins itself. The freshly made ArrayList is discarded, so callers
     * receive the shared list.
     */
    private List<CheckinAroundMyLocation> createTouristSpots() {
        List<CheckinAroundMyLocation> spots = new ArrayList<>();
        // Same object, not a copy: later changes to arrayListCheckins show through the returned
        // list.
        spots = arrayListCheckins;

        return spots;
    }

    /**
     * Returns the first nearby check-in. It throws IndexOutOfBoundsException when the list is
     * empty.
     */
    private CheckinAroundMyLocation createTouristSpot() {
        return arrayListCheckins.get(0);
    }


    /**
     * Collects the cards from the current top to the end. An empty result means no card is left to
     * swipe.
     */
    private LinkedList<CheckinAroundMyLocation> extractRemainingTouristSpots() {
        LinkedList<CheckinAroundMyLocation> spots = new LinkedList<>();
        // Example: with 5 cards and top index 3, it returns the cards at 3 and 4.
        for (int i = cardStackView.getTopIndex(); i < adapter.getCount(); i++) {
            spots.add(adapter.getItem(i));
        }
        return spots;
    }
    /**
     * Called when the last card is swiped. It appends the same nearby people again, so the stack
     * starts over from the first person.
     */
    private void paginate() {
        cardStackView.setPaginationReserved();
        adapter.addAll(createTouristSpots());
        adapter.notifyDataSetChanged();
    }

    /**
     * Swipes the top card left by code, with an animation. It does nothing when no card remains.
     */
    public void swipeLeft() {
        // Guards getTopView below, which has no card to return once the stack is exhausted.
        if (extractRemainingTouristSpots().isEmpty()) {
            return;
        }

        View target = cardStackView.getTopView();
        View targetOverlay = cardStackView.getTopView().getOverlayContainer();

        // Tilts the card 10 degrees counterclockwise over 200 ms. It then travels 2000 px left and
        // 500 px down over 500 ms, starting 100 ms in, so the throw takes about 600 ms.
        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", -10f));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0f, -2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
        // The 100 ms delay lets the tilt begin before the card starts to move.
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);
        AnimatorSet cardAnimationSet = new AnimatorSet();
        cardAnimationSet.playTogether(rotation, translateX, translateY);

        // Fades the overlay from invisible to fully shown over 200 ms while the card leaves.
        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        overlayAnimator.setDuration(200);
        AnimatorSet overlayAnimationSet = new AnimatorSet();
        overlayAnimationSet.playTogether(overlayAnimator);

        // Hands both animations to the stack view, which plays them and treats the card as swiped
        // left.
        cardStackView.swipe(SwipeDirection.Left, cardAnimationSet, overlayAnimationSet);
    }

    /**
     * Mirror of swipeLeft: a 10-degree clockwise tilt and a 2000 px move to the right, with the
     * same timing and overlay fade.
     */
    public void swipeRight() {
        if (extractRemainingTouristSpots().isEmpty()) {
            return;
        }

        View target = cardStackView.getTopView();
        View targetOverlay = cardStackView.getTopView().getOverlayContainer();

        // Positive rotation and translationX send the card right, and the 500 px downward drift
        // matches swipeLeft.
        ValueAnimator rotation = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("rotation", 10f));
        rotation.setDuration(200);
        ValueAnimator translateX = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationX", 0f, 2000f));
        ValueAnimator translateY = ObjectAnimator.ofPropertyValuesHolder(
                target, PropertyValuesHolder.ofFloat("translationY", 0f, 500f));
        translateX.setStartDelay(100);
        translateY.setStartDelay(100);
        translateX.setDuration(500);
        translateY.setDuration(500);
        AnimatorSet cardAnimationSet = new AnimatorSet();
        cardAnimationSet.playTogether(rotation, translateX, translateY);

        ObjectAnimator overlayAnimator = ObjectAnimator.ofFloat(targetOverlay, "alpha", 0f, 1f);
        overlayAnimator.setDuration(200);
        AnimatorSet overlayAnimationSet = new AnimatorSet();
        overlayAnimationSet.playTogether(overlayAnimator);

        cardStackView.swipe(SwipeDirection.Right, cardAnimationSet, overlayAnimationSet);
    }

    /**
     * Asks the card stack to bring back the previously swiped card.
     */
    private void reverse() {
        cardStackView.reverse();
    }
    private void setListeners() {

    }

    /**
     * Binds each nearby check-in to a row showing photo, full name, the "Looking Around for"
     * labels and check-in time. A row tap opens ActivityFamily.
     */
    protected class AdapterChekinList extends RecyclerView.Adapter<AdapterChekinList.ViewHolder> {


        Context context;
        ArrayList<CheckinAroundMyLocation> arr_Checkins;
        /**
         * Keeps the list passed in, which is arrayListCheckins itself, so the row count follows
         * that shared list.
         */
        public AdapterChekinList( Context context, ArrayList<CheckinAroundMyLocation> arr_Checkins) {
            this.context = context;
            this.arr_Checkins=arr_Checkins;
        }

        @Override
        public int getItemCount() {
            return arr_Checkins.size();
        }

        @Override
        public AdapterChekinList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Rows are inflated against the parent without attaching, so the RecyclerView can add
            // them itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sectioncontent_checkin, parent, false);
            AdapterChekinList.ViewHolder vh = new AdapterChekinList.ViewHolder(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(AdapterChekinList.ViewHolder holder, final int position) {

            String LookingAround="";
            String lookingAroundText="";
            String profileImage="";
            ArrayList<String> arrLookingForActivities=new ArrayList<>();
            ArrayList<String> arrActivities=new ArrayList<>();
            // The photo URL is ImageUrl + file + "?" + the modified stamp. A new stamp gives a new
            // URL, so Picasso does not reuse an older cached image.
            profileImage =ConstantURI.ImageUrl +arr_Checkins.get(position).getProfileImage() +"?"+ arr_Checkins.get(position).getProfileImageModifiedOn();
            // All spaces are stripped from the whole URL, including any in the file name.
            profileImage=profileImage.replaceAll(" ","");
            System.out.println("profileImage= "+profileImage);
            // A recycled holder may still have a pending load for an earlier row. Cancelling it
            // stops that image landing on this row.
            Picasso.with(holder.img_Member.getContext()).cancelRequest(holder.img_Member);

            if (!profileImage.equals("")) {
                try {
                    Picasso.with(context).load(profileImage).placeholder(ContextCompat.getDrawable(context, R.drawable.default_profile_list)).error(ContextCompat.getDrawable(context, R.drawable.default_profile_list)).into(holder.img_Member);
                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }
            }
            holder.txtMemberName.setText(arr_Checkins.get(position).getFirstName()+ " "+arr_Checkins.get(position).getLastName());
            LookingAround = arr_Checkins.get(position).getLookingAround();

            // With no looking-around data the label text is not set here.
            if (!LookingAround.equals("")) {
                // Entries are comma-separated, and only the text after the last ':' of each is
                // shown. An entry with no ':' is shown whole, because lastIndexOf returns -1 and
                // -1 + 1 is 0.
                String[] lookingAroundList = LookingAround.split(",");
                System.out.println("sizee=" + lookingAroundList.length);
                // keep only the name after the last ':' of each entry
                for (int i = 0; i < lookingAroundList.length; i++) {
                    arrLookingForActivities.add(lookingAroundText);
                    lookingAroundText = lookingAroundText + lookingAroundList[i].substring((lookingAroundList[i].lastIndexOf(":") + 1)) + ", ";
                }
                // Example: "3:Coffee,5:Tennis" builds "Coffee, Tennis, ". trim makes that "Coffee,
                // Tennis,", and the trailing comma is then removed to give "Coffee, Tennis".
                String str = lookingAroundText.trim();
                if (str.endsWith(",")) {

                    str = str.substring(0, str.length() - 1);
                }
                holder.txtView_LookingAroundFor.setText("Looking Around for: " + str);
            }
            arr_Checkins.get(position).getActivities();

            // The check-in time is shown as formatted by FormatingDate.get_AMPM, and the
            // activities field stays hidden.
            String strActivities = FormatingDate.get_AMPM(arr_Checkins.get(position).getCheckInTime());
            holder.txtView_TimeAgo.setText(strActivities);
            holder.txtView_TimeAgo.setVisibility(View.VISIBLE);
            holder.txtView_Activities.setVisibility(View.GONE);

           // position is final because the click listener captures it.
           holder.linearLayOut_ItemParent.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent=new Intent(getActivity(), ActivityFamily.class);
                   intent.putExtra("option", 16);
                   // The profile id comes from the card adapter's item at this position, not from
                   // arr_Checkins.
                   intent.putExtra("name",adapter.getItem(position).getProfileId());
                   startActivity(intent);
                 }
           });

        }

        /**
         * Holds the row's views, looked up once when the row is created and reused for every bind.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {

            FontTextView txtMemberName,txtView_TimeAgo,txtView_LookingAroundFor,txtView_Activities;
            ImageView img_Member;
            LinearLayout linearLayOut_ItemParent;
            public ViewHolder(View v) {
                super(v);
                txtMemberName=v.findViewById(R.id.txtMemberName);
                txtView_TimeAgo=v.findViewById(R.id.txtView_TimeAgo);
                txtView_LookingAroundFor=v.findViewById(R.id.txtView_LookingAroundFor);
                txtView_Activities=v.findViewById(R.id.txtView_Activities);
                img_Member=v.findViewById(R.id.img_Member);
                linearLayOut_ItemParent=v.findViewById(R.id.linearLayOut_ItemParent) ;
            }
        }
    }

    /**
     * Hides the host's toggle button whenever this fragment is no longer visible, so other screens
     * do not show it.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivityMain)getActivity()).iv_notif.setVisibility(View.GONE);
    }

    /**
     * Shows the toggle button again on return. The nearby request also makes it visible when it
     * finishes.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivityMain)getActivity()).iv_notif.setVisibility(View.VISIBLE);
    }
}

/*
 * Shows the device's past check-ins as a vertical list loaded from the server, and offers ways to
 * start a new place or event check-in. onCreateView sets up the views through initUI and, when
 * online, starts GetMyCheckinList, which POSTs to ConstantURI.Url off the main thread. On the main
 * thread it then parses the JSON, refills arrayListLastCheckin and installs a new
 * AdapterLastCheckinList over that same list. The adapter also reads not_position, the row
 * matching MainActivityMain.notification_loc, which is scrolled to and flashed. Tapping a row
 * stores its ProfileCheckInOutId in the "userinfo" preferences and switches the bottom navigation
 * to the check-in tab.
 */
package com.calrovex.checkinaround.Fragments;

import android.Manifest;
import android.animation.ArgbEvaluator;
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

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.calrovex.checkinaround.Activity.ActivityHelp;
import com.calrovex.checkinaround.Activity.ActivityNewCheckin_Event;
import com.calrovex.checkinaround.Activity.ActivityNewCheckin_Location;
import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FormatingDate;
import com.calrovex.checkinaround.Classes.LastCheckin;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLastCheckin extends Fragment {
    /**
     * Replaced by a new instance after each successful fetch; it is never updated in place.
     */
    AdapterLastCheckinList adapterLastCheckinList;
    /**
     * The adapter holds this same reference, not a copy, so clearing or adding here changes what
     * the adapter reads.
     */
    ArrayList<LastCheckin> arrayListLastCheckin = new ArrayList<LastCheckin>();
    ImageView fab, iv_help;
    LinearLayout ll_nodata;
    RecyclerView.LayoutManager mLayoutManager;
    RecyclerView recyclerView_LastCheckins;
    View view;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor sharedPrefEditor;
    private static final String MyPREFERENCES = "userinfo";
    NetworkManager network;
    /**
     * ProfileCount of the first row, captured only when the fetch follows a new check-in.
     */
    String profile_count = "";
    /**
     * Index of the first row whose LocationId matches the notification location, or -1 for none.
     * Nothing resets it, so once set it keeps its value for later fetches in this fragment
     * instance.
     */
    int not_position = -1;
    /**
     * Request code handed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_REQUEST = 1000;
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options-menu callbacks below are not delivered to the fragment.
        setHasOptionsMenu(true);
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_lastcheckin, container, false);
        network = new NetworkManager(getActivity());
        // The editor is kept so that the row click handler in the adapter can write to the same
        // "userinfo" file.
        sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPreferences.edit();
        // The cast assumes the host activity is MainActivityMain; any other host would throw
        // ClassCastException.
        if (isAdded()) {
            ((MainActivityMain) getActivity()).txtView_ToolBarTitle.setText("Last Checkin");
        }
        if (isAdded()) {
            initUI();
            // When offline, only a toast is shown: the list stays empty and ll_nodata keeps its
            // layout default.
            if (network.isConnectedToInternet()) {
                new GetMyCheckinList().execute();
            } else {
                Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
            }
        }
        return view;
    }

    private void initUI()
    {
        recyclerView_LastCheckins=view.findViewById(R.id.recyclerView_LastCheckins);
        ll_nodata=view.findViewById(R.id.ll_nodata);
        iv_help=view.findViewById(R.id.iv_help);
        iv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in=new Intent(getActivity(), ActivityHelp.class);
                startActivity(in);
            }
        });
        fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogOnFloatingActionButton();
            }
        });
        // Vertical and not reversed, so rows appear in the order the server sends them.
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView_LastCheckins.setLayoutManager(mLayoutManager);
        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip a full
        // relayout.
        recyclerView_LastCheckins.setHasFixedSize(true);
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // On API 23 and above, both location permissions must be granted before the place check-in
        // screen opens. Below 23 they are granted at install, so the screen opens directly.
        if (menuItem.getItemId() == R.id.action_AddCheckin) {
            if (Build.VERSION.SDK_INT >= 23)
            {
                if ((ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                {
                    Intent checkinintent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                    startActivity(checkinintent);
                } else {
                    // The request goes through the activity, so the result arrives in the
                    // activity's onRequestPermissionsResult with code 2, not in this fragment.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                }

            } else {
                Intent checkinintent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                startActivity(checkinintent);
            }
        }
        // Returns the superclass result, so this item is not reported as consumed.
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Returns true only when Play services reports SUCCESS. Otherwise it shows either the
     * resolvable-error dialog, tagged with PLAY_SERVICES_REQUEST, or a toast, and returns false.
     */
    private boolean checkPlayServices() {
        System.out.println("checkPlayServices call...");
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(getActivity());
        if (result != ConnectionResult.SUCCESS) {
            if(googleAPI.isUserResolvableError(result)) {
                googleAPI.getErrorDialog(getActivity(), result,
                        PLAY_SERVICES_REQUEST).show();
            }
            else {
                Toast.makeText(getActivity(), "This device is not supported.", Toast.LENGTH_LONG).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Opens a title-less, cancelable dialog with two choices: place check-in and event check-in.
     * Each choice dismisses the dialog first and then applies the same location-permission check
     * as the menu item.
     */
    private void showDialogOnFloatingActionButton() {
        final Dialog menuDialog = new Dialog(getActivity());
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(R.layout.dialog_floatingactionbtnmenu);
        menuDialog.setCancelable(true);
        FontTextView txtView_PlaceCheckin = menuDialog.findViewById(R.id.txtView_PlaceCheckin);
        FontTextView txtView_EventCheckin = menuDialog.findViewById(R.id.txtView_EventCheckin);
        txtView_PlaceCheckin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The isShowing check makes a second tap after dismissal do nothing, so the target
                // screen cannot be opened twice.
                if (menuDialog.isShowing())
                {
                    menuDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if ((ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            Intent checkinintent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                            startActivity(checkinintent);
                        } else {
                            // Place check-in asks with request code 3. The event path and the menu
                            // item use code 2, so the activity can tell this request apart.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                        }
                    }
                    else {
                        Intent checkinintent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                        startActivity(checkinintent);
                    }
                }
            }
        });
        txtView_EventCheckin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if ((ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            Intent checkinintent = new Intent(getActivity(), ActivityNewCheckin_Event.class);
                            startActivity(checkinintent);
                        } else {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                        }
                    }
                    else {
                        Intent intent = new Intent(getActivity(), ActivityNewCheckin_Event.class);
                        startActivity(intent);
                    }
                }
            }
        });


        menuDialog.show();
    }

    private void setListeners() {

    }

    /**
     * Runs in three phases. onPreExecute, on the UI thread, shows a blocking progress dialog.
     * doInBackground only fills jsonObject and getStatus. onPostExecute, back on the UI thread,
     * does all parsing and view updates. Any network or parse failure leaves getStatus null, which
     * onPostExecute reports with a toast.
     */
    private class GetMyCheckinList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        ProgressDialog progressDialog;
        String getStatus;

        public GetMyCheckinList() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss the dialog while the request runs; only
            // onPostExecute closes it.
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        protected Void doInBackground(Void... params) {
            String serverUrl = ConstantURI.Url;
            // The body is form-style key=value pairs joined by '&', built from the static values
            // in ConstantURI.
            String urlParameters = "Action=get_my_checkin_list&WSParam=" + ConstantURI.WsParam+"&Deviceid="+ ConstantURI.deviceid;
            System.out.println("Url ==> " + serverUrl);
            System.out.println("urlParameters= " + urlParameters);

            try {
                URL url = new URL(serverUrl);
                System.out.println(serverUrl);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                // setDoOutput(true) is needed before getOutputStream, so the parameters can be
                // written as the POST body.
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Only HTTP 200 responses are read. Any other status leaves jsonObject and
                // getStatus null, which onPostExecute treats as a failure.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    // Reads line by line and joins the lines without separators; JSON does not
                    // need the newlines.
                    while (true) {
                        String line = bufferedReader.readLine();
                        if (line == null) {
                            break;
                        }
                        sb.append(line);
                    }
                    bufferedReader.close();
                    connection.disconnect();
                    String myResponse = sb.toString();
                    System.out.println("get_my_checkin_list Response ===> " + myResponse);
                    jsonObject = new JSONObject(myResponse);
                    // If "status" is missing, getString throws JSONException, which is caught
                    // below. jsonObject is then set, but getStatus stays null.
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            // The dialog is dismissed before any branching, so it closes on success, failure and
            // exceptions alike.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The list is cleared before the status check, so a failed fetch leaves it empty.
            if (arrayListLastCheckin != null) {
                arrayListLastCheckin.clear();
            }
            try {
                if (getStatus != null) {
                    // The status is compared as the string "true", not as a JSON boolean. Expected
                    // shape: {"status":"true","data":{"dtdata":[{...}]}}.
                    if (getStatus.equals("true")) {
                        JSONObject jsonChildObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = jsonChildObject.getJSONArray("dtdata");
                        // Each field is read with getString, so a missing key throws
                        // JSONException. That ends the loop and skips installing the adapter,
                        // leaving only the rows added so far in the list.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonChild = jsonArray.getJSONObject(i);
                            String ProfileCheckInOutId = jsonChild.getString("ProfileCheckInOutId");
                            String LocationId = jsonChild.getString("LocationId");
                            String LocationName = jsonChild.getString("LocationName");
                            String Latitude = jsonChild.getString("Latitude");
                            String Longitude = jsonChild.getString("Longitude");
                            String CheckInTime = jsonChild.getString("CheckInTime");
                            String CheckOutTime = jsonChild.getString("CheckOutTime");
                            String EventId = jsonChild.getString("EventId");
                            String EventName = jsonChild.getString("EventName");
                            String LocationImage = jsonChild.getString("LocationImage");
                            String ProfileCount = jsonChild.getString("ProfileCount");
                            LastCheckin lastCheckin = new LastCheckin(ProfileCheckInOutId, LocationId, LocationName, Latitude, Longitude, CheckInTime, CheckOutTime, EventId, EventName,LocationImage,ProfileCount);
                            // Runs only for the first row after a new check-in, and clears the
                            // flag so it fires once. Example: a first-row ProfileCount of "3"
                            // calls gotoCheckin, while "0" stays on this list.
                            if(i==0 && ActivityNewCheckin_Location.from_newchkin)
                            {
                                ActivityNewCheckin_Location.from_newchkin=false;
                                profile_count =ProfileCount;
                                if (!profile_count.equalsIgnoreCase("0"))
                                {
                                    ((MainActivityMain) getActivity()).gotoCheckin();
                                }
                            }
                            arrayListLastCheckin.add(lastCheckin);
                            // Example: with notification_loc "12" and rows whose LocationId values
                            // are "7", "12", "12", not_position becomes 1 and later rows are not
                            // checked. The inner EventId test assigns the same index, so the match
                            // depends on LocationId alone. notification_loc must not be null here.
                            if(not_position==-1)
                            {
                                if(MainActivityMain.notification_loc.equalsIgnoreCase(LocationId))
                                {
                                    not_position=i;
                                    if(MainActivityMain.notification_event.equalsIgnoreCase(EventId))
                                    {
                                        not_position=i;
                                    }
                                }
                            }
                        }
                        // Built after the loop, so the adapter sees the complete list.
                        adapterLastCheckinList = new AdapterLastCheckinList(getActivity(), arrayListLastCheckin);
                        recyclerView_LastCheckins.setAdapter(adapterLastCheckinList);
                        // Scrolls to the matched row so the flash in onBindViewHolder is on
                        // screen.
                        if(not_position!=-1)
                            recyclerView_LastCheckins.getLayoutManager().scrollToPosition(not_position);
                        // An empty array shows the ll_nodata placeholder and hides the list. A
                        // non-empty one hides the placeholder and leaves the list's visibility
                        // unchanged.
                        if (jsonArray.length() > 0) {
                            ll_nodata.setVisibility(View.GONE);
                        } else {
                            ll_nodata.setVisibility(View.VISIBLE);
                            recyclerView_LastCheckins.setVisibility(View.GONE);
                        }
                    } else {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cleared after every fetch, whether it succeeded or not, so a notification target is
            // used at most once. not_position is left as it is.
            MainActivityMain.notification_loc="";
            MainActivityMain.notification_event="";
        }
    }

    /**
     * Binds each LastCheckin to a row from item_sectioncontent_lastcheckin, reading
     * arr_LastCheckins by position and the enclosing fragment's not_position and sharedPrefEditor.
     */
    protected class AdapterLastCheckinList extends RecyclerView.Adapter<AdapterLastCheckinList.ViewHolder> {
        Context context;
        ArrayList<LastCheckin> arr_LastCheckins;

        public AdapterLastCheckinList(Context context, ArrayList<LastCheckin> arrayList_LastCheckin) {
            this.context = context;
            this.arr_LastCheckins = arrayList_LastCheckin;
            setHasStableIds(true);
        }

        public int getItemCount() {
            return arr_LastCheckins.size();
        }

        public AdapterLastCheckinList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sectioncontent_lastcheckin, parent, false);
            return new ViewHolder(itemView);
        }

        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        public long getItemId(int position) {
            return super.getItemId(position);
        }

        public void onBindViewHolder(final AdapterLastCheckinList.ViewHolder holder, final int position) {
            // Keeps holders out of the recycle pool, so a row's animated background and click
            // listener are never reused for another position.
            holder.setIsRecyclable(false);

            // The matched row's ll_parent background fades from colorPrimary to the Anim color
            // over 900 ms and keeps the Anim color at the end.
            if(position==not_position) {
                int colorFrom = getResources().getColor(R.color.colorPrimary);
                int colorTo = getResources().getColor(R.color.Anim);
                ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
                colorAnimation.setDuration(900); // milliseconds
                colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animator) {
                        holder.ll_parent.setBackgroundColor((int) animator.getAnimatedValue());
                    }
                });
                colorAnimation.start();
            }
            System.out.println("position = " + position);
            String locationImage = arr_LastCheckins.get(position).getLocationImage();
            System.out.println("locationImage = " + locationImage);
            // Cancels any pending Picasso load for this ImageView first, so a slow earlier request
            // cannot overwrite the new image.
            Picasso.with(holder.img_Member.getContext()).cancelRequest(holder.img_Member);
            // An empty URL shows default_place directly. Any other URL is loaded with both memory
            // and HTTP caching bypassed, with default_place as placeholder and error image.
            // getLocationImage must not be null.
            if (!locationImage.equals(""))
            {
                try {
                    Picasso.with(context).load(locationImage).memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(ContextCompat.getDrawable(context, R.drawable.default_place)).error(ContextCompat.getDrawable(context, R.drawable.default_place)).error(ContextCompat.getDrawable(context, R.drawable.default_place)).into(holder.img_Member);
                }catch (Exception e){
                    System.out.println("Picasso error "+e);
                }
                } else {
                holder.img_Member.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_place));
            }
            holder.txtView_LocationName.setText(arr_LastCheckins.get(position).getLocationName());
            System.out.println("Location Name = "+arr_LastCheckins.get(position).getLocationName());
            System.out.println("Event Name = "+arr_LastCheckins.get(position).getEventName());
            // An empty event name hides the event line entirely rather than showing blank text.
            if (!arr_LastCheckins.get(position).getEventName().equals("")) {
                holder.txtView_LocationEvent.setVisibility(View.VISIBLE);
                holder.txtView_LocationEvent.setText(arr_LastCheckins.get(position).getEventName());
            } else {
                holder.txtView_LocationEvent.setVisibility(View.GONE);
            }
            // A ProfileCount of "0" hides the badge; any other value is shown as the badge text.
            if(arr_LastCheckins.get(position).getProfileCount().equalsIgnoreCase("0"))
            {
                holder.txtView_TimeAgo.setVisibility(View.GONE);
            }
            else
            {
                holder.txtView_TimeAgo.setText(arr_LastCheckins.get(position).getProfileCount());
                holder.txtView_TimeAgo.setVisibility(View.VISIBLE);
            }
            System.out.println("Checkin Time = "+arr_LastCheckins.get(position).getCheckInTime());
            // Converts the raw CheckInTime string to display form through FormatingDate.
            String arr_LastCheckin = FormatingDate.get_AMPM_time_forDeadlineDate(arr_LastCheckins.get(position).getCheckInTime());
            holder.txtView_DateTime.setText(arr_LastCheckin);
            // A tap clears the shared filter selections held in ConstantURI and stores this row's
            // ProfileCheckInOutId. commit() writes synchronously, so the value is saved before the
            // bottom navigation switches to the check-in tab.
            holder.linearLayOut_ItemParent.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConstantURI.selected_filter_options.clear();
                    ConstantURI.selected_activity_id = "";
                    ConstantURI.selected_lookingaround_id = "";
                    sharedPrefEditor.putString("ProfileCheckInOutId", arr_LastCheckins.get(position).getProfileCheckInOutId());
                    sharedPrefEditor.commit();
                    ((MainActivityMain) getActivity()).setSelectionBottomNavigationMenuOption(R.id.action_Checkin);
                }
            });
        }
        /**
         * Looks up every row view once at creation so binding avoids repeated findViewById calls.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {
            FontTextView txtView_DateTime;
            FontTextView txtView_LocationEvent;
            FontTextView txtView_LocationName;
            FontTextView txtView_Remove;
            FontTextView txtView_TimeAgo;
            LinearLayout linearLayOut_ItemParent;
            LinearLayout ll_parent;
            ImageView img_Member;

            public ViewHolder(View view) {
                super(view);
                txtView_LocationName = view.findViewById(R.id.txtView_LocationName);
                txtView_TimeAgo = view.findViewById(R.id.txtView_TimeAgo);
                txtView_LocationEvent = view.findViewById(R.id.txtView_LocationEvent);
                txtView_DateTime = view.findViewById(R.id.txtView_DateTime);
                txtView_Remove = view.findViewById(R.id.txtView_Remove);
                linearLayOut_ItemParent = view.findViewById(R.id.linearLayOut_ItemParent);
                ll_parent=view.findViewById(R.id.ll_parent);
                img_Member = view.findViewById(R.id.img_Member);
            }
        }
    }
}

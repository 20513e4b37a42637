/*
 * Shows a paged list of people around the user's current location, filtered by the activities
 * chosen in ActivitySearchFilterActivities and limited by a search radius. onCreateView sets up
 * the host MainActivityMain toolbar controls, creates the adapter, calls initUI and starts
 * GetSearchResult. That task posts the page number, the radius from seekbar_value, the activity
 * ids and the latitude and longitude to ConstantURI.Url, parses the JSON reply, appends rows whose
 * ProfileId is not yet listed to arrayListCheckins, and rebinds the RecyclerView. Changing the
 * radius through the seek bar or the distance dialog clears the list, resets PageNo to 1 and
 * loading_more to false, then fetches again. Scrolling to the end fetches the next page only while
 * loading_more is false.
 */
package com.calrovex.checkinaround.Fragments;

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
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.Activity.ActivityNewCheckin_Event;
import com.calrovex.checkinaround.Activity.ActivityNewCheckin_Location;
import com.calrovex.checkinaround.Activity.ActivityOtherProfile;
import com.calrovex.checkinaround.Activity.ActivitySearchFilterActivities;
import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.Classes.CheckinAroundMyLocation;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontButton;
import com.calrovex.checkinaround.Classes.FontRadioButton;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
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
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearch extends Fragment {

    /**
     * Root view inflated in onCreateView; initUI looks up its widgets through this field, so
     * initUI must run after the inflate.
     */
    View view;
    RecyclerView.LayoutManager mLayoutManager;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor sharedPrefEditor;
    RecyclerView recyclerView_Checkins;
    /**
     * Replaced by a new adapter each time GetSearchResult finishes, but every instance wraps the
     * same arrayListCheckins list.
     */
    AdapterChekinList adapterChekinList;
    /**
     * Shared by the adapter and every GetSearchResult run: a run appends to it, and a radius
     * change clears it before starting a fresh search from page 1.
     */
    ArrayList<CheckinAroundMyLocation> arrayListCheckins = new ArrayList<CheckinAroundMyLocation>();
    /**
     * First visible row saved when a next page is requested, so the list can scroll back there
     * after the new adapter is attached.
     */
    int listCurrentPosition = 0;
    /**
     * Name of the private SharedPreferences file opened in onCreateView.
     */
    private static final String MyPREFERENCES = "userinfo";
    FontButton bt_save;
    FontTextView tv_share;
    FontTextViewBold txtView_LocationEvent;
    LinearLayout linearLayout_CheckinLocationEventName, ll_nodata;
    /**
     * Created in onCreateView and checked before each request, so initUI's listeners and the
     * distance dialog depend on onCreateView having run.
     */
    NetworkManager network;
    /**
     * Filter action item held after the menu is inflated.
     */
    MenuItem filter;

    public FragmentSearch() {
        // Required empty public constructor
    }

    /**
     * PageNo is the next page to request and starts at 1; ItemPerPage is both the page size sent
     * to the server and the most rows kept from one response.
     */
    int PageNo = 1, ItemPerPage = 50;
    /**
     * True while a request is running or after a response that signals no more pages; the scroll
     * listener only starts a request while it is false.
     */
    boolean loading_more = false;
    /**
     * Static, so it is shared by every instance and survives this fragment. It is sent as
     * SearchRadious and read back by showDIstanceDialog. It must stay one of "0.12", "0.24",
     * "0.60" or "1.20", or no radio button is pre-checked there. The default "0.24" matches the
     * second option.
     */
    public static String seekbar_value = "0.24";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // called, so the filter menu item would not appear.
        setHasOptionsMenu(true);
    }


    /**
     * Inflates the layout, wires the host activity's distance control to showDIstanceDialog, then
     * starts the first search if a connection is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_search, container, false);

        // Must exist before initUI, whose seek bar and scroll listeners call isConnectedToInternet
        // on it.
        network = new NetworkManager(getActivity());

        // The cast assumes the host is MainActivityMain; any other host activity throws
        // ClassCastException here and in every other cast in this class.
        System.out.println("&Latitude=" + Double.toString(((MainActivityMain) getActivity()).getLat()) + "&Longitude=" + Double.toString(((MainActivityMain) getActivity()).getLong()));

        // Sets the shared toolbar title only while the fragment is attached to its activity.
        if (isAdded()) {
            ((MainActivityMain) getActivity()).txtView_ToolBarTitle.setText("Search");
        }
        ((MainActivityMain) getActivity()).ll_km.setVisibility(View.VISIBLE);

        ((MainActivityMain) getActivity()).iv_km.setOnClickListener(new View.OnClickListener() {
            // Tapping the distance icon in the host toolbar opens the radius chooser instead of
            // moving the seek bar.
            @Override
            public void onClick(View v) {
                showDIstanceDialog();
            }
        });

        // Opens the private "userinfo" preferences file and keeps an editor for it.
        sharedPreferences = getActivity().getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        sharedPrefEditor = sharedPreferences.edit();

        // Created with the shared list but not attached to the RecyclerView here; the first
        // finished search attaches an adapter.
        adapterChekinList = new AdapterChekinList(getActivity(), arrayListCheckins);

        // Must come before the search starts, because onPostExecute uses recyclerView_Checkins and
        // ll_nodata that initUI assigns.
        initUI();

        // When offline no request is made, so the list stays empty until the radius is changed
        // while a connection is available.
        if (network.isConnectedToInternet()) {
            new GetSearchResult().execute();
        } else
            Toast.makeText(getActivity(), "Internet Connection Not Available", Toast.LENGTH_SHORT).show();

        return view;
    }


    /**
     * Returns the four radius labels 5, 10, 25 and 50 followed by ConstantURI.distanceUnit, the
     * same labels the distance dialog sets on rb1 to rb4; the double-brace form builds an
     * anonymous ArrayList subclass.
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
     * Finds the views, attaches click listeners for the filter and share buttons, hooks the host's
     * seek bar to re-run the search, and sets up the list with paging on scroll.
     */
    private void initUI() {
        txtView_LocationEvent = view.findViewById(R.id.txtView_LocationEvent);

        // Opens the same activity filter screen as the toolbar's filter action.
        bt_save = view.findViewById(R.id.bt_save);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ActivitySearchFilterActivities.class);
                startActivity(intent);
            }
        });

        tv_share = view.findViewById(R.id.tv_share);
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The static flag is set before the send intent starts, so it is already true when
                // the share target opens.
                ConstantURI.is_Share_With_Friends = true;

                // A plain-text ACTION_SEND started directly, without a chooser; if no installed
                // app handles it, startActivity throws ActivityNotFoundException.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, " Hello..I am using" + getString(R.string.app_name) + "and getting connected to amazing people! Download and get connected for networking, chit-chat or finding a life partner!\nDownload app from\nwww.app-download.example/App");
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
            }
        });

        ((MainActivityMain) getActivity()).SeekbarWithIntervals.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Only records the radius for progress 0 to 3, mapping 0 to "0.12", 1 to "0.24", 2 to
            // "0.60" and 3 to "1.20"; any other progress leaves seekbar_value unchanged. No
            // request is made while dragging.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                switch (progress) {
                    case 0:
                        seekbar_value = "0.12";
                        break;
                    case 1:
                        seekbar_value = "0.24";

                        if (network.isConnectedToInternet()) {

                        } else {
                            seekbar_value = "0.24";
                        }
                        break;
                    case 2:
                        seekbar_value = "0.60";
                        break;
                    case 3:
                        seekbar_value = "1.20";
                        break;
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // The search runs once, when the user lets go of the seek bar, with whatever radius
            // onProgressChanged last stored.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (network.isConnectedToInternet()) {
                    // The list is cleared first so rows from the old radius are not kept, and so
                    // the duplicate check in onPostExecute does not skip people who were listed
                    // before.
                    arrayListCheckins.clear();
                    PageNo = 1;
                    loading_more = false;
                    new GetSearchResult().execute();
                } else
                    Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
            }
        });


        // Shown instead of the list when a response holds no rows.
        ll_nodata = view.findViewById(R.id.ll_nodata);

        recyclerView_Checkins = view.findViewById(R.id.recyclerView_Checkins);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Kept as LinearLayoutManager because findFirstVisibleItemPosition, used by the paging
        // check, exists only on that type.
        final LinearLayoutManager linearLayout = (LinearLayoutManager) mLayoutManager;
        recyclerView_Checkins.setLayoutManager(linearLayout);

        recyclerView_Checkins.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }

            // The paging check runs on each scroll state change, such as the list settling, and
            // not on every scrolled pixel.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                int totalItemCount = mLayoutManager.getItemCount();
                int visibleItemCount = linearLayout.getChildCount();
                int firstVisibleItemCount = linearLayout.findFirstVisibleItemPosition();

                // One past the last visible position; for example, with the first visible row at
                // 42 and 8 rows on screen it is 50, which matches a list of 50 items and triggers
                // the next page.
                int lastInScreen = firstVisibleItemCount + visibleItemCount;

                System.out.println("11111 view scrolled..");
                System.out.println("totalItemCount =" + totalItemCount);
                System.out.println("visibleItemCount =" + visibleItemCount);
                System.out.println("firstVisibleItemCount =" + firstVisibleItemCount);
                System.out.println("lastInScreen =" + lastInScreen);
                // Zero means no rows are laid out, such as before the first result, so there is
                // nothing to page from.
                if (lastInScreen == 0) {
                    System.out.println("11111 lastInScreen = 0");
                    return;
                }
                // Load the next page once the end of the list is reached
                if (lastInScreen == totalItemCount && loading_more == false) {

                    // Saved because onPostExecute attaches a new adapter, which resets the scroll
                    // position; it then scrolls back to this row.
                    listCurrentPosition = firstVisibleItemCount;
                    // Requests the current PageNo; doInBackground sets loading_more to true so
                    // further scroll events do not start another page.
                    new GetSearchResult().execute();

                }
            }

        });

        linearLayout_CheckinLocationEventName = view.findViewById(R.id.linearLayout_CheckinLocationEventName);


    }

    /**
     * Inflates the fragment's menu into the host toolbar and keeps the filter item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_checkinfragment, menu);
         filter = menu.findItem(R.id.action_AddFilter);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Other items fall through to the default handling below.
        if (item.getItemId() == R.id.action_AddFilter) {
            Intent intent = new Intent(getActivity(), ActivitySearchFilterActivities.class);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a title-less dialog with two choices, place check-in and event check-in, each opening
     * its new check-in screen once both location permissions are granted.
     */
    private void showDialogOnFloatingActionButton() {
        final Dialog menuDialog = new Dialog(getActivity());
        menuDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        menuDialog.setContentView(R.layout.dialog_floatingactionbtnmenu);
        menuDialog.setCancelable(true);
        FontTextView txtPlaceCheckin = menuDialog.findViewById(R.id.txtView_PlaceCheckin);
        FontTextView txtEventCheckin = menuDialog.findViewById(R.id.txtView_EventCheckin);
        txtPlaceCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only while the dialog is still showing, so a second tap after dismissal
                // does nothing.
                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                    // Runtime permission checks exist from API 23; below that, permissions are
                    // granted at install and the screen opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                &&
                                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                            startActivity(intent);
                        } else {
                            // Asks for both location permissions with request code 3; the event
                            // path uses 2, so the two requests can be told apart by their code.
                            // The check-in screen is not opened here.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 3);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityNewCheckin_Location.class);
                        startActivity(intent);
                    }
                }
            }
        });

        txtEventCheckin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (menuDialog.isShowing()) {
                    menuDialog.dismiss();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                &&
                                ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            Intent intent = new Intent(getActivity(), ActivityNewCheckin_Event.class);
                            startActivity(intent);
                        } else {
                            // Same permission request as the place path but with request code 2.
                            ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), ActivityNewCheckin_Event.class);
                        startActivity(intent);
                    }
                }
            }
        });

        menuDialog.show();
    }

    /**
     * Returns arrayListCheckins itself, so a caller sees and changes the same list the adapter
     * shows.
     */
    private List<CheckinAroundMyLocation> createTouristSpots() {
        ArrayList<CheckinAroundMyLocation> touristSpotArrayList = new ArrayList<CheckinAroundMyLocation>();

        return arrayListCheckins;
    }

    /**
     * Returns the first listed row; throws IndexOutOfBoundsException when the list is empty.
     */
    private CheckinAroundMyLocation createTouristSpot() {
        return arrayListCheckins.get(0);
    }

    /**
     * Hides the host's notification icon and distance control when the fragment leaves the screen,
     * and onResume shows the distance control again.
     */
    @Override
    public void onStop() {
        super.onStop();
        ((MainActivityMain) getActivity()).iv_notif.setVisibility(View.GONE);
        ((MainActivityMain) getActivity()).ll_km.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivityMain) getActivity()).iv_notif.setVisibility(View.GONE);
        ((MainActivityMain) getActivity()).ll_km.setVisibility(View.VISIBLE);
    }


    /*
     *
     *
     *  Adapter class for checkin list
     *
     */
    protected class AdapterChekinList extends RecyclerView.Adapter<AdapterChekinList.ViewHolder> {

        /**
         * Used to load profile images with Picasso and to fetch the placeholder drawable.
         */
        Context context;
        /**
         * The same list object the fragment owns, so clearing the fragment's list also empties
         * this adapter.
         */
        ArrayList<CheckinAroundMyLocation> arr_Checkins;

        public AdapterChekinList(Context context, ArrayList<CheckinAroundMyLocation> arr_checkins) {
            this.context = context;
            this.arr_Checkins = arr_checkins;
        }

        /**
         * Row count follows the shared list, which is why notifyDataSetChanged after appending
         * shows new rows.
         */
        @Override
        public int getItemCount() {
            return arr_Checkins.size();
        }

        /**
         * Inflates one list row and wraps it in a ViewHolder that caches its views.
         */
        @Override
        public AdapterChekinList.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            //Inflate the layout, initialize the View Holder
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sectioncontent_checkin, viewGroup, false);
            AdapterChekinList.ViewHolder viewHolder = new AdapterChekinList.ViewHolder(v);
            return viewHolder;

        }

        /**
         * Fills one row with photo, full name and the "Looking Around for" text, hides the time
         * and activities views, and makes the row open that person's profile.
         */
        @Override
        public void onBindViewHolder(AdapterChekinList.ViewHolder viewHolder, final int position) {


            ArrayList<String> professionlist = new ArrayList<>();
            ArrayList<String> activitylist = new ArrayList<>();
            // Built as ImageUrl, image name, "?" and the modification stamp, so a changed stamp
            // gives a different URL and Picasso does not reuse a cached older image.
            String profileImage = ConstantURI.ImageUrl + arr_Checkins.get(position).getProfileImage() + "?" + arr_Checkins.get(position).getProfileImageModifiedOn();
            // All spaces are stripped from the whole URL, including any inside the image name or
            // stamp.
            profileImage = profileImage.replaceAll(" ", "");
            System.out.println("profileImage= " + profileImage);

            // Rows are recycled, so any load still pending for this ImageView from an earlier row
            // is cancelled before the new one starts.
            Picasso.with(viewHolder.img_Member.getContext()).cancelRequest(viewHolder.img_Member);
            if (!profileImage.equals("")) {
                try {
                    Picasso.with(context)
                            .load(profileImage)
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.default_profile_list))
                            .error(ContextCompat.getDrawable(context, R.drawable.default_profile_list))
                            .into(viewHolder.img_Member);
                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }
            }

            /*
             *  Set member list data like first name and last name
             */
            viewHolder.txtMemberName.setText(arr_Checkins.get(position).getFirstName() + " " + arr_Checkins.get(position).getLastName());
            String lookingAround = arr_Checkins.get(position).getLookingAround();
            if (!lookingAround.equals("")) {

                // Each comma-separated entry keeps only the text after its last ':'; an entry with
                // no ':' gives lastIndexOf -1, so the whole entry is kept.
                String[] sizeofString = lookingAround.split(",");
                System.out.println("sizee=" + sizeofString.length);
                String val = "";
                // Keep only the part after the last ':' of each entry
                for (int sizeofArray = 0; sizeofArray < sizeofString.length; sizeofArray++) {
                    professionlist.add(val);

                    // For "1:Music,2:Travel" val grows to "Music, Travel, "; trim gives "Music,
                    // Travel," and the check below drops the final comma, giving "Music, Travel".
                    val = val + sizeofString[sizeofArray].substring(sizeofString[sizeofArray].lastIndexOf(":") + 1) + ", ";
                }
                val = val.trim();
                if (val.endsWith(",")) {
                    val = val.substring(0, val.length() - 1);
                }
                viewHolder.txtView_LookingAroundFor.setText("Looking Around for: " + val);


            } else {
                // Cleared because the holder may carry text from a previously bound row.
                viewHolder.txtView_LookingAroundFor.setText("");
            }

            String str_activityname = arr_Checkins.get(position).getActivities();
            // The time is formatted and set when present, but the view is hidden just below, so it
            // is not shown either way.
            if (!arr_Checkins.get(position).getCheckInTime().equalsIgnoreCase("")) {

                viewHolder.txtView_TimeAgo.setText(FormatingDate.get_AMPM(arr_Checkins.get(position).getCheckInTime()));
            }
            viewHolder.txtView_TimeAgo.setVisibility(View.GONE);
            viewHolder.txtView_Activities.setVisibility(View.GONE);

            // The listener captures this bind's position and reads the row from the shared list at
            // click time.
            viewHolder.linearLayOut_ItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member's profile, passing the profile id and "search" as the
                    // screen it came from.
                    Intent intent = new Intent(getActivity(), ActivityOtherProfile.class);
                    intent.putExtra("profileid", arr_Checkins.get(position).getProfileId());
                    intent.putExtra("from", "search");
                    startActivity(intent);
                }
            });

        }


        /**
         * ViewHolder class for recycler view item
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Views looked up once per row in the constructor, so binding does not search the
             * layout again.
             */
            FontTextView txtMemberName, txtView_TimeAgo, txtView_LookingAroundFor, txtView_Activities;
            ImageView img_Member;
            LinearLayout linearLayOut_ItemParent;

            public ViewHolder(View itemView) {
                super(itemView);
                txtMemberName = itemView.findViewById(R.id.txtMemberName);
                txtView_TimeAgo = itemView.findViewById(R.id.txtView_TimeAgo);
                txtView_LookingAroundFor = itemView.findViewById(R.id.txtView_LookingAroundFor);
                txtView_Activities = itemView.findViewById(R.id.txtView_Activities);
                img_Member = itemView.findViewById(R.id.img_Member);
                linearLayOut_ItemParent = itemView.findViewById(R.id.linearLayOut_ItemParent);

            }
        }
    }

    /*
     *
     * AsyncTask that loads the people around, filtered by the selected activities
     *
     */
    private class GetSearchResult extends AsyncTask<Void, Void, Void> {
        /**
         * Both stay null when the request fails, the response code is not 200, or the body is not
         * JSON with a status; onPostExecute treats a null status as an error.
         */
        JSONObject jsonObject;
        String getStatus;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Non-cancelable, so the user waits until onPostExecute dismisses it.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Set before any network work; it is set back to false only in onPostExecute, and only
            // when the response has more rows than ItemPerPage.
            loading_more = true;
            String ws_endpoint = ConstantURI.Url;

            // Form-style body, for example with PageNo=2, ItemPerPage=50 and SearchRadious=0.24,
            // followed by the activity ids and the host's current latitude and longitude.
            String urlParameters = "Action=" + "getacivitywisepeoplearound" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid + "&PageNo=" + PageNo + "&ItemPerPage=" + ItemPerPage + "&SearchRadious=" + seekbar_value + "" +
                    "&ActivityId=" + ActivitySearchFilterActivities.selected_activity_ids +
                    "&Latitude=" + Double.toString(((MainActivityMain) getActivity()).getLat()) + "&Longitude=" + Double.toString(((MainActivityMain) getActivity()).getLong());


            System.out.println("Url getacivitywisepeoplearound ==> " + ws_endpoint);
            System.out.println("urlParameters getacivitywisepeoplearound = " + urlParameters);
            URL url;
            HttpURLConnection urlConnection = null;

            try {
                url = new URL(ws_endpoint);
                System.out.println(ws_endpoint);
                urlConnection = (HttpURLConnection) url.openConnection();

                // POST with output enabled, so the parameters travel in the request body rather
                // than the URL.
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Any code other than 200 skips parsing and leaves getStatus null.
                int responseCode = urlConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Connection response
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder out = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line reply is joined into one string;
                    // that does not change how the JSON below is parsed.
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                    }
                    reader.close();
                    String response = out.toString();

                    System.out.println("get_checkin_around_my_location Response ===> " + response);

                    // Throws JSONException if the body is not a JSON object or has no status,
                    // which is caught below with getStatus still null.
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on every caught failure, so the connection is always
                // released.
                if (urlConnection != null)
                    urlConnection.disconnect();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Dismissed before parsing, so a parse failure below still clears the wait dialog.
            if (progressDialog.isShowing())
                progressDialog.dismiss();


            try {
                // A null status means no usable response, and the user gets a toast instead.
                if (null != getStatus) {
                    if (getStatus.equals("true")) {

                        // The rows of this page; a missing dtdata throws here, is caught at the
                        // end, and the list is left unbound.
                        JSONArray dtdataJsonArray = jsonObject.getJSONArray("dtdata");
                        for (int j = 0; j < dtdataJsonArray.length(); j++) {
                            JSONObject objectItems = dtdataJsonArray.getJSONObject(j);

                            // Each required key is read with getString, so one missing key throws
                            // and stops the loop, leaving only the rows added before it.
                            String profileId = objectItems.getString("ProfileId");
                            String firstName = objectItems.getString("FirstName");
                            String lastName = objectItems.getString("LastName");
                            String profileImage = objectItems.getString("profileImage");
                            String profileImageModifiedOn = objectItems.getString("profileImageModifiedOn");
                            String latitude_str = objectItems.getString("LastLatitude");
                            String longitude_str = objectItems.getString("LastLongitude");

                            // EventName and LocationName are optional and default to empty strings
                            // when absent.
                            String eventName = "";
                            if (objectItems.has("EventName"))
                                eventName = objectItems.getString("EventName");

                            String locationName = "";
                            if (objectItems.has("LocationName"))
                                locationName = objectItems.getString("LocationName");

                            String professions = objectItems.getString("Professions");

                            String activities = objectItems.getString("Activities");
                            String lookingAround = objectItems.getString("LookingAround");
                            String weblinks = objectItems.getString("Weblinks");

                            String isDateOfBirthPrivate = objectItems.getString("IsDateOfBirthPrivate");
                            String isEmailAddressPrivate = objectItems.getString("IseMailAddressPrivate");
                            String isProfessionPrivate = objectItems.getString("IsProfessionPrivate");
                            String isActivityPrivate = objectItems.getString("IsActivityPrivate");
                            String isWebsitePrivate = objectItems.getString("IsWebsitePrivate");


                            // Fields the response does not supply are passed as empty strings.
                            CheckinAroundMyLocation checkinAroundMyLocation = new CheckinAroundMyLocation("", profileId, firstName, lastName, profileImage, profileImageModifiedOn, "", latitude_str, longitude_str, "", "", "", "", eventName, locationName, "", professions, activities, lookingAround, weblinks, isDateOfBirthPrivate, isEmailAddressPrivate, isProfessionPrivate, isActivityPrivate, isWebsitePrivate);

                            // Rows beyond ItemPerPage are ignored, so at most 50 are kept from one
                            // response.
                            if (j < ItemPerPage) {
                                // A row is kept unless a row with the same ProfileId is already listed.
                                boolean listed = false;
                                // Linear scan of the whole list for each row, so with 50 rows
                                // already listed a new row costs 50 comparisons.
                                for (CheckinAroundMyLocation kept : arrayListCheckins)
                                    listed |= kept.getProfileId().equals(profileId);
                                if (!listed)
                                    arrayListCheckins.add(checkinAroundMyLocation);
                            }

                        }


                        // UI is only touched while the fragment is still attached, since the task
                        // may finish after the user has left.
                        if (isAdded()) {
                            System.out.println("dtdataJsonArray.length()= " + dtdataJsonArray.length() + " ItemPerPage=" + ItemPerPage);
                            // The page advances and paging re-opens only when the response holds
                            // more than ItemPerPage rows; with exactly 50 rows, 50 > 50 is false,
                            // so loading_more stays true and scrolling fetches no more until a
                            // radius change resets it.
                            if (dtdataJsonArray.length() > ItemPerPage) {
                                ++PageNo;
                                loading_more = false;
                            }

                            // A new adapter over the same list resets the scroll, so the saved
                            // listCurrentPosition is restored right after.
                            adapterChekinList = new AdapterChekinList(getActivity(), arrayListCheckins);
                            recyclerView_Checkins.setAdapter(adapterChekinList);
                            recyclerView_Checkins.getLayoutManager().scrollToPosition(listCurrentPosition);
                            adapterChekinList.notifyDataSetChanged();
                            recyclerView_Checkins.setVisibility(View.VISIBLE);

                            for (int i = 0; i < arrayListCheckins.size(); i++) {
                                System.out.println("i== profilenamelist= " + arrayListCheckins.get(i).getFirstName() + " **");

                            }

                            // Decided by the rows in this response, not by the list size: a
                            // response with 0 rows hides the list and shows ll_nodata even if
                            // earlier pages were listed.
                            if (dtdataJsonArray.length() > 0) {
                                ll_nodata.setVisibility(View.GONE);
                            } else {
                                recyclerView_Checkins.setVisibility(View.GONE);
                                ll_nodata.setVisibility(View.VISIBLE);

                            }
                        }

                    } else if (isAdded()) {
                        Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else if (isAdded()) {
                    Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows a radius chooser whose four options map to the same values as the seek bar and re-run
     * the search on selection.
     */
    public void showDIstanceDialog() {
        final Dialog distanceDialog = new Dialog(getActivity());
        distanceDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        distanceDialog.setContentView(R.layout.dialog_selectdistance);
        distanceDialog.setCancelable(true);

        RadioGroup rg = distanceDialog.findViewById(R.id.rg);
        FontRadioButton rb1 = distanceDialog.findViewById(R.id.rb1);
        FontRadioButton rb2 = distanceDialog.findViewById(R.id.rb2);
        FontRadioButton rb3 = distanceDialog.findViewById(R.id.rb3);
        FontRadioButton rb4 = distanceDialog.findViewById(R.id.rb4);

        // The tags "1" to "4", not the view ids, decide which radius the listener applies.
        rb1.setText("5" + ConstantURI.distanceUnit);
        rb1.setTag("1");
        rb2.setText("10" + ConstantURI.distanceUnit);
        rb2.setTag("2");
        rb3.setText("25" + ConstantURI.distanceUnit);
        rb3.setTag("3");
        rb4.setText("50" + ConstantURI.distanceUnit);
        rb4.setTag("4");

        System.out.println("FragmentSearch.seekbar_value=" + FragmentSearch.seekbar_value);
        // Pre-checks the button for the current radius; this runs before the listener is attached,
        // so it does not start a search.
        switch (FragmentSearch.seekbar_value) {
            case "0.12":
                rb1.setChecked(true);
                break;
            case "0.24":
                rb2.setChecked(true);
                break;
            case "0.60":
                rb3.setChecked(true);
                break;
            case "1.20":
                rb4.setChecked(true);
                break;
            default:

        }

        /*
         *
         *
         * Radiobutton click listener
         */

        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup rg_, int checkedId) {


                // checkedId is -1 when the group is cleared, and then nothing is changed.
                FontRadioButton rb = rg_.findViewById(checkedId);
                if (null != rb && checkedId > -1) {

                    // Every case stores its radius, then, if online, clears the list, resets
                    // PageNo and loading_more and starts a fresh search; offline it shows a toast
                    // and keeps the old rows while the new radius stays stored.
                    switch (rb.getTag().toString()) {
                        case "1":
                            seekbar_value = "0.12";
                            if (network.isConnectedToInternet()) {
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                new GetSearchResult().execute();
                            } else
                                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                            break;
                        case "2":
                            seekbar_value = "0.24";
                            if (network.isConnectedToInternet()) {
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                new GetSearchResult().execute();
                            } else
                                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                            break;
                        case "3":
                            seekbar_value = "0.60";
                            if (network.isConnectedToInternet()) {
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                new GetSearchResult().execute();
                            } else
                                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                            break;
                        case "4":
                            seekbar_value = "1.20";
                            if (network.isConnectedToInternet()) {
                                arrayListCheckins.clear();
                                PageNo = 1;
                                loading_more = false;
                                new GetSearchResult().execute();
                            } else
                                Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
                            break;
                    }

                    System.out.println("rb= " + rb.getText().toString());

                }
                // The dialog closes on any change, including when no request could be made.
                distanceDialog.dismiss();

            }
        });

        distanceDialog.show();
    }

}

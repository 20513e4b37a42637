/*
 * Lists the members of one circle and lets the user open a member's profile or go on to add more
 * profiles to that circle. onCreate reads the circle id and name from the launching intent, cleans
 * the name for the toolbar, and starts GetSearchResult, which posts a getmembersfrommycircle
 * request behind a blocking progress dialog. On success the task appends one MyCircleProfiles per
 * member to arrayListCheckins, collects distinct ids in arr_profileids and installs a new
 * AdapterChekinList; an empty result swaps the list for ll_nodata. onResume repeats the fetch when
 * the static reload flag has been set.
 */
package com.calrovex.checkinaround.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.MyCircleProfiles;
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

public class ActivityMyCirclesProfiles extends AppCompatActivity
{

        Toolbar toolbar;
        LinearLayout ll_nodata;
        RecyclerView recyclerView_Checkins;
        RecyclerView.LayoutManager mLayoutManager;
        /**
         * Rows shown by the adapter; GetSearchResult only appends to it, so it is emptied before a
         * refetch.
         */
        ArrayList<MyCircleProfiles> arrayListCheckins = new ArrayList<>();
        AdapterChekinList adapterChekinList;
        /**
         * Distinct ids of the members loaded so far, passed to ActivityProfilesToAddInCircle from
         * the menu.
         */
        ArrayList<String> arr_profileids = new ArrayList<>();
        NetworkManager network;
        /**
         * Public and static so another screen can ask for a refetch on the next onResume; it is
         * cleared in onCreate and after each use.
         */
        public static boolean reload;
        /**
         * The empty defaults are what the title and the CircleId parameter use when the activity
         * starts without extras.
         */
        String circleid = "",circlename="";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_my_circle_profiles);

                toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);
                network = new NetworkManager(ActivityMyCirclesProfiles.this);
                ll_nodata = findViewById(R.id.ll_nodata);
                recyclerView_Checkins = findViewById(R.id.recyclerView_Checkins);
                mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                recyclerView_Checkins.setLayoutManager(mLayoutManager);

                // ActivityMyCircles' row click supplies both circleid and circlename.
                if(getIntent().getExtras()!=null)
                {
                        circleid = getIntent().getStringExtra("circleid");
                        circlename = getIntent().getStringExtra("circlename");
                        // Removes every '-' anywhere in the name and then trims; for example "--
                        // Sports" becomes " Sports" and then "Sports".
                        if(circlename.contains("-"))
                        {
                                circlename = circlename.replaceAll("-","");
                        }
                        circlename = circlename.trim();
                }
                getSupportActionBar().setTitle(circlename);
                // Reset before the first fetch so that onResume, which follows onCreate, does not
                // start a second request because of a flag left set.
                reload = false;

                if(network.isConnectedToInternet())
                {
                        new GetSearchResult().execute();
                }
                else
                {
                        Toast.makeText(ActivityMyCirclesProfiles.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        protected void onResume() {
                super.onResume();
                if(reload)
                {
                        reload = false;
                        if(network.isConnectedToInternet())
                        {
                                // onPostExecute appends, so both lists are emptied first.
                                arrayListCheckins.clear();
                                arr_profileids.clear();
                                // The adapter holds this same list object, so notifying shows the
                                // cleared state while the request runs; the adapter is null until
                                // the first successful fetch.
                                if(adapterChekinList != null)
                                {
                                        adapterChekinList.notifyDataSetChanged();
                                }
                                new GetSearchResult().execute();
                        }
                        else
                        {
                                Toast.makeText(ActivityMyCirclesProfiles.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                }

        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Reuses the filter menu, hiding clear_all and turning add_circle into an item
                // titled "Add Profiles"; setting the icon to null leaves only the title.
                getMenuInflater().inflate(R.menu.menu_filter_clear_all, menu);

                MenuItem mi = menu.findItem(R.id.clear_all);
                mi.setVisible(false);
                MenuItem mi1 = menu.findItem(R.id.add_circle);
                mi1.setTitle("Add Profiles");
                mi1.setIcon(null);
                mi1.setVisible(true);
                return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
                switch (item.getItemId()) {
                        case android.R.id.home:
                                finish();
                                break;
                        case R.id.add_circle:
                                // Passes the circle and the ids already in it; arr_profileids is
                                // an ArrayList<String>, so it travels as a Serializable extra.
                                Intent intent = new Intent(ActivityMyCirclesProfiles.this,ActivityProfilesToAddInCircle.class);
                                intent.putExtra("circleid",circleid);
                                intent.putExtra("circlename",circlename);
                                intent.putExtra("profileids",arr_profileids);
                                startActivity(intent);
                                break;
                }
                return super.onOptionsItemSelected(item);
        }

        /**
         * Loads the members of circleid. onPreExecute shows a non-cancelable dialog on the UI
         * thread, doInBackground stores jsonObject and getStatus, and onPostExecute dismisses the
         * dialog first so that it closes on success and failure alike.
         */
        private class GetSearchResult extends  AsyncTask<Void,Void,Void>
        {
                ProgressDialog progressDialog;
                String getStatus;
                JSONObject jsonObject;

                public GetSearchResult() {

                }

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        progressDialog = new ProgressDialog(ActivityMyCirclesProfiles.this);

                        progressDialog.setMessage("Please wait...");
                        progressDialog.setCancelable(false);
                        if(!progressDialog.isShowing()){
                                progressDialog.show();
                        }
                }

                @Override
                protected Void doInBackground(Void... arg0)
                {
                        // ProfessionId is always sent as 0; CircleId comes from the launching
                        // intent and may be empty.
                        String urlParameters = "Action=getmembersfrommycircle&WSParam=" + ConstantURI.WsParam + "&Deviceid="+ ConstantURI.deviceid +
                                "&CircleId=" + circleid +"&ProfessionId="+0;

                        String  request = ConstantURI.Url;

                        System.out.println("Url ==> "+request);
                        System.out.println("urlParameters= "+urlParameters);

                        HttpURLConnection connection = null;
                        BufferedReader br = null;
                        try {
                                URL url = new URL(request);
                                System.out.println(request);
                                connection = (HttpURLConnection)url.openConnection();
                                connection.setRequestMethod("POST");
                                connection.setDoOutput(true);
                                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                                dStream.writeBytes(urlParameters);
                                dStream.flush();
                                dStream.close();
                                int responseCode = connection.getResponseCode();

                                // A non-200 response leaves getStatus null, which onPostExecute
                                // reports with the error toast.
                                if(responseCode==HttpURLConnection.HTTP_OK)
                                {
                                        InputStream is = connection.getInputStream();
                                        br = new BufferedReader(new InputStreamReader(is));
                                        StringBuilder sb = new StringBuilder();
                                        String line;
                                        while ((line = br.readLine()) != null) {
                                                sb.append(line);
                                        }

                                        String getResultStr = sb.toString();

                                        System.out.println("get_checkin_around_my_location Response ===> "+getResultStr);

                                        jsonObject = new JSONObject(getResultStr);
                                        getStatus = jsonObject.getString("status");
                                }
                        } catch (IOException e) {
                                e.printStackTrace();
                        } catch (JSONException e) {
                                e.printStackTrace();
                        } finally {
                                // Closing the reader in finally releases it even when the read or
                                // parse throws; the connection is disconnected after it.
                                if (br != null) {
                                        try {
                                                br.close();
                                        } catch (IOException e) {
                                                e.printStackTrace();
                                        }
                                }
                                if (connection != null) {
                                        connection.disconnect();
                                }
                        }

                        return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                        // Dismissed before anything else so the blocking dialog closes on every
                        // path, including the error toasts and the caught JSONException.
                        if(progressDialog.isShowing()){
                                progressDialog.dismiss();
                        }
                        try
                        {
                                if(getStatus!= null) {
                                        // Only the exact string "true" counts as success.
                                        if (getStatus.equals("true")) {

                                                // Members are read from the "dtData" array. Every
                                                // key read below must be present, or getString
                                                // throws and ends the loop with the earlier members
                                                // already appended and no adapter set.
                                                JSONArray jsonArray = jsonObject.getJSONArray("dtData");
                                                String ProfileId = "", FirstName = "", LastName = "",LastLatitude = "",LastLongitude = "",Professions = "",Activities = "",LookingAround = "",Weblinks = "",IsDateOfBirthPrivate = "", IsActivityPrivate = "", IsProfessionPrivate = "", IsWebsitePrivate = "", IseMailAddressPrivate = "", UpdatedOn = "", ProfileImage = "", ProfileImageModifiedOn="";


                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject object = jsonArray.getJSONObject(i);
                                                        ProfileId = object.getString("ProfileId");
                                                        FirstName = object.getString("FirstName");
                                                        LastName = object.getString("LastName");
                                                        ProfileImage = object.getString("profileImage");
                                                        ProfileImageModifiedOn = object.getString("profileImageModifiedOn");
                                                        LastLatitude = object.getString("LastLatitude");
                                                        LastLongitude = object.getString("LastLongitude");
                                                        Professions = object.getString("Professions");
                                                        Activities = object.getString("Activities");
                                                        LookingAround = object.getString("LookingAround");
                                                        Weblinks = object.getString("Weblinks");
                                                        IsDateOfBirthPrivate = object.getString("IsDateOfBirthPrivate");
                                                        IseMailAddressPrivate = object.getString("IseMailAddressPrivate");
                                                        IsProfessionPrivate = object.getString("IsProfessionPrivate");
                                                        IsActivityPrivate = object.getString("IsActivityPrivate");
                                                        IsWebsitePrivate = object.getString("IsWebsitePrivate");
                                                        UpdatedOn = object.getString("UpdatedOn");
                                                        // Every value is kept as a string, including the
                                                        // coordinates and the privacy flags.
                                                        MyCircleProfiles profileCheckin = new MyCircleProfiles(ProfileId,FirstName,LastName,IsActivityPrivate,IsDateOfBirthPrivate,IsProfessionPrivate,IsWebsitePrivate,IseMailAddressPrivate,LastLatitude,LastLongitude,UpdatedOn,ProfileImage,ProfileImageModifiedOn,Activities,Weblinks,Professions,LookingAround);
                                                        arrayListCheckins.add(profileCheckin);
                                                        // The contains check is a linear scan over the ids;
                                                        // a member repeated in the response still adds two
                                                        // rows but only one id.
                                                        if(!arr_profileids.contains(ProfileId)) {
                                                                arr_profileids.add(ProfileId);
                                                        }
                                                }

                                                // A new adapter is set on every fetch; it keeps a
                                                // reference to arrayListCheckins, so the clears in
                                                // onResume reach it.
                                                adapterChekinList = new AdapterChekinList(ActivityMyCirclesProfiles.this, arrayListCheckins);
                                                recyclerView_Checkins.setAdapter(adapterChekinList);
                                                adapterChekinList.notifyDataSetChanged();
                                                recyclerView_Checkins.setVisibility(View.VISIBLE);

                                                // Decides the final visibility: zero members hides
                                                // the list and shows ll_nodata, overriding the
                                                // VISIBLE set just above.
                                                if (arrayListCheckins.size() > 0) {
                                                        ll_nodata.setVisibility(View.GONE);
                                                        recyclerView_Checkins.setVisibility(View.VISIBLE);
                                                } else {
                                                        recyclerView_Checkins.setVisibility(View.GONE);
                                                        ll_nodata.setVisibility(View.VISIBLE);
                                                }
                                        } else {
                                                Toast.makeText(ActivityMyCirclesProfiles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                        }
                                }
                                else
                                {
                                        Toast.makeText(ActivityMyCirclesProfiles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * RecyclerView adapter over the list it is given. Each bind loads the member's photo,
         * shows the name and looking-around entries, hides the time and activity views, and opens
         * the member's profile on tap.
         */
        protected class AdapterChekinList extends RecyclerView.Adapter<AdapterChekinList.ViewHolder>{
                ArrayList<MyCircleProfiles> arr_Checkins;
                Context context;

                public AdapterChekinList(Context context, ArrayList<MyCircleProfiles> arr_Checkins) {
                        this.context = context;
                        this.arr_Checkins = arr_Checkins;

                }

                @Override
                public int getItemCount() {
                        System.out.println("arr_Checkins= "+arr_Checkins.size());
                        return arr_Checkins.size();
                }

                @Override
                public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sectioncontent_checkin, parent, false);
                        return new ViewHolder(view);

                }

                @Override
                public void onBindViewHolder(ViewHolder holder, final int position)
                {
                        ArrayList<String> arrayListActivityNames = new ArrayList<>();
                        ArrayList<String> arrayListGroupNames = new ArrayList<>();

                        // The URL is ImageUrl + image name + "?" + the modification value, so a
                        // changed modification value gives a different URL; spaces are then
                        // stripped from the whole string, including any inside the name.
                        String profileImage = ConstantURI.ImageUrl+arr_Checkins.get(position).getProfileImage()+"?"+arr_Checkins.get(position).getProfileImageModifiedOn();
                        profileImage = profileImage.replaceAll(" ","");
                        System.out.println("profileImage= "+profileImage);
                        // Cancels any load still aimed at this recycled ImageView so an earlier
                        // row's image cannot arrive in it after rebinding.
                        Picasso.with(holder.img_Member.getContext()).cancelRequest(holder.img_Member);
                        if(!profileImage.equals(""))
                        {
                                try {
                                        // The default profile drawable shows while loading and
                                        // when the load fails; exceptions thrown while starting
                                        // the request are only printed.
                                        Picasso.with(context).load(profileImage).placeholder(ContextCompat.getDrawable(context, R.drawable.default_profile_list)).
                                                error(ContextCompat.getDrawable(context, R.drawable.default_profile_list)).into(holder.img_Member);

                                }
                                catch(Exception e){
                                        System.out.println("Picasso error "+e);
                                }
                        }

                        // First and last name are joined by one space, so an empty last name
                        // leaves a trailing space.
                        holder.txtMemberName.setText(arr_Checkins.get(position).getFirstName()+" "+arr_Checkins.get(position).getLastName());

                        String Lookingaround = arr_Checkins.get(position).getLookingAround();
                        String LookingAroundFor = "";
                        if (!Lookingaround.equals("")) {
                                String arr[] = Lookingaround.split(",");
                                System.out.println("sizee="+arr.length);
                                // keep only the part after the last ':' of each entry
                                for (int j = 0; j < arr.length; j++) {
                                        arrayListActivityNames.add(LookingAroundFor);
                                        LookingAroundFor = LookingAroundFor + arr[j].substring(arr[j].lastIndexOf(":") + 1 ) + ", ";
                                }
                                // Example: "1:Hiking,2:Music" builds "Hiking, Music, ", which
                                // trims to "Hiking, Music," and is cut to "Hiking, Music" below.
                                // An entry with no ':' is kept whole because lastIndexOf returns
                                // -1 and the substring starts at 0.
                                LookingAroundFor = LookingAroundFor.trim();
                                if(LookingAroundFor.endsWith(",")){
                                        StringBuilder sb = new StringBuilder(LookingAroundFor);
                                        sb.setLength(sb.length() - 1);
                                        LookingAroundFor = sb.toString()+"";
                                }
                                holder.txtView_LookingAroundFor.setText("Looking Around for: " + LookingAroundFor);
                        } else {
                                // Cleared explicitly because the holder may be recycled from a row
                                // that had text.
                                holder.txtView_LookingAroundFor.setText("");
                        }

                        String activities = arr_Checkins.get(position).getActivities();
                        // Both views are hidden on every bind, so rows show only the photo, the
                        // name and the looking-around text.
                        holder.txtView_TimeAgo.setVisibility(View.GONE);
                        holder.txtView_Activities.setVisibility(View.GONE);

                        // Re-set on each bind so the listener captures the current position;
                        // ActivityOtherProfile receives the profile id and "search" as its from
                        // value.
                        holder.linearLayOut_ItemParent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        Intent intent = new Intent(ActivityMyCirclesProfiles.this,ActivityOtherProfile.class);
                                        intent.putExtra("profileid",arr_Checkins.get(position).getProfileId());
                                        intent.putExtra("from","search");
                                        startActivity(intent);
                                }
                        });

                }


                /**
                 * Looks up the row's views once when the holder is created; onBindViewHolder only
                 * fills them.
                 */
                protected class ViewHolder extends RecyclerView.ViewHolder {

                        FontTextView txtMemberName, txtView_TimeAgo,txtView_LookingAroundFor,txtView_Activities;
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
}

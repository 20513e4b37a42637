/*
 * Shows the profiles the current user has blocked and lets the user unblock one. On create, if
 * online, GetBlockedList posts a getblockedbymelist request, parses the dtBlocked array into
 * arrayListBlockedProfiles, and only then attaches AdapterLastCheckinList, which reads that shared
 * list directly. Tapping a row asks for confirmation and starts UnblockTask with the row's
 * position and profile id. On a "true" status, UnblockTask removes that entry from the same list
 * and refreshes the adapter. Leaving by the up button or back sets the static Blocked flag before
 * finishing.
 */
package com.calrovex.checkinaround.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import com.calrovex.checkinaround.Classes.BlockedProfiles;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontTextView;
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

public class ActivityBlockedProfiles extends AppCompatActivity {
    Toolbar toolbar;
    NetworkManager networkManager;
    /**
     * Static, so it outlives this screen; it is set to true whenever the user leaves through the
     * up button or back, and nothing here resets it.
     */
    public static boolean Blocked;
    RecyclerView recyclerView_Checkins;
    /**
     * Stays null until GetBlockedList parses a "true" response; UnblockTask can only be started
     * from rows this adapter has bound.
     */
    AdapterLastCheckinList adapterLastCheckinList;
    /**
     * The single source of rows: GetBlockedList appends to it, UnblockTask removes from it, and
     * the adapter reads it for both count and binding.
     */
    ArrayList<BlockedProfiles> arrayListBlockedProfiles = new ArrayList<>();
    RecyclerView.LayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_profiles);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        recyclerView_Checkins = findViewById(R.id.recyclerView_LastCheckins);
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView_Checkins.setLayoutManager(mLayoutManager);
        recyclerView_Checkins.setHasFixedSize(true);
        networkManager = new NetworkManager(this);
        // Without a connection no request is made, so the adapter is never set and the screen
        // shows only the toast.
        if (networkManager.isConnectedToInternet()) {
            new GetBlockedList().execute();
        } else {
            Toast.makeText(ActivityBlockedProfiles.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow flags the exit and closes the screen; the super call still runs afterwards.
        if (id == android.R.id.home) {
            Blocked = true;
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sets the same exit flag as the up button.
        Blocked = true;
        finish();
    }

    /**
     * Binds each entry of the outer arrayListBlockedProfiles to an item_blocked_profiles row. The
     * constructor keeps only the context, so the count and the row data always come from the outer
     * field.
     */
    protected class AdapterLastCheckinList extends RecyclerView.Adapter<AdapterLastCheckinList.ViewHolder> {
        Context context;

        public AdapterLastCheckinList(Context context, ArrayList<BlockedProfiles> arrayListMyCheckinsData1) {
            this.context = context;
            // Called in the constructor, before the adapter is attached, because RecyclerView
            // rejects this setting once an adapter has observers.
            setHasStableIds(true);
        }

        @Override
        public int getItemCount() {
            return arrayListBlockedProfiles.size();
        }

        @Override
        public AdapterLastCheckinList.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocked_profiles, parent, false);
            AdapterLastCheckinList.ViewHolder viewHolder = new AdapterLastCheckinList.ViewHolder(view);
            return viewHolder;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return super.getItemId(position);
        }

        @Override
        public void onBindViewHolder(final AdapterLastCheckinList.ViewHolder holder, final int position) {

            // Holders are not recycled, so each bound row keeps its own view, image request and
            // click listener.
            holder.setIsRecyclable(false);

            System.out.println("position = " + position);
            // The image path is the stored url plus the update time as a query string, with every
            // space removed. For example, url "p 1.jpg" and time "5" give "p1.jpg?5". When both
            // optional fields are "", the path is just "?".
            String locationImage = arrayListBlockedProfiles.get(position).getImgurl() + "?" + arrayListBlockedProfiles.get(position).getImgupdatedon();
            locationImage = locationImage.replaceAll(" ", "");
            System.out.println("locationImage = " + locationImage);
            // Cancels any earlier load aimed at this ImageView, so a slower request cannot
            // overwrite the new image.
            Picasso.with(holder.img_Member.getContext()).cancelRequest(holder.img_Member);
            String url = ConstantURI.ImageUrl + locationImage;
            if (!url.equals("")) {
                try {
                    // Both the memory cache and the network cache are skipped, so every bind
                    // fetches the image again. The default_place drawable shows while the image
                    // loads and when the load fails.
                    Picasso.with(context).
                            load(url).
                            memoryPolicy(MemoryPolicy.NO_CACHE)
                            .networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(ContextCompat.getDrawable(context, R.drawable.default_place))
                            .error(ContextCompat.getDrawable(context, R.drawable.default_place))
                            .error(ContextCompat.getDrawable(context, R.drawable.default_place)).into(holder.img_Member);
                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }
            } else {
                holder.img_Member.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.default_place));
            }

            // The row text is the first and last name joined by one space.
            holder.txtView_LocationName.setText(arrayListBlockedProfiles.get(position).getFirstname() + " " + arrayListBlockedProfiles.get(position).getLastname());
            holder.linearLayOut_ItemParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ask for confirmation before unblocking
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityBlockedProfiles.this, R.style.AlertDialogStyle);
                    // The title repeats the name shown in the row, so the user confirms which
                    // profile will be unblocked.
                    builder.setTitle(" Unblock " + arrayListBlockedProfiles.get(position).getFirstname() + " " + arrayListBlockedProfiles.get(position).getLastname() + "?   ");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The position is the one captured when this row was bound.
                            // UnblockTask removes exactly that index from the list, and only after
                            // the server confirms.
                            new UnblockTask(position, arrayListBlockedProfiles.get(position).getProfileid()).execute();
                        }
                    });

                    builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
            });
        }


        /**
         * Caches the three row views that onBindViewHolder fills for each entry.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {
            FontTextView txtView_LocationName;
            LinearLayout linearLayOut_ItemParent;
            ImageView img_Member;

            public ViewHolder(View itemView) {
                super(itemView);
                txtView_LocationName = itemView.findViewById(R.id.txtMemberName);
                linearLayOut_ItemParent = itemView.findViewById(R.id.linearLayOut_ItemParent);
                img_Member = itemView.findViewById(R.id.img_Member);
            }
        }
    }

    /**
     * Fetches the blocked list once per onCreate; its dialog covers the screen until onPostExecute
     * runs.
     */
    private class GetBlockedList extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONObject jsonObject;
        String getStatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivityBlockedProfiles.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user cannot dismiss it while the request is running.
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            StringBuilder builder = new StringBuilder();
            String url = ConstantURI.Url;
            // The form-encoded POST body carries no per-profile data; its values are appended
            // without URL encoding.
            String urlParameters = "Action=getblockedbymelist" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid;

            System.out.println("Url ==> " + url);
            System.out.println("urlParameters= " + urlParameters);
            int status = 0;
            HttpURLConnection connection = null;
            try {
                URL serviceUrl = new URL(url);
                System.out.println(url);
                connection = (HttpURLConnection) serviceUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Only a 200 response is read. Any other code leaves getStatus null, which
                // onPostExecute reports as an error.
                status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
                    String inputStr;
                    // Lines are joined without separators, which is enough for JSON parsing.
                    while ((inputStr = streamReader.readLine()) != null)
                        builder.append(inputStr);
                    streamReader.close();
                    String response = builder.toString();
                    System.out.println("get_my_checkin_list Response ===> " + response);
                    jsonObject = new JSONObject(builder.toString());
                    // getString throws JSONException when "status" is missing; the catch below
                    // then leaves getStatus null.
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
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // A null status covers non-200 responses, network errors and unparseable bodies,
                // and all of these show the same toast.
                if (getStatus != null) {
                    if (getStatus.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("dtBlocked");

                        // ProfileId, BlockedOn, FirstName and LastName are required. A missing one
                        // throws, which ends the loop with earlier entries already added and skips
                        // setting the adapter, so nothing is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            String ProfileId = item.getString("ProfileId");

                            String BlockedOn = item.getString("BlockedOn");
                            String FirstName = item.getString("FirstName");
                            String LastName = item.getString("LastName");
                            String PrfImageUrl = "";
                            // The image fields are optional and default to "", which the adapter
                            // turns into a bare "?" path.
                            if (item.has("profileImage")) {
                                PrfImageUrl = item.getString("profileImage");
                            }
                            String PrfImageUpdatedOn = "";
                            if (item.has("profileImageModifiedOn")) {
                                PrfImageUpdatedOn = item.getString("profileImageModifiedOn");
                            }


                            BlockedProfiles blockedProfiles = new BlockedProfiles(ProfileId, FirstName, LastName, PrfImageUrl, PrfImageUpdatedOn, BlockedOn);


                            arrayListBlockedProfiles.add(blockedProfiles);
                        }
                        // The adapter is attached only after the whole array has been parsed, so
                        // the first layout already sees every entry.
                        adapterLastCheckinList = new AdapterLastCheckinList(ActivityBlockedProfiles.this, arrayListBlockedProfiles);
                        recyclerView_Checkins.setAdapter(adapterLastCheckinList);
                    } else {
                        Toast.makeText(ActivityBlockedProfiles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityBlockedProfiles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class UnblockTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        JSONObject jsonObject;
        String getStatus;
        /**
         * The index and profile id are fixed when Yes is tapped in the confirmation dialog.
         */
        int pos = 0;
        String profile_id = "";

        public UnblockTask(int pos, String profile_id) {
            this.pos = pos;
            this.profile_id = profile_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivityBlockedProfiles.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... arg) {
            StringBuilder builder = new StringBuilder();
            String url = ConstantURI.Url;
            // Uses the same endpoint as GetBlockedList, with the profile to unblock added as
            // ProfileId.
            String urlParameters = "Action=unblockprofile" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid +
                    "&ProfileId=" + profile_id;

            System.out.println("Url ==> " + url);
            System.out.println("urlParameters= " + urlParameters);
            int status = 0;
            HttpURLConnection connection = null;
            try {
                URL serviceUrl = new URL(url);
                System.out.println(url);
                connection = (HttpURLConnection) serviceUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // As in GetBlockedList, a non-200 code or a parse error leaves getStatus null.
                status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(inputStream));
                    String inputStr;
                    while ((inputStr = streamReader.readLine()) != null)
                        builder.append(inputStr);
                    streamReader.close();
                    String response = builder.toString();
                    System.out.println("get_my_checkin_list Response ===> " + response);
                    jsonObject = new JSONObject(builder.toString());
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
        protected void onPostExecute(Void aVoid) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            try {
                // The local list changes only after the server answers "true"; otherwise the row
                // stays and a toast is shown.
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        System.out.println(" adapterLastCheckinList 1 = " + adapterLastCheckinList.getItemCount());
                        // Removal is by index, so pos must still point at the same profile. An
                        // out-of-range pos throws, and the catch below logs it.
                        arrayListBlockedProfiles.remove(pos);
                        adapterLastCheckinList.notifyItemRemoved(pos);
                        adapterLastCheckinList.notifyItemRangeChanged(pos, arrayListBlockedProfiles.size());
                        adapterLastCheckinList.notifyDataSetChanged();
                        // Re-setting the adapter rebinds every row, so each click listener
                        // captures its position after the shift. For example, removing index 1 of
                        // 3 makes the former index-2 row bind as index 1.
                        recyclerView_Checkins.removeAllViews();
                        recyclerView_Checkins.setAdapter(adapterLastCheckinList);
                        System.out.println(" adapterLastCheckinList 2 = " + adapterLastCheckinList.getItemCount());
                    } else {
                        Toast.makeText(ActivityBlockedProfiles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityBlockedProfiles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

/*
 * Fetches the user's in-app notifications with a form-encoded POST on a background task, parses
 * the `data.dtData` array of the JSON reply into `AllNotifications` objects, and shows them in a
 * vertical RecyclerView. The adapter fills each row with the sender's name, the message, the
 * formatted request date and the profile image. Tapping a row reads the first entry of that
 * notification's parameter text. A value of 3 opens an individual chat with the sender after
 * asking `DatabaseHelper` to create that contact's table; any other value sets the static
 * `act_notification` to "checkin" and closes the screen. The static
 * `ActivityIndividualMessage.isCHAT` is set false on every resume and true when leaving by back or
 * Up.
 */
package com.calrovex.checkinaround.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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

import com.calrovex.checkinaround.Classes.AllNotifications;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FormatingDate;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.Messaging.ActivityIndividualMessage;
import com.calrovex.checkinaround.Messaging.ContactsForLanding;
import com.calrovex.checkinaround.Messaging.DatabaseHelper;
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

/**
 * Owns the list, the adapter and the task that fills them; the task and the adapter are inner
 * classes, so both read and write these fields directly.
 */
public class ActivityNotifications extends AppCompatActivity {

    RecyclerView recyclerView_Checkins;

    RecyclerView.LayoutManager mLayoutManager;

    Toolbar toolbar;

    NetworkManager network;

    AdapterChekinList adapterChekinList;

    FontTextView tv_not;

    /**
     * Backing list shared with the adapter by reference, so the adapter's `arr_Checkins` and this
     * field are the same object; each finished download appends to it.
     */
    ArrayList<AllNotifications> arrayListCheckins = new ArrayList<>();

    /**
     * Static, so it keeps its value after this activity finishes; it starts empty and is set to
     * "checkin" only when a tapped notification does not lead to a chat.
     */
    public static String act_notification = "";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_notification);

        network = new NetworkManager(this);
        recyclerView_Checkins = findViewById(R.id.recyclerView_Checkins);
        tv_not = findViewById(R.id.tv_not);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerView_Checkins.setLayoutManager(mLayoutManager);
        // Lets RecyclerView skip re-measuring itself when items change, because its own size does
        // not depend on the contents.
        recyclerView_Checkins.setHasFixedSize(true);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // `getSupportActionBar` is non-null here because the toolbar was installed on the previous
        // line.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Without a connection no request is made, the list stays empty and only a toast is shown.
        if (network.isConnectedToInternet()) {
            new GetNotificationList().execute();
        } else {
            Toast.makeText(ActivityNotifications.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Sets the shared chat flag back to true on leaving by the Up button, as
            // `onBackPressed` does; `onResume` sets it false.
            ActivityIndividualMessage.isCHAT = true;
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same flag reset as the Up-button path, so both ways out leave `isCHAT` true.
        ActivityIndividualMessage.isCHAT = true;
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from a chat opened by tapping a notification.
        ActivityIndividualMessage.isCHAT = false;

    }

    /**
     * `onPreExecute` and `onPostExecute` run on the UI thread and `doInBackground` on a worker
     * thread. The worker stores the parsed reply in `jsonObject` and `getStatus`, which
     * `onPostExecute` then reads. If the request or the parsing fails, `getStatus` stays null.
     */
    private class GetNotificationList extends AsyncTask<Void, Void, Void> {

        String getStatus;
        JSONObject jsonObject;
        ProgressDialog progressDialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the user cannot touch the screen until `onPostExecute` dismisses
            // the dialog.
            progressDialog = new ProgressDialog(ActivityNotifications.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            String url = ConstantURI.Url;

            // The values from `ConstantURI` are concatenated as they are, without URL-encoding,
            // into an `application/x-www-form-urlencoded` style body.
            String urlParameters = "Action=" + "getinappnotifications" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid;

            System.out.println("Url ==> " + url);
            System.out.println("urlParameters= " + urlParameters);
            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;
            InputStream is = null;
            BufferedReader reader = null;
            try {
                URL urlLink = new URL(url);
                System.out.println(url);

                //--------------------------
                //   URL Connection Channel
                //--------------------------

                connection = (HttpURLConnection) urlLink.openConnection();
                connection.setRequestMethod("POST");
                // Must be set before `getOutputStream`, or the connection refuses to send a
                // request body.
                connection.setDoOutput(true);

                //-----------------------
                //   Send Request
                //-----------------------
                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(urlParameters);
                outputStream.flush();
                // Closing the stream completes the body before `getResponseCode` reads the reply
                // status.
                outputStream.close();

                //-----------------------
                //   Get Response
                //-----------------------

                int responseCode = connection.getResponseCode();
                // Only HTTP 200 is read. Any other code leaves `getStatus` null, which
                // `onPostExecute` reports as "Something went wrong".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    is = connection.getInputStream();
                    reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // `readLine` drops line breaks, so the reply is joined into one line; this is
                    // harmless for JSON.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }

                    //-----------------------------------------------
                    //   Response from server
                    //-----------------------------------------------

                    String server_response = sb.toString();
                    System.out.println("get_checkin_around_my_location Response ===> " + server_response);

                    //-------------------------
                    //   Parsing Json
                    //-------------------------

                    jsonObject = new JSONObject(server_response);
                    // `getString` coerces a JSON boolean to text, so a boolean true matches "true"
                    // later. A missing "status" key throws `JSONException`, which is caught below
                    // and leaves `getStatus` null.
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();

            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Closing the reader also closes the wrapped input stream, so the stream is closed
                // directly only when the reader was never created.
                try {
                    if (reader != null) {
                        reader.close();
                    } else if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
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
                // A null status covers network failure, a non-200 reply and an unparseable body.
                if (getStatus != null) {

                    if (getStatus.equals("true")) {
                        JSONObject dataObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = dataObject.getJSONArray("dtData");



                        // Every element must carry all ten keys. If one is missing, `getString`
                        // throws, ending the loop: rows already added stay in the list, but the
                        // adapter is not set, because the jump to the catch skips the code below,
                        // and `tv_not` is shown.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject jsonObject_dtData = jsonArray.getJSONObject(i);

                            String NotificationRequestId = jsonObject_dtData.getString("NotificationRequestId");
                            String NotificationRequestDate = jsonObject_dtData.getString("NotificationRequestDate");
                            String ProfileId = jsonObject_dtData.getString("ProfileId");
                            String NotificationMessage = jsonObject_dtData.getString("NotificationMessage");
                            String NotificationParams = jsonObject_dtData.getString("NotificationParams");
                            String isPending = jsonObject_dtData.getString("isPending");
                            String SenderProfileId = jsonObject_dtData.getString("SenderProfileId");
                            String SenderName = jsonObject_dtData.getString("SenderName");
                            String profileImage = jsonObject_dtData.getString("profileImage");
                            String profileImageModifiedOn = jsonObject_dtData.getString("profileImageModifiedOn");


                            AllNotifications allNotifications = new AllNotifications
                                    (NotificationRequestId,
                                            NotificationRequestDate,
                                            ProfileId,
                                            NotificationMessage,
                                            NotificationParams,
                                            isPending,
                                            SenderProfileId,
                                            SenderName,
                                            profileImage,
                                            profileImageModifiedOn
                                    );

                            // Appends to the existing list rather than replacing it.
                            arrayListCheckins.add(allNotifications);
                        }


                        // A new adapter is created on each successful load, wrapping the same list
                        // object.
                        adapterChekinList = new AdapterChekinList(ActivityNotifications.this, arrayListCheckins);
                        recyclerView_Checkins.setAdapter(adapterChekinList);


                        // An empty `dtData` array still counts as success, but it shows the
                        // empty-state text instead of rows.
                        if (arrayListCheckins.size() == 0) {
                            tv_not.setVisibility(View.VISIBLE);
                        } else {
                            tv_not.setVisibility(View.GONE);
                        }

                    } else {
                        Toast.makeText(ActivityNotifications.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }

                } else {
                    Toast.makeText(ActivityNotifications.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }


            } catch (JSONException e) {
                // Covers parse failures inside `data`, such as a missing `dtData` or a missing row
                // key.
                tv_not.setVisibility(View.VISIBLE);
                e.printStackTrace();
            }


        }
    }


    /**
     * Inflates `item_notification` rows and binds one `AllNotifications` per position; the row's
     * click listener decides between opening a chat and finishing the screen.
     */
    protected class AdapterChekinList extends RecyclerView.Adapter<AdapterChekinList.ViewHolder> {

        Context context;
        ArrayList<AllNotifications> arr_Checkins;

        protected class ViewHolder extends RecyclerView.ViewHolder {
            FontTextView txtMemberName, txtView_TimeAgo, txtView_LookingAroundFor, txtView_Activities;
            ImageView img_Member;


            LinearLayout linearLayOut_ItemParent;

            public ViewHolder(View v) {
                super(v);

                txtMemberName = v.findViewById(R.id.txtMemberName);
                txtView_TimeAgo = v.findViewById(R.id.txtView_TimeAgo);
                txtView_LookingAroundFor = v.findViewById(R.id.txtView_LookingAroundFor);
                txtView_Activities = v.findViewById(R.id.txtView_Activities);
                img_Member = v.findViewById(R.id.img_Member);

                linearLayOut_ItemParent = v.findViewById(R.id.linearLayOut_ItemParent);

            }
        }

        public AdapterChekinList(Context context, ArrayList<AllNotifications> arr_checkins) {

            this.context = context;
            arr_Checkins = arr_checkins;
        }

        @Override
        public int getItemCount() {
            // The count comes from `arr_Checkins`, which is the same list as `arrayListCheckins`.
            return arr_Checkins.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);

            return new ViewHolder(convertView);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {


            // Removes spaces so the modification stamp can be used as a query string; for example
            // "12 34" becomes "1234". A new stamp gives a new URL, so Picasso's cache, which is
            // keyed by URL, loads the changed picture.
            String rplstring = arrayListCheckins.get(position).getProfileImageModifiedOn().replaceAll(" ", "");
            String profileImage = ConstantURI.ImageUrl+arr_Checkins.get(position).getProfileImage()+"?"+rplstring;
            // Strips spaces from the whole URL, including the image file name.
            profileImage = profileImage.replaceAll(" ","");
            System.out.println("profileImage= "+profileImage);
            System.out.println("profileImage rpl= "+rplstring);
            // Cancels any load still pending for a recycled holder, so an image requested for an
            // earlier row cannot land in this one.
            Picasso.with(holder.img_Member.getContext()).cancelRequest(holder.img_Member);
            if(!profileImage.equals("")){

                try{
                    // The placeholder and the error image are the same drawable, so a failed load
                    // looks like a load still in progress.
                    Picasso.with(context).load(profileImage).placeholder(ContextCompat.getDrawable(context,R.drawable.profile_pic)).
                            error(ContextCompat.getDrawable(context, R.drawable.profile_pic)).into(holder.img_Member);
                }catch(Exception e){
                    System.out.println("Picasso error "+e);
                }
            }


          System.out.println("Checkin Time = "+arr_Checkins.get(position).getNotificationRequestDate());
            String requestDate = FormatingDate.get_AMPM_time_forDeadlineDate(arr_Checkins.get(position).getNotificationRequestDate());

            holder.txtView_Activities.setText(requestDate);


                // The name is hidden but still set, so showing the view again would display the
                // sender.
                holder.txtMemberName.setVisibility(View.GONE);
                holder.txtMemberName.setText(arr_Checkins.get(position).getSenderName());
                String message = arr_Checkins.get(position).getNotificationMessage();
                // The regex `\\n` matches a literal backslash followed by "n". Text holding the
                // two characters `\` and `n` therefore becomes a real line break in the message.
                message = message.replaceAll("\\\\n","\n");
                holder.txtView_LookingAroundFor.setText(message);

            holder.linearLayOut_ItemParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The value of the first notification param decides the target screen
                    String param = arr_Checkins.get(position).getNotificationParams();
                    // The regex matches two consecutive backslashes, so every such pair is removed
                    // before splitting.
                    param = param.replaceAll("\\\\\\\\","");
                    // Takes the text before the first comma, then the text after its first colon.
                    // For example, `{"Type":"3","Id":"7"}` gives `{"Type":"3"`, then `"3"`, and
                    // the check below strips the quotes to get 3. If the first piece has no colon,
                    // index 1 throws `ArrayIndexOutOfBoundsException`.
                    String[] splitstring = param.split(",");
                    String firstvalue = splitstring[0];
                    String[] splitstring1 = firstvalue.split(":");
                    String output = splitstring1[1];
                    System.out.println("finalvalue= "+output);

                    // Quotes are removed, so a quoted "3" and a bare 3 both match.
                    if (output.replace("\"","").equalsIgnoreCase("3"))
                    {
                        // Only the sender's id, image and name are known here; the remaining four
                        // fields are passed as empty strings.
                        ContactsForLanding contacts = new ContactsForLanding
                                (arr_Checkins.get(position).getSenderProfileId(),
                                        arr_Checkins.get(position).getProfileImage(),
                                        arr_Checkins.get(position).getSenderName(),
                                        "",
                                        "",
                                        "",
                                        ""
                                );

                        DatabaseHelper mDbHelper = new DatabaseHelper(ActivityNotifications.this);
                        // The table is keyed by the contact's entity id and is created before the
                        // chat screen opens.
                        mDbHelper.Create_IndividualTable(contacts.getEntityId());

                        SQLiteDatabase db = mDbHelper.getWritableDatabase();
                        // Lists every table name in the database only to print it. The cursor and
                        // the database are closed right after, before the chat activity starts.
                        Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
                        if (c.moveToFirst()) {
                            while ( !c.isAfterLast() ) {
                                System.out.println("able Name=> "+c.getString( 0 ));
                                c.moveToNext();
                            }
                        }
                        c.close();
                        db.close();
                        Intent in = new Intent(ActivityNotifications.this,ActivityIndividualMessage.class);
                        in.putExtra("MyChats",contacts);
                        // The unread count and the pin option are passed as strings, "0" and
                        // "false".
                        in.putExtra("UnReadCount","0");
                        in.putExtra("showpin","false");
                        startActivity(in);
                   }

                     else {
                        // The flag is set before `finish`, so the static field already holds
                        // "checkin" when this screen closes.
                        act_notification = "checkin";
                        finish();
                    }
                }
            });
        }

    }
}

/*
 * Shows the user's one-to-one chat list and opens a conversation when a row is tapped. On every
 * resume it clears arrmychats. When online, it wipes the cached individual chats and runs
 * MyChatContacts, which posts getmycontactsforlanding, drops blocked contacts, saves each
 * remaining row to the database and binds AdapterMyChats. When offline, it binds the rows cached
 * by an earlier fetch. The search box filters through the adapter's filter, and a tap passes the
 * row's ContactsForLanding to ActivityIndividualMessage. ChattingAllowedTask asks the server
 * whether chatting with one profile is allowed before opening the same screen.
 */
package com.calrovex.checkinaround.Messaging;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentIndividualChats extends Fragment {

    View view;
    ListView list_chats;
    ProgressDialog progressHUD;
    TextView txt_NoResultFoundGroup;
    /**
     * Shared by onResume, which clears it or replaces it with the cached rows, and
     * MyChatContacts.onPostExecute, which appends to it. The adapter is built on this same list.
     */
    ArrayList<ContactsForLanding> arrmychats = new ArrayList();
    ContactsForLanding contactsForLanding;
    /**
     * Stays null until the first non-empty list is bound; the search listener relies on that null
     * check.
     */
    AdapterMyChats adapterMyChats;
    String groupChatMembersSearchText = "";
    NetworkManager network;
    private DatabaseHelper databaseHelper;
    ActionMode mActionMode;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment never receives onCreateOptionsMenu, so the search menu
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        view = inflater.inflate(R.layout.fragment_my_chats, container, false);
        network = new NetworkManager(getActivity());
        databaseHelper = new DatabaseHelper(getActivity());
        list_chats = view.findViewById(R.id.list_chats);
        txt_NoResultFoundGroup = view.findViewById(R.id.txt_NoResultFoundGroup);

        progressHUD = new ProgressDialog(getActivity());
        progressHUD.setMessage("Please wait..");
        progressHUD.setCancelable(false);
        network = new NetworkManager(getActivity());

        // Casting assumes the host activity is MainActivityMain; any other host throws
        // ClassCastException here.
        if (isAdded()) {
            ((MainActivityMain) getActivity()).txtView_ToolBarTitle.setText("Chats");
        }

        ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Inflate a menu resource providing context menu items
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_activity_group_chat, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                item.getItemId();
                // Returning false reports every item as unhandled.
                return false;
            }

            // Called when the user exits the action mode
            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Clears the stored mode so the field does not point at a finished action mode.
                mActionMode = null;
            }
        };

        list_chats.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> l, View v, int position, long id) {

                // Reads the row through the list's current adapter rather than indexing arrmychats
                // directly.
                ContactsForLanding object = (ContactsForLanding) list_chats.getAdapter().getItem(position);

                // Called with the tapped contact's entity id before the message screen starts.
                databaseHelper.Create_IndividualTable(object.getEntityId());

                SQLiteDatabase db = databaseHelper.getWritableDatabase();
                // Lists every table name in sqlite_master and prints it. The result only goes to
                // standard output and changes nothing.
                String query = "SELECT name FROM sqlite_master WHERE type='table'";
                Cursor c = db.rawQuery(query,null);
                if (c.moveToFirst())
                {
                    while ( !c.isAfterLast() ) {
                        System.out.println("able Name=> "+c.getString(0));
                        c.moveToNext();
                    }
                }
                c.close();

                // Both branches build the same Intent, so connectivity does not change what a tap
                // does. Whatever ActivityIndividualMessage reads must match these four extra keys.
                if (network.isConnectedToInternet()) {
                    Intent i = new Intent(getActivity(), ActivityIndividualMessage.class);
                    // Passed as a Serializable extra, which is why ContactsForLanding implements
                    // Serializable; the message screen receives a copy, not this list element.
                    i.putExtra("MyChats", object);
                    i.putExtra("UnReadCount", object.getUnreadConversations());
                    i.putExtra("showpin", "false");
                    i.putExtra("chat_status", "true");
                    startActivity(i);
                } else {
                    Intent i = new Intent(getActivity(), ActivityIndividualMessage.class);
                    i.putExtra("MyChats", object);
                    i.putExtra("UnReadCount", object.getUnreadConversations());
                    i.putExtra("showpin", "false");
                    i.putExtra("chat_status", "true");
                    startActivity(i);
                }
            }
        });



        // Gives the root view focus in touch mode, taking focus away from its children.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(new View(getActivity()).getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        // Cleared first so repeated resumes do not stack duplicate rows.
        arrmychats.clear();
        if (network.isConnectedToInternet()) {
            // When online, the cached rows are deleted before fetching. If the delete reports
            // false, no fetch starts and the list keeps its earlier adapter, visibility and
            // contents.
            boolean isContactsForLandingCleared = databaseHelper.deleteAllIndividualChatsOnly();
            if (isContactsForLandingCleared) {
                System.out.println("previous data cleared call MyChatContacts");
                System.out.println("isContactsForLandingCleared = " + isContactsForLandingCleared);
                new MyChatContacts().execute();
            }
        }

        else {
            // Replaces the list reference with the cached rows, so the new adapter is built on
            // that list and not on the one just cleared.
            arrmychats = databaseHelper.getLandingIndividualChatsFromDB();
            if(arrmychats.size() > 0) {
                adapterMyChats = new AdapterMyChats(getActivity(), arrmychats);
                list_chats.setAdapter(adapterMyChats);
                txt_NoResultFoundGroup.setVisibility(View.GONE);
                list_chats.setVisibility(View.VISIBLE);
            }

            else {
                txt_NoResultFoundGroup.setVisibility(View.VISIBLE);
                list_chats.setVisibility(View.GONE);
            }
            // Shown on every offline resume, even when cached rows are displayed.
            Toast.makeText(getActivity(), "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search_group_chat_members, menu);
        final SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.search_group_chat_members));
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(getResources().getColor(R.color.white));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String arg0) {
                // Text typed before any adapter exists is ignored. Returning false in both cases
                // leaves the SearchView's default handling in place.
                if (adapterMyChats == null) {
                    return false;
                } else {

                    groupChatMembersSearchText = arg0;
                    adapterMyChats.getFilter().filter(groupChatMembersSearchText);
                    return false;
                }
            }

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                // Submit does nothing extra, since filtering already runs on each text change.
                return false;
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; it is false
     * when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    /**
     * Posts ischatingallowed for one profile. When the status is "true", it opens the message
     * screen with showpin "true" and chat_status set to the server's IsChatingAllowed value.
     */
    class ChattingAllowedTask extends AsyncTask<Void, Void, Void> {

        String getStatus = "";
        JSONObject data = null;
        String ProfileToViewProfileId = "";
        int position = 0;
        ContactsForLanding contactsForLanding;

        ChattingAllowedTask(String ProfileToViewProfileId, int position, ContactsForLanding contactsForLanding) {
            this.ProfileToViewProfileId = ProfileToViewProfileId;
            this.position = position;
            this.contactsForLanding = contactsForLanding;
        }


        JSONObject jsonObject;
        JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHUD.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String Url_Registration = ConstantURI.Url;
            // The profile id is appended as is, without URL encoding, so it must not contain '&'
            // or '='.
            String parameters = "Action=ischatingallowed&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid+"&ChatWithProfileId="+ProfileToViewProfileId;
            System.out.println("url params ="+parameters);
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(Url_Registration);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST"); // here you are telling that it is a POST request, which can be changed into "PUT", "GET", "DELETE" etc.
                // Needed before getOutputStream so the parameters can be written as the POST body.
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                // Checking response

                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) { // 200 = HTTP_OK
                    InputStream inputStream = httpURLConnection.getInputStream();


                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    // Append server response in string
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    String jsonString = sb.toString();
                    br.close();
                    System.out.println("jsonString getdatingpublishedprofilecontactdata ==" + jsonString);
                    jsonObject = new JSONObject(jsonString);
                    // A missing "status" key throws JSONException, which is caught below, and
                    // getStatus stays "".
                    getStatus = jsonObject.getString("status");

                } else {
                    // Toasts must be shown on the UI thread
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Disconnects in every case, including after a caught exception.
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressHUD.dismiss();

            // The status is compared ignoring case, so "True" also counts as success here.
            if (getStatus != null) {
                if(getStatus.equalsIgnoreCase("true")) {
                    try {
                        // If IsChatingAllowed is missing, the JSONException is caught and no
                        // screen opens; the dialog is already dismissed.
                        String ischatingallowed = jsonObject.getString("IsChatingAllowed");

                        databaseHelper.Create_IndividualTable(contactsForLanding.getEntityId());

                        SQLiteDatabase db = databaseHelper.getWritableDatabase();
                        String query = "SELECT name FROM sqlite_master WHERE type='table'";
                        Cursor c = db.rawQuery(query,null);
                        if (c.moveToFirst())
                        {
                            while ( !c.isAfterLast() ) {
                                System.out.println("able Name=> "+c.getString(0));
                                c.moveToNext();
                            }
                        }
                        c.close();

                        // Both branches are identical; chat_status carries the server's string
                        // unchanged.
                        if(network.isConnectedToInternet()) {

                            Intent intent = new Intent(getActivity(), ActivityIndividualMessage.class);
                            intent.putExtra("MyChats", contactsForLanding);
                            intent.putExtra("UnReadCount", contactsForLanding.getUnreadConversations());
                            intent.putExtra("showpin", "true");
                            intent.putExtra("chat_status", ischatingallowed);
                            startActivity(intent);
                        }
                        else {


                            Intent i = new Intent(getActivity(), ActivityIndividualMessage.class);
                            i.putExtra("MyChats", contactsForLanding);
                            i.putExtra("UnReadCount", contactsForLanding.getUnreadConversations());
                            i.putExtra("showpin", "true");
                            i.putExtra("chat_status", ischatingallowed);
                            startActivity(i);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                else{
                    Toast.makeText(getActivity(),"Something went wrong",Toast.LENGTH_SHORT).show();
                }
            }

        }
    }
    /**
     * Posts getmycontactsforlanding and turns each element of dtMemberList into a
     * ContactsForLanding. It saves the row to the database and to arrmychats unless the contact is
     * blocked, then binds the list on the UI thread.
     */
    public class MyChatContacts extends AsyncTask<Void, Void, Void> {
        String getStatus = "";
        JSONObject data = null;
        /**
         * Hold the current row while the loop runs and are overwritten on every iteration, so any
         * value not reassigned carries over from the previous element.
         */
        String EntityId="", EntityType="", EntityName="", EntityImage="", LastConversationDateTIme="",
                LastConversation="", ParentGroupId="",isAdmin="",PostingType="", GroupName="",
                PendingGroupJoinRequestCount="",JoinType="",ParentGroupName="", UnreadConversations="",
                FirstChildCount="",ChildCount="",Group_Id="",PostedByProfileName="", GroupImage="",
                PostedByProfileId="";
        String status = null;

        String isSucess = null;
        JSONArray jsonArray = null;
        JSONObject jsonObject;



        @Override
        protected void onPreExecute() {
            progressHUD.show();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String Url_Registration = ConstantURI.Url;
            String parameters = "Action=getmycontactsforlanding&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid;
            System.out.println("Url MyChatContacts =="+parameters);
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL(Url_Registration);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.setRequestMethod("POST"); // here you are telling that it is a POST request, which can be changed into "PUT", "GET", "DELETE" etc.
                httpURLConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                // A non-200 reply leaves getStatus at "" with no message, so onPostExecute only
                // closes the dialog.
                if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) { // 200 = HTTP_OK
                    InputStream inputStream = httpURLConnection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    String jsonString = sb.toString();
                    br.close();
                    System.out.println("Response MyGroup List-->" + jsonString);


                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
                progressHUD.dismiss();
            } catch (JSONException e) {
                e.printStackTrace();
                progressHUD.dismiss();
            } finally {
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog may already be closed by the catch blocks in doInBackground, so it is
            // cancelled only if it is still showing.
            if (progressHUD.isShowing()) {
                progressHUD.cancel();
            }
            try {
                // Unlike ChattingAllowedTask, this check is case-sensitive, so only the exact text
                // "true" loads the list.
                if (getStatus.equals("true")) {
                     // A missing dtMemberList throws JSONException. Then no adapter is bound, and
                     // the list keeps its earlier visibility.
                     jsonArray = jsonObject.getJSONArray("dtMemberList");

                    for (int i = 0; i < jsonArray.length(); i++) {

                        // Each element is turned back into text and parsed again, so it must be a
                        // JSON object; a plain value throws JSONException.
                        JSONObject d = new JSONObject(jsonArray.get(i).toString());

                        // MessageByProfileId, ProfileName, profileImage, profileImageModifiedOn,
                        // UnreadConversations and LastConversation are all required. If any is
                        // missing, the loop stops and rows already added stay in both the database
                        // and arrmychats.
                        EntityId = d.getString("MessageByProfileId");
                        // Defaults to "false" when the server omits IsPin.
                        String IsPin = "false";
                        if (d.has("IsPin")) {
                            IsPin = d.getString("IsPin");
                        }
                        EntityName = d.getString("ProfileName");
                        EntityImage = d.getString("profileImage");
                        String profileImageModifiedOn = d.getString("profileImageModifiedOn");
                        // Appends the modified-on value as a query string; for example "pic.jpg"
                        // with "5" becomes "pic.jpg?5". The image string therefore changes
                        // whenever that value changes.
                        EntityImage = EntityImage + "?" + profileImageModifiedOn;
                        UnreadConversations = d.getString("UnreadConversations");
                        LastConversation = d.getString("LastConversation");

                        // Defaults to "false" when absent. Only a value equal to "false", ignoring
                        // case, keeps the row; "true" or any other text drops it from both the
                        // database and the list.
                        String isBlocked = "false";
                        if (d.has("isBlocked")) {
                            isBlocked = d.getString("isBlocked");
                        }

                        // Set explicitly in both branches because the field is reused; without the
                        // else, a row without a date would show the previous row's time.
                        if (d.has("LastConversationDateTIme")) {
                            LastConversationDateTIme = d.getString("LastConversationDateTIme");
                        }
                        else{
                            LastConversationDateTIme = "";
                        }
                        if(isBlocked.equalsIgnoreCase("false")) {

                            contactsForLanding = new ContactsForLanding(EntityId, EntityImage, EntityName,
                                    LastConversation, LastConversationDateTIme,
                                    UnreadConversations,IsPin);

                            // The insert result is only printed, and the row is added to the list
                            // whether or not the insert succeeded.
                            boolean isContactForLandingRecInserted = databaseHelper.insertIndividualChatsOnly(contactsForLanding);
                            System.out.println("isContactForLandingRecInserted = " + isContactForLandingRecInserted);


                            arrmychats.add(contactsForLanding);
                        }
                    }

                    // The task can finish after the fragment is detached, when getActivity()
                    // returns null, so the list is bound only while it is still added.
                    if (isAdded()) {

                        // An empty result, including one where every contact was blocked, shows
                        // the no-result text and hides the list.
                        if (arrmychats.size() > 0) {
                            adapterMyChats = new AdapterMyChats(getActivity(), arrmychats);
                            list_chats.setAdapter(adapterMyChats);
                            txt_NoResultFoundGroup.setVisibility(View.GONE);
                            list_chats.setVisibility(View.VISIBLE);
                        } else {
                            txt_NoResultFoundGroup.setVisibility(View.VISIBLE);
                            list_chats.setVisibility(View.GONE);
                        }
                    }

                }
            } catch (JSONException e) {
                // A parse error mid-loop leaves earlier rows saved and in arrmychats, but no
                // adapter is set, so they do not appear until the next bind.
                e.printStackTrace();

            }
        }
    }
}

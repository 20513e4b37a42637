/*
 * Lets the user pick activities to filter by, either from a full list loaded from the server or
 * from suggestions fetched as they type. GetAllActivities runs once when the screen opens and
 * fills arr_usedInAdapter, which CustomAdapter shows as tappable rows. Each change of the search
 * field of two or more characters starts GetActivitiesAutoComplete, which adds matches to the
 * dropdown lists. Tapping a row or a suggestion adds it to the static selection lists, and
 * setOtherPredicateLayout redraws them as removable chips. Save joins the selected ids into a
 * comma string, sets a flag and closes the screen.
 */
package com.calrovex.checkinaround.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.Filter_ChekinAround;
import com.calrovex.checkinaround.Classes.FontAutoCompleteTextView;
import com.calrovex.checkinaround.Classes.FontButtonBold;
import com.calrovex.checkinaround.Classes.FontCheckBoxView;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.Classes.PredicateLayout;
import com.calrovex.checkinaround.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySearchFilterActivities extends AppCompatActivity {

    Toolbar toolbar;
    FontTextViewBold txtView_ToolBarTitle;
    ExpandableHeightListView listview;
    CustomAdapter customAdapter;

    PredicateLayout pl_activities;
    FontAutoCompleteTextView tv_auto_activities;

    /**
     * Static, like the other selection fields, so the picks outlive finish() and are still there
     * when the screen opens again. onCreate does not reset them, so the call to
     * setOtherPredicateLayout at the end of onCreate redraws the last selection. Ids here are kept
     * unique because every add first checks contains.
     */
    public static ArrayList<String> arr_selected_activities_id = new ArrayList<>();
    public ArrayList<Filter_ChekinAround> arr_usedInAdapter = new ArrayList<>();
    /**
     * Kept in step with arr_selected_activities_id. Each add puts the same activity's id in that
     * list, and each chip removal takes it out of both.
     */
    public static ArrayList<Filter_ChekinAround> arr_selected_activities = new ArrayList<>();

    /**
     * Holds the joined ids only after Save or Clear All. Toggling chips alone does not change it.
     */
    public static String selected_activity_ids = "";
    public ArrayList<Filter_ChekinAround> arr_autocomplete = new ArrayList<>();
    public ArrayList<String> arr_autocomplete_names = new ArrayList<>();

    NetworkManager networkManager;
    /**
     * Set by the toolbar home button and by the back key, not by Save.
     */
    public static boolean isSarchFilterActivities = false;

    /**
     * Set only by Save. Clear All empties the selection but leaves this flag as it is.
     */
    public static boolean isSarchFilterActivities_changed = false;
    FontButtonBold bt_save;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_filter_activities);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtView_ToolBarTitle = toolbar.findViewById(R.id.txtView_ToolBarTitle);

        listview = findViewById(R.id.listview);

        pl_activities = findViewById(R.id.pl_activities);
        tv_auto_activities = findViewById(R.id.tv_auto_activities);

        listview.setExpanded(true);
        txtView_ToolBarTitle.setText("Filter By Activities");


        bt_save = findViewById(R.id.bt_save);

        // The full list is requested once per creation of the screen. With no connection only a
        // toast is shown, and the list stays empty.
        networkManager = new NetworkManager(ActivitySearchFilterActivities.this);
        if (networkManager.isConnectedToInternet()) {
            new GetAllActivities().execute();
        } else {
            Toast.makeText(ActivitySearchFilterActivities.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }


        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSarchFilterActivities_changed = true;
                // The string is rebuilt from the id list on each Save, not appended to. For ids
                // "4" and "9" the loop builds "4,9," and the trailing comma is cut, giving "4,9".
                // With no ids the string stays "" and nothing is cut.
                selected_activity_ids = "";
                for (int i = 0; i < arr_selected_activities_id.size(); i++) {
                    selected_activity_ids = selected_activity_ids + arr_selected_activities_id.get(i) + ",";
                }
                if (selected_activity_ids.endsWith(",")) {
                    selected_activity_ids = selected_activity_ids.substring(0, selected_activity_ids.length() - 1);
                }
                // finish() comes after the string is built, so it is ready before this screen
                // closes.
                finish();

            }
        });

        /* AUTO COMPLETE WORK START FOR ACTIVITIES SEARCH*/

        tv_auto_activities.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {


                // s is the text after this edit, so each request carries the current text, and
                // only once that text has at least two characters. A request is started for every
                // such edit.
                if (s.length() > 1) {
                    if (networkManager.isConnectedToInternet()) {
                        new GetActivitiesAutoComplete(s.toString()).execute();
                    } else {
                        Toast.makeText(ActivitySearchFilterActivities.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        });


        tv_auto_activities.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position comes from the adapter built over arr_autocomplete_names. It matches
                // arr_autocomplete because GetActivitiesAutoComplete always appends to both lists
                // together and a pick clears both.
                if (arr_autocomplete.size() > 0) {
                    // Clearing the field runs afterTextChanged with empty text, so no lookup
                    // starts.
                    tv_auto_activities.setText("");
                    // The contains check on the id stops a suggestion picked twice from making a
                    // second chip.
                    if (!(arr_selected_activities_id.contains(arr_autocomplete.get(position).getExample_id()))) {
                        arr_selected_activities.add(arr_autocomplete.get(position));
                        arr_selected_activities_id.add(arr_autocomplete.get(position).getExample_id());
                        setOtherPredicateLayout();
                    }
                    if (arr_autocomplete != null) {
                        arr_autocomplete.clear();
                        arr_autocomplete_names.clear();
                    }
                }
            }
        });


        // Draws any chips left in the static lists from an earlier visit before the user changes
        // anything.
        setOtherPredicateLayout();
    }

    /* Menues Start*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_clear_all, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Home marks that the user left this screen, then closes it without joining the
                // ids into selected_activity_ids.
                isSarchFilterActivities = true;
                finish();
                break;

            // Clear All empties both lists and the joined string together, so they cannot
            // disagree. It then redraws, which leaves the chip area empty.
            case R.id.clear_all:
                arr_selected_activities_id.clear();
                arr_selected_activities.clear();
                selected_activity_ids = "";
                setOtherPredicateLayout();
                break;
        }

        // Calls the superclass for every item, including home and clear_all after they are handled
        // here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after super.onBackPressed(), which has already started closing the
        // screen. The static field is still written.
        isSarchFilterActivities = true;
    }

    /*Menues END*/


    private void setOtherPredicateLayout() {
        // All chips are removed and rebuilt from arr_selected_activities on each call. Each chip's
        // index then matches its current place in the list.
        pl_activities.removeAllViews();
        for (int i = 0; i < arr_selected_activities.size(); i++) {
            LayoutInflater vi = (LayoutInflater) this.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.simple_txt, null);
            TextView textView = v.findViewById(R.id.filter);
            ImageView widget_title_icon = v.findViewById(R.id.widget_title_icon);
            // The index is fixed when the chip is built. For chips A, B, C (0, 1, 2), removing A
            // shifts B to 0. The rebuild inside the click handler gives B a new listener with
            // index 0, so a later tap removes the right item.
            final int index = i;
            widget_title_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The id is removed first, while the item at index is still present to read it
                    // from. remove(Object) drops the one matching string, since ids are unique.
                    arr_selected_activities_id.remove(arr_selected_activities.get(index).getExample_id());
                    arr_selected_activities.remove(index);
                    setOtherPredicateLayout();
                }
            });

            textView.setText(arr_selected_activities.get(i).getExample_name());
            textView.setSingleLine(true);
            pl_activities.addView(v, new ViewGroup.LayoutParams(2, 0));
        }

    }

    /* ACTIVITIESS AUTOCOMPLETE. */

    class GetActivitiesAutoComplete extends AsyncTask<Void, Void, Void> {

        /**
         * The fields are written in doInBackground and read in onPostExecute. getStatus stays null
         * unless a 200 response parsed as JSON with a "status" key.
         */
        JSONObject data = null;
        String SearchText, getStatus;
        JSONArray jsonArray;
        JSONObject jsonObject;

        public GetActivitiesAutoComplete(String SearchText) {
            this.SearchText = SearchText;
        }

        @Override
        protected void onPreExecute() {


        }

        /**
         * Runs off the main thread. It POSTs a form body to ConstantURI.Url and keeps the parsed
         * JSON for onPostExecute.
         */
        protected Void doInBackground(Void... arg0) {
            final String url;
            String Action, WSParam, urlParameters;

            Action = "acivity_autocomplete";
            WSParam = ConstantURI.WsParam;

            url = ConstantURI.Url;


            String DeviceId = ConstantURI.deviceid;

            // Built as a form-style body by joining name=value pairs with "&". SearchText is the
            // field's text when the task was made.
            urlParameters = "Action=" + Action + "&WSParam=" + WSParam + "&DeviceId=" + DeviceId + "&SearchText=" + SearchText;

            System.out.println("professionautocomplete urlParameters -->" + urlParameters);

            HttpURLConnection connection = null;
            try {
                URL serviceUrl = new URL(url);
                connection = (HttpURLConnection) serviceUrl.openConnection();

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                // Any code other than 200 skips parsing. The task then ends with getStatus null,
                // and onPostExecute does nothing.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();

                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString);
                    }
                    reader.close();

                    String response = builder.toString();

                    System.out.println("getcitylistforstate Response ==>" + response);

                    // JSONObject and getString both throw JSONException on bad input. The catch
                    // below only prints it, which again leaves getStatus null.
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");

                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }
            return null;
        }

        /**
         * Runs on the main thread, so it can change the shared lists and set the adapter. Only a
         * status of exactly "true" goes on to parse data.dtdata.
         */
        protected void onPostExecute(Void unused) {

            if (getStatus != null && getStatus.equals("true")) {

                try {
                    if (getStatus.equals("true")) {
                        data = jsonObject.getJSONObject("data");

                        jsonArray = data.getJSONArray("dtdata");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // Each element is parsed on its own inside its own try. An item
                                // without ActivityName or ActivityId is skipped while the rest
                                // still load.
                                JSONObject resultJsonObject = new JSONObject(jsonArray.get(i).toString());

                                String getActivityName = resultJsonObject.getString("ActivityName");
                                String getActivityId = resultJsonObject.getString("ActivityId");

                                Filter_ChekinAround filter_chekinAround = new Filter_ChekinAround(getActivityId, getActivityName, "", false);

                                // contains uses Filter_ChekinAround.equals to decide a duplicate.
                                // Both lists get an entry or neither does, which keeps a dropdown
                                // position valid in arr_autocomplete. Nothing is cleared here, so
                                // suggestions from earlier requests stay until a pick clears them.
                                if (!arr_autocomplete.contains(filter_chekinAround)) {
                                    arr_autocomplete.add(filter_chekinAround);
                                    arr_autocomplete_names.add(getActivityName);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A new ArrayAdapter is made over arr_autocomplete_names on each response.
                        // The dropdown then shows the current contents of that list.
                        ArrayAdapter adapter = new ArrayAdapter(ActivitySearchFilterActivities.this, android.R.layout.simple_spinner_dropdown_item, arr_autocomplete_names);
                        tv_auto_activities.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }


    /* ACTIVITIES AUTO COMPLETE. */


    /* get Getting all activities*/

    private class GetAllActivities extends AsyncTask<Void, Void, Void> {

        /**
         * The progress dialog is made in onPreExecute and dismissed in onPostExecute. That pairing
         * needs onPreExecute to run first, which execute() does.
         */
        ProgressDialog progressDialog;
        JSONObject jsonObject;
        String getStatus;
        String str_locationPlaceName, str_locationPlaceLat, str_locationPlaceLng;

        public GetAllActivities() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ActivitySearchFilterActivities.this);
            progressDialog.setMessage("Please wait...");
            // Not cancelable, so the user waits on this screen until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            System.out.println(" -------------------- 3");
        }

        @Override
        protected Void doInBackground(Void... arg0) {


            // get URL content
            String url = ConstantURI.Url;


            String WSParam = ConstantURI.WsParam;
            String deviceid = ConstantURI.deviceid;
            String keyword = "";
            String Action;


            Action = "acivity_autocomplete";

            // Uses the same action as the autocomplete task but with keyword "". This is how the
            // full list is asked for.
            String urlParameters = "Action=" + Action + "&WSParam=" + WSParam + "&Deviceid=" + deviceid + "&SerachText=" + keyword;

            System.out.println("Url ==> " + url);
            System.out.println("urlParameters= " + urlParameters);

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

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream stream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                    StringBuilder builder = new StringBuilder();

                    String inputString;
                    while ((inputString = reader.readLine()) != null) {
                        builder.append(inputString);
                    }
                    reader.close();

                    String response = builder.toString();

                    System.out.println("get_curent_location_events Response ===> " + response);

                    // The Gson pass only builds an indented copy for the log. A response that is
                    // not JSON throws JsonParseException here, before the JSONObject parse, and
                    // the catch below leaves getStatus null.
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    JsonParser jp = new JsonParser();
                    JsonElement je = jp.parse(response);
                    String prettyJsonString = gson.toJson(je);

                    System.out.print("Response get_curent_location_events prettyJsonString ===> " + prettyJsonString);

                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");

                    System.out.println(" -------------------- 5");

                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) connection.disconnect();
            }
            return null;
        }


        protected void onPostExecute(Void unused) {
            System.out.println(" -------------------- 6");
            // The dialog is dismissed before any status check, so it closes on success, failure
            // and parse errors alike.
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }


            System.out.println(" -------------------- 7");
            try {
                // A null status covers no connection, a non-200 code or unparseable JSON. Both
                // that case and a status other than "true" show the same toast.
                if (getStatus != null) {
                    if (getStatus.equals("true")) {
                        JSONObject mainJsonObject = jsonObject.getJSONObject("data");
                        JSONArray jsonArray = mainJsonObject.getJSONArray("dtdata");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // getJSONObject and getString throw on a bad item. The one outer catch
                            // then stops the loop, so items already added stay but no adapter is
                            // set.
                            JSONObject itemJsonObject = jsonArray.getJSONObject(i);

                            String date_id = itemJsonObject.getString("ActivityId");
                            String date_value = itemJsonObject.getString("ActivityName");

                            Filter_ChekinAround filter_chekinAground = new Filter_ChekinAround(date_id, date_value, "Looking around", false);

                            // arr_usedInAdapter is an instance field, so each new screen starts it
                            // empty. This task only adds to it.
                            arr_usedInAdapter.add(filter_chekinAground);

                        }
                        // The adapter is made only after every row is in arr_usedInAdapter, and
                        // the list then shows them all.
                        customAdapter = new CustomAdapter(ActivitySearchFilterActivities.this, arr_usedInAdapter);
                        listview.setAdapter(customAdapter);

                        System.out.println(" -------------------- 7");
                    } else {
                        Toast.makeText(ActivitySearchFilterActivities.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivitySearchFilterActivities.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }

                System.out.println(" -------------------- 8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(" -------------------- 9");
        }

    }

    /* get Getting all activities*/

    public class CustomAdapter extends BaseAdapter {

        private Context context;

        private ArrayList<Filter_ChekinAround> arraylist = new ArrayList<Filter_ChekinAround>();

        public CustomAdapter(Context context, ArrayList<Filter_ChekinAround> arr_usedInAdapter) {
            this.context = context;
            // Writes the passed list into the activity's field rather than a field of its own. The
            // adapter and the activity then read and change the same list object.
            ActivitySearchFilterActivities.this.arr_usedInAdapter = arr_usedInAdapter;
        }

        @Override
        public int getCount() {
            // Counts from the outer arr_usedInAdapter, the same list the constructor assigned.
            return arr_usedInAdapter.size();
        }

        @Override
        public Object getItem(int position) {
            return arr_usedInAdapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;

            // Inflates a row only when there is no recycled view. A recycled view gives back its
            // ViewHolder through the tag, so findViewById is not run again.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.example_search_act_item, null, true);

                viewHolder.checkBox = convertView.findViewById(R.id.cb);
                viewHolder.tvName = convertView.findViewById(R.id.animal);
                viewHolder.ll_parent = convertView.findViewById(R.id.ll_parent);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            // The checkbox is hidden on every bind, recycled rows included. Selection is shown by
            // chips instead.
            viewHolder.checkBox.setVisibility(View.GONE);

            viewHolder.tvName.setText(arr_usedInAdapter.get(position)
                    .getExample_name());

            // A new listener is set on each bind, so a recycled row acts on its current position
            // and not the one it was first built for.
            viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The contains check on the id stops a second chip for the same activity. The
                    // id and the item are added together to keep both selection lists in step.
                    if (!(arr_selected_activities_id.contains(arr_usedInAdapter.get(position).getExample_id()))) {
                        arr_selected_activities_id.add(arr_usedInAdapter.get(position).getExample_id());
                        arr_selected_activities.add(arr_usedInAdapter.get(position));
                        setOtherPredicateLayout();
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the looked-up child views so getView fills a recycled row without searching its
         * tree again.
         */
        private class ViewHolder {
            protected FontCheckBoxView checkBox;
            private FontTextView tvName;
            LinearLayout ll_parent;
        }

        // Filters the shown list by activity name
        public void filter(String charText) {
            // Both the query and each name are lower-cased with the default locale, so the match
            // ignores case. An empty query takes the branch that copies all of arraylist back.
            charText = charText.toLowerCase(Locale.getDefault());
            arr_usedInAdapter.clear();
            if (charText.length() == 0) {
                arr_usedInAdapter.addAll(arraylist);
            } else {
                for (Filter_ChekinAround wp : arraylist) {
                    if (wp.getExample_name().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        arr_usedInAdapter.add(wp);
                    }
                }
            }
            // Tells the list view the rows changed, since arr_usedInAdapter was rewritten in
            // place.
            notifyDataSetChanged();
        }

    }


}

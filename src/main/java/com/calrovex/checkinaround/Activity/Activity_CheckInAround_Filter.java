/*
 * Shows a checklist of filter options for one location and stores the user's choices in shared
 * fields on ConstantURI for other screens to read. onCreate reads the location and check-in ids
 * from the intent, then setdata adds a "Show All" row and starts ApplyFilterTask, which posts to
 * the server and fills the list with "Looking around" rows and then "Activity" rows. Taps on rows
 * change each row's selected flag and the two id lists, and getView adds the ids of selected rows
 * to those lists again each time it draws them. The save button turns the two id lists into
 * ConstantURI.selected_filter_options and two comma-joined id strings, then closes the screen.
 */
package com.calrovex.checkinaround.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.Filter_ChekinAround;
import com.calrovex.checkinaround.Classes.FontButtonBold;
import com.calrovex.checkinaround.Classes.FontCheckBoxView;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.NetworkManager;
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

public class Activity_CheckInAround_Filter extends AppCompatActivity {

    /**
     * Set to true only when the screen is left by back, the toolbar back view or the home item,
     * not by save. This class never resets it to false.
     */
    public static boolean from_filter = false;

    /**
     * Set to true only by the save button, and never reset to false in this class.
     */
    public static boolean isFilterSelected = false;

    Toolbar toolbar;//custome toolbar class name
    FontTextViewBold txtView_ToolBarTitle;//custome toolbar title textview name
    FontTextViewBold tv_title;
    FontTextViewBold ivback;//custome toolbar title back button name

    ListView listview;
    NetworkManager network;

    FontButtonBold bt_save;

    /**
     * Rows the list shows, with "Show All" at index 0. The adapter reads this list directly, and
     * its constructor and filter() both replace or refill it.
     */
    public ArrayList<Filter_ChekinAround> arr_usedInAdapter = new ArrayList<>();
    /**
     * Every row built for this screen: "Show All" from setdata, then the server rows from
     * onPostExecute. Its contents are copied into arr_usedInAdapter once the fetch succeeds.
     */
    public ArrayList<Filter_ChekinAround> arr_setToAdapter = new ArrayList<>();
    CustomAdapter customAdapter;
    /**
     * Ids of the selected "Looking around" rows, kept free of duplicates by contains checks before
     * each add.
     */
    public ArrayList<String> arr_selectedpositions_lookingaround = new ArrayList<>();
    /**
     * Ids of the selected "Activity" rows. The "Show All" id "0" goes here because that row has
     * type "Activity".
     */
    public ArrayList<String> arr_selectedpositions_activities = new ArrayList<>();
    /**
     * Names of the selected rows, kept in step with the id lists. Save does not read it.
     */
    public ArrayList<String> arr_selectednames = new ArrayList<>();
    /**
     * Set to empty by the adapter constructor and printed by the row click handler. The task's
     * doInBackground declares its own local res, which hides this field.
     */
    String res = "";
    /**
     * These start as empty strings, so when no extras arrive the equals checks in setdata and
     * onOptionsItemSelected still work and the load is skipped.
     */
    String LocationId = "";
    String ProfileCheckInOutId = "";
    String Total = "";

    AppCompatActivity thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chekinaround_filter);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtView_ToolBarTitle = toolbar.findViewById(R.id.txtView_ToolBarTitle);
        ivback = toolbar.findViewById(R.id.ivback);
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                from_filter = true;
                finish();
            }       //finish this activity on clicking custom toolbar back button
        });
        txtView_ToolBarTitle.setText("Filter By");


        thisActivity = Activity_CheckInAround_Filter.this;

        tv_title = findViewById(R.id.tv_title);
        listview = findViewById(R.id.listview);
        bt_save = findViewById(R.id.bt_save);

        // The extras are read only when a bundle is present. A key missing from the bundle makes
        // getStringExtra return null.
        if (getIntent().getExtras() != null) {
            LocationId = getIntent().getStringExtra("LocationId");
            ProfileCheckInOutId = getIntent().getStringExtra("ProfileCheckInOutId");
            Total = getIntent().getStringExtra("Total");
        }

        // Only the exact string "1" gives the singular wording. For example "1" shows "Total 1
        // person found.", while "0" or "12" uses "people".
        if (Total.equals("1")) {
            tv_title.setText("Total " + Total + " person found.");
        } else {
            tv_title.setText("Total " + Total + " people found.");
        }
        System.out.println("location id =" + LocationId);


        // The network manager must exist before setdata runs at the end of onCreate, because
        // setdata checks the connection.
        network = new NetworkManager(this);
        bt_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save copies the current selection into the shared ConstantURI fields. It does
                // not set from_filter.
                isFilterSelected = true;

                ConstantURI.filterfor_location_id = LocationId;
                System.out.println("filter activity size = " + arr_selectedpositions_activities.size());
                System.out.println("filter looking around size = " + arr_selectedpositions_lookingaround.size());

                // The option list is rebuilt from scratch, with activity ids first and then
                // looking-around ids. For example activities ["0","2","5"] and looking around
                // ["1"] give ["0","2","5","1"].
                ConstantURI.selected_filter_options.clear();
                ConstantURI.selected_activity_id = "";
                // Each id is added with a trailing comma, so ["0","2","5"] first builds "0,2,5,"
                // before the trim below.
                for (int i = 0; i < arr_selectedpositions_activities.size(); i++) {
                    ConstantURI.selected_filter_options.add(arr_selectedpositions_activities.get(i));
                    ConstantURI.selected_activity_id = ConstantURI.selected_activity_id + arr_selectedpositions_activities.get(i) + ",";
                    System.out.println("filter act = " + arr_selectedpositions_activities.get(i));
                }
                // Removes the one trailing comma, so "0,2,5," becomes "0,2,5". An empty selection
                // stays "" because the string does not end with a comma.
                if (ConstantURI.selected_activity_id.endsWith(",")) {
                    ConstantURI.selected_activity_id = ConstantURI.selected_activity_id.substring(0, ConstantURI.selected_activity_id.length() - 1);
                }

                ConstantURI.selected_lookingaround_id = "";
                for (int i = 0; i < arr_selectedpositions_lookingaround.size(); i++) {
                    ConstantURI.selected_filter_options.add(arr_selectedpositions_lookingaround.get(i));
                    ConstantURI.selected_lookingaround_id = ConstantURI.selected_lookingaround_id + arr_selectedpositions_lookingaround.get(i) + ",";
                    System.out.println("filter look = " + arr_selectedpositions_lookingaround.get(i));
                }

                if (ConstantURI.selected_lookingaround_id.endsWith(",")) {
                    ConstantURI.selected_lookingaround_id = ConstantURI.selected_lookingaround_id.substring(0, ConstantURI.selected_lookingaround_id.length() - 1);
                }

                finish();
            }
        });

        // setdata runs last because it needs the list view and the network manager that were set
        // up above.
        setdata();
    }

    /**
     * Starts loading the options, but only when both the location id and the check-in id are
     * non-empty. Otherwise the list stays empty.
     */
    void setdata() {
        System.out.println("&&LocationId== " + LocationId + "   ProfileCheckInOutId= " + ProfileCheckInOutId);
        if (!LocationId.equals("") && !ProfileCheckInOutId.equals("")) {

            if (arr_usedInAdapter != null) {
                arr_usedInAdapter.clear();
            }

            // The "Show All" row is always the first one added, so it ends up at index 0, which
            // the click handler relies on. It starts checked only when the saved options from an
            // earlier save contain "0".
            if (ConstantURI.selected_filter_options.contains("0")) {
                arr_setToAdapter.add(new Filter_ChekinAround("0", "Show All", "Activity", true));
            } else {
                arr_setToAdapter.add(new Filter_ChekinAround("0", "Show All", "Activity", false));
            }

            // Without a connection only a toast is shown. The "Show All" row stays in
            // arr_setToAdapter but no adapter is created.
            if(network.isConnectedToInternet()){
                new ApplyFilterTask().execute();
            }else{
                Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_filter_clear_all, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home item ends the screen the same way as the toolbar back view.
        if (id == android.R.id.home) {
            from_filter = true;
            finish();
        } else if (id == R.id.clear_all) {
            if (!LocationId.equals("")) {

                // Clears every row flag before redrawing, because getView adds the ids of selected
                // rows back into the lists. The id lists are cleared after that. arr_selectednames
                // is not cleared here.
                for (int i = 0; i < arr_usedInAdapter.size(); i++) {
                    arr_usedInAdapter.get(i).setIsSelected(false);
                }
                if (customAdapter != null) {
                    customAdapter.notifyDataSetChanged();
                }
                arr_selectedpositions_activities.clear();
                arr_selectedpositions_lookingaround.clear();
            }
        }

        // The super result is returned for every item, including the ones handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        from_filter = true;
        finish();
    }


    /**
     * Adapter over the outer arr_usedInAdapter. Each row is a name and a checkbox, and tapping the
     * row's parent layout changes both the row flag and the outer id lists.
     */
    public class CustomAdapter extends BaseAdapter {
        private ArrayList<Filter_ChekinAround> arraylist = new ArrayList<Filter_ChekinAround>();
        private Context context;

        /**
         * Points the outer field at the list passed in. onPostExecute passes arr_usedInAdapter
         * itself, so both names refer to one list. arraylist keeps a separate snapshot of the rows
         * for filter() to rebuild from.
         */
        public CustomAdapter(Context context, ArrayList<Filter_ChekinAround> list) {
            this.context = context;
            arr_usedInAdapter = list;
            arraylist.addAll(arr_usedInAdapter);
            res = "";
        }

        @Override
        public int getCount() {
            // Count and items come from the outer list, so filter() changes what the list shows.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.example_item, null,
                        true);
                holder.checkBox = convertView
                        .findViewById(R.id.cb);
                holder.tvName = convertView
                        .findViewById(R.id.animal);
                holder.ll_parent = convertView.findViewById(R.id.ll_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(arr_usedInAdapter.get(position).getExample_name());
            holder.checkBox.setChecked(arr_usedInAdapter.get(position).getIsSelected());//to check checkbox
            holder.checkBox.setText("");//offf text writings
            holder.checkBox.setTag(R.integer.btnpluspos, convertView);
            // The position stored here is read back as pos in the click handler. The row's flag
            // string on tvName is what decides between select and deselect.
            holder.checkBox.setTag(position);
            holder.tvName.setTag(""+arr_usedInAdapter.get(position).getIsSelected());
            // This only adds, never removes, so an id leaves the lists only through a tap or clear
            // all.
            if (arr_usedInAdapter.get(position).getIsSelected()) {

                if (arr_usedInAdapter.get(position).getExample_type().equals("Activity")) {

                    if (!arr_selectedpositions_activities.contains(arr_usedInAdapter.get(position).getExample_id())) {
                        arr_selectedpositions_activities.add(arr_usedInAdapter.get(position).getExample_id());
                    }
                    if (!arr_selectednames.contains(arr_usedInAdapter.get(position).getExample_name())) {
                        arr_selectednames.add(arr_usedInAdapter.get(position).getExample_name());
                    }
                } else {

                    if (!arr_selectedpositions_lookingaround.contains(arr_usedInAdapter.get(position).getExample_id())) {
                        arr_selectedpositions_lookingaround.add(arr_usedInAdapter.get(position).getExample_id());
                    }
                    if (!arr_selectednames.contains(arr_usedInAdapter.get(position).getExample_name())) {
                        arr_selectednames.add(arr_usedInAdapter.get(position).getExample_name());
                    }
                }
            }


            // A new listener is set on every bind, so a reused view always acts on the position it
            // was last bound to.
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final View view = (View) holder.checkBox.getTag(R.integer.btnplusview);
                    final Integer pos = (Integer) holder.checkBox.getTag();

                    System.out.println("tagss= "+holder.tvName.getTag());

                    // The tvName tag holds "true" or "false" as a string, set in getView and
                    // after each toggle. It decides whether a tap deselects or selects,
                    // independently of the checkbox state.
                    if (holder.tvName.getTag().equals("true")) {
                        //deselect case
                        holder.checkBox.setChecked(false);
                        //remove selected positions
                        if (arr_usedInAdapter.get(position).getExample_type().equals("Activity")) {
                            // Removes the tapped row's id and name from the list that matches the
                            // row's type.
                            if (arr_selectedpositions_activities.contains(arr_usedInAdapter.get(pos).getExample_id())) {
                                arr_selectedpositions_activities.remove(arr_usedInAdapter.get(pos).getExample_id());
                            }
                            if (arr_selectednames.contains(arr_usedInAdapter.get(pos).getExample_name())) {
                                arr_selectednames.remove(arr_usedInAdapter.get(pos).getExample_name());
                            }
                        } else {
                            if (arr_selectedpositions_lookingaround.contains(arr_usedInAdapter.get(pos).getExample_id())) {
                                arr_selectedpositions_lookingaround.remove(arr_usedInAdapter.get(pos).getExample_id());
                            }
                            if (arr_selectednames.contains(arr_usedInAdapter.get(pos).getExample_name())) {
                                arr_selectednames.remove(arr_usedInAdapter.get(pos).getExample_name());
                            }
                        }

                        //if Show all selected ,then Show Activity case added
                        if (arr_selectedpositions_lookingaround.contains("0") || arr_selectedpositions_activities.contains("0")) {
                            //unselect
                            if (arr_selectedpositions_activities.contains("0"))
                                arr_selectedpositions_activities.remove("0");
                            if (arr_selectedpositions_lookingaround.contains("0"))
                                arr_selectedpositions_lookingaround.remove("0");
                            // Deselecting any row while "Show All" is selected also removes "Show
                            // All" from the lists and clears row 0's flag, but leaves the other
                            // rows checked. Deselecting "Show All" itself removes "0" above and
                            // then skips this block.
                            if (arr_selectednames.contains(arr_usedInAdapter.get(0).getExample_name())) {
                                arr_selectednames.remove(arr_usedInAdapter.get(0).getExample_name());
                            }
                            arr_usedInAdapter.get(0).setIsSelected(false);
                            notifyDataSetChanged();
                        }
                        // The flag and the tag string are both updated, so a second tap on the
                        // same row selects it again.
                        arr_usedInAdapter.get(pos).setIsSelected(false);
                        holder.tvName.setTag("false");

                    } else {
                        //select
                        holder.checkBox.setChecked(true);//to check checkbox
                        // Selecting "Show All" rebuilds the selection from every row. For example
                        // rows ["0", L1, A1] give activities ["0", A1], looking around [L1], and
                        // all three names.
                        if (arr_usedInAdapter.get(pos).getExample_id().equalsIgnoreCase("0")) {
                            arr_selectedpositions_activities.clear();
                            arr_selectedpositions_lookingaround.clear();
                            arr_selectednames.clear();
                            // Sets the flag on every row except index 0. Row 0's flag is set at
                            // the end of this handler, because pos is 0 in this case. The loop
                            // still adds row 0's id "0" to the activities list.
                            for (int i = 0; i <= arr_usedInAdapter.size() - 1; i++) {
                                if (i != 0) {
                                    arr_usedInAdapter.get(i).setIsSelected(true);
                                }

                                if (arr_usedInAdapter.get(i).getExample_type().equals("Activity")) {
                                    if (!arr_selectedpositions_activities.contains(arr_usedInAdapter.get(i).getExample_id())) {
                                        arr_selectedpositions_activities.add(arr_usedInAdapter.get(i).getExample_id());
                                    }
                                    if (!arr_selectednames.contains(arr_usedInAdapter.get(i).getExample_name())) {
                                        arr_selectednames.add(arr_usedInAdapter.get(i).getExample_name());
                                    }
                                } else {
                                    if (!arr_selectedpositions_lookingaround.contains(arr_usedInAdapter.get(i).getExample_id())) {
                                        arr_selectedpositions_lookingaround.add(arr_usedInAdapter.get(i).getExample_id());
                                    }
                                    if (!arr_selectednames.contains(arr_usedInAdapter.get(i).getExample_name())) {
                                        arr_selectednames.add(arr_usedInAdapter.get(i).getExample_name());
                                    }
                                }
                            }

                            // Redraws all rows so each checkbox and tvName tag shows the newly
                            // set selected flags.
                            notifyDataSetChanged();

                        } else {

                            // Selecting any single row turns off "Show All": its flag is cleared,
                            // "0" is removed from both lists, and its name is removed.
                            arr_usedInAdapter.get(0).setIsSelected(false);
                            notifyDataSetChanged();
                            if (arr_selectedpositions_activities.contains("0"))
                                arr_selectedpositions_activities.remove("0");
                            if (arr_selectedpositions_lookingaround.contains("0"))
                                arr_selectedpositions_lookingaround.remove("0");
                            if (arr_selectednames.contains(arr_usedInAdapter.get(0).getExample_name())) {
                                arr_selectednames.remove(arr_usedInAdapter.get(0).getExample_name());
                            }
                        }

                        // The tapped row's id goes into the list for its type. In the "Show All"
                        // case the id is already there, so the contains check skips it.
                        if (arr_usedInAdapter.get(pos).getExample_type().equals("Activity")) {
                            if (!arr_selectedpositions_activities.contains(arr_usedInAdapter.get(pos).getExample_id())) {
                                arr_selectedpositions_activities.add(arr_usedInAdapter.get(pos).getExample_id());
                            }
                            if (!arr_selectednames.contains(arr_usedInAdapter.get(pos).getExample_name())) {
                                arr_selectednames.add(arr_usedInAdapter.get(pos).getExample_name());
                            }
                        } else {
                            if (!arr_selectedpositions_lookingaround.contains(arr_usedInAdapter.get(pos).getExample_id())) {
                                arr_selectedpositions_lookingaround.add(arr_usedInAdapter.get(pos).getExample_id());
                            }
                            if (!arr_selectednames.contains(arr_usedInAdapter.get(pos).getExample_name())) {
                                arr_selectednames.add(arr_usedInAdapter.get(pos).getExample_name());
                            }
                        }
                        // The tapped row is marked and its tag becomes "true", so the next tap
                        // takes the deselect path.
                        arr_usedInAdapter.get(pos).setIsSelected(true);
                        holder.tvName.setTag("true");
                    }

                    System.out.println("arr_selectednames= " + res);
                }
            });

            return convertView;
        }


        /**
         * Case-insensitive substring search on the name, using the default locale. It rebuilds the
         * shown rows from the snapshot, for example "ru" keeps "Running". An empty string restores
         * every row.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            arr_usedInAdapter.clear();
            if (charText.length() == 0) {
                arr_usedInAdapter.addAll(arraylist);
            } else {
                for (Filter_ChekinAround wp : arraylist) {
                    if (wp.getExample_name().toLowerCase(Locale.getDefault()).contains(charText)) {
                        arr_usedInAdapter.add(wp);
                    }
                }
            }
            notifyDataSetChanged();
        }

        /**
         * Cached views for one row, stored in the row view's tag.
         */
        private class ViewHolder {
            private FontTextView tvName;
            protected FontCheckBoxView checkBox;
            LinearLayout ll_parent;
        }
    }

    /**
     * Fetches the filter options for the location in the background and builds the list on the
     * main thread. A progress dialog blocks the screen while the request runs.
     */
    private class ApplyFilterTask extends AsyncTask<Void, Void, Void> {
        String str_locationPlaceName;
        String str_locationPlaceLat;
        String str_locationPlaceLng;
        /**
         * Stays null unless a 200 response was read and parsed. onPostExecute treats null as a
         * failure.
         */
        String getStatus;
        JSONObject jsonObject;
        ProgressDialog dialog;


        public ApplyFilterTask() {

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the screen stays blocked until onPostExecute
            // dismisses it.
            dialog = new ProgressDialog(thisActivity);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            System.out.println(" -------------------- 3");
        }

        @Override
        protected Void doInBackground(Void... params) {
            String Url = ConstantURI.Url;
            String urlParameters ="";
            // The body is form-style key=value pairs. Both id parameters are sent empty, so the
            // server is asked for every option of the location, not only the saved ones.
            urlParameters = "Action=get_filter_cred"
                    +"&WSParam="+ ConstantURI.WsParam
                    +"&Deviceid="+ConstantURI.deviceid
                    +"&LocationId="+LocationId
                    +"&LookingAroundIds=" +""
                    +"&ActivityIds="+""
                    +"&ProfileCheckInOutId="+ProfileCheckInOutId;

            System.out.println("Url ==> " + Url);
            System.out.println("urlParameters= "+urlParameters);
            HttpURLConnection connection = null;
            try {
                URL obj = new URL(Url);
                System.out.println(Url);
                connection = (HttpURLConnection) obj.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                // Writes the parameters as the POST body. setDoOutput above is what allows an
                // output stream on this connection.
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);

                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                // Any other status code skips parsing and leaves getStatus null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inp = connection.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(inp));
                    String inputLine;
                    StringBuilder response = new StringBuilder();
                    // readLine drops the line breaks, so the joined text is one line. That does
                    // not affect JSON parsing.
                    while ((inputLine = in.readLine()) != null) {
                        response.append(inputLine);
                    }
                    in.close();

                    String res = response.toString();
                    System.out.println("get_curent_location_events Response ===> " + res);

                    // The Gson pretty print is only for the log. If the body is not valid JSON,
                    // Gson throws JsonParseException here, so jsonObject and getStatus stay null.
                    Gson gson = new GsonBuilder().setPrettyPrinting().create();
                    JsonParser jp = new JsonParser();
                    JsonElement je = jp.parse(res);
                    String prettyJsonString = gson.toJson(je);
                    System.out.print("Response get_curent_location_events prettyJsonString ===> " + prettyJsonString);

                    // org.json parses the same text again for the real work. A missing "status"
                    // key throws JSONException and leaves getStatus null.
                    jsonObject = new JSONObject(res);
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
                // The connection is released whether the request worked or failed.
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void bytes) {
            System.out.println(" -------------------- 6");

            // The dialog is dismissed before any toast or list update.
            if (dialog.isShowing())
                dialog.dismiss();

            System.out.println(" -------------------- 7");

            try {
                // Both a null status and any value other than "true" show the same toast.
                if (getStatus != null) {
                    if (getStatus.equals("true")) {
                        JSONObject jsonObj1 = jsonObject.getJSONObject("data");
                        JSONArray dtLookingAround = jsonObj1.getJSONArray("dtLookingAround");
                        // Looking-around rows are added before activity rows, after the "Show All"
                        // row from setdata.
                        for (int i = 0; i < dtLookingAround.length(); i++) {
                            JSONObject jsonObject2 = dtLookingAround.getJSONObject(i);
                            String LookingAroundId = jsonObject2.getString("LookingAroundId");
                            String LookingAroundName = jsonObject2.getString("LookingAroundName");
                            // Rows are preselected from the options saved last time. For example,
                            // saved options ["3","7"] check only the rows with id 3 or 7, in
                            // either category, while any saved "0" checks every row. Both
                            // categories are matched against this one shared list.
                            if (ConstantURI.selected_filter_options.contains("0")
                                    || ConstantURI.selected_filter_options.contains(LookingAroundId)) {
                                arr_setToAdapter.add(new Filter_ChekinAround(LookingAroundId, LookingAroundName, "Looking around", true));
                            } else {
                                arr_setToAdapter.add(new Filter_ChekinAround(LookingAroundId, LookingAroundName, "Looking around", false));
                            }
                        }

                        JSONArray dtActivities = jsonObj1.getJSONArray("dtActivities");
                        for (int i = 0; i < dtActivities.length(); i++) {
                            JSONObject jsonObject2 = dtActivities.getJSONObject(i);
                            String ActivityId = jsonObject2.getString("ActivityId");
                            String ActivityName = jsonObject2.getString("ActivityName");
                            if (ConstantURI.selected_filter_options.contains("0")
                                    || ConstantURI.selected_filter_options.contains(ActivityId)) {
                                arr_setToAdapter.add(new Filter_ChekinAround(ActivityId, ActivityName, "Activity", true));
                            } else {
                                arr_setToAdapter.add(new Filter_ChekinAround(ActivityId, ActivityName, "Activity", false));
                            }
                        }

                        // The shown list is filled only after every row is built. Row order is
                        // "Show All", then looking around, then activities.
                        arr_usedInAdapter.addAll(arr_setToAdapter);
                        // The constructor snapshot taken here is what filter() rebuilds from.
                        customAdapter = new CustomAdapter(Activity_CheckInAround_Filter.this, arr_usedInAdapter);
                        listview.setAdapter(customAdapter);
                        System.out.println(" -------------------- 7");

                    } else {
                        Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();
                }
                System.out.println(" -------------------- 8");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            System.out.println(" -------------------- 9");
        }
    }
}

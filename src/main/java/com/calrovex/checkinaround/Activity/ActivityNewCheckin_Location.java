/*
 * Two server exchanges drive the screen. onCreate fires a ServerTask with the list action and
 * coordinates, and its answer fills rows and names in step. A tap fires a second ServerTask with
 * add_checkin for the tapped row. ServerTask tells the two answers apart only by whether its
 * action starts with "add_checkin". Subclasses override listAction, title, rowText and
 * setCancelled, so the request flow and both static flags are shared with them.
 */
package com.calrovex.checkinaround.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks in at a place near the device: lists the places the server knows around
 * MainActivityMain's latitude/longitude; a tap records the check-in, stores its id as the current
 * one and closes. from_newchkin then makes the reloaded Last Checkin tab move on to the Checkin tab
 * when others are there. Leaving without a check-in sets isLocation, so the main screen keeps its tab.
 */
public class ActivityNewCheckin_Location extends AppCompatActivity {
    /**
     * Raised only through setCancelled on Up or Back; this class never lowers it.
     */
    public static boolean isLocation = false;
    public static boolean from_newchkin = false;

    /**
     * rows and names are appended together, so a ListView position indexes the same entry in both.
     */
    ArrayList<JSONObject> rows = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ListView listview;

    /** Action listing the choices, title, text of one row. */
    String listAction() {
        return "get_nearby_locations";
    }

    String title() {
        return "Check in at a place";
    }

    String rowText(JSONObject row) throws Exception {
        return row.getString("LocationName");
    }

    void setCancelled() {
        isLocation = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcheckin);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((FontTextViewBold) toolbar.findViewById(R.id.txtView_ToolBarTitle)).setText(title());
        listview = findViewById(R.id.listview);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject row = rows.get(position);
                // optString yields an empty string for a missing key, so a row without EventId
                // posts "&EventId=" with nothing after it.
                new ServerTask("add_checkin&LocationId=" + row.optString("LocationId") + "&EventId=" + row.optString("EventId")).execute();
            }
        });
        // The coordinates are read once from MainActivityMain's statics when the screen is
        // created. Later location changes do not refresh this list.
        new ServerTask(listAction() + "&Latitude=" + MainActivityMain.latitude + "&Longitude=" + MainActivityMain.longitude).execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // setCancelled runs only on Up or Back. The finish() after a successful check-in skips
            // it, so the flag marks leaving without checking in.
            setCancelled();
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        setCancelled();
        super.onBackPressed();
    }

    /** Posts Action=<action...> with the device id; the list's answer fills the list, the check-in's answer closes the screen. */
    private class ServerTask extends AsyncTask<Void, Void, JSONObject> {
        String action;

        ServerTask(String action) {
            this.action = action;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            // The action already carries its own parameters. For example
            // "add_checkin&LocationId=7&EventId=" is sent as
            // Action=add_checkin&LocationId=7&EventId=&WSParam=… .
            return ConstantURI.post("Action=" + action + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // A null answer and a status other than "true" share this toast. A reply missing
                // "status" throws into the catch below and shows nothing.
                if (json == null || !json.getString("status").equals("true")) {
                    Toast.makeText(ActivityNewCheckin_Location.this, "Something went wrong", Toast.LENGTH_LONG).show();
                } else if (action.startsWith("add_checkin")) {
                    // commit() writes synchronously, so the new id is stored before finish() hands
                    // control back to the screen below.
                    getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit()
                            .putString("ProfileCheckInOutId", json.getString("ProfileCheckInOutId")).commit();
                    from_newchkin = true;
                    finish();
                } else {
                    // Entries are appended, not replaced. Only one list request is made per
                    // screen, the one from onCreate.
                    JSONArray dtdata = json.getJSONObject("data").getJSONArray("dtdata");
                    for (int i = 0; i < dtdata.length(); i++) {
                        rows.add(dtdata.getJSONObject(i));
                        names.add(rowText(dtdata.getJSONObject(i)));
                    }
                    listview.setAdapter(new ArrayAdapter<>(ActivityNewCheckin_Location.this, android.R.layout.simple_list_item_1, names));
                    // The no-data text appears only when the server returned an empty dtdata
                    // array.
                    findViewById(R.id.tv_nodata).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

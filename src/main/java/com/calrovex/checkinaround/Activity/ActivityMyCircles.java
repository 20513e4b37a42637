/*
 * Shows the user's circles as a list fetched from the web service, and opens a circle's member
 * screen when a row is tapped. onCreate starts a GetCircleList task, and so does onResume when the
 * static ActivityAddToCircle.reload flag has been set. The task's background step posts the
 * request and keeps the parsed JSON. Its UI-thread step appends one Circle per returned row to
 * arr_circleobj and installs a fresh CustomAdapter that reads that same list, so the list is
 * cleared before each fetch to avoid duplicate rows. Leaving by back or home sets
 * ActivityBlockedProfiles.Blocked to true.
 */
package com.calrovex.checkinaround.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.Classes.Circle;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontCheckBoxView;
import com.calrovex.checkinaround.Classes.FontTextView;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyCircles extends AppCompatActivity
{
    Toolbar toolbar;
        ListView list_circle;
        /**
         * Backing list for the adapter; GetCircleList only appends to it, so callers clear it
         * before starting a fetch.
         */
        ArrayList<Circle> arr_circleobj = new ArrayList<>();
        ArrayList<String> arr_selected_circle_ids = new ArrayList<>();
        CustomAdapter customAdapter;
        Button btn_save;
        NetworkManager network;

        @Override
        protected void onCreate(Bundle savedInstanceState)
        {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_add_to_circle);
                toolbar = findViewById(R.id.toolbar);
                setSupportActionBar(toolbar);
                getSupportActionBar().setTitle("My Circles");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeButtonEnabled(true);

                network = new NetworkManager(ActivityMyCircles.this);
                list_circle = findViewById(R.id.list_circle);
                btn_save = findViewById(R.id.btn_save);
                // The layout is the add-to-circle one; its save button is hidden because rows here
                // only navigate.
                btn_save.setVisibility(View.GONE);
                // Reset before the first fetch so that a flag left set earlier does not make
                // onResume, which runs right after onCreate, start a second request.
                ActivityAddToCircle.reload = false;
                if(network.isConnectedToInternet())
                {
                        arr_circleobj.clear();
                        new GetCircleList().execute();
                }
                else
                {
                        Toast.makeText(ActivityMyCircles.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
        }

        @Override
        protected void onResume() {
                super.onResume();
                // Refetches only when another screen has set the shared flag; clearing it first
                // means one refresh per time it is set.
                if(ActivityAddToCircle.reload)
                {
                        ActivityAddToCircle.reload = false;
                        if(network.isConnectedToInternet())
                        {
                                arr_circleobj.clear();
                                // The adapter reads arr_circleobj, so notifying after the clear
                                // empties the visible list while the new request runs; there is no
                                // adapter until the first successful fetch.
                                if(customAdapter != null)
                                {
                                        customAdapter.notifyDataSetChanged();
                                }
                                new GetCircleList().execute();
                        }
                        else
                        {
                                Toast.makeText(ActivityMyCircles.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                }
        }

        @Override
        public boolean onCreateOptionsMenu(Menu menu) {
                // Reuses the filter menu, hiding clear_all and showing add_circle, which
                // onOptionsItemSelected maps to ActivityCreateCircle.
                getMenuInflater().inflate(R.menu.menu_filter_clear_all, menu);
                MenuItem mi = menu.findItem(R.id.clear_all);
                mi.setVisible(false);
                MenuItem mi1 = menu.findItem(R.id.add_circle);
                mi1.setVisible(true);
                return super.onCreateOptionsMenu(menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item)
        {
                switch (item.getItemId()) {
                        case android.R.id.home:
                                finish();
                                // finish() only schedules teardown, so this line still runs;
                                // onBackPressed sets the same flag.
                                ActivityBlockedProfiles.Blocked = true;
                                break;
                        case R.id.add_circle:
                                Intent intent = new Intent(ActivityMyCircles.this,ActivityCreateCircle.class);
                                startActivity(intent);
                                break;
                }
                return super.onOptionsItemSelected(item);
        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
                ActivityBlockedProfiles.Blocked = true;
        }

        /**
         * Fetches the user's circles: doInBackground runs off the UI thread and only stores
         * jsonObject and getStatus, and onPostExecute runs on the UI thread and turns them into
         * rows. Any failure in the background step leaves getStatus null.
         */
        private class GetCircleList extends AsyncTask<Void,Void,Void> {

                String getStatus;
                JSONObject jsonObject;

                public GetCircleList() {

                }

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                }

                @Override
                protected Void doInBackground(Void... arg0)
                {
                        // The form-encoded body is built by hand from the shared WsParam and
                        // device id.
                        String urlParameters = "Action=getmycircles&WSParam=" + ConstantURI.WsParam + "&Deviceid="+ ConstantURI.deviceid;

                        String  request = ConstantURI.Url;

                        System.out.println("Url ==> "+request);
                        System.out.println("urlParameters= "+urlParameters);

                        HttpURLConnection connection = null;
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

                                // A non-200 response is not read, which leaves getStatus null so
                                // onPostExecute shows the error toast.
                                if(responseCode==HttpURLConnection.HTTP_OK)
                                {
                                        InputStream is = connection.getInputStream();
                                        BufferedReader br = new BufferedReader(new InputStreamReader(is));
                                        StringBuilder sb = new StringBuilder();
                                        String line;
                                        // readLine drops line breaks, so the lines are joined
                                        // directly; the JSON parse does not depend on them.
                                        while ((line = br.readLine()) != null) {
                                                sb.append(line);
                                        }
                                        br.close();

                                        String getResultStr = sb.toString();

                                        System.out.println("getmycircles Response ===> "+getResultStr);

                                        // getString throws JSONException when status is missing;
                                        // that is caught below and getStatus stays null.
                                        jsonObject = new JSONObject(getResultStr);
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
                        try
                        {
                                if(getStatus!= null) {


                                        // Only the exact string "true" counts as success; any
                                        // other status shows the error toast.
                                        if (getStatus.equals("true")) {

                                                JSONArray jsonArray = jsonObject.getJSONArray("dtdata");

                                                String CircleId = "", CircleName = "", ParentCircleId = "", Depth = "";

                                                // Every element must carry CircleId, CircleName,
                                                // ParentCircleId and Depth. A missing key throws,
                                                // which leaves the rows added before it in
                                                // arr_circleobj with no adapter set for this fetch.
                                                for (int i = 0; i < jsonArray.length(); i++) {
                                                        JSONObject object = jsonArray.getJSONObject(i);
                                                        CircleId = object.getString("CircleId");
                                                        CircleName = object.getString("CircleName");
                                                        ParentCircleId = object.getString("ParentCircleId");
                                                        Depth = object.getString("Depth");
                                                        arr_circleobj.add(new Circle(CircleId,CircleName,ParentCircleId,Depth,false));
                                                }

                                                // A new adapter is made per fetch; its constructor
                                                // makes arr_circleobj refer to the list passed in,
                                                // which here is that same list.
                                                customAdapter = new CustomAdapter(ActivityMyCircles.this,arr_circleobj);
                                                list_circle.setAdapter(customAdapter);

                                        } else {
                                                Toast.makeText(ActivityMyCircles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                        }
                                }
                                else
                                {
                                        Toast.makeText(ActivityMyCircles.this, "Something went wrong", Toast.LENGTH_LONG).show();
                                }
                        } catch (JSONException e) {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * ListView adapter that reads the activity's arr_circleobj rather than its own arraylist
         * field. Each row shows a circle name with an arrow and opens that circle's member list
         * when tapped.
         */
        public class CustomAdapter extends BaseAdapter {

                private Context context;
                private ArrayList<Circle> arraylist = new ArrayList<>();

                public CustomAdapter(Context context, ArrayList<Circle> arr_circleobj)
                {
                        this.context = context;
                        // Points the activity's field at the given list; getCount, getItem and
                        // getView all read that field.
                        ActivityMyCircles.this.arr_circleobj = arr_circleobj;
                }

                @Override
                public int getCount() {
                        return arr_circleobj.size();
                }

                @Override
                public Object getItem(int i) {
                        return arr_circleobj.get(i);
                }

                @Override
                public long getItemId(int i) {
                        return 0;
                }

                @Override
                public int getItemViewType(int position) {
                        return position;
                }

                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                        final ViewHolder holder;
                        // Views are inflated and cached in a ViewHolder only when no recycled view
                        // is supplied; otherwise the holder stored in the tag is reused.
                        if (convertView == null) {

                                holder = new ViewHolder();
                                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                convertView = vi.inflate(R.layout.item_addmycircle, null, true);

                                holder.checkBox = convertView.findViewById(R.id.cb);
                                holder.iv_arrow = convertView.findViewById(R.id.iv_arrow);
                                holder.tvName = convertView.findViewById(R.id.animal);
                                holder.ll_parent = convertView.findViewById(R.id.ll_parent);

                                convertView.setTag(holder);

                        } else {
                                holder = (ViewHolder) convertView.getTag();
                        }

                        holder.tvName.setText(arr_circleobj.get(position).getCircleName());
                        // The row layout is shared with the add-to-circle screen; here the
                        // checkbox is hidden and the arrow shown because a tap navigates rather
                        // than selects.
                        holder.checkBox.setVisibility(View.INVISIBLE);
                        holder.iv_arrow.setVisibility(View.VISIBLE);

                        // The listener is replaced on every bind so that it captures the current
                        // position; circleid and circlename are the extras
                        // ActivityMyCirclesProfiles reads in onCreate.
                        holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                        Intent intent = new Intent(ActivityMyCircles.this,ActivityMyCirclesProfiles.class);
                                        intent.putExtra("circleid",arr_circleobj.get(position).getCircleId());
                                        intent.putExtra("circlename",arr_circleobj.get(position).getCircleName());
                                        startActivity(intent);
                                }
                        });

                        return convertView;
                }

                /**
                 * Holds the row's views, looked up once per inflated row.
                 */
                private class ViewHolder {
                        private FontTextView tvName;
                        protected FontCheckBoxView checkBox;
                        protected ImageView iv_arrow;
                        LinearLayout ll_parent;
                }
        }
}

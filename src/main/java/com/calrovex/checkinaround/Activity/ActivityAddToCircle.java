/*
 * Lets the user tick one or more of their circles and add a profile, whose id comes from the
 * launching intent, to those circles through a POST to the server. On creation GetCircleList
 * fetches the circles into arr_circleobj and installs a CustomAdapter on the list; row taps toggle
 * circle ids in arr_selected_circle_ids, which the adapter also reads to draw each checkbox. Save
 * checks that something is selected and that a connection exists, then runs AddProfileToCircles,
 * which sends the joined ids and reports the server status in a toast. When the static reload flag
 * is true, onResume clears and refetches the list. Both tasks do their network work in
 * doInBackground and touch views only in onPostExecute on the main thread.
 */
package com.calrovex.checkinaround.Activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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

public class ActivityAddToCircle extends AppCompatActivity {

    Toolbar toolbar;
    NetworkManager network;
    ListView list_circle;
    /**
     * Circles shown in the list, filled by GetCircleList.onPostExecute and read directly by
     * CustomAdapter; because each fetch appends, the list is cleared before every fetch so entries
     * are not duplicated.
     */
    ArrayList<Circle> arr_circleobj = new ArrayList<Circle>();

    /**
     * Ids of ticked circles, with each id present at most once because the row handler adds an id
     * only when it is absent. A refetch does not clear it, so ticks carry over to rows with the
     * same id.
     */
    ArrayList<String> arr_selected_circle_ids = new ArrayList<>();

    CustomAdapter customAdapter;
    Button btn_save;

    /**
     * Sent as ContactProfileId; it stays empty when the activity starts with no extras at all.
     */
    String searchprofileid="";


    public static boolean reload = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_to_circle);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add To Circle");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        network = new NetworkManager(ActivityAddToCircle.this);

        list_circle =findViewById(R.id.list_circle);
        btn_save =findViewById(R.id.btn_save);

        if(getIntent().getExtras()!=null) {
            // If extras exist but lack this key, getStringExtra returns null and string
            // concatenation later sends the text "null".
            searchprofileid = getIntent().getStringExtra("searchprofileid");
        }

        // Resetting here means a true value left by an earlier screen cannot make onResume, which
        // runs right after onCreate, start a second fetch alongside the one below.
        reload = false;


        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Hides the keyboard before either the dialog or the request, using the save
                // button's window token.
                InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                im.hideSoftInputFromWindow(btn_save.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // circlelist doubles as the validation result: empty means the input is valid,
                // otherwise it names what is missing, e.g. with no ticks it becomes "circle" and
                // the dialog reads "Please select circle.".
                String circlelist ="";
                if(arr_selected_circle_ids.size() == 0){
                    circlelist = "circle";
                }

                if(!circlelist.equals("")) {
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityAddToCircle.this, R.style.DialogAnim);
                    alertDialog.setTitle(R.string.app_name);
                    alertDialog.setMessage("Please select " + circlelist + ".");
                    alertDialog.setPositiveButton("Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    final AlertDialog successalert = alertDialog.create();
                    successalert.show();
                    // Sets the dialog window to 600 by 400 pixels after it is shown.
                    successalert.getWindow().setLayout(600, 400); //Controlling width and height.
                }
                else {
                    // The request starts only when at least one id is selected and a connection is
                    // available; otherwise just a toast is shown and nothing is sent.
                    if (network.isConnectedToInternet()) {
                        new AddProfileToCircles().execute();
                    } else {
                        Toast.makeText(ActivityAddToCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });



        // First load of the circle list; clearing keeps the appending fetch from adding to
        // leftover entries.
        if (network.isConnectedToInternet())
        {
            arr_circleobj.clear();
            new GetCircleList().execute();
        }else{
            Toast.makeText(ActivityAddToCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is public and static, so other code can set it; it is reset here before
        // fetching so the reload happens once per request.
        if(reload) {
            reload = false;
            if (network.isConnectedToInternet())
            {
                arr_circleobj.clear();
                // Notifying right after clearing makes the list show empty while the fetch runs,
                // instead of keeping rows whose backing list is now empty.
                if (customAdapter != null) customAdapter.notifyDataSetChanged();
                new GetCircleList().execute();
            }else{
                Toast.makeText(ActivityAddToCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Shared menu resource; on this screen clear_all is hidden and add_circle is shown.
        inflater.inflate(R.menu.menu_filter_clear_all, menu);
        MenuItem item = menu.findItem(R.id.clear_all);
        item.setVisible(false);
        MenuItem createcircle = menu.findItem(R.id.add_circle);
        createcircle.setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The Up button closes this screen; the method still falls through to super for
                // default handling.
                this.finish();
                break;
            case R.id.add_circle:
                // Opens circle creation; a new circle only appears here after returning if reload
                // is true when this activity resumes.
                Intent intent = new Intent(ActivityAddToCircle.this, ActivityCreateCircle.class);
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }



    //---------Post form data
    private class AddProfileToCircles extends AsyncTask<Void, Void, Void>
    {
        /**
         * Stays null when the response code is not 200 or when reading or parsing fails, and
         * onPostExecute reports that as a failure.
         */
        String getStatus;
        JSONObject jsonObject;

        String selected_circleid ="";

        public AddProfileToCircles(){
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Joined on the UI thread before doInBackground, so the request uses the selection as
            // it was at Save, e.g. ids "3" and "7" give "3,7".
            selected_circleid = TextUtils.join(",", arr_selected_circle_ids);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;

            String urlServer = ConstantURI.Url;

            // Form-style body for the POST, with each value appended as it is and pairs joined by
            // &.
            String urlParameters = "" +
                    "Action=addprofileincircle" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid +
                    "&CircleIds=" + selected_circleid +
                    "&ContactProfileId=" + searchprofileid;


            System.out.println("Url ==> " +urlServer);
            System.out.println("createcircle urlParameters= " +urlParameters);

            try {
                URL url = new URL(urlServer);
                System.out.println(urlServer);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                outputStream = new DataOutputStream(connection.getOutputStream());
                // DataOutputStream.writeBytes sends one byte per character, its low eight bits.
                outputStream.writeBytes(urlParameters);
                outputStream.flush();
                outputStream.close();

                // For any other status code the body is not read and getStatus stays null.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                    }

                    reader.close();
                    String response = out.toString();
                    System.out.println("createcircle Response ===> " + response);
                    // A body without a "status" key throws JSONException, which is caught below
                    // and likewise leaves getStatus null.
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs after success and after either caught exception, so the connection is
                // always released.
                if (connection != null) connection.disconnect();
            }

            return null;
        }

        protected void onPostExecute(Void result)
        {
            if (getStatus != null)
            {
                // Only the exact string "true" counts as success; any other status, such as
                // "false", gets the same error toast as a failed request.
                if (getStatus.equals("true"))
                {
                    Toast.makeText(ActivityAddToCircle.this, "Profile added to circles successfully", Toast.LENGTH_LONG).show();
                }
                else
                {
                    Toast.makeText(ActivityAddToCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
            else
            {
                Toast.makeText(ActivityAddToCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }

        }
    }

    //---------get circle list
    private class GetCircleList extends AsyncTask<Void, Void, Void>
    {
        String getStatus;

        /**
         * Kept from doInBackground so onPostExecute can read the dtdata array on the main thread.
         */
        JSONObject jsonObject;

        public GetCircleList(){
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;

            String urlServer = ConstantURI.Url;

            String urlParameters = "" +
                    "Action=getmycircles" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid;

            System.out.println("Url ==> " +urlServer);
            System.out.println("urlParameters= " +urlParameters);

            try {
                URL url = new URL(urlServer);
                System.out.println(urlServer);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(urlParameters);
                outputStream.flush();
                outputStream.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder out = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        out.append(line);
                    }

                    reader.close();
                    String response = out.toString();
                    System.out.println("getmycircles Response ===> " + response);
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


        protected void onPostExecute(Void result)
        {
            // Runs on the main thread, so it can append to arr_circleobj and set the list adapter.
            try {
                if (getStatus != null) {
                    if (getStatus.equals("true")) {

                        // Each entry must have CircleId, CircleName, ParentCircleId and Depth; a
                        // missing key throws, is caught below, and leaves earlier entries in
                        // arr_circleobj with no new adapter set.
                        JSONArray dtdata = jsonObject.getJSONArray("dtdata");

                        for (int i = 0; i < dtdata.length(); i++) {
                            JSONObject circleJson = dtdata.getJSONObject(i);

                            String circleid = circleJson.getString("CircleId");
                            String circlename = circleJson.getString("CircleName");
                            String parentcircleid = circleJson.getString("ParentCircleId");
                            String depth = circleJson.getString("Depth");

                            // All four values are stored as the strings read from the JSON.
                            Circle obj = new Circle(circleid, circlename, parentcircleid, depth, false);
                            arr_circleobj.add(obj);
                        }

                        // A new adapter is built for each successful load rather than reusing the
                        // existing customAdapter.
                        customAdapter = new CustomAdapter(ActivityAddToCircle.this, arr_circleobj);
                        list_circle.setAdapter(customAdapter);

                    } else {
                        Toast.makeText(ActivityAddToCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(ActivityAddToCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e)
            {
                // Parse failures only print a stack trace; no toast is shown for them.
                e.printStackTrace();
            }
        }
    }




    //--------- custom adapter for circle list
    public class CustomAdapter extends BaseAdapter
    {
        /**
         * Used only to get the layout inflater in getView.
         */
        private Context context;
        private ArrayList<Circle> arraylist = new ArrayList<Circle>();

        public CustomAdapter(Context context, ArrayList<Circle> filter_arr_circleobj)
        {
            this.context = context;
            // The adapter reads the outer arr_circleobj directly; this points that field at the
            // passed list, which in this activity is the same list.
            arr_circleobj = filter_arr_circleobj;
        }

        @Override
        public int getCount() {
            // Count and items come from the outer list, so clearing it in onResume and notifying
            // empties the list view.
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
        public int getItemViewType(int i) {
            // Each position reports its own view type number.
            return i;}

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            final ViewHolder holder;

            // A new row is inflated only when there is no recycled view; the holder stored as the
            // tag caches the child lookups for reuse.
            if (view == null) {
                holder = new ViewHolder();
                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // With a null root, the attach flag has no effect and the row is returned
                // unattached for the ListView to place.
                view = vi.inflate(R.layout.item_addmycircle, null, true);

                holder.checkBox = view.findViewById(R.id.cb);
                holder.tvName = view.findViewById(R.id.animal);
                holder.ll_parent = view.findViewById(R.id.ll_parent);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            // Every bind sets the name and checkbox again, since a recycled row still shows values
            // from its previous position.
            holder.tvName.setText(arr_circleobj.get(position).getCircleName());

            // The checkbox follows the selection, so recycled and reloaded rows show what Save sends.
            holder.checkBox.setChecked(arr_selected_circle_ids.contains(arr_circleobj.get(position).getCircleId()));

            // Keeps the checkbox visible on every bind, whether or not the row was recycled.
            holder.checkBox.setVisibility(View.VISIBLE);

            // Toggle this circle's id in the selection on row tap
            holder.ll_parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.checkBox.setVisibility(View.VISIBLE);

                    // contains and remove compare ids with String.equals, so matching is by value;
                    // remove(Object) drops the single stored copy.
                    if(arr_selected_circle_ids.contains(arr_circleobj.get(position).getCircleId()))
                    {
                        arr_selected_circle_ids.remove(arr_circleobj.get(position).getCircleId());
                        holder.checkBox.setChecked(false);
                    }
                    else{
                        arr_selected_circle_ids.add(arr_circleobj.get(position).getCircleId());
                        holder.checkBox.setChecked(true);
                    }
                }
            });

            return view;
        }

        /**
         * Row views, stored as the row's tag so recycled rows skip findViewById.
         */
        private class ViewHolder{
            LinearLayout ll_parent;
            protected FontCheckBoxView checkBox;
            private FontTextView tvName;
        }
    }
}

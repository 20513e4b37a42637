/*
 * Checks the trimmed circle name and connectivity on the UI thread, then runs CreateCircle, which
 * posts the request on a worker thread and handles the answer back on the UI thread. Success is
 * recognised only by a status equal to the string "true". On success the shared static reload flag
 * is raised and the screen finishes. Any other outcome keeps the screen open so the user can try
 * again.
 */
package com.calrovex.checkinaround.Activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * Takes a circle name, creates the circle with the server (Action createcircle) and sets
 * ActivityAddToCircle.reload so the circle list that opened this screen fetches again.
 */
public class ActivityCreateCircle extends AppCompatActivity {

    EditText et_circlename;
    NetworkManager network;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_circle);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Create Circle");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        network = new NetworkManager(this);
        et_circlename = findViewById(R.id.et_circlename);
        Button btn_create = findViewById(R.id.btn_create);
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the trim, a name made only of spaces counts as empty and gets the
                // prompt instead of a request.
                String name = et_circlename.getText().toString().trim();
                if (name.isEmpty()) {
                    Toast.makeText(ActivityCreateCircle.this, "Please enter circle name.", Toast.LENGTH_SHORT).show();
                } else if (network.isConnectedToInternet()) {
                    new CreateCircle(name).execute();
                } else {
                    Toast.makeText(ActivityCreateCircle.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up only finishes this screen; the call still passes to super.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    private class CreateCircle extends AsyncTask<Void, Void, String> {
        final String name;

        CreateCircle(String name) {
            this.name = name;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                // The name is URL-encoded as UTF-8 so that spaces, '&' or '=' cannot break the
                // form body; for example "My Team" is sent as "My+Team".
                JSONObject answer = ConstantURI.post("Action=createcircle&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid
                        + "&CircleName=" + URLEncoder.encode(name, "UTF-8"));
                // ConstantURI.post gives null on a failed connection, a non-200 reply or a
                // non-JSON reply, and that null falls through to return null. A reply without
                // "status" throws and is caught, which also returns null.
                if (answer != null) return answer.getString("status");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String status) {
            // The constant is on the left, so a null status is not an error and simply takes the
            // failure branch.
            if ("true".equals(status)) {
                // The flag is raised before finish(), so it is already set when the screen
                // underneath comes back.
                ActivityAddToCircle.reload = true;
                Toast.makeText(ActivityCreateCircle.this, "Circle created", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(ActivityCreateCircle.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}

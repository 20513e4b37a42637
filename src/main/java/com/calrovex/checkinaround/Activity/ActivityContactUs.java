/*
 * A contact form that sends the user's comment to the service. onCreate fills the message box from
 * an optional "url" extra and wires the submit button. On submit, the message must be non-empty
 * and a connection available; ContactUsTask then posts a contactus request. On a true status, the
 * task sets the static isContactUs flag and closes the screen. The progress dialog created in
 * inItUi is shared by every run of the task, and leaving by the up button or back also sets
 * isContactUs.
 */
package com.calrovex.checkinaround.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontButton;
import com.calrovex.checkinaround.Classes.FontEditText;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityContactUs extends AppCompatActivity {
    Toolbar toolbar;
    /**
     * strError collects the names of missing fields and is rebuilt on each submit.
     */
    String Form = "", strError = "", Name, Message, EmailAddress, ContactNumber;
    NetworkManager network;
    public static boolean isContactUs;
    ProgressDialog progressDialog;

    FontEditText edtTxt_Name, edtTxt_EmailAddress, edtTxt_ContactNumber, edtTxt_Message;
    FontButton btn_submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        inItUi();
        String messageUrl = getIntent().getStringExtra("url");
        // Pre-fills the message with the "url" extra when the caller passed one; without it the
        // box stays as laid out.
        if(messageUrl!=null){
            edtTxt_Message.setText(messageUrl);
        }
        setListeners();
        network = new NetworkManager(this);
        // Only warns here; submit checks the connection again before sending.
        if (!network.isConnectedToInternet())
            Toast.makeText(ActivityContactUs.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
    }

    public void inItUi() {
        edtTxt_Name = findViewById(R.id.edtTxt_Name);
        edtTxt_EmailAddress = findViewById(R.id.edtTxt_EmailAddress);
        edtTxt_ContactNumber = findViewById(R.id.edtTxt_ContactNumber);
        edtTxt_Message = findViewById(R.id.edtTxt_Message);
        btn_submit = findViewById(R.id.btn_submit);
        // Created once here and shown or dismissed by each ContactUsTask run, so inItUi must run
        // before any submit.
        progressDialog = new ProgressDialog(ActivityContactUs.this);
        progressDialog.setMessage("Please Wait");
        progressDialog.setCancelable(false);
    }

    public void setListeners() {
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared on each tap, so errors from an earlier attempt do not carry over.
                strError = "";
                {
                    Name = edtTxt_Name.getText().toString();
                    Message = edtTxt_Message.getText().toString();
                    EmailAddress = edtTxt_EmailAddress.getText().toString();
                    ContactNumber = edtTxt_ContactNumber.getText().toString();
                }
                {
                    // The message is the only field checked. An empty one makes strError "
                    // Comments" and the toast "Please Enter  Comments".
                    if (Message.equals("")) {
                        strError = strError + " Comments";
                    }

                    System.out.println("strError = " + strError);
                    if (!strError.equals("")) {
                        // Strips a trailing ", " and then a trailing ","; with only " Comments"
                        // ever appended, neither pattern matches.
                        strError = strError.replaceAll(", $", "");
                        if (strError.endsWith(",")) {
                            strError = strError.substring(0, strError.length() - 1);
                        }
                        Toast.makeText(ActivityContactUs.this, "Please Enter " + strError, Toast.LENGTH_SHORT).show();
                    } else {
                        network = new NetworkManager(ActivityContactUs.this);
                        // Checked again at tap time, because the connection may have changed since
                        // onCreate.
                        if (network.isConnectedToInternet())
                            new ContactUsTask().execute();
                        else
                            Toast.makeText(ActivityContactUs.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    public class ContactUsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Starts as "" rather than null, so onPostExecute can compare it even when the request
         * fails.
         */
        String getStatus = "";
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            String urlParam = ConstantURI.Url;
            // Logs the parameters before encoding, so the log shows the raw message and sender
            // name.
            System.out.println("Action=contactus urlParameters = " + "Action=contactus" +
                    "&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid +
                    "&txtSenderName=" + ConstantURI.firstname + " " + ConstantURI.lastname +
                    "&txtSenderMessage=" + Message +
                    "&txtSenderEmail=" + ConstantURI.email +
                    "&txtContactNumber=" + ConstantURI.mobileno);
            HttpURLConnection connection = null;
            try {
                // The message is typed by the user, so it is form-encoded
                String urlParameters = "Action=contactus" +
                        "&WSParam=" + ConstantURI.WsParam +
                        "&DeviceId=" + ConstantURI.deviceid +
                        "&txtSenderName=" + URLEncoder.encode(ConstantURI.firstname + " " + ConstantURI.lastname, "UTF-8") +
                        "&txtSenderMessage=" + URLEncoder.encode(Message, "UTF-8") +
                        "&txtSenderEmail=" + URLEncoder.encode(String.valueOf(ConstantURI.email), "UTF-8") +
                        "&txtContactNumber=" + ConstantURI.mobileno;
                URL url = new URL(urlParam);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // A non-200 code skips reading the body and leaves getStatus as "".
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    StringBuilder originalResponse = new StringBuilder();
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
                    String str = "";
                    while ((str = br.readLine()) != null) {
                        originalResponse.append(str);
                    }
                    br.close();
                    String response = originalResponse.toString();
                    System.out.println("Response Action=contactus ====" + response);
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The check ignores case, so "TRUE" also counts. Any other status only closes the
            // dialog, keeps the form open and shows no message.
            if (getStatus.equalsIgnoreCase("true")) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                // The flag is set before finishing; the toast is shown as the screen closes.
                isContactUs = true;
                finish();
                Toast.makeText(ActivityContactUs.this, "Thank You For Contacting Us", Toast.LENGTH_SHORT).show();
            } else {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            isContactUs = true;
            // Hides the soft keyboard before closing, using the contact number field only to
            // obtain the window token.
            InputMethodManager inputManager = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(edtTxt_ContactNumber.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back sets the same isContactUs flag as the up button.
        isContactUs = true;
        finish();
    }
}

/*
 * Lets the user edit a status message passed in through the launching intent, showing how many of
 * 140 characters remain, and sends a changed message to the server. OK closes without a request
 * when the text is unchanged, shows a toast when offline, and otherwise starts AddStatusMessage.
 * That task shows a blocking progress dialog, posts a form-encoded request, and reads the "status"
 * field of the JSON reply. Only a reply of "true" sets the public static flag
 * isActivityWriteStatus and closes the screen. Cancel and the toolbar Up arrow just hide the
 * keyboard and finish.
 */
package com.calrovex.checkinaround.Activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.FontButton;
import com.calrovex.checkinaround.Classes.FontEditText;
import com.calrovex.checkinaround.Classes.FontTextView;
import com.calrovex.checkinaround.Classes.FontTextViewBold;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityAddStatus extends AppCompatActivity {
    Toolbar toolbar;
    AppCompatActivity thisActivity;
    FontTextViewBold txtView_ToolBarTitle;
    FontEditText edtTxt_Status;
    String selectedStatus;
    FontButton btn_Ok, btn_Cancel;
    LinearLayout linearLayout_Parent;
    FontTextView txtView_StatusCharCount;
    NetworkManager network;
    /**
     * Held as the string "true" or "false", not a boolean; it is set to "true" only after a
     * successful save and is never reset in this class.
     */
    public static String isActivityWriteStatus = "false";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_status);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the Up arrow, whose clicks arrive in onOptionsItemSelected as
        // android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        txtView_ToolBarTitle = toolbar.findViewById(R.id.txtView_ToolBarTitle);
        // The default title is hidden above, so the title is written into the toolbar's own text
        // view instead.
        txtView_ToolBarTitle.setText("Add Status");

        thisActivity = this;
        network = new NetworkManager(thisActivity);

        initUI();
        //      Get status from intent
        selectedStatus = getIntent().getStringExtra("SelectedStatus");
        edtTxt_Status.setText(selectedStatus);
        // Places the cursor after the last character so typing continues the existing text.
        edtTxt_Status.setSelection(edtTxt_Status.getText().toString().length());
        // The counter is not clamped: a 20-character status shows 120, while a 150-character one
        // would show -10.
        int statusCharCount = 140 - selectedStatus.length();
        txtView_StatusCharCount.setText(Integer.toString(statusCharCount));
        setListeners();
    }

    private void initUI() {
        edtTxt_Status = findViewById(R.id.edtTxt_Status);
        btn_Ok = findViewById(R.id.btn_Ok);
        btn_Cancel = findViewById(R.id.btn_Cancel);
        linearLayout_Parent = findViewById(R.id.linearLayout_Parent);
        txtView_StatusCharCount = findViewById(R.id.txtView_StatusCharCount);
    }

    private void setListeners() {


        edtTxt_Status.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Nothing here limits input; past 140 characters the counter just stops updating.
                // Typing the 141st character leaves it at the last shown value, 0.
                if (s.length() <= 140) {
                    int statusCharCount = 140 - s.length();
                    txtView_StatusCharCount.setText(Integer.toString(statusCharCount));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unchanged text needs no server call, so the screen simply closes.
                if (selectedStatus.equals(edtTxt_Status.getText().toString())) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(linearLayout_Parent.getWindowToken(), 0);
                    finish();
                } else if (network.isConnectedToInternet()) {
                    // A new task is made on each click because an AsyncTask instance can run only
                    // once.
                    new AddStatusMessage(edtTxt_Status.getText().toString()).execute();
                } else
                    Toast.makeText(thisActivity, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();


            }
        });

        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(
                        INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(linearLayout_Parent.getWindowToken(), 0);
                finish();
            }
        });
    }


    private class AddStatusMessage extends AsyncTask<Void, Void, Void> {
        /**
         * getStatus stays null when the reply is not HTTP 200 or cannot be parsed, and
         * onPostExecute treats that as a failure.
         */
        String str_StatusMessage, getStatus;
        ProgressDialog progressDialog;
        JSONObject jsonObject;

        public AddStatusMessage(String str_status) {
            this.str_StatusMessage = str_status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(thisActivity);
            progressDialog.setMessage("Please wait...");
            // The dialog cannot be dismissed by the user, so the screen stays blocked until
            // onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            if (!progressDialog.isShowing())
                progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Encoding keeps spaces and '&' in the message from breaking the form body, so "a
                // & b" is sent as "a+%26+b". If encoding throws, the raw text is sent.
                str_StatusMessage = URLEncoder.encode(str_StatusMessage, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String Url = ConstantURI.Url;
            // Only the message is encoded; the other values are appended to the body exactly as
            // they are.
            String urlParameters = "Action=add_status_message" + "&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid + "&StatusMessage=" + str_StatusMessage;

            System.out.println("Url ==> " + Url);
            System.out.println("urlParameters= " + urlParameters);

            HttpURLConnection conn = null;
            try {
                URL url = new URL(Url);
                System.out.println(Url);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The body has to be fully written and the stream closed before getResponseCode
                // sends the request and waits for the reply.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Any other response code skips parsing, which leaves getStatus null.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader streamReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder responseStrBuilder = new StringBuilder();

                    String inputStr;
                    // readLine drops line breaks, so a reply split over several lines becomes one
                    // string before JSON parsing.
                    while ((inputStr = streamReader.readLine()) != null) {
                        responseStrBuilder.append(inputStr);
                    }
                    streamReader.close();

                    String response = responseStrBuilder.toString();
                    System.out.println("add_status_message Response ===> " + response);

                    jsonObject = new JSONObject(response);
                    // getString throws JSONException when the key is missing, and the catch below
                    // leaves getStatus null.
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Runs on success and on both exceptions, releasing the connection whether or not
                // the request worked.
                if (conn != null)
                    conn.disconnect();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is closed first so that it is gone on both the success and the failure
            // path.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // A missing status and any value other than "true" show the same toast and keep the
            // screen open so the user can retry.
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    // The flag is set before finish, so it already reads "true" by the time this
                    // screen closes.
                    isActivityWriteStatus = "true";
                    InputMethodManager inputManager = (InputMethodManager) getSystemService(
                            INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(linearLayout_Parent.getWindowToken(), 0);
                    finish();

                } else Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();

            } else Toast.makeText(thisActivity, "Something went wrong", Toast.LENGTH_LONG).show();


        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Other menu items fall through to the base class; for Up, the base result is still
        // returned after finish.
        if (id == android.R.id.home) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(
                    INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(linearLayout_Parent.getWindowToken(), 0);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


}

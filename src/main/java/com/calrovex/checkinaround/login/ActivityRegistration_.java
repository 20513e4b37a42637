/*
 * Starts sign-in with two background requests. onCreate fetches the country list, fills three
 * parallel lists, saves them as JSON in preferences and fills the spinner. Next then stores the
 * picked country and posts the number with its "+"-prefixed ISD code. On a profile answer it sets
 * the shared device id and opens the password screen. Next depends on the country list, because
 * the picked spinner position indexes arr_countryobjs, and failures while reading either answer
 * end in a toast.
 */
package com.calrovex.checkinaround.login;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.Country;
import com.calrovex.checkinaround.Classes.NetworkManager;
import com.calrovex.checkinaround.Classes.ProfileDetails;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.util.ExtensionfunKt;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Mobile number entry for a new install: loads the country list (stored for getCountriesFromSp),
 * gets the profile of the number from the server and hands it to ActivityVerifyPassword.
 */
public class ActivityRegistration_ extends AppCompatActivity {
    EditText ed_mobile;
    Spinner sp_country;
    NetworkManager networkManager;
    /**
     * The three lists are filled in step, one entry per dtdata row, so index i of each describes
     * the same country and matches spinner position i.
     */
    ArrayList<String> arr_countrynames = new ArrayList<>();
    ArrayList<String> arr_countryids = new ArrayList<>();
    ArrayList<Country> arr_countryobjs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ed_mobile = findViewById(R.id.ed_mobile);
        sp_country = findViewById(R.id.sp_country);
        networkManager = new NetworkManager(this);
        Button btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String mobile = ed_mobile.getText().toString().trim();
                if (mobile.equals("")) {
                    ed_mobile.setError("Enter Mobile Number");
                } else if (arr_countryobjs.isEmpty() || !networkManager.isConnectedToInternet()) {
                    Toast.makeText(ActivityRegistration_.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                } else {
                    // The position maps straight into arr_countryobjs because the spinner adapter
                    // is built from arr_countrynames in the same order.
                    Country country = arr_countryobjs.get(sp_country.getSelectedItemPosition());
                    // MainActivityMain reads these for the product search's starting location.
                    getSharedPreferences("userinfo", MODE_PRIVATE).edit().putString("CountryIdAtLogin", country.getcId())
                            .putString("CountryNameAtLogin", country.getcName()).apply();
                    // The ISD code gets a leading plus here, e.g. 44 becomes "+44", and this same
                    // string is both sent and passed on to the next screen.
                    new GetProfileByMobile(mobile, "+" + country.getISDCode()).execute();
                }
            }
        });
        // The list is requested only once, here. When offline there is no retry on this screen,
        // and Next keeps showing the connection toast because arr_countryobjs stays empty.
        if (networkManager.isConnectedToInternet()) {
            new GetCountryList().execute();
        } else {
            Toast.makeText(this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
        }
    }

    private class GetCountryList extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(Void... voids) {
            return ConstantURI.post("Action=getcountrylist&WSParam=" + ConstantURI.WsParam);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // Expects {"data":{"dtdata":[...]}} with CountryName, CountryId, ISDCode and
                // MobileNumberLength on each row; a missing key or a null answer throws into the
                // catch below.
                JSONArray rows = jsonObject.getJSONObject("data").getJSONArray("dtdata");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    arr_countrynames.add(row.getString("CountryName"));
                    arr_countryids.add(row.getString("CountryId"));
                    arr_countryobjs.add(new Country(row.getString("CountryId"), row.getString("CountryName"),
                            row.getString("ISDCode"), row.getString("MobileNumberLength")));
                }
                // The lists are saved before the adapter is set, under three separate keys, so
                // readers of those keys get names, ids and full Country objects as JSON arrays.
                Gson gson = new Gson();
                ExtensionfunKt.setDataToSp(ActivityRegistration_.this, ConstantURI.countyName_sp_key, gson.toJson(arr_countrynames));
                ExtensionfunKt.setDataToSp(ActivityRegistration_.this, ConstantURI.countyIds_sp_key, gson.toJson(arr_countryids));
                ExtensionfunKt.setDataToSp(ActivityRegistration_.this, ConstantURI.countries_sp_key, gson.toJson(arr_countryobjs));
                sp_country.setAdapter(new ArrayAdapter<>(ActivityRegistration_.this,
                        android.R.layout.simple_spinner_dropdown_item, arr_countrynames));
            } catch (Exception e) {
                Toast.makeText(ActivityRegistration_.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }

    private class GetProfileByMobile extends AsyncTask<Void, Void, JSONObject> {
        String mobileNo, countryCode;

        GetProfileByMobile(String mobileNo, String countryCode) {
            this.mobileNo = mobileNo;
            this.countryCode = countryCode;
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                // URL-encoding turns the plus of the country code into %2B; left raw, form
                // decoding would read it as a space.
                return ConstantURI.post("Action=getprofilebymobile&WSParam=" + ConstantURI.WsParam + "&MobileNo="
                        + URLEncoder.encode(mobileNo, "UTF-8") + "&CountryCode=" + URLEncoder.encode(countryCode, "UTF-8"));
            } catch (Exception e) {
                // An encoding failure returns null, which onPostExecute then trips over and
                // reports with its toast.
                return null;
            }
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            try {
                // Only the first dtdata row is used; an empty array throws and shows the toast
                // instead of opening the next screen.
                JSONObject p = jsonObject.getJSONObject("data").getJSONArray("dtdata").getJSONObject(0);
                // All keys are required except IPAddress and profileImageModifiedOn, which
                // optString turns into an empty string when missing.
                ProfileDetails profileDetails = new ProfileDetails(p.getString("ProfileId"), p.getString("FirstName"),
                        p.getString("LastName"), p.getString("MobileNo"), p.getString("eMailAddress"),
                        p.getString("CountryCode"), p.getString("CreatedDate"), p.getString("DeviceId"),
                        p.getString("isMobileVerified"), p.getString("isEMailVerified"), p.getString("VerificationCode"),
                        p.optString("IPAddress"), p.getString("profileImage"), p.optString("profileImageModifiedOn"),
                        p.getString("AllowNotification"), p.getString("CountryName"), p.getString("CountryId"));
                // ActivityVerifyPassword and the screens after it send this device id.
                ConstantURI.deviceid = profileDetails.getDeviceId();
                Intent intent = new Intent(ActivityRegistration_.this, ActivityVerifyPassword.class);
                intent.putExtra("profileDetails", profileDetails);
                // The typed number and the built country code go along separately from the
                // profile, exactly as they were sent.
                intent.putExtra("MobileNo", mobileNo);
                intent.putExtra("CountryCode", countryCode);
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(ActivityRegistration_.this, "Something went wrong", Toast.LENGTH_LONG).show();
            }
        }
    }
}

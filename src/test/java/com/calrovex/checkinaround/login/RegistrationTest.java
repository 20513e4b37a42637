/*
 * Runs the registration screen from choosing a country and entering a mobile number through to the
 * password screen. After Next, the test waits for the screen to start another activity. It then
 * checks the profile the server created, the device id kept in ConstantURI, the extras passed on,
 * and the country stored in the userinfo preferences and in the country lists that other screens
 * read.
 */
package com.calrovex.checkinaround.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.ProfileDetails;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.util.ExtensionfunKt;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

public class RegistrationTest extends AppTest {

    @Test
    public void newNumberGetsAProfileAndOpensPasswordScreen() {
        ActivityRegistration_ screen = Robolectric.setupActivity(ActivityRegistration_.class);
        Spinner countries = screen.findViewById(R.id.sp_country);
        // The country list fills asynchronously, so four entries are awaited before a selection is
        // made.
        waitFor(() -> countries.getCount() == 4);
        countries.setSelection(1); // United States, +1
        ((EditText) screen.findViewById(R.id.ed_mobile)).setText("4085550100");
        screen.findViewById(R.id.btn_next).performClick();
        // The start of the next activity marks the end of the registration round trip.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);

        Map<String, String> created = server.store.find("profiles", "MobileNo", "4085550100");
        assertEquals("+1", created.get("CountryCode"));
        assertEquals(created.get("DeviceId"), ConstantURI.deviceid);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityVerifyPassword.class.getName(), next.getComponent().getClassName());
        assertEquals("4085550100", next.getStringExtra("MobileNo"));
        assertEquals("+1", next.getStringExtra("CountryCode"));
        ProfileDetails details = (ProfileDetails) next.getSerializableExtra("profileDetails");
        assertEquals(created.get("DeviceId"), details.getDeviceId());
        // A newly created profile arrives with an empty first name in the passed details.
        assertEquals("", details.getFirstName());
        // the picked country is where the product search starts (see SettingsTabTest)
        android.content.SharedPreferences user = context.getSharedPreferences("userinfo", 0);
        // Spinner position 1 maps to country id 2, so the stored id is the country's own id, not
        // its position.
        assertEquals("2", user.getString("CountryIdAtLogin", ""));
        assertEquals("United States", user.getString("CountryNameAtLogin", ""));

        // the country lists it stored are what Settings reads back
        ExtensionfunKt.getCountriesFromSp(screen);
        assertEquals("United States", ConstantURI.arr_countrynames.get(1));
        assertEquals("2", ConstantURI.arr_countryobjs.get(1).getcId());
    }
}

/*
 * Drives ActivityVerifyPassword under Robolectric using profile rows from the test server's store.
 * Each test opens the screen with one profile, types into the password field and clicks the send
 * button. It then checks one of four outcomes: the field error, the toast, the activity started
 * next, or the values saved in the userinfo preferences. Where the screen answers later, the
 * checks poll with AppTest's waitFor, or wait on the get_profile_details request with
 * waitForRequest, before asserting.
 */
package com.calrovex.checkinaround.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.calrovex.checkinaround.Activity.ActivityFamily;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.ProfileDetails;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.fcm.MainActivityFirebase;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class VerifyPasswordTest extends AppTest {

    /** The screen as ActivityRegistration_ opens it for a profile of the server. */
    private ActivityVerifyPassword open(Map<String, String> p) {
        // ConstantURI.deviceid is a static field, so each open() resets it to this profile's
        // DeviceId rather than keeping the value a previous test left behind.
        ConstantURI.deviceid = p.get("DeviceId");
        // Only the first eight arguments (ProfileId through DeviceId) come from the stored row;
        // every argument after them is a fixed literal.
        ProfileDetails details = new ProfileDetails(p.get("ProfileId"), p.get("FirstName"), p.get("LastName"), p.get("MobileNo"),
                p.get("eMailAddress"), p.get("CountryCode"), p.get("CreatedDate"), p.get("DeviceId"), "1", "0", "", "", "", "", "1", "", "");
        Intent intent = new Intent(context, ActivityVerifyPassword.class).putExtra("profileDetails", details)
                .putExtra("MobileNo", p.get("MobileNo")).putExtra("CountryCode", p.get("CountryCode"));
        // setup() takes the activity through create, start and resume to visible, so its views
        // exist for findViewById as soon as this returns.
        return Robolectric.buildActivity(ActivityVerifyPassword.class, intent).setup().get();
    }

    /**
     * Sets the text before clicking, so each call submits exactly what it was given, including an
     * empty string.
     */
    private void enter(ActivityVerifyPassword screen, String password) {
        ((EditText) screen.findViewById(R.id.edtTxt_otp)).setText(password);
        screen.findViewById(R.id.btn_sendVerification).performClick();
    }

    @Test
    public void existingProfileLogsInAndGoesToPushRegistration() {
        ActivityVerifyPassword screen = open(server.store.find("profiles", "DeviceId", "dev-asha-0001"));
        assertEquals("On +91 - 9800000001", ((TextView) screen.findViewById(R.id.txtView_MobileNo)).getText().toString());

        // An empty entry is rejected on the field itself, as the EditText's error text, rather
        // than as a toast.
        enter(screen, "");
        assertEquals("Enter Password", ((EditText) screen.findViewById(R.id.edtTxt_otp)).getError().toString());

        // The mismatch is reported as a toast the screen shows later, so the test polls the latest
        // toast instead of asserting at once.
        enter(screen, "wrong");
        waitFor(() -> "Password did not match. Please try again".equals(ShadowToast.getTextOfLatestToast()));

        enter(screen, "asha123");
        waitForRequest("get_profile_details");
        // peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
        // next line still returns it.
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(MainActivityFirebase.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // Mode 0 is MODE_PRIVATE. The screen stores these values as strings, hence the "true" text
        // rather than a boolean.
        SharedPreferences prefs = context.getSharedPreferences("userinfo", 0);
        assertEquals("true", prefs.getString("IsLogin", ""));
        assertEquals("dev-asha-0001", prefs.getString("DeviceId", ""));
        assertEquals("Asha", prefs.getString("FirstName", ""));
    }

    @Test
    public void newProfileGoesToTheProfileForm() {
        Map<String, String> p = server.store.find("profiles", "DeviceId", "dev-meera-0003");
        // With FirstName blank, the screen is expected to open ActivityUpdateProfile instead of
        // MainActivityFirebase, as the next assertions check.
        p.put("FirstName", "");
        ActivityVerifyPassword screen = open(p);
        enter(screen, "meera123");
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityUpdateProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("ActivityVerifyOTP", next.getStringExtra("From"));
        assertEquals("true", context.getSharedPreferences("userinfo", 0).getString("isMobileVerified", ""));
    }

    @Test
    public void forgotPasswordOpensThePortalPage() {
        ActivityVerifyPassword screen = open(server.store.find("profiles", "DeviceId", "dev-rohan-0002"));
        // Clicking txtView_ResendVerificationCode is this screen's forgot-password action.
        screen.findViewById(R.id.txtView_ResendVerificationCode).performClick();
        // Read straight after the click with no waitFor, so the test expects the activity to start
        // within the click itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityFamily.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 here, so a missing option extra fails the check instead of
        // throwing.
        assertEquals(17, next.getIntExtra("option", 0));
    }
}

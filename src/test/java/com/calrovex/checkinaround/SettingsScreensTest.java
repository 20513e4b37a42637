/*
 * Tests the screens reached from Settings, each built directly with Robolectric after logging in
 * as a seeded device: privacy switches, notification and distance-unit settings, blocked profiles,
 * the contact form, the status list and editor, and the terms page. Each test changes a control,
 * then checks the parameters the test server received and the rows in its store. It also checks
 * what the app kept in shared preferences or static ConstantURI fields. Privacy flags travel as
 * strings where "1" means private, the reverse of a checked switch.
 */
package com.calrovex.checkinaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.Activity.ActivityAddStatus;
import com.calrovex.checkinaround.Activity.ActivityBlockedProfiles;
import com.calrovex.checkinaround.Activity.ActivityContactUs;
import com.calrovex.checkinaround.Activity.ActivityNotificationSettings_;
import com.calrovex.checkinaround.Activity.ActivityPrivacyPolicyAndTermsCondition;
import com.calrovex.checkinaround.Activity.ActivityPrivacySettings;
import com.calrovex.checkinaround.Activity.ActivityStatusList;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Classes.StatusMessageInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Map;

import server.Json;
import server.Req;

/** The Settings tab's screens against the replacement server. */
public class SettingsScreensTest extends AppTest {

    /**
     * Returns the server's stored row for the device. The tests rely on a put here being seen by
     * the server afterwards.
     */
    private Map<String, String> profile(String deviceId) {
        return server.store.find("profiles", "DeviceId", deviceId);
    }

    @Test
    public void privacySettingsShowFlagsAndSaveThem() {
        loginAs("dev-meera-0003"); // birth date and activities private, websites public
        profile("dev-meera-0003").put("IsProfessionPrivate", "1"); // set elsewhere; this screen has no switch for it
        // The screen loads the profile itself; the name field filling in marks that load as done
        // before the switches are read.
        ActivityPrivacySettings a = Robolectric.buildActivity(ActivityPrivacySettings.class).setup().get();
        TextView name = a.findViewById(R.id.ed_fnm);
        waitFor(() -> name.getText().toString().equals("Meera Joshi"));
        // A switch is checked when its field is public. Meera's private birth date and activities
        // start unchecked, and her public websites start checked.
        Switch bdt = a.findViewById(R.id.sw_bdt), activity = a.findViewById(R.id.sw_activity), website = a.findViewById(R.id.sw_website);
        assertFalse(bdt.isChecked());
        assertFalse(activity.isChecked());
        assertTrue(website.isChecked());

        // Turning birth date on sends IsDateOfBirthPrivate "0", and turning websites off sends
        // IsWebsitePrivate "1". Activity stays "1", and profession goes out as the "1" set above
        // although no switch covers it.
        bdt.setChecked(true);
        website.setChecked(false);
        a.findViewById(R.id.btsave).performClick();
        Req r = waitForRequest("update_profile_privacy_policy");
        assertEquals("0", r.p("IsDateOfBirthPrivate"));
        assertEquals("1", r.p("IsActivityPrivate"));
        assertEquals("1", r.p("IsWebsitePrivate"));
        assertEquals("1", r.p("IsProfessionPrivate"));
        assertEquals("0", r.p("IseMailAddressPrivate"));
        // After a successful save the screen finishes; then the toast and the stored flags are
        // checked.
        waitFor(a::isFinishing);
        assertEquals("Settings Updated Succesfully", ShadowToast.getTextOfLatestToast());
        assertEquals("1", profile("dev-meera-0003").get("IsWebsitePrivate"));
        assertEquals("0", profile("dev-meera-0003").get("IsDateOfBirthPrivate"));
    }

    @Test
    public void notificationSettingsSetUnitAndPushToken() {
        loginAs("dev-rohan-0002");
        // The push token is read from the ah_firebase preferences under regId, so it is planted
        // before the screen starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE)
                .edit().putString("regId", "token-rohan").commit();
        // With KM the unit switch starts checked. Unchecking it sends DistanceUnit "1" and leaves
        // Miles in ConstantURI, the userinfo preferences and the store.
        ConstantURI.distanceUnit = "KM";
        ActivityNotificationSettings_ a = Robolectric.buildActivity(ActivityNotificationSettings_.class).setup().get();
        Switch unit = a.findViewById(R.id.sw_unit);
        assertTrue(unit.isChecked());
        unit.setChecked(false);
        assertEquals("1", waitForRequest("updateprofieldistanceunit").p("DistanceUnit"));
        waitFor(() -> "Miles".equals(ConstantURI.distanceUnit));
        assertEquals("Miles", a.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("distanceUnit", ""));
        assertEquals("1", profile("dev-rohan-0002").get("DistanceUnit"));

        // Row 0 of the notification list holds the push switch. Unchecking it unregisters the
        // device, sets NewCheckin false in userinfo and empties GCMRegistrationId on the server.
        ListView list = a.findViewById(R.id.listview);
        Switch push = list.getAdapter().getView(0, null, list).findViewById(R.id.cb);
        assertTrue(push.isChecked());
        push.setChecked(false);
        waitForRequest("unregistergcmdevicefornotification");
        waitFor(() -> !a.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getBoolean("NewCheckin", true));
        assertEquals("", profile("dev-rohan-0002").get("GCMRegistrationId"));
        // A fresh row view is taken from the adapter before turning push back on, which registers
        // the stored token again.
        push = list.getAdapter().getView(0, null, list).findViewById(R.id.cb);
        push.setChecked(true);
        assertEquals("token-rohan", waitForRequest("registergcmdevicefornotification").p("GCMRegistrationId"));
        waitFor(() -> "token-rohan".equals(profile("dev-rohan-0002").get("GCMRegistrationId")));
    }

    @Test
    public void blockedUsersListAndUnblock() {
        loginAs("dev-asha-0001"); // has blocked Vikram and Meera
        ActivityBlockedProfiles a = Robolectric.buildActivity(ActivityBlockedProfiles.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_LastCheckins);
        // Laid-out children are counted rather than adapter items, so both rows exist as views and
        // can be clicked.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        TextView first = list.getChildAt(0).findViewById(R.id.txtMemberName);
        assertEquals("Vikram Rao", first.getText().toString());

        // Tapping a row asks for confirmation with a space-padded title, matched exactly.
        // Confirming sends Vikram's profile id 4, and the adapter drops to one row. The store then
        // keeps one block by profile 1.
        list.getChildAt(0).findViewById(R.id.linearLayOut_ItemParent).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(" Unblock Vikram Rao?   ", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("4", waitForRequest("unblockprofile").p("ProfileId"));
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, server.store.where("blocks", "ProfileId", "1").size());
    }

    @Test
    public void aRefusedUnblockKeepsTheRow() {
        loginAs("dev-asha-0001");
        // The handler replaces the server's answer to unblockprofile with a failure, so the error
        // path runs.
        server.on("unblockprofile", (r, s) -> Json.fail("refused"));
        ActivityBlockedProfiles a = Robolectric.buildActivity(ActivityBlockedProfiles.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView_LastCheckins);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 2);
        // Row 1 is Meera, profile 3. On failure a generic toast appears and both rows stay in the
        // adapter.
        list.getChildAt(1).findViewById(R.id.linearLayOut_ItemParent).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("3", waitForRequest("unblockprofile").p("ProfileId"));
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void contactUsRefusesAnEmptyMessageAndSendsOne() {
        loginAs("dev-nina-0005");
        // The sender's details come from these static fields, as the asserted name and email show,
        // so they are set before the screen is built.
        ConstantURI.firstname = "Nina";
        ConstantURI.lastname = "Fernandes";
        ConstantURI.email = "nina@example.com";
        ConstantURI.mobileno = "9800000005";
        ActivityContactUs a = Robolectric.buildActivity(ActivityContactUs.class).setup().get();
        // An empty message is refused with a toast, and no contactus request reaches the server.
        a.findViewById(R.id.btn_submit).performClick();
        assertEquals("Please Enter  Comments", ShadowToast.getTextOfLatestToast());
        assertNull(server.last("contactus"));

        ((TextView) a.findViewById(R.id.edtTxt_Message)).setText("Love the app & its map");
        // The sender name goes out as first and last name joined by one space, along with the
        // device id, and the screen finishes once the message is sent.
        a.findViewById(R.id.btn_submit).performClick();
        Req r = waitForRequest("contactus");
        assertEquals("Love the app & its map", r.p("txtSenderMessage"));
        assertEquals("Nina Fernandes", r.p("txtSenderName"));
        assertEquals("dev-nina-0005", r.p("DeviceId"));
        waitFor(a::isFinishing);
        assertEquals("Thank You For Contacting Us", ShadowToast.getTextOfLatestToast());
        assertEquals("nina@example.com", server.store.find("contactmessages", "DeviceId", "dev-nina-0005").get("Email"));

        ConstantURI.email = "nina+app@example.com"; // a plus address is sent as it is
        // A new screen is built because the first one has finished.
        ActivityContactUs b = Robolectric.buildActivity(ActivityContactUs.class).setup().get();
        ((TextView) b.findViewById(R.id.edtTxt_Message)).setText("Hi");
        b.findViewById(R.id.btn_submit).performClick();
        waitFor(b::isFinishing);
        assertEquals("nina+app@example.com", server.last("contactus").p("txtSenderEmail"));
    }

    @Test
    public void statusListOpensAddStatusWhichSavesOnlyAChange() {
        loginAs("dev-asha-0001");
        // The list screen receives two statuses in its intent; the third constructor argument is
        // the status text shown.
        ArrayList<StatusMessageInfo> statuses = new ArrayList<>();
        statuses.add(new StatusMessageInfo("1", "1", "Out for a run", ""));
        statuses.add(new StatusMessageInfo("6", "1", "Learning to swim", ""));
        ActivityController<ActivityStatusList> listScreen = Robolectric.buildActivity(ActivityStatusList.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityStatusList.class).putExtra("arrayListStatusInfo", statuses)).setup();
        ListView list = listScreen.get().findViewById(R.id.listview);
        assertEquals(2, list.getAdapter().getCount());
        // Tapping a row starts the editor with the chosen text as SelectedStatus, and that intent
        // is reused to build the editor twice.
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(listScreen.get()).getNextStartedActivity();
        assertEquals("Out for a run", open.getStringExtra("SelectedStatus"));

        ActivityAddStatus add = Robolectric.buildActivity(ActivityAddStatus.class, open).setup().get();
        TextView count = add.findViewById(R.id.txtView_StatusCharCount);
        // The counter shows characters left out of 140. "Out for a run" has 13 characters, leaving
        // 127. "Swimming & running" has 18, leaving 122.
        assertEquals("127", count.getText().toString());
        // Pressing OK on unchanged text closes the editor without sending add_status_message.
        add.findViewById(R.id.btn_Ok).performClick();
        assertTrue(add.isFinishing());
        assertNull(server.last("add_status_message"));

        add = Robolectric.buildActivity(ActivityAddStatus.class, open).setup().get();
        ((TextView) add.findViewById(R.id.edtTxt_Status)).setText("Swimming & running");
        assertEquals("122", ((TextView) add.findViewById(R.id.txtView_StatusCharCount)).getText().toString());
        add.findViewById(R.id.btn_Ok).performClick();
        assertEquals("Swimming & running", waitForRequest("add_status_message").p("StatusMessage"));
        waitFor(add::isFinishing);
        assertEquals("Swimming & running", profile("dev-asha-0001").get("StatusMessage"));

        // After the status is saved, resuming the list screen makes it finish.
        listScreen.pause().resume();
        assertTrue(listScreen.get().isFinishing());
    }

    @Test
    public void policyPageShowsTheServedPage() throws Exception {
        // The page is loaded from ConstantURI.Url. The test fetches whatever URL the WebView last
        // loaded with java.net.URL and checks the served HTML.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ActivityPrivacyPolicyAndTermsCondition.class)
                .putExtra("URL", ConstantURI.Url).putExtra("PageName", "terms").putExtra("PageNameSet", "Terms and Conditions");
        ActivityPrivacyPolicyAndTermsCondition a = Robolectric.buildActivity(ActivityPrivacyPolicyAndTermsCondition.class, i).setup().get();
        assertEquals("Terms and Conditions", ((TextView) a.findViewById(R.id.txtView_ToolBarTitle)).getText().toString());
        String url = shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl();
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("<h1>Terms and Conditions</h1>"));
        }
    }
}

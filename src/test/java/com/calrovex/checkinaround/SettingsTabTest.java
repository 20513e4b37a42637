/*
 * Covers the Settings tab of MainActivityMain: the header's name, status and picture, the
 * searchable and distance-unit switches, and the rows that start other screens. settingsTab logs
 * in, clears static flags, selects the tab and waits for the status request before returning the
 * fragment's view. click then taps a view and returns the next intent the activity started,
 * optionally checking its target class. The tests check those intents, the server's store and the
 * userinfo preferences.
 */
package com.calrovex.checkinaround;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.calrovex.checkinaround.Activity.ActivityBusinessOptions;
import com.calrovex.checkinaround.Activity.ActivityFamily;
import com.calrovex.checkinaround.Activity.ActivityFullScreenViewImage;
import com.calrovex.checkinaround.Activity.ActivityHelp;
import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.business.ActivityMyBusiness;
import com.calrovex.checkinaround.business.ActivityProductList;
import com.calrovex.checkinaround.business.ActivityRequestCalls;
import com.calrovex.checkinaround.business.ActivityShortlistedBusiness;
import com.calrovex.checkinaround.login.ActivityUpdateProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The Settings tab of the main screen (logged in) against the replacement server. */
public class SettingsTabTest extends AppTest {
    /**
     * Set by settingsTab. click reads started intents from it, and one test drives the activity's
     * lifecycle through it.
     */
    private ActivityController<MainActivityMain> c;

    /** Starts the main screen as Asha and shows the Settings tab once its status has loaded. */
    private View settingsTab() {
        loginAs("dev-asha-0001");
        // Static fields outlive a single test, so these flags are cleared before each screen is
        // built.
        ConstantURI.is_Share_With_Friends = ConstantURI.isProfileUpdated = ActivityHelp.isHelp = false;
        c = Robolectric.buildActivity(MainActivityMain.class).setup();
        c.get().setSelectionBottomNavigationMenuOption(R.id.action_Settings);
        // Waiting for get_status_message lets the header's status load before the view is
        // returned.
        waitForRequest("get_status_message");
        return c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click is checked against the
     * intent it started. The result is null if nothing was started.
     */
    private Intent click(View v, int id) {
        v.findViewById(id).performClick();
        return shadowOf(c.get()).getNextStartedActivity();
    }

    /**
     * If the click started nothing, getComponent is called on null and the test fails.
     */
    private Intent click(View v, int id, Class<?> expected) {
        Intent i = click(v, id);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    @Test
    public void headerShowsNamePictureStatusAndReloadsAfterProfileUpdate() {
        View v = settingsTab();
        assertEquals("Settings", c.get().txtView_ToolBarTitle.getText().toString());
        assertEquals("Asha Kulkarni", text(v, R.id.txtView_FirstNameLastName));
        assertEquals("Out for a run", text(v, R.id.txtView_StatusMessage)); // the newest
        ImageView pic = v.findViewById(R.id.imgView_ProfilePicSelf);
        // No ProfileImage is stored yet, so the picture is the default profile_pic resource.
        assertEquals(R.drawable.profile_pic, shadowOf(pic.getDrawable()).getCreatedFromResId());

        // The update-profile header row opens ActivityFamily with option 1.
        assertEquals(1, click(v, R.id.ll_update_profile, ActivityFamily.class).getIntExtra("option", 0));
        server.store.find("profiles", "ProfileId", "1").put("FirstName", "Ashwini");
        server.store.find("profiles", "ProfileId", "1").put("profileImage", "profile/1.jpg");
        // The request count is taken first, so only the requests sent by the restart cycle are
        // searched for get_profile_details.
        int before = server.requests().size();
        // The stop and restart cycle makes the tab fetch the profile again. The edited name and
        // image reach the userinfo preferences, and the header text on the same view shows the new
        // name.
        c.pause().stop().restart().start().resume();
        waitFor(() -> "profile/1.jpg".equals(prefs().getString("ProfileImage", "")));
        assertTrue(server.requests().subList(before, server.requests().size()).stream().anyMatch(r -> r.p("Action").equals("get_profile_details")));
        assertEquals("Ashwini", prefs().getString("FirstName", ""));
        assertEquals("Ashwini Kulkarni", text(v, R.id.txtView_FirstNameLastName));
    }

    @Test
    public void searchableAndDistanceUnitSwitchesAreStoredAndShownAgain() {
        View v = settingsTab();
        Switch searchable = v.findViewById(R.id.sw_searchable), unit = v.findViewById(R.id.sw_unit);
        // Each switch change is sent, written to the store and kept in userinfo. An unchecked unit
        // switch means Miles, sent as "1".
        searchable.setChecked(false);
        assertEquals("0", waitForRequest("setissearchable").p("isSearchable"));
        assertEquals("0", server.store.find("profiles", "ProfileId", "1").get("isSearchable"));
        assertEquals("0", prefs().getString("isSearchable", ""));
        unit.setChecked(false);
        assertEquals("1", waitForRequest("updateprofieldistanceunit").p("DistanceUnit"));
        assertEquals("1", server.store.find("profiles", "ProfileId", "1").get("DistanceUnit"));
        assertEquals("Miles", prefs().getString("distanceUnit", ""));
        assertEquals("Miles", ConstantURI.distanceUnit);

        // After leaving for Chat and coming back, the fragment's view is looked up again and shows
        // both switches still off.
        c.get().setSelectionBottomNavigationMenuOption(R.id.action_Chat);
        c.get().setSelectionBottomNavigationMenuOption(R.id.action_Settings);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View again = c.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
        assertFalse(((Switch) again.findViewById(R.id.sw_searchable)).isChecked());
        assertFalse(((Switch) again.findViewById(R.id.sw_unit)).isChecked());

        setOnline(false); // an unsaved change does not stay on the switch
        Switch offline = again.findViewById(R.id.sw_searchable);
        offline.setChecked(true);
        // Offline, the switch goes back to unchecked at once and the stored "0" remains.
        assertFalse(offline.isChecked());
        assertEquals("0", prefs().getString("isSearchable", ""));
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        prefs().edit().putString("CountryIdAtLogin", "2").putString("CountryNameAtLogin", "United States").commit(); // as registration stores them
        View v = settingsTab();
        Intent share = click(v, R.id.linearLayout_ShareWithFriends);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        Intent rate = click(v, R.id.linearLayout_RateUs);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.calrovex.checkinaround", rate.getDataString());

        // Each row opens ActivityFamily with its own option, paired by index with options. For
        // example, ll_notifications, the fourth row, carries 10.
        int[] rows = {R.id.ll_updateprofile, R.id.ll_family, R.id.ll_relative, R.id.ll_notifications, R.id.ll_mycircles,
                R.id.ll_mycirclesprofessions, R.id.ll_mygroups};
        int[] options = {1, 2, 3, 10, 13, 14, 15};
        for (int k = 0; k < rows.length; k++)
            assertEquals(options[k], click(v, rows[k], ActivityFamily.class).getIntExtra("option", 0));

        click(v, R.id.linearLayout_help, ActivityHelp.class);
        click(v, R.id.imgView_ProfilePicSelf, ActivityUpdateProfile.class); // no picture yet
        // Once a ProfileImage is stored, tapping the picture opens the full-screen viewer at
        // ConstantURI.ImageUrl plus the stored path.
        prefs().edit().putString("ProfileImage", "profile/1.jpg").commit();
        assertEquals(ConstantURI.ImageUrl + "profile/1.jpg",
                click(v, R.id.imgView_ProfilePicSelf, ActivityFullScreenViewImage.class).getStringExtra("url"));

        click(v, R.id.ll_mybusiness, ActivityMyBusiness.class);
        click(v, R.id.ll_registerbusiness, ActivityBusinessOptions.class);
        click(v, R.id.ll_shortlistedbusiness, ActivityShortlistedBusiness.class);
        // The products intent is used to build ActivityProductList, which searches with country id
        // 2 from the login preferences and shows the country name United States.
        ActivityProductList products = Robolectric.buildActivity(ActivityProductList.class,
                click(v, R.id.ll_products, ActivityProductList.class)).setup().get();
        assertEquals("2", waitForRequest("loadmoresearchproduct").p("CountryId"));
        assertEquals("United States", text(products.getWindow().getDecorView(), R.id.tv_location));
        click(v, R.id.ll_callbackrequest, ActivityRequestCalls.class);
    }
}

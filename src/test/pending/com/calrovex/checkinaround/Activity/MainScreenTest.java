// Pending (not compiled): runs once MainActivityMain and its fragments compile (move to src/test/java then; see the pom left-out list).
package com.calrovex.checkinaround.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Classes.ConstantURI;
import com.calrovex.checkinaround.Fragments.FragmentCheckin;
import com.calrovex.checkinaround.Fragments.FragmentLastCheckin;
import com.calrovex.checkinaround.Fragments.FragmentSearchSaptasetu;
import com.calrovex.checkinaround.Fragments.FragmentSettings_;
import com.calrovex.checkinaround.Messaging.FragmentIndividualChats;
import com.calrovex.checkinaround.Messaging.ActivityIndividualMessage;
import com.calrovex.checkinaround.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Req;

/** The main screen from the launcher (logged in) against the replacement server. */
public class MainScreenTest extends AppTest {

    @Before
    public void resetStatics() {
        MainActivityMain.latitude = MainActivityMain.longitude = 0;
        MainActivityMain.notification_loc = MainActivityMain.notification_event = "";
        ActivityHelp.isHelp = ActivityNewCheckin_Location.isLocation = ActivityNewCheckin_Event.isEvent = false;
        ActivityNewCheckin_Location.from_newchkin = Activity_CheckInAround_Filter.isFilterSelected = Activity_CheckInAround_Filter.from_filter = false;
        ActivityNotifications.act_notification = "";
        ActivityIndividualMessage.isCHAT = ConstantURI.is_Share_With_Friends = false;
        ConstantURI.selected_filter_options.clear();
        ConstantURI.selected_activity_id = ConstantURI.selected_lookingaround_id = ConstantURI.SearchMeterRange = "";
    }

    private void grantLocation() {
        shadowOf(RuntimeEnvironment_app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private android.app.Application RuntimeEnvironment_app() {
        return (android.app.Application) context;
    }

    private ActivityController<MainActivityMain> launch(Intent extras) {
        return Robolectric.buildActivity(MainActivityMain.class, new Intent(context, MainActivityMain.class).putExtras(extras)).setup();
    }

    private Fragment tab(MainActivityMain a) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void locationFixIsReportedAndProfileBasicsLoad() {
        loginAs("dev-asha-0001");
        ConstantURI.profileId = "";
        grantLocation();
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(18.5230);
        fix.setLongitude(73.8420);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        MainActivityMain a = launch(new Intent()).get();
        Req r = waitForRequest("updateprofilelastlocation");
        assertEquals("18.523", r.p("Latitude"));
        assertEquals("73.842", r.p("Longitude"));
        assertEquals("18.523", server.store.find("profiles", "ProfileId", "1").get("Latitude"));
        waitFor(() -> ConstantURI.profileId.equals("1"));
        waitFor(() -> ConstantURI.SearchMeterRange.equals("50"));
        assertEquals("1", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ProfileId", ""));
        assertEquals("true", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("LookingAround", ""));
        assertTrue(tab(a) instanceof FragmentLastCheckin);
    }

    @Test
    public void tabsSwitchReturnsKeepTheFlaggedTabAndBackAsksBeforeExit() {
        loginAs("dev-asha-0001");
        ActivityController<MainActivityMain> c = launch(new Intent());
        MainActivityMain a = c.get();
        assertTrue(tab(a) instanceof FragmentLastCheckin);
        assertEquals("Last Checkin", a.txtView_ToolBarTitle.getText().toString());
        a.setSelectionBottomNavigationMenuOption(R.id.action_Search);
        assertTrue(tab(a) instanceof FragmentSearchSaptasetu);
        assertEquals(View.VISIBLE, a.ll_km.getVisibility());
        a.setSelectionBottomNavigationMenuOption(R.id.action_Chat);
        assertTrue(tab(a) instanceof FragmentIndividualChats);
        a.setSelectionBottomNavigationMenuOption(R.id.action_Settings);
        assertTrue(tab(a) instanceof FragmentSettings_);
        a.setSelectionBottomNavigationMenuOption(R.id.action_Checkin);
        Fragment checkin = tab(a);
        assertTrue(checkin instanceof FragmentCheckin);

        // Help sets its flag: the Checkin tab stays as it is; a screen that sets none brings back Last Checkin.
        checkin.getView().findViewById(R.id.iv_help).performClick();
        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityHelp.class.getName(), help.getComponent().getClassName());
        Robolectric.buildActivity(ActivityHelp.class, help).setup();
        c.pause().stop().restart().start().resume();
        assertTrue(tab(a) == checkin);
        c.pause().stop().restart().start().resume();
        assertTrue(tab(a) instanceof FragmentLastCheckin);

        a.onBackPressed();
        android.app.AlertDialog exit = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want exit", shadowOf(exit).getMessage().toString());
        exit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}

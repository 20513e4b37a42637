/*
 * Drives MainActivityMain and the screens it starts through Robolectric activity controllers,
 * checking both what the screens show and the requests the test server records. Each test logs in,
 * sets shared preferences or static fields, launches the activity, then acts on views and idles
 * the main looper so posted work runs. Started activities are never run by Robolectric on their
 * own, so tests pop each intent with next and build the target activity from it. Returning is
 * simulated with pause, stop, restart, start and resume, which is where the main screen picks its
 * tab. Static state persists across tests and is cleared before each one.
 */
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

    /**
     * Static fields outlive a single test in the same process, so a flag left true by one test
     * (such as isHelp or isEvent) could change which tab a later test sees on return; every test
     * starts from these cleared values.
     */
    @Before
    public void resetStatics() {
        // Chained assignment sets both coordinates to 0, so only a test that sets them itself has
        // a location before the activity reads one.
        MainActivityMain.latitude = MainActivityMain.longitude = 0;
        MainActivityMain.notification_loc = MainActivityMain.notification_event = "";
        ActivityHelp.isHelp = ActivityNewCheckin_Location.isLocation = ActivityNewCheckin_Event.isEvent = false;
        ActivityNewCheckin_Location.from_newchkin = Activity_CheckInAround_Filter.isFilterSelected = Activity_CheckInAround_Filter.from_filter = false;
        ActivityNotifications.act_notification = "";
        MainActivityMain.isNewIntent = ActivityPrivacySettings.settings = ActivityBlockedProfiles.Blocked = ActivityContactUs.isContactUs = false;
        ActivityIndividualMessage.isCHAT = ConstantURI.is_Share_With_Friends = false;
        // The filter selection is a shared collection, so it is emptied rather than reassigned.
        ConstantURI.selected_filter_options.clear();
        ConstantURI.selected_activity_id = ConstantURI.selected_lookingaround_id = ConstantURI.SearchMeterRange = "";
    }

    /**
     * Grants both fine and coarse location on the application's shadow; the location tests call
     * this before launch, and the check-in test only after the permission request, so that request
     * is still made.
     */
    private void grantLocation() {
        shadowOf(RuntimeEnvironment_app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Assumes the test context is the Application; any other context type would throw a
     * ClassCastException here.
     */
    private android.app.Application RuntimeEnvironment_app() {
        return (android.app.Application) context;
    }

    /**
     * An empty Intent adds no extras; setup runs the activity through create, start, resume and
     * becomes visible before returning the controller.
     */
    private ActivityController<MainActivityMain> launch(Intent extras) {
        return Robolectric.buildActivity(MainActivityMain.class, new Intent(context, MainActivityMain.class).putExtras(extras)).setup();
    }

    private Fragment tab(MainActivityMain a) {
        // Fragment transactions commit on the main looper, so idling first makes the lookup see
        // the tab just selected; with no fragment in the container the result is null.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The fix the platform location manager hands out next: 18.523, 73.842. */
    private void setLastFix() {
        // The time stamp is the current time, so the location handed out does not look old to code
        // that compares it with the clock.
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        // Double.toString(18.5230) is "18.523", which is why the requests below are checked
        // against the shorter string.
        fix.setLatitude(18.5230);
        fix.setLongitude(73.8420);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @Test
    public void locationFixIsReportedAndProfileBasicsLoad() {
        loginAs("dev-asha-0001");
        // Blanked so the later wait on "1" only passes once the profile basics are loaded again
        // during this launch.
        ConstantURI.profileId = "";
        grantLocation();
        setLastFix();
        MainActivityMain a = launch(new Intent()).get();
        Req r = waitForRequest("updateprofilelastlocation");
        assertEquals("18.523", r.p("Latitude"));
        assertEquals("73.842", r.p("Longitude"));
        // Checks that the update reached the stored profile row, not only the request parameters.
        assertEquals("18.523", server.store.find("profiles", "ProfileId", "1").get("Latitude"));
        waitFor(() -> ConstantURI.profileId.equals("1"));
        waitFor(() -> ConstantURI.SearchMeterRange.equals("50"));
        assertEquals("1", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ProfileId", ""));
        assertEquals("true", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("LookingAround", ""));
        assertTrue(tab(a) instanceof FragmentLastCheckin);
    }

    @Test
    public void locationIsLookedUpAgainAfterReturningToTheScreen() {
        loginAs("dev-asha-0001");
        grantLocation();
        // Launched before setLastFix, so no location is available during the first resume.
        ActivityController<MainActivityMain> c = launch(new Intent()); // no fix yet
        idle();
        // The last known location is set only while the activity is stopped, so the request can
        // only come from the lookup done on return.
        c.pause().stop();
        setLastFix();
        c.restart().start().resume();
        assertEquals("18.523", waitForRequest("updateprofilelastlocation").p("Latitude"));
    }

    @Test
    public void tabsSwitchReturnsKeepTheFlaggedTabAndBackAsksBeforeExit() {
        loginAs("dev-asha-0001");
        ActivityController<MainActivityMain> c = launch(new Intent());
        MainActivityMain a = c.get();
        assertTrue(tab(a) instanceof FragmentLastCheckin);
        // Last Checkin is the tab shown after a plain launch, and its title is set on the toolbar.
        assertEquals("Last Checkin", a.txtView_ToolBarTitle.getText().toString());
        a.setSelectionBottomNavigationMenuOption(R.id.action_Search);
        assertTrue(tab(a) instanceof FragmentSearchSaptasetu);
        // The ll_km row is expected to be visible while the Search tab is shown.
        assertEquals(View.VISIBLE, a.ll_km.getVisibility());
        a.setSelectionBottomNavigationMenuOption(R.id.action_Chat);
        assertTrue(tab(a) instanceof FragmentIndividualChats);
        a.setSelectionBottomNavigationMenuOption(R.id.action_Settings);
        assertTrue(tab(a) instanceof FragmentSettings_);
        a.setSelectionBottomNavigationMenuOption(R.id.action_Checkin);
        Fragment checkin = tab(a);
        assertTrue(checkin instanceof FragmentCheckin);

        // A screen that sets no flag brings back the Last Checkin tab.
        c.pause().stop().restart().start().resume();
        assertTrue(tab(a) instanceof FragmentLastCheckin);

        // Back on the main screen shows a confirmation dialog instead of finishing at once.
        a.onBackPressed();
        android.app.AlertDialog exit = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals("Are you sure you want exit", shadowOf(exit).getMessage().toString());
        exit.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // The button's click work is run by idling the looper before checking that the activity is
        // finishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    private View row(RecyclerView rv, int position) {
        // A RecyclerView creates no view holders until measured and laid out, so this gives it an
        // exact 1080 by 1920 area; a position that does not fit on that area has no holder and the
        // call throws a NullPointerException.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View v, int id) {
        // The view with that id must be a TextView, or the cast fails.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent next(android.app.Activity a, Class<?> expected) {
        // Each call takes the next queued started intent from the shadow, so calls must follow the
        // order in which the activity started screens; with none queued the result is null and the
        // component lookup throws.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private void setCheckin(String id) {
        // commit writes at once, so the value is there before the activity is launched and reads
        // it.
        context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).edit().putString("ProfileCheckInOutId", id).commit();
    }

    /** Waits until the Checkin tab has loaded the people around (the title counts them). */
    private FragmentCheckin checkinTab(MainActivityMain a, String title) {
        // Both conditions are needed: the fragment switch and the title update can happen at
        // different times, and the title only reads as expected once the people are loaded.
        waitFor(() -> tab(a) instanceof FragmentCheckin && a.txtView_ToolBarTitle.getText().toString().equals(title));
        return (FragmentCheckin) tab(a);
    }

    @Test
    public void launchOrNotificationIsRouted() {
        loginAs("dev-asha-0001");
        setCheckin("2");
        // ET "3" here routes the launch to ActivityIndividualMessage with the entity taken from
        // OB1, so the chat row below has entity id "2".
        Intent chat = new Intent().putExtra("From", "splash").putExtra("From_last", "splash").putExtra("ET", "3")
                .putExtra("OB1", "2").putExtra("OB2", "").putExtra("OB3", "").putExtra("OB4", "").putExtra("OB5", "Rohan Mehta");
        ActivityController<MainActivityMain> c = launch(chat);
        MainActivityMain a = c.get();
        Intent open = next(a, ActivityIndividualMessage.class);
        assertEquals("2", ((com.calrovex.checkinaround.Messaging.ContactsForLanding) open.getSerializableExtra("MyChats")).getEntityId());
        assertEquals("false", open.getStringExtra("from__applive_notification"));

        // The same extras with ET blanked route to the Checkin tab for the check-in stored above.
        c.newIntent(new Intent(chat).putExtra("ET", ""));
        checkinTab(a, "2 People Around You");

        // With ET "1" the launch goes to the Last Checkin tab and highlights one row; here that is
        // row 1, Shaniwar Wada.
        c.newIntent(new Intent(chat).putExtra("ET", "1").putExtra("OB2", "1").putExtra("OB3", "2"));
        waitFor(() -> tab(a) instanceof FragmentLastCheckin && ((RecyclerView) tab(a).getView().findViewById(R.id.recyclerView_LastCheckins)).getAdapter() != null);
        RecyclerView rv = tab(a).getView().findViewById(R.id.recyclerView_LastCheckins);
        View notified = row(rv, 1).findViewById(R.id.ll_parent);
        // The highlight is shown after a delay, so one second of looper time is run before reading
        // the row's background colour.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(context.getColor(R.color.Anim), ((android.graphics.drawable.ColorDrawable) notified.getBackground()).getColor());
        assertEquals("Shaniwar Wada", text(row(rv, 1), R.id.txtView_LocationName));
        // The static notification_loc is expected to be blank again once the highlight is done.
        assertEquals("", MainActivityMain.notification_loc);
    }

    @Test
    public void lastCheckinsListAndOpenOne() {
        loginAs("dev-asha-0001");
        MainActivityMain a = launch(new Intent()).get();
        Req r = waitForRequest("get_my_checkin_list");
        // The list request is sent with the device id used to log in.
        assertEquals("dev-asha-0001", r.p("Deviceid"));
        RecyclerView rv = tab(a).getView().findViewById(R.id.recyclerView_LastCheckins);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        View first = row(rv, 0);
        assertEquals("FC Road Cafe", text(first, R.id.txtView_LocationName));
        assertEquals("Chess meetup", text(first, R.id.txtView_LocationEvent));
        // The first row shows "2", the same count the Checkin tab title later reports for this
        // check-in.
        assertEquals("2", text(first, R.id.txtView_TimeAgo));
        assertEquals("04 May 2024, 06:00 PM", text(first, R.id.txtView_DateTime));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.txtView_TimeAgo).getVisibility()); // nobody there now

        // Opening a row switches to the Checkin tab for that check-in and stores its id, as the
        // next three checks show.
        first.findViewById(R.id.linearLayOut_ItemParent).performClick();
        checkinTab(a, "2 People Around You");
        assertEquals("2", server.last("get_checkin_details_byid").p("ProfileCheckInOutId"));
        assertEquals("2", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ProfileCheckInOutId", ""));
    }

    @Test
    public void peopleAroundAsListOrCardsOpenTheirPortalPage() {
        loginAs("dev-asha-0001");
        setCheckin("2");
        MainActivityMain a = launch(new Intent()).get();
        // gotoCheckin switches tabs directly, without the bottom navigation.
        a.gotoCheckin();
        FragmentCheckin f = checkinTab(a, "2 People Around You");
        Req r = server.last("get_checkin_around_my_location");
        assertEquals("2", r.p("LocationId"));
        // No filter is selected, so ActivityIds is sent blank.
        assertEquals("", r.p("ActivityIds"));
        assertEquals("FC Road Cafe | Chess meetup\n04 May 2024", text(f.getView(), R.id.txtView_LocationEvent));
        RecyclerView rv = f.getView().findViewById(R.id.recyclerView_Checkins);
        assertEquals("Rohan Mehta", text(row(rv, 0), R.id.txtMemberName));
        assertEquals("Looking Around for: Chit-chat, Activity partners", text(row(rv, 0), R.id.txtView_LookingAroundFor));
        assertEquals("Nina Fernandes", text(row(rv, 1), R.id.txtMemberName));

        // On the Checkin tab iv_notif toggles between list and cards and saves the choice as
        // "grid" in menu_item_name; on the Last Checkin tab the same button opens the
        // notifications screen instead.
        a.iv_notif.performClick(); // to the cards
        com.yuyakaido.android.cardstackview.CardStackView cards = f.getView().findViewById(R.id.activity_main_card_stack_view);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals(View.GONE, rv.getVisibility());
        assertEquals("grid", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("menu_item_name", ""));
        View top = cards.getTopView();
        assertEquals("Rohan Mehta", text(top, R.id.txtMemberName));
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart count as a tap on the top card, not a
        // swipe.
        top.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        top.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        Intent portal = next(a, ActivityFamily.class);
        // The tapped card opens ActivityFamily with option 16 and the member id in name; Rohan
        // Mehta has id "2".
        assertEquals(16, portal.getIntExtra("option", 0));
        assertEquals("2", portal.getStringExtra("name"));

        a.iv_notif.performClick(); // back to the list
        assertEquals(View.VISIBLE, rv.getVisibility());
        // The second list row, Nina Fernandes, opens the same page with her id "5".
        row(rv, 1).findViewById(R.id.linearLayOut_ItemParent).performClick();
        assertEquals("5", next(a, ActivityFamily.class).getStringExtra("name"));
    }

    @Test
    public void toggleBeforeAnyLoadDoesNotCrash() {
        loginAs("dev-asha-0001");
        setCheckin("2");
        MainActivityMain a = launch(new Intent()).get();
        // Offline, the Checkin tab loads no people, so the toggle runs with no data behind either
        // view.
        setOnline(false); // the Checkin tab then sends nothing
        a.gotoCheckin();
        FragmentCheckin f = (FragmentCheckin) tab(a);
        a.iv_notif.performClick();
        assertEquals(View.VISIBLE, f.getView().findViewById(R.id.activity_main_card_stack_view).getVisibility());
    }

    @Test
    public void filterNarrowsThePeopleAround() {
        loginAs("dev-asha-0001");
        setCheckin("2");
        ActivityController<MainActivityMain> c = launch(new Intent());
        MainActivityMain a = c.get();
        a.gotoCheckin();
        checkinTab(a, "2 People Around You");
        shadowOf(a).clickMenuItem(R.id.action_AddFilter);
        Intent i = next(a, Activity_CheckInAround_Filter.class);
        // The filter screen receives the current location and the people count shown in the title.
        assertEquals("2", i.getStringExtra("LocationId"));
        assertEquals("2", i.getStringExtra("Total"));
        ActivityController<Activity_CheckInAround_Filter> fc = Robolectric.buildActivity(Activity_CheckInAround_Filter.class, i).setup();
        Activity_CheckInAround_Filter filter = fc.get();
        assertEquals("2", waitForRequest("get_filter_cred").p("LocationId"));
        assertEquals("Total 2 people found.", text(filter.findViewById(android.R.id.content), R.id.tv_title));
        android.widget.ListView list = filter.findViewById(R.id.listview);
        // Rows are Show All at 0, looking-around options at 1 to 4 and activities at 5 to 10,
        // giving 11.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11); // Show All, 4 looking-around, 6 activities
        View showAll = list.getAdapter().getView(0, null, list);
        assertEquals("Show All", text(showAll, R.id.animal));
        showAll.findViewById(R.id.ll_parent).performClick();
        // Show All selects every option: the two selection lists together must hold 11 entries,
        // the same as the row count, so subtracting one leaves 10.
        assertEquals(10, filter.arr_selectedpositions_lookingaround.size() + filter.arr_selectedpositions_activities.size() - 1);
        shadowOf(filter).clickMenuItem(R.id.clear_all);
        assertTrue(filter.arr_selectedpositions_activities.isEmpty() && filter.arr_selectedpositions_lookingaround.isEmpty());
        // Position 7 is the third activity row; after saving it the Checkin request carries
        // ActivityIds "3".
        View chess = list.getAdapter().getView(7, null, list);
        assertEquals("Chess", text(chess, R.id.animal));
        chess.findViewById(R.id.ll_parent).performClick();
        filter.findViewById(R.id.bt_save).performClick();
        assertTrue(filter.isFinishing());

        // The filter screen is only built by the test, so the main activity is cycled by hand to
        // apply the saved choice on return.
        c.pause().stop().restart().start().resume();
        checkinTab(a, "1 Person Around You");
        assertEquals("3", server.last("get_checkin_around_my_location").p("ActivityIds"));
        RecyclerView rv = tab(a).getView().findViewById(R.id.recyclerView_Checkins);
        assertEquals("Rohan Mehta", text(row(rv, 0), R.id.txtMemberName));
    }

    @Test
    public void newCheckinAtAPlaceOrAnEvent() {
        loginAs("dev-asha-0001");
        setCheckin("1");
        // Set directly so the nearby-places request has coordinates without a location lookup.
        MainActivityMain.latitude = 18.5230;
        MainActivityMain.longitude = 73.8420;
        ActivityController<MainActivityMain> c = launch(new Intent());
        MainActivityMain a = c.get();
        tab(a).getView().findViewById(R.id.fab).performClick();
        android.app.Dialog menu = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.txtView_PlaceCheckin).performClick();
        // With no permission granted, choosing a place check-in requests location with request
        // code 3 before starting anything.
        assertEquals(3, shadowOf(a).getLastRequestedPermission().requestCode); // asks first
        grantLocation();
        // Robolectric does not deliver the permission result itself, so it is passed in by hand; 0
        // is PackageManager.PERMISSION_GRANTED.
        a.onRequestPermissionsResult(3, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, new int[]{0, 0});
        ActivityNewCheckin_Location place = Robolectric.buildActivity(ActivityNewCheckin_Location.class, next(a, ActivityNewCheckin_Location.class)).setup().get();
        Req near = waitForRequest("get_nearby_locations");
        assertEquals("18.523", near.p("Latitude"));
        android.widget.ListView list = place.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("FC Road Cafe", list.getAdapter().getItem(0));
        shadowOf(list).performItemClick(0);
        Req add = waitForRequest("add_checkin");
        assertEquals("2", add.p("LocationId"));
        assertTrue(place.isFinishing());
        // The new check-in id "7" replaces the "1" stored before launch.
        assertEquals("7", context.getSharedPreferences("userinfo", Context.MODE_PRIVATE).getString("ProfileCheckInOutId", ""));

        // Last Checkin shows it first and, others being there, moves on to the Checkin tab.
        c.pause().stop().restart().start().resume();
        checkinTab(a, "2 People Around You");
        assertEquals("7", server.last("get_checkin_details_byid").p("ProfileCheckInOutId"));
        // Checking in at a new place marks the earlier check-in "2" as checked out in the server
        // store.
        assertEquals("1", server.store.find("checkins", "ProfileCheckInOutId", "2").get("isCheckedOut"));

        // The event check-in lists the events nearby; leaving it keeps the tab.
        Fragment shown = tab(a);
        shown.getView().findViewById(R.id.fab).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.txtView_EventCheckin).performClick();
        ActivityController<ActivityNewCheckin_Event> ec = Robolectric.buildActivity(ActivityNewCheckin_Event.class, next(a, ActivityNewCheckin_Event.class)).setup();
        android.widget.ListView events = ec.get().findViewById(R.id.listview);
        waitFor(() -> events.getAdapter() != null);
        assertEquals("Chess meetup | FC Road Cafe", events.getAdapter().getItem(0));
        // Leaving the event screen with back leaves isEvent true, and that flag keeps the same tab
        // fragment instance on return.
        ec.get().onBackPressed();
        assertTrue(ActivityNewCheckin_Event.isEvent);
        c.pause().stop().restart().start().resume();
        assertTrue(tab(a) == shown);
    }

    @Test
    public void notificationsListOpenChatOrReturnToCheckin() {
        loginAs("dev-asha-0001");
        setCheckin("2");
        ActivityController<MainActivityMain> c = launch(new Intent());
        MainActivityMain a = c.get();
        // From the Last Checkin tab this button starts ActivityNotifications.
        a.iv_notif.performClick();
        ActivityNotifications n = Robolectric.buildActivity(ActivityNotifications.class, next(a, ActivityNotifications.class)).setup().get();
        waitForRequest("getinappnotifications");
        RecyclerView rv = n.findViewById(R.id.recyclerView_Checkins);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2);
        assertEquals("Rohan Mehta sent you a message", text(row(rv, 0), R.id.txtView_LookingAroundFor));
        assertEquals("02 May 2024, 06:05 PM", text(row(rv, 0), R.id.txtView_Activities));
        assertEquals("Nina Fernandes checked in at FC Road Cafe\nSay hello!", text(row(rv, 1), R.id.txtView_LookingAroundFor));

        row(rv, 0).findViewById(R.id.linearLayOut_ItemParent).performClick();
        Intent chat = next(n, ActivityIndividualMessage.class);
        assertEquals("2", ((com.calrovex.checkinaround.Messaging.ContactsForLanding) chat.getSerializableExtra("MyChats")).getEntityId());

        // A check-in notification closes the notifications screen, and the main screen then shows
        // the Checkin tab.
        row(rv, 1).findViewById(R.id.linearLayOut_ItemParent).performClick();
        assertTrue(n.isFinishing());
        c.pause().stop().restart().start().resume();
        checkinTab(a, "2 People Around You");
    }

    @Test
    public void searchRowsOpenTheirTargets() {
        loginAs("dev-asha-0001");
        ActivityController<MainActivityMain> c = launch(new Intent());
        MainActivityMain a = c.get();
        a.setSelectionBottomNavigationMenuOption(R.id.action_Search);
        Fragment search = tab(a);
        int[] rows = {R.id.ll_searchbyprofilename, R.id.ll_searchbyeducation, R.id.ll_searchbyactivity, R.id.ll_searchbyindustry};
        for (int i = 0; i < rows.length; i++) {
            search.getView().findViewById(rows[i]).performClick();
            // The four rows map in order to options 4, 5, 6 and 7.
            assertEquals(4 + i, next(a, ActivityFamily.class).getIntExtra("option", 0));
        }
        search.getView().findViewById(R.id.ll_searchproduct).performClick();
        next(a, com.calrovex.checkinaround.business.ActivityProductList.class);
        search.getView().findViewById(R.id.ll_searchbusiness).performClick();
        next(a, com.calrovex.checkinaround.business.ActivityBusinessTagSearch.class);
        c.pause().stop().restart().start().resume();
        // Identity comparison: returning from these screens keeps the same Search fragment
        // instance, not a fresh one.
        assertTrue(tab(a) == search);
    }

    @Test
    public void helpOpensFromBothCheckinTabsAndKeepsTheTab() {
        loginAs("dev-asha-0001");
        setCheckin("2");
        ActivityController<MainActivityMain> c = launch(new Intent());
        MainActivityMain a = c.get();
        // The same help flow is checked once from each of the two check-in tabs.
        for (int tabId : new int[]{R.id.action_LastCheckin, R.id.action_Checkin}) {
            a.setSelectionBottomNavigationMenuOption(tabId);
            Fragment shown = tab(a);
            shown.getView().findViewById(R.id.iv_help).performClick();
            ActivityHelp help = Robolectric.buildActivity(ActivityHelp.class, next(a, ActivityHelp.class)).setup().get();
            assertTrue(text(help.findViewById(android.R.id.content), R.id.txtView_Help).startsWith("Check in at a place"));
            // isHelp is true while the help screen is open, and false again after returning, as
            // checked below.
            assertTrue(ActivityHelp.isHelp);
            c.pause().stop().restart().start().resume();
            assertTrue(tab(a) == shown);
            assertTrue(!ActivityHelp.isHelp);
        }
    }
}

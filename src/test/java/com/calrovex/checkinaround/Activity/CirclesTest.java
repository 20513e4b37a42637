/*
 * Robolectric tests that drive the circle screens against a test server whose store the tests read
 * and edit directly. A test starts an activity with extras, waits for a request by its Action, and
 * checks that request's parameters, the rows drawn from the store, the activity started next and
 * the store after a save. Helpers find a list row by its text, read circle members back from the
 * store, and wait for a request sent after a given point, so a test can tell a reload from the
 * first load. Some tests set a static reload flag and then pause and resume, to check that the
 * list is fetched again without stale rows.
 */
package com.calrovex.checkinaround.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.Json;
import server.Req;
import server.Store;

/** Circles: add to a circle, create one, my circles, members, adding people, what they do. */
public class CirclesTest extends AppTest {

    /**
     * Calls loginAs with a fixed device id before building; setup() then takes the activity
     * through create, start and resume, with the extras copied onto the launch intent.
     */
    private <T extends android.app.Activity> ActivityController<T> start(Class<T> c, Intent extras) {
        loginAs("dev-asha-0001");
        return Robolectric.buildActivity(c, new Intent(context, c).putExtras(extras)).setup();
    }

    /**
     * populateItems lays the ListView out so its children exist. The match is on the exact text of
     * R.id.animal, and only rows that were laid out are searched.
     */
    private static View row(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.animal);
            if (t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private static View row(RecyclerView list, String name) {
        // measure(0, 0) passes unspecified specs, and laying out 480 by 4000 pixels binds the rows
        // to search; a row below that height would not be a child and would fail the lookup.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.txtMemberName);
            if (t.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Reads the circle's members straight from the store, in the order where returns them, so an
     * assertion like [3, 5, 4] also checks that a newly added member comes last.
     */
    private List<String> members(String circleId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> m : server.store.where("circlemembers", "CircleId", circleId)) ids.add(m.get("ProfileId"));
        return ids;
    }

    /** Waits for a request with this Action sent after the first `seen` requests, and returns it. */
    private Req after(int seen, String action) {
        // Only requests from index seen onward are scanned, so a match sent before a reload does
        // not count. Once one appears, server.last returns the latest request with that Action.
        waitFor(() -> server.requests().subList(seen, server.requests().size()).stream().anyMatch(q -> q.action().equals(action)));
        return server.last(action);
    }

    /**
     * android.R.id.message is the message view of a standard alert dialog, so this reads the text
     * of the most recent alert shown.
     */
    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Two circles come from the store. The save button is hidden on this screen, a tapped circle
     * opens its members with its id, and the add menu opens the create screen.
     */
    @Test
    public void myCirclesListsOpensMembersAndCreates() {
        ActivityMyCircles a = start(ActivityMyCircles.class, new Intent()).get();
        ListView list = a.findViewById(R.id.list_circle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.btn_save).getVisibility());
        row(list, "Running club").performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityMyCirclesProfiles.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("circleid"));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.add_circle));
        assertEquals(ActivityCreateCircle.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The second getmycircles answer is held on a latch, so the reload is still in flight when the
     * test looks at the list.
     */
    @Test
    public void myCirclesReloadOnReturnLeavesNoStaleRows() throws Exception {
        ActivityController<ActivityMyCircles> c = start(ActivityMyCircles.class, new Intent());
        ListView list = c.get().findViewById(R.id.list_circle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        CountDownLatch answer = new CountDownLatch(1);
        server.on("getmycircles", (r, s) -> {
            // The 5-second timeout keeps the server thread from hanging if the test fails before
            // counting down.
            answer.await(5, TimeUnit.SECONDS);
            return Json.ok("dtdata", s.where("circles", "ProfileId", "1"));
        });
        ActivityAddToCircle.reload = true; // as a created circle leaves it
        // Pausing and resuming is how a return to the screen is played here; with the flag set,
        // resume fetches the list again.
        c.pause().resume();
        // Running the main looper for 100 ms lets the resume work finish while the answer is still
        // blocked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, list.getChildCount()); // no row of the old list is left to tap (or scroll) before the answer
        answer.countDown();
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    @Test
    public void circleMembersReloadForgetsARemovedMember() {
        ActivityController<ActivityMyCirclesProfiles> c = start(ActivityMyCirclesProfiles.class,
                new Intent().putExtra("circleid", "1").putExtra("circlename", "Family"));
        RecyclerView list = c.get().findViewById(R.id.recyclerView_Checkins);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The store is edited under its own lock because the server reads it from another thread
        // while the screen runs.
        synchronized (server.store) {
            server.store.table("circlemembers").removeIf(m -> m.get("CircleId").equals("1") && m.get("ProfileId").equals("5"));
        }
        // The flag makes the next resume refetch the members. The request is awaited after the
        // count taken below, so the first load's request is not mistaken for it.
        ActivityMyCirclesProfiles.reload = true;
        int seen = server.requests().size();
        c.pause().resume();
        after(seen, "getmembersfrommycircle");
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        c.get().onOptionsItemSelected(new RoboMenuItem(R.id.add_circle));
        // The add menu passes only the member still listed, 3, so the add screen starts from the
        // reloaded members rather than including the removed 5.
        assertEquals(Arrays.asList("3"), shadowOf(c.get()).getNextStartedActivity().getSerializableExtra("profileids"));
    }

    @Test
    public void circleMembersListOpenMemberAndAddProfiles() {
        ActivityMyCirclesProfiles a = start(ActivityMyCirclesProfiles.class,
                new Intent().putExtra("circleid", "1").putExtra("circlename", "Family")).get();
        // The first members request carries the circle id from the extra.
        assertEquals("1", waitForRequest("getmembersfrommycircle").p("CircleId"));
        RecyclerView list = a.findViewById(R.id.recyclerView_Checkins);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        View nina = row(list, "Nina Fernandes");
        assertEquals("Looking Around for: Networking, Chit-chat, Making friends",
                ((TextView) nina.findViewById(R.id.txtView_LookingAroundFor)).getText().toString());
        nina.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityOtherProfile.class.getName(), next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("profileid"));

        a.onOptionsItemSelected(new RoboMenuItem(R.id.add_circle));
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityProfilesToAddInCircle.class.getName(), next.getComponent().getClassName());
        // Both listed members' ids go to the add screen, in list order, as the preset selection.
        assertEquals(Arrays.asList("3", "5"), next.getSerializableExtra("profileids"));
    }

    /**
     * Sets the static search centre that the request's Latitude is checked against and clears the
     * activity filter. The preset ids go as an ArrayList so they travel as a Serializable extra.
     */
    private ActivityProfilesToAddInCircle addProfiles(String... preset) {
        MainActivityMain.latitude = 18.5204;
        MainActivityMain.longitude = 73.8567;
        ActivitySearchFilterActivities.selected_activity_ids = "";
        return start(ActivityProfilesToAddInCircle.class, new Intent().putExtra("circleid", "1").putExtra("circlename", "Family")
                .putExtra("profileids", new ArrayList<>(Arrays.asList(preset)))).get();
    }

    @Test
    public void addProfilesNearbyChangeRadiusAndSave() {
        server.store.find("profiles", "DeviceId", "dev-vikram-0004").put("Latitude", "18.7204"); // 0.21 away
        ActivityProfilesToAddInCircle a = addProfiles("3", "5");
        Req r = waitForRequest("getacivitywisepeoplearound");
        assertEquals("18.5204", r.p("Latitude"));
        RecyclerView list = a.findViewById(R.id.recyclerView_Checkins);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        // A preset member's row starts ticked.
        assertTrue(((CheckBox) row(list, "Meera Joshi").findViewById(R.id.cb)).isChecked());
        // Tapping the moved profile's row selects it. It leaves the list once the radius shrinks,
        // yet the save below still adds it as 4, so a selection survives a reload.
        row(list, "Vikram Rao").performClick();

        a.onOptionsItemSelected(new RoboMenuItem(R.id.distance));
        Dialog d = ShadowDialog.getLatestDialog();
        int seen = server.requests().size();
        // rb1 resends the search with radius 0.12, which leaves three rows.
        d.findViewById(R.id.rb1).performClick();
        assertEquals("0.12", after(seen, "getacivitywisepeoplearound").p("SearchRadious"));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        // row throws if the row is missing, so this checks that a member inside the smaller radius
        // is still listed.
        row(list, "Nina Fernandes");

        a.findViewById(R.id.btn_save).performClick();
        Req save = waitForRequest("SaveInCircle");
        assertEquals("1", save.p("CircleId"));
        assertEquals(Arrays.asList("3", "5", "4"), members("1"));
        waitFor(a::isFinishing);
        // Saving also sets the members screen's reload flag, so that screen refetches when it is
        // shown again.
        assertTrue(ActivityMyCirclesProfiles.reload);
        assertEquals("Profiles added to circle successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savingNoProfilesIsRefused() {
        // With no preset and no tap, save shows a message dialog and sends no SaveInCircle.
        ActivityProfilesToAddInCircle a = addProfiles();
        RecyclerView list = a.findViewById(R.id.recyclerView_Checkins);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select profile.", dialogMessage());
        assertNull(server.last("SaveInCircle"));
    }

    @Test
    public void peopleSharingAFirstNameAreAllListedAndPagesFollow() {
        // The 55 extra profiles all sit at the search centre and share one first name; with the 4
        // fixture rows the search finds 59.
        for (int i = 0; i < 55; i++) {
            server.store.insert("profiles", "ProfileId", Store.row("ProfileId", "", "DeviceId", "dev-x-" + i, "FirstName", "Asha",
                    "LastName", "N" + i, "Latitude", "18.5204", "Longitude", "73.8567", "profileImage", "", "Weblinks", "",
                    "IsDateOfBirthPrivate", "0", "IseMailAddressPrivate", "0", "IsProfessionPrivate", "0", "IsActivityPrivate", "0", "IsWebsitePrivate", "0"));
        }
        ActivityProfilesToAddInCircle a = addProfiles("3");
        RecyclerView list = a.findViewById(R.id.recyclerView_Checkins);
        // The first page holds 50 rows, so 9 are left for page 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 50);
        int seen = server.requests().size();
        list.smoothScrollToPosition(49);
        // Each try runs the main looper for 200 ms, so the smooth scroll advances until it
        // triggers the next page request.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return server.requests().size() > seen;
        });
        assertEquals("2", after(seen, "getacivitywisepeoplearound").p("PageNo"));
        // 50 + 9 = 59: the second page is appended rather than swapped in, and no profile sharing
        // the name is dropped.
        waitFor(() -> list.getAdapter().getItemCount() == 59);
    }

    @Test
    public void whatTheyDoGroupsMembersByExpertiseAndPicksACircle() {
        ActivityMyCirclesWhatTheyDo_ a = start(ActivityMyCirclesWhatTheyDo_.class, new Intent()).get();
        // Before a circle is picked, the request goes out with CircleId 0.
        assertEquals("0", waitForRequest("getmembersfrommycirclebyprofessioncount").p("CircleId"));
        ViewGroup groups = a.findViewById(R.id.ll_p);
        waitFor(() -> groups.getChildCount() == 3);
        // The third group is the one checked: its header shows the expertise name with its member
        // count, and it holds one child row per member.
        View architects = groups.getChildAt(2);
        assertEquals("Architect (2)", ((TextView) architects.findViewById(R.id.tv_expertisename)).getText().toString());
        assertEquals(2, ((ViewGroup) architects.findViewById(R.id.ll_child)).getChildCount());

        // The group header opens ActivityFamily in option 8 with the expertise id, and a member
        // row opens it in option 9 with the profile id.
        architects.findViewById(R.id.tv_expertisename).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityFamily.class.getName(), next.getComponent().getClassName());
        assertEquals(8, next.getIntExtra("option", 0));
        assertEquals("5", next.getStringExtra("expertiseid"));
        ((ViewGroup) architects.findViewById(R.id.ll_child)).getChildAt(1).findViewById(R.id.tv_expertisename).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(9, next.getIntExtra("option", 0));
        assertEquals("4", next.getStringExtra("profileid"));

        int seen = server.requests().size();
        // On this screen the menu item with id distance fetches the circles and shows them in a
        // dialog list.
        a.onOptionsItemSelected(new RoboMenuItem(R.id.distance));
        after(seen, "getmycircles");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        ListView circles = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        shadowOf(circles).populateItems();
        shadowOf(circles).performItemClick(1);
        // seen + 1 skips the getmycircles request already awaited; picking the second circle
        // refetches with its id, 2.
        assertEquals("2", after(seen + 1, "getmembersfrommycirclebyprofessioncount").p("CircleId"));
        waitFor(() -> groups.getChildCount() == 1);
        // In circle 2 only one architect remains, so the single group reads (1).
        assertEquals("Architect (1)", ((TextView) groups.getChildAt(0).findViewById(R.id.tv_expertisename)).getText().toString());
    }

    @Test
    public void addToCircleTicksCirclesAndSavesRefusingNone() {
        ActivityAddToCircle a = start(ActivityAddToCircle.class, new Intent().putExtra("searchprofileid", "4")).get();
        waitForRequest("getmycircles");
        ListView list = a.findViewById(R.id.list_circle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Saving with no circle ticked is refused with a dialog and sends nothing.
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select circle.", dialogMessage());
        assertNull(server.last("addprofileincircle"));

        row(list, "Family").performClick();
        a.findViewById(R.id.btn_save).performClick();
        Req r = waitForRequest("addprofileincircle");
        // The ticked circle ids and the profile from the searchprofileid extra are sent, and the
        // store then lists 4 after the existing members.
        assertEquals("1", r.p("CircleIds"));
        assertEquals("4", r.p("ContactProfileId"));
        assertEquals(Arrays.asList("3", "5", "4"), members("1"));
        assertEquals("Profile added to circles successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void createCircleFromTheMenuReloadsTheListKeepingTicks() {
        ActivityController<ActivityAddToCircle> c = start(ActivityAddToCircle.class, new Intent().putExtra("searchprofileid", "4"));
        ActivityAddToCircle a = c.get();
        ListView list = a.findViewById(R.id.list_circle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        row(list, "Running club").performClick();
        a.onOptionsItemSelected(new RoboMenuItem(R.id.add_circle));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCreateCircle.class.getName(), next.getComponent().getClassName());

        // Pausing plays leaving for the create screen, which is built from the very intent the
        // menu started.
        c.pause();
        ActivityCreateCircle create = Robolectric.buildActivity(ActivityCreateCircle.class, next).setup().get();
        ((TextView) create.findViewById(R.id.et_circlename)).setText("Trek buddies");
        create.findViewById(R.id.btn_create).performClick();
        assertEquals("Trek buddies", waitForRequest("createcircle").p("CircleName"));
        waitFor(create::isFinishing);
        // The new circle is stored with id 4.
        assertEquals("Trek buddies", server.store.find("circles", "CircleId", "4").get("CircleName"));

        int seen = server.requests().size();
        // The test sets no reload flag here, so the refetch on resume relies on what the create
        // screen leaves behind.
        c.resume();
        after(seen, "getmycircles");
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Trek buddies", ((TextView) row(list, "Trek buddies").findViewById(R.id.animal)).getText().toString());
        // The tick on Running club survives the reload, and Family stays unticked.
        assertTrue(((CheckBox) row(list, "Running club").findViewById(R.id.cb)).isChecked());
        assertTrue(!((CheckBox) row(list, "Family").findViewById(R.id.cb)).isChecked());
    }
}

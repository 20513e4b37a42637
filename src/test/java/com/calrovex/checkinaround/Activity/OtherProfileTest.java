/*
 * Drives the other-profile screen under Robolectric against the per-test server that AppTest
 * starts. Each test logs in as a seeded device, starts the screen with a profile id and a "from"
 * extra, and waits until the details request has gone out. It then reads the filled views, or
 * clicks the chat, report, block, add-to-circle and activity controls. Finally it checks the
 * started intents, the confirmation dialogs, the rows the server stored and the static
 * search-filter fields the screen writes.
 */
package com.calrovex.checkinaround.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Messaging.ActivityIndividualMessage;
import com.calrovex.checkinaround.Messaging.ContactsForLanding;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import server.Req;

public class OtherProfileTest extends AppTest {

    /** Asha opens a profile the way the people lists do. */
    private ActivityOtherProfile open(String profileId) {
        // The seeded device logged in here belongs to profile 1, which the report and block tests
        // later find as the reporting and blocking profile.
        loginAs("dev-asha-0001");
        Intent i = new Intent(context, ActivityOtherProfile.class).putExtra("profileid", profileId).putExtra("from", "search");
        ActivityOtherProfile a = Robolectric.buildActivity(ActivityOtherProfile.class, i).setup().get();
        // waitForRequest waits for the details request and then lets its answer settle, so every
        // test begins with a request already sent for exactly this id.
        assertEquals(profileId, waitForRequest("get_Other_profile_details").p("ProfileId"));
        return a;
    }

    private static String text(ActivityOtherProfile a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Confirms the latest AlertDialog and returns it. */
    private static AlertDialog confirm() {
        // getLatestDialog is the most recently shown dialog, so this must be called right after
        // the click that raises the confirmation; the request only goes out once its positive
        // button is clicked.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return d;
    }

    @Test
    public void showsAnotherUsersProfile() {
        ActivityOtherProfile a = open("2");
        // The views fill in after the details answer is handled, so the test polls for the name
        // before reading any other field.
        waitFor(() -> text(a, R.id.tvname).equals("Rohan Mehta"));
        assertEquals("Anyone for chess?", text(a, R.id.tvstatus));
        assertEquals("About Me : Writes code, plays chess.", text(a, R.id.tv_aboutme));
        assertEquals("Male", text(a, R.id.tvgender));
        assertEquals("11-02-1987", text(a, R.id.tvbdt));
        assertEquals("Profession : Software Developer", text(a, R.id.tvprofession));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvprofession).getVisibility());
        assertEquals("Looking Around For : Chit-chat, Activity partners", text(a, R.id.tvlookingaround));
        assertEquals("Activities : Chess", text(a, R.id.tvactivities));
        assertEquals(2, ((android.widget.LinearLayout) a.findViewById(R.id.ll_ws)).getChildCount());
    }

    @Test
    public void privateActivitiesStayHidden() {
        ActivityOtherProfile a = open("3");
        waitFor(() -> text(a, R.id.tvname).equals("Meera Joshi"));
        // For profile 3 the whole activities block is expected to be GONE, not just empty.
        assertEquals(View.GONE, a.findViewById(R.id.ll_act).getVisibility());
    }

    @Test
    public void chatOpensTheChatScreenWithThatPerson() {
        ActivityOtherProfile a = open("2");
        waitFor(() -> text(a, R.id.tvname).equals("Rohan Mehta"));
        // The click waits for the loaded profile because the ContactsForLanding extra must carry
        // the loaded name as well as the id.
        a.findViewById(R.id.fab).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityIndividualMessage.class.getName(), next.getComponent().getClassName());
        ContactsForLanding who = (ContactsForLanding) next.getSerializableExtra("MyChats");
        assertEquals("2", who.getEntityId());
        assertEquals("Rohan Mehta", who.getEntityName());
    }

    @Test
    public void reportIsSentAfterItsConfirmAndAcknowledged() {
        // isReport is static and outlives each test, so it is reset first; the final assertion
        // then proves that this run set it.
        ActivityOtherProfile.isReport = false;
        ActivityOtherProfile a = open("2");
        a.findViewById(R.id.tv_reportabuse).performClick();
        confirm();
        Req r = waitForRequest("reportabuseprofile");
        assertEquals("2", r.p("ProfileId"));
        // The stored row is looked up by the reporter's ProfileId 1 and must name profile 2 as
        // reported, so the report was recorded and not only received.
        assertEquals("2", server.store.find("profilereports", "ProfileId", "1").get("ReportedProfileId"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        // The screen stays open while the acknowledgement shows and finishes only after that
        // dialog's positive button is clicked.
        assertTrue(!a.isFinishing());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);
        assertTrue(ActivityOtherProfile.isReport);
    }

    @Test
    public void blockIsSentAfterItsConfirm() {
        ActivityOtherProfile a = open("2");
        waitFor(() -> text(a, R.id.tvname).equals("Rohan Mehta"));
        a.findViewById(R.id.tv_reportblock).performClick();
        confirm();
        assertEquals("2", waitForRequest("reportblockprofile").p("ProfileId"));
        assertEquals("1", server.store.find("blocks", "BlockedProfileId", "2").get("ProfileId"));
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        // The acknowledgement includes the loaded name, which is why this test, unlike the report
        // test, waits for the name before clicking block.
        assertEquals("To unblock Rohan Mehta go to settings", ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(a::isFinishing);

        // Opening the blocked-profiles list afterwards checks the block end to end: three rows are
        // expected, with the newly blocked profile as the third child.
        ActivityBlockedProfiles blocked = Robolectric.buildActivity(ActivityBlockedProfiles.class).setup().get();
        RecyclerView list = blocked.findViewById(R.id.recyclerView_LastCheckins);
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
        assertEquals("Rohan Mehta", ((TextView) list.getChildAt(2).findViewById(R.id.txtMemberName)).getText().toString());
    }

    @Test
    public void addToCircleOpensItWithThisProfile() {
        ActivityOtherProfile a = open("4");
        // The click comes without waiting for details, and the extra still carries the id that the
        // screen was opened with.
        a.findViewById(R.id.tv_addtocircle).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityAddToCircle.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("searchprofileid"));
    }

    @Test
    public void pickingOneOfTheirActivitiesSetsTheSearchFilter() {
        ActivityOtherProfile a = open("4");
        waitFor(() -> text(a, R.id.tvactivities).startsWith("Activities : "));
        assertEquals("Activities : Trekking, Cycling", text(a, R.id.tvactivities));
        a.findViewById(R.id.tvactivities).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ListView list = d.findViewById(R.id.listview);
        // populateItems creates the dialog list's rows so performItemClick can hit one; position 1
        // is the second activity shown, Cycling, whose id is 2.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        assertEquals("2", ActivitySearchFilterActivities.selected_activity_ids);
        assertEquals("Cycling", ActivitySearchFilterActivities.arr_selected_activities.get(0).getExample_name());
        assertTrue(ActivitySearchFilterActivities.isSarchFilterActivities_changed);
        // Picking an activity writes the static search-filter fields and finishes the profile
        // screen, handing the choice over to the search.
        assertTrue(a.isFinishing());
    }
}

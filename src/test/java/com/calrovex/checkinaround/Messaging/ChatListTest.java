/*
 * Drives the main screen's Chat tab under Robolectric against the test server. Each test logs in
 * as a seeded device, switches the bottom navigation to Chat and reads the fragment's list. The
 * first test checks the load request, both rows' texts, the local database copy, search filtering
 * and the intent that a row click starts. The second test goes offline and checks that the list
 * keeps its two rows through a pause and resume, and that a toast reports the lost connection.
 */
package com.calrovex.checkinaround.Messaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.calrovex.checkinaround.Activity.MainActivityMain;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.Req;

public class ChatListTest extends AppTest {

    /**
     * Kept in a field so that a test can still reach the activity's toolbar, options menu and
     * started intents, and drive its lifecycle, after showChats returns.
     */
    private ActivityController<MainActivityMain> host;

    /**
     * Each test calls this after loginAs. The cast assumes that selecting the Chat option puts a
     * FragmentIndividualChats in fragment_container.
     */
    private FragmentIndividualChats showChats() {
        server.store.delete("blocks", "BlockedProfileId", "3"); // the seed has Asha blocking Meera; these tests list both chats
        host = Robolectric.buildActivity(MainActivityMain.class).setup();
        host.get().setSelectionBottomNavigationMenuOption(R.id.action_Chat);
        // Idling the main looper lets the pending fragment transaction run before the fragment is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (FragmentIndividualChats) host.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Builds a fresh row view from the adapter instead of reading a laid-out child, so it works
     * whether or not the ListView has had a layout pass.
     */
    private String rowText(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsMyChatsSearchesAndOpensOne() {
        loginAs("dev-asha-0001");
        FragmentIndividualChats f = showChats();
        // The list load is one request, keyed by the logged-in device id.
        Req r = waitForRequest("getmycontactsforlanding");
        assertEquals("dev-asha-0001", r.p("DeviceId"));
        ListView list = f.getView().findViewById(R.id.list_chats);
        // The position asserts below rely on Meera's chat at row 0 and Rohan's at row 1.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("Chats", host.get().txtView_ToolBarTitle.getText().toString());
        assertEquals("Meera Joshi", rowText(list, 0, R.id.txt_ChatName));
        assertEquals("Are you cooking tonight?", rowText(list, 0, R.id.txt_LastConversation));
        assertEquals("1", rowText(list, 0, R.id.txt_UnreadCount));
        // The formatted time depends on the JVM default time zone. The zone is pinned to UTC for
        // this one assertion and restored in finally, so later tests see the original zone.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try { // the server's 24-hour noon (UTC) stays noon
            assertEquals("03 May 2024 - 12:00 p.m", rowText(list, 0, R.id.txt_LastConversationTime));
        } finally { java.util.TimeZone.setDefault(zone); }
        // Row 1 is Rohan's chat; its pin image is asserted visible.
        View rohan = list.getAdapter().getView(1, null, list);
        assertEquals("Bring the clock please", ((TextView) rohan.findViewById(R.id.txt_LastConversation)).getText().toString());
        assertEquals(View.VISIBLE, rohan.findViewById(R.id.img_Pin).getVisibility());
        // The same two landing chats are also stored in the local database through DatabaseHelper.
        assertEquals(2, new DatabaseHelper(context).getLandingIndividualChatsFromDB().size());

        // The search box is the action view of an options-menu item reached through the activity's
        // shadow. The query "roh" leaves only Rohan's row, so position 0 is Rohan afterwards.
        SearchView search = (SearchView) shadowOf(host.get()).getOptionsMenu().findItem(R.id.search_group_chat_members).getActionView();
        search.setQuery("roh", false);
        waitFor(() -> list.getAdapter().getCount() == 1);

        // Clicking the filtered row 0 starts ActivityIndividualMessage. The intent carries the
        // row's ContactsForLanding (entity id 2) and chat_status as the string "true".
        shadowOf(list).performItemClick(0);
        Intent chat = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(ActivityIndividualMessage.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", ((ContactsForLanding) chat.getSerializableExtra("MyChats")).getEntityId());
        assertEquals("true", chat.getStringExtra("chat_status"));

    }

    @Test
    public void offlineShowsTheCachedList() {
        loginAs("dev-asha-0001");
        FragmentIndividualChats f = showChats();
        ListView list = f.getView().findViewById(R.id.list_chats);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // The connection is dropped only after the online load has filled the list.
        setOnline(false);
        ActivityIndividualMessage.isCHAT = true; // as after a chat: the main screen keeps the Chat tab
        // The resume runs while offline; the adapter still has two rows, and the latest toast
        // reports no internet.
        host.pause().resume();
        ListView again = f.getView().findViewById(R.id.list_chats);
        assertEquals(2, again.getAdapter().getCount());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Exercises the people search on the main screen and the activity filter screen against the
 * per-test server. A @Before method resets the static filter, radius and location fields the
 * search reads, then logs in. Each test clicks through the screens and checks both the parameters
 * of the requests sent and the rows shown. The next helper remembers how many requests it has
 * already consumed, so repeated searches under the same action can each be awaited in turn. The
 * row helper lays out a RecyclerView and finds a row by the member name it shows.
 */
package com.calrovex.checkinaround.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.Fragments.FragmentSearch;
import com.calrovex.checkinaround.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class PeopleSearchTest extends AppTest {

    /**
     * These fields are static and other tests write them too (the profile screen sets
     * selected_activity_ids), so leftovers would change the first search; the fixed position is
     * the point that seeded distances are measured from.
     */
    @Before
    public void noFilter() {
        ActivitySearchFilterActivities.arr_selected_activities.clear();
        ActivitySearchFilterActivities.arr_selected_activities_id.clear();
        ActivitySearchFilterActivities.selected_activity_ids = "";
        ActivitySearchFilterActivities.isSarchFilterActivities_changed = false;
        FragmentSearch.seekbar_value = "0.24";
        MainActivityMain.latitude = 18.5204;
        MainActivityMain.longitude = 73.8567;
        loginAs("dev-asha-0001");
    }

    /** Where the main screen shows the people search. */
    private MainActivityMain host() {
        MainActivityMain main = Robolectric.buildActivity(MainActivityMain.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist and its first search
        // has started when host returns.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentSearch()).commitNow();
        return main;
    }

    /**
     * Number of server requests already consumed by next; it starts at zero in each test because
     * JUnit makes a fresh instance per test method.
     */
    private int seen;

    private server.Req next(String action) {
        int from = seen;
        // Only requests after the last consumed one count, so a repeated action waits for its new
        // request instead of matching an old one; server.last then returns the newest.
        waitFor(() -> server.requests().subList(from, server.requests().size()).stream().anyMatch(q -> q.action().equals(action)));
        seen = server.requests().size();
        return server.last(action);
    }

    private static View row(RecyclerView list, String name) {
        // Measuring and laying out a tall 480 by 4000 area makes the adapter bind its rows as
        // children, so every row can be scanned by name.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.txtMemberName)).getText().toString().equals(name)) return list.getChildAt(i);
        throw new AssertionError("no row " + name);
    }

    @Test
    public void peopleAroundByActivityAndRadiusOpenShareAndFilter() {
        // Moving two seeded profiles north puts the first inside the default 0.24 radius and the
        // second outside it, which gives the three rows counted below.
        server.store.find("profiles", "DeviceId", "dev-vikram-0004").put("Latitude", "18.7204"); // 0.21 away
        server.store.find("profiles", "DeviceId", "dev-meera-0003").put("Latitude", "19.0074"); // 0.49 away
        MainActivityMain main = host();
        server.Req r = next("getacivitywisepeoplearound");
        assertEquals("0.24", r.p("SearchRadious"));
        assertEquals("1", r.p("PageNo"));
        RecyclerView list = main.findViewById(R.id.recyclerView_Checkins);
        // The adapter is set only once the answer is handled, so the wait checks for it before
        // counting items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);

        row(list, "Rohan Mehta").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityOtherProfile.class.getName(), open.getComponent().getClassName());
        assertEquals("2", open.getStringExtra("profileid"));
        assertEquals("search", open.getStringExtra("from"));

        main.findViewById(R.id.tv_share).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(main.getString(R.string.app_name)));

        main.findViewById(R.id.bt_save).performClick();
        assertEquals(ActivitySearchFilterActivities.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // iv_km opens the radius dialog, and each radio button starts a new search at once: rb1
        // sends 0.12 and leaves two rows, while rb4 sends 1.20 and gives four.
        main.iv_km.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb1).performClick();
        assertEquals("0.12", next("getacivitywisepeoplearound").p("SearchRadious"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, "Nina Fernandes");
        main.iv_km.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rb4).performClick();
        assertEquals("1.20", next("getacivitywisepeoplearound").p("SearchRadious"));
        waitFor(() -> list.getAdapter().getItemCount() == 4); // the widest choice reaches furthest

        // Setting the static filter alone sends nothing; replacing the fragment builds a new one
        // whose start sends ActivityId 3. The radius is set back to the default so only the
        // activity differs.
        ActivitySearchFilterActivities.selected_activity_ids = "3";
        FragmentSearch.seekbar_value = "0.24";
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new FragmentSearch()).commitNow();
        assertEquals("3", next("getacivitywisepeoplearound").p("ActivityId"));
        // The new fragment brings its own RecyclerView, so it is looked up again instead of
        // reusing list.
        RecyclerView chess = main.findViewById(R.id.recyclerView_Checkins);
        waitFor(() -> chess.getAdapter() != null && chess.getAdapter().getItemCount() == 1);
        row(chess, "Rohan Mehta");
    }

    @Test
    public void activityFilterPicksRemovableChipsAndSaves() {
        ActivitySearchFilterActivities a = Robolectric.buildActivity(ActivitySearchFilterActivities.class).setup().get();
        // The filter screen asks for all activities with empty text as it starts, and six are
        // listed.
        assertEquals("", next("acivity_autocomplete").p("SerachText"));
        ListView all = a.findViewById(R.id.listview);
        waitFor(() -> all.getAdapter() != null && all.getAdapter().getCount() == 6);
        shadowOf(all).populateItems();
        // Clicking a row of the full list adds a chip; the third row, Chess, becomes the first
        // chip.
        all.getChildAt(2).performClick();
        ViewGroup chips = a.findViewById(R.id.pl_activities);
        assertEquals("Chess", ((TextView) chips.getChildAt(0).findViewById(R.id.filter)).getText().toString());

        AutoCompleteTextView auto = a.findViewById(R.id.tv_auto_activities);
        auto.setText("Cyc");
        assertEquals("Cyc", next("acivity_autocomplete").p("SearchText"));
        waitFor(() -> auto.getAdapter() != null && auto.getAdapter().getCount() == 1);
        // The listener is called directly at position 0, the single suggestion for the typed text,
        // which adds a second chip.
        auto.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(2, chips.getChildCount());
        assertEquals("Cycling", ((TextView) chips.getChildAt(1).findViewById(R.id.filter)).getText().toString());
        // The current adapter is kept so the wait below can tell when a later answer has replaced
        // it.
        android.widget.ListAdapter cycling = auto.getAdapter();
        auto.setText("Rea");
        next("acivity_autocomplete");
        waitFor(() -> auto.getAdapter() != cycling);
        assertEquals("Reading", auto.getAdapter().getItem(0)); // an earlier pick's names are not offered again

        // Each chip's widget_title_icon removes that chip; dropping Chess leaves Cycling, whose id
        // 2 is what saving writes.
        chips.getChildAt(0).findViewById(R.id.widget_title_icon).performClick();
        assertEquals(1, chips.getChildCount());
        a.findViewById(R.id.bt_save).performClick();
        assertEquals("2", ActivitySearchFilterActivities.selected_activity_ids);
        assertTrue(ActivitySearchFilterActivities.isSarchFilterActivities_changed);
        assertTrue(a.isFinishing());
    }
}

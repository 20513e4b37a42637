/*
 * Checks the screens that list businesses for the logged-in account and hand a tapped row on to
 * the business page. loaded waits for a list to hold a given number of rows and lays it out, line
 * reads one text view from a freshly built row, and open taps a row and returns the BUSINESSID the
 * started business page received. Lists that reload on resume are tested by changing the store,
 * raising the static flag for that screen, and running pause then resume.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovex.checkinaround.Activity.ActivityBusinessOptions;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.Store;

/** The screens that list businesses from the server and open the business page. */
public class BusinessListsTest extends AppTest {

    /**
     * Waits for the exact row count, so a list stuck at another size keeps the wait unmet; measure
     * and layout then give the list a 1000 by 3000 size so its rows exist for item clicks.
     */
    private ListView loaded(Activity a, int rows) {
        ListView list = a.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Builds the row view anew with no recycled view, so the text reflects the adapter's data at
     * this moment rather than what is on screen.
     */
    private static String line(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    /** Taps the row and returns the business id of the business page it opened. */
    private static String open(Activity a, ListView list, int position) {
        // getNextStartedActivity removes and returns the oldest intent not yet read, so each open
        // call consumes the page its own tap started.
        shadowOf(list).performItemClick(position);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityBusinessName.class.getName(), i.getComponent().getClassName());
        return i.getStringExtra("BUSINESSID");
    }

    @Test
    public void myBusinessesListsWhatTheUserRunsAndReloadsAfterADelete() {
        loginAs("dev-meera-0003");
        ActivityBusinessName.BUSINESS_DELETED = false; // a static that other screens' tests may have left raised
        ActivityController<ActivityMyBusiness> c = Robolectric.buildActivity(ActivityMyBusiness.class).setup();
        ListView list = loaded(c.get(), 1);
        assertEquals("Green Leaf Cafe", line(list, 0, android.R.id.text1));
        assertEquals("14 Baner Road, Baner, Pune", line(list, 0, android.R.id.text2));
        assertEquals("11", open(c.get(), list, 0));
        // The account's only admin link is deleted, so the reload must come back empty; the test
        // raises the flag before resume and expects the list to reload and show the empty view.
        server.store.delete("businessadmins", "BusinessId", "11");
        ActivityBusinessName.BUSINESS_DELETED = true;
        c.pause().resume();
        loaded(c.get(), 0);
        assertEquals(View.VISIBLE, c.get().findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void shortlistedBusinessesReloadWhenChanged() {
        loginAs("dev-asha-0001");
        ActivityController<ActivityShortlistedBusiness> c = Robolectric.buildActivity(ActivityShortlistedBusiness.class).setup();
        ListView list = loaded(c.get(), 1);
        assertEquals("Sunrise Hardware", line(list, 0, android.R.id.text1));
        assertEquals("12", open(c.get(), list, 0));
        // Adds a second shortlist entry for this device, so after the flagged resume the list
        // grows from one row to two.
        server.store.insert("shortlists", null, Store.row("BusinessId", "11", "DeviceId", "dev-asha-0001"));
        ActivityShortlistedBusiness.changesInshortlisOrcall = true;
        c.pause().resume();
        loaded(c.get(), 2);
    }

    @Test
    public void callBackRequestsShowWhoAsked() {
        loginAs("dev-rohan-0002");
        ActivityRequestCalls a = Robolectric.buildActivity(ActivityRequestCalls.class).setup().get();
        ListView list = loaded(a, 1);
        assertEquals("Nina Fernandes (9800000005)", line(list, 0, android.R.id.text1));
        assertTrue(line(list, 0, android.R.id.text2).startsWith("Green Leaf Cafe"));
        assertEquals("11", open(a, list, 0));
    }

    @Test
    public void tagSearchFromATagAndTyped() {
        loginAs("dev-asha-0001");
        Intent i = new Intent(context, ActivityBusinessTagSearch.class).putExtra("SearchText", "coffee");
        ActivityBusinessTagSearch a = Robolectric.buildActivity(ActivityBusinessTagSearch.class, i).setup().get();
        ListView list = loaded(a, 1);
        assertEquals("coffee", server.last("searchbusinessbytag").p("SearchText"));
        assertEquals("11", open(a, list, 0));
        ((EditText) a.findViewById(R.id.ed_search)).setText("tools");
        a.findViewById(R.id.bt_search).performClick();
        // The new search is awaited by its query reaching the server; both searches return one
        // row, so loaded alone could pass on the old result, hence the wait on the row's text.
        waitFor(() -> "tools".equals(server.last("searchbusinessbytag").p("SearchText")));
        ListView found = loaded(a, 1);
        waitFor(() -> "Sunrise Hardware".equals(line(found, 0, android.R.id.text1)));
    }

    @Test
    public void businessOptionsLeadToRegistrationAndMyBusinesses() {
        loginAs("dev-asha-0001");
        ActivityBusinessOptions a = Robolectric.buildActivity(ActivityBusinessOptions.class).setup().get();
        // Each button starts one screen, and reading the next started intent after each tap keeps
        // the two checks apart.
        a.findViewById(R.id.bt_register).performClick();
        assertEquals(ActivityRegisterBusiness_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.bt_mybusiness).performClick();
        assertEquals(ActivityMyBusiness.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}

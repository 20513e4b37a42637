package com.calrovex.checkinaround.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.Req;

/** Add to circle and create a circle (jobs of ActivityAddToCircle and ActivityCreateCircle). */
public class AddToCircleTest extends AppTest {

    private <T extends android.app.Activity> ActivityController<T> start(Class<T> c, Intent extras) {
        loginAs("dev-asha-0001");
        return Robolectric.buildActivity(c, new Intent(context, c).putExtras(extras)).setup();
    }

    private static View row(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.animal);
            if (t.getText().toString().equals(text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    private List<String> members(String circleId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, String> m : server.store.where("circlemembers", "CircleId", circleId)) ids.add(m.get("ProfileId"));
        return ids;
    }

    /** Waits for a request with this Action sent after the first `seen` requests, and returns it. */
    private Req after(int seen, String action) {
        waitFor(() -> server.requests().subList(seen, server.requests().size()).stream().anyMatch(q -> q.action().equals(action)));
        return server.last(action);
    }

    private String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void addToCircleTicksCirclesAndSavesRefusingNone() {
        ActivityAddToCircle a = start(ActivityAddToCircle.class, new Intent().putExtra("searchprofileid", "4")).get();
        waitForRequest("getmycircles");
        ListView list = a.findViewById(R.id.list_circle);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        a.findViewById(R.id.btn_save).performClick();
        assertEquals("Please select circle.", dialogMessage());
        assertNull(server.last("addprofileincircle"));

        row(list, "Family").performClick();
        a.findViewById(R.id.btn_save).performClick();
        Req r = waitForRequest("addprofileincircle");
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

        c.pause();
        ActivityCreateCircle create = Robolectric.buildActivity(ActivityCreateCircle.class, next).setup().get();
        ((TextView) create.findViewById(R.id.et_circlename)).setText("Trek buddies");
        create.findViewById(R.id.btn_create).performClick();
        assertEquals("Trek buddies", waitForRequest("createcircle").p("CircleName"));
        waitFor(create::isFinishing);
        assertEquals("Trek buddies", server.store.find("circles", "CircleId", "4").get("CircleName"));

        int seen = server.requests().size();
        c.resume();
        after(seen, "getmycircles");
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("Trek buddies", ((TextView) row(list, "Trek buddies").findViewById(R.id.animal)).getText().toString());
        assertTrue(((CheckBox) row(list, "Running club").findViewById(R.id.cb)).isChecked());
        assertTrue(!((CheckBox) row(list, "Family").findViewById(R.id.cb)).isChecked());
    }
}

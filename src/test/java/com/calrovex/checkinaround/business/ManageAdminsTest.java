/*
 * Drives the business-admin screen for business 11 through a load, a failed add, a successful add
 * and a removal, checking the list after each step. Every step that sends a request is followed by
 * a wait on that request or on the list count, because the list and the toast only change once the
 * asynchronous answer has been handled. Reading them earlier would see the previous state.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Managing the admins of a business (ActivityManageAdmins) against the replacement server. */
public class ManageAdminsTest extends AppTest {
    @Test
    public void adminsAreAddedAndRemoved() {
        loginAs("dev-rohan-0002");
        Intent i = new Intent(context, ActivityManageAdmins.class).putExtra("BusinessId", "11");
        ActivityManageAdmins m = Robolectric.buildActivity(ActivityManageAdmins.class, i).setup().get();
        ListView list = m.findViewById(R.id.list);
        // The adapter is attached only when the first load answers, so it is checked for null
        // before its count; one entry is expected at the start.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("Meera Joshi (9800000003)", list.getAdapter().getItem(0));
        ((EditText) m.findViewById(R.id.ed_mobile)).setText("9800000099");
        m.findViewById(R.id.bt_add).performClick();
        // Waiting for the add request makes sure the answer, and its toast, has been handled
        // before the toast text is read.
        waitForRequest("addbusinessadmin");
        // This mobile number matches no profile, so the server refuses it and the list stays at
        // one entry.
        assertEquals("No profile with this mobile number", ShadowToast.getTextOfLatestToast());
        ((EditText) m.findViewById(R.id.ed_mobile)).setText("9800000001");
        m.findViewById(R.id.bt_add).performClick();
        // The list view and its adapter are looked up again on every poll, so an adapter set after
        // the add is still the one counted.
        waitFor(() -> ((ListView) m.findViewById(R.id.list)).getAdapter().getCount() == 2);
        ListView rows = m.findViewById(R.id.list);
        // Robolectric does no layout pass on its own, so the list is measured and laid out to give
        // it child rows that the shadow can click.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        shadowOf(rows).performItemClick(0);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The remaining entry after removal is the newly added one, so row 0 was the admin who was
        // listed first, and that admin's profile id is 3.
        assertEquals("3", waitForRequest("removebusinessadmin").p("ProfileId"));
        waitFor(() -> ((ListView) m.findViewById(R.id.list)).getAdapter().getCount() == 1);
        assertEquals("Asha Kulkarni (9800000001)", ((ListView) m.findViewById(R.id.list)).getAdapter().getItem(0));
    }
}

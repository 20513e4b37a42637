/*
 * Exercises the profile editing screen against the server. It covers loading fields, validation,
 * saving details, picking a birth date, and the lists of professions, activities and websites that
 * are saved as they change. open() logs a device in and waits for get_profile_details, so the
 * fields are filled before they are read. text(), box() and chip() read a field, a looking-around
 * checkbox by index, and the label of a chip in one of the chip layouts. Two tests cover a profile
 * with an empty first name, where saving goes on to push registration.
 */
package com.calrovex.checkinaround.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.view.ViewGroup;

import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;
import com.calrovex.checkinaround.fcm.MainActivityFirebase;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.Req;

public class UpdateProfileTest extends AppTest {

    private ActivityUpdateProfile open(String deviceId) {
        loginAs(deviceId);
        ActivityUpdateProfile screen = Robolectric.setupActivity(ActivityUpdateProfile.class);
        waitForRequest("get_profile_details");
        return screen;
    }

    private String text(ActivityUpdateProfile screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private CheckBox box(ActivityUpdateProfile screen, int i) {
        // The checkboxes are the children of pl_looking_around_for in order, and index i is sent
        // as value i+1 in lookingAround, as the 1,2,3,4 case shows.
        return (CheckBox) ((ViewGroup) screen.findViewById(R.id.pl_looking_around_for)).getChildAt(i);
    }

    private String chip(ActivityUpdateProfile screen, int layout, int i) {
        // Each chip is a child view whose filter TextView holds its label.
        return ((TextView) ((ViewGroup) screen.findViewById(layout)).getChildAt(i).findViewById(R.id.filter)).getText().toString();
    }

    @Test
    public void loadsTheProfileValidatesAndSavesIt() {
        ActivityUpdateProfile screen = open("dev-asha-0001");
        assertEquals("Asha", text(screen, R.id.ed_fnm));
        assertEquals("asha@example.com", text(screen, R.id.ed_email));
        // The stored birth date is shown as a padded day, a short month name and the year.
        assertEquals("17 May 1990", text(screen, R.id.ed_bdt));
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_female)).isChecked());
        assertEquals("Teacher", chip(screen, R.id.pl_profession, 0));
        assertEquals("Reading", chip(screen, R.id.pl_activity, 1));
        assertEquals("asha.example.com", chip(screen, R.id.pl_website, 0));
        assertTrue(box(screen, 1).isChecked());
        assertFalse(box(screen, 2).isChecked());

        ((EditText) screen.findViewById(R.id.ed_lnm)).setText("");
        ((EditText) screen.findViewById(R.id.ed_email)).setText("asha@");
        screen.findViewById(R.id.btsave).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both problems are listed in one message, and dismissing it sends nothing to the server.
        assertEquals("Please enter last name,valid email.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(server.last("update_profile_details") == null);

        ((EditText) screen.findViewById(R.id.ed_lnm)).setText("Kulkarni Rao");
        ((EditText) screen.findViewById(R.id.ed_email)).setText("asha.k@example.com");
        ((RadioButton) screen.findViewById(R.id.rb_other)).setChecked(true);
        // Box 0 is unchecked and box 2 checked, while box 1 was already checked, so lookingAround
        // is 2,3 in 1-based values.
        box(screen, 0).setChecked(false);
        box(screen, 2).setChecked(true);
        screen.findViewById(R.id.btsave).performClick();
        Req r = waitForRequest("update_profile_details");
        assertEquals("Kulkarni Rao", r.p("LastName"));
        // The other option is sent as Gender 3.
        assertEquals("3", r.p("Gender"));
        // The loaded date is sent as month-day-year with zero padding, so 17 May 1990 becomes
        // 05-17-1990.
        assertEquals("05-17-1990", r.p("DateOfBirth"));
        assertEquals("2,3", r.p("lookingAround"));
        assertEquals("Profile Updated Succesfully", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
        assertEquals("asha.k@example.com", server.store.find("profiles", "DeviceId", "dev-asha-0001").get("eMailAddress"));
        // After saving, the LookingAround preference holds the string true.
        assertEquals("true", context.getSharedPreferences("userinfo", 0).getString("LookingAround", ""));
    }

    @Test
    public void birthDateFromTheSpinnerPickerIsSaved() {
        ActivityUpdateProfile screen = open("dev-meera-0003");
        screen.findViewById(R.id.ed_bdt).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The picker's children are the day, month and year spinners in that order. Month values
        // start at 0, so 2 is March.
        ViewGroup picker = dialog.getDatePicker();
        ((NumberPicker) picker.getChildAt(2)).setValue(1992);
        ((NumberPicker) picker.getChildAt(1)).setValue(2); // March
        ((NumberPicker) picker.getChildAt(0)).setValue(9);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(screen, R.id.ed_bdt).equals("09 Mar 1992"));

        screen.findViewById(R.id.btsave).performClick();
        // A date chosen in the picker is sent unpadded as 3-9-1992, unlike the padded form of a
        // loaded date. The server stores it as a full timestamp.
        assertEquals("3-9-1992", waitForRequest("update_profile_details").p("DateOfBirth"));
        assertEquals("1992-03-09 00:00:00", server.store.find("profiles", "DeviceId", "dev-meera-0003").get("DateOfBirth"));
    }

    @Test
    public void professionsActivitiesAndWebsitesAreSavedAtOnce() {
        ActivityUpdateProfile screen = open("dev-asha-0001");
        AutoCompleteTextView profession = screen.findViewById(R.id.ed_profession);
        profession.setText("Ch");
        profession.setText("Che"); // searches the text before the edit
        assertEquals("Ch", waitForRequest("profession_autocomplete").p("SearchText"));
        // The server's reply gives three suggestions for Ch, and the adapter is in place only once
        // they arrive.
        waitFor(() -> profession.getAdapter() != null && profession.getAdapter().getCount() == 3);
        // the dropdown shows the suggestions that match the typed text: "Chef" is its first row
        ((ArrayAdapter<?>) profession.getAdapter()).getFilter().filter("Che");
        // Filtering on Che leaves a single suggestion.
        waitFor(() -> profession.getAdapter().getCount() == 1);
        ListView dropdown = new ListView(screen);
        dropdown.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, List.of(profession.getAdapter().getItem(0))));
        // The click listener is called directly with a ListView whose adapter holds the chosen
        // suggestion at position 0.
        profession.getOnItemClickListener().onItemClick(dropdown, null, 0, 0);
        // Picking a suggestion adds it to the loaded list and saves the whole list at once:
        // Teacher,Chef.
        assertEquals("Teacher,Chef", waitForRequest("update_profile_professions").p("Profession"));
        assertEquals("Chef", chip(screen, R.id.pl_profession, 1));

        ((EditText) screen.findViewById(R.id.ed_activity)).setText("Chess");
        screen.findViewById(R.id.btn_AddActivities).performClick();
        // The new activity is appended after the two loaded ones.
        assertEquals("Running,Reading,Chess", waitForRequest("update_profile_activities").p("Activities"));

        ((ViewGroup) screen.findViewById(R.id.pl_website)).getChildAt(0).findViewById(R.id.widget_title_icon).performClick();
        // Tapping the icon on the only website chip removes it, so an empty Websites string is
        // sent and the layout is left with no children.
        assertEquals("", waitForRequest("update_profile_websites").p("Websites"));
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.pl_website)).getChildCount());
        Map<String, String> asha = server.store.find("profiles", "DeviceId", "dev-asha-0001");
        assertEquals("", asha.get("Weblinks"));
        // Two profession rows remain stored for profile 1 after the change.
        assertEquals(2, server.store.where("profileprofessions", "ProfileId", "1").size());
    }

    @Test
    public void newProfileHasEveryOptionCheckedIncludingChitChatAndGoesOnToPushRegistration() {
        // Clearing the first name and deleting the stored looking-around rows makes the profile
        // load as new, and every box then starts checked.
        server.store.find("profiles", "DeviceId", "dev-vikram-0004").put("FirstName", "");
        server.store.delete("profilelookingaround", "ProfileId", "4");
        ActivityUpdateProfile screen = open("dev-vikram-0004");
        for (int i = 0; i < 4; i++) assertTrue(box(screen, i).isChecked());
        ((EditText) screen.findViewById(R.id.ed_fnm)).setText("Vikram");
        screen.findViewById(R.id.btsave).performClick();
        assertEquals("1,2,3,4", waitForRequest("update_profile_details").p("lookingAround"));
        assertEquals("true", context.getSharedPreferences("userinfo", 0).getString("LookingAround", ""));
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Saving a profile that had no first name continues to MainActivityFirebase.
        assertEquals(MainActivityFirebase.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyFirstNameWithStoredOptionsSendsOnlyTheBoxesLeftChecked() {
        // Here only the first name is cleared, so the stored options remain. Unchecking box 3
        // leaves boxes 0 to 2 and sends 1,2,3.
        server.store.find("profiles", "DeviceId", "dev-vikram-0004").put("FirstName", "");
        ActivityUpdateProfile screen = open("dev-vikram-0004");
        box(screen, 3).setChecked(false);
        ((EditText) screen.findViewById(R.id.ed_fnm)).setText("Vikram");
        screen.findViewById(R.id.btsave).performClick();
        assertEquals("1,2,3", waitForRequest("update_profile_details").p("lookingAround"));
    }
}

/*
 * Drives the business registration screen under Robolectric, both creating a business and editing
 * an existing one, and checks what reaches the server and its store. Each test logs a device in,
 * opens the screen through open(), then fills fields or taps buttons. addPhoto feeds images back
 * through the activity-result path. row() builds list rows from the adapter so that taps on them
 * reach the screen's handlers. Server-side effects are checked only after waitForRequest or
 * waitFor, because the screen's calls complete asynchronously.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.RegisterActions;
import server.Req;

public class RegisterBusinessTest extends AppTest {
    /**
     * Encodes a blank 8x8 bitmap as JPEG, so both the camera path and the gallery path get real,
     * decodable image bytes.
     */
    private static byte[] jpeg() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private ActivityRegisterBusiness_ open(String businessId) {
        // Permissions are granted before setup(), so the activity already holds them when it is
        // created and when the photo buttons are tapped.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent i = new Intent(context, ActivityRegisterBusiness_.class);
        // A null id opens the screen for a new registration. A non-null id is passed as the
        // BusinessId extra, which the edit tests use to load an existing business.
        if (businessId != null) i.putExtra("BusinessId", businessId);
        // setup() takes the activity through create, start and resume, so views are inflated
        // before findViewById is called.
        return Robolectric.buildActivity(ActivityRegisterBusiness_.class, i).setup().get();
    }

    /** Taps "Add Photo", then Camera or Gallery in its dialog, and answers the picker with a photo. */
    private void addPhoto(ActivityRegisterBusiness_ a, boolean camera) throws Exception {
        a.findViewById(R.id.btn_Browse).performClick();
        // The dialog opened by the Browse button holds both choices, and the chosen button starts
        // the picker for a result.
        ShadowDialog.getLatestDialog().findViewById(camera ? R.id.btn_TakePickViaCamera : R.id.btn_TakePickViaGallery).performClick();
        ShadowActivity sa = shadowOf(a);
        // Takes the intent the picker button started, so the reply below is matched to that
        // request.
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        Intent result = new Intent();
        // The camera reply carries no data, so the image is written into the file the activity
        // exposes through getMFileTemp. The gallery path instead registers a content URI whose
        // stream the resolver serves and puts that URI in the reply.
        if (camera) Files.write(a.getMFileTemp().toPath(), jpeg());
        else {
            Uri uri = Uri.parse("content://media/external/images/media/7");
            shadowOf(a.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(jpeg()));
            result.setData(uri);
        }
        // Delivers RESULT_OK for the started request. The list count asserted after both calls
        // shows that each reply adds a photo row.
        sa.receiveResult(started.intent, Activity.RESULT_OK, result);
    }

    private View row(ActivityRegisterBusiness_ a, int position) {
        ListView lv = a.findViewById(R.id.lv_images);
        // Builds a fresh row view from the adapter at the given position. Calling it again after a
        // tap reflects the adapter's new state, which is how the Default label is read.
        return lv.getAdapter().getView(position, null, lv);
    }

    @Test
    public void registersABusinessWithPhotosAndALogo() throws Exception {
        loginAs("dev-rohan-0002");
        ActivityRegisterBusiness_ a = open(null);
        ((EditText) a.findViewById(R.id.edtTxt_BusinessName)).setText("Rohan's Chess Cafe");
        ((EditText) a.findViewById(R.id.edtTxt_Address)).setText("4 Law College Road");
        ((EditText) a.findViewById(R.id.edtTxt_ContactNo)).setText("9800000002");
        addPhoto(a, false);
        addPhoto(a, true);
        assertEquals(2, ((ListView) a.findViewById(R.id.lv_images)).getAdapter().getCount());
        // Marking row 1 as default is sent as DefaultImage 2, so the position is 1-based in the
        // request. For the same reason, the stored thumbnail name ends in BusinessImage2.
        row(a, 1).findViewById(R.id.tv_setdefault).performClick();
        assertEquals("Default", ((TextView) row(a, 1).findViewById(R.id.tv_setdefault)).getText().toString());

        a.findViewById(R.id.btn_Register).performClick();
        Req r = waitForRequest("registerbusiness");
        assertEquals("Rohan's Chess Cafe", r.p("BusinessName"));
        assertEquals("2", r.p("DefaultImage"));
        // The activity finishing marks that the registration response was handled. The toast and
        // the store are checked only after that.
        waitFor(a::isFinishing);
        assertEquals("Business Registered", ShadowToast.getTextOfLatestToast());
        Map<String, String> b = server.store.find("businesses", "BusinessName", "Rohan's Chess Cafe");
        assertEquals("dev-rohan-0002", b.get("CreatedBy"));
        assertEquals("2", b.get("PhotoCount"));
        assertTrue(b.get("ThumbImageName").endsWith("_BusinessImage2.jpeg"));
        // The thumbnail image must exist in the store under the folder RegisterActions derives
        // from the business record.
        assertTrue(server.store.image(RegisterActions.businessFolder(b) + "/" + b.get("ThumbImageName")) != null);
    }

    /**
     * Clicks the positive or negative button of the latest alert, then idles the main looper so
     * that work posted by the click runs before the next assertion.
     */
    private void confirm(boolean yes) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void editsCodeLogoAndPhotos() {
        loginAs("dev-asha-0001");
        // Opens business 1 for editing. Its fields are filled only once the getbusinessforedit
        // response has arrived.
        ActivityRegisterBusiness_ a = open("1");
        waitForRequest("getbusinessforedit");
        assertEquals("Asha's Bakery", ((EditText) a.findViewById(R.id.edtTxt_BusinessName)).getText().toString());
        EditText code = a.findViewById(R.id.edtTxt_BusinessCode);
        assertEquals("CHKAAAB", code.getText().toString());

        code.setText("sweetbk");
        a.findViewById(R.id.btn_changebusinesscode).performClick();
        // The confirmation text includes the number of code changes remaining, which is 1 for this
        // business record.
        assertEquals("You can change the business code 1 more time(s). Change it?",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        confirm(true);
        // Lowercase input is sent uppercased, so sweetbk goes out as SWEETBK.
        assertEquals("SWEETBK", waitForRequest("updatebusinesscode").p("BusinessCode"));
        // After the update the screen loads the business again, so a second getbusinessforedit
        // request marks the refresh as done.
        waitFor(() -> server.requests().stream().filter(q -> q.action().equals("getbusinessforedit")).count() == 2);
        assertEquals("SWEETBK", server.store.find("businesses", "BusinessId", "1").get("BusinessSerialNumber"));

        row(a, 1).findViewById(R.id.tv_setdefault).performClick();
        // In edit mode, setting a row as default sends its image id rather than its position: row
        // 1 sends 102, and deleting row 0 below sends 101.
        assertEquals("102", waitForRequest("setdefaultbusinessimage").p("ImageId"));
        row(a, 0).findViewById(R.id.iv_delete).performClick();
        assertEquals("101", waitForRequest("deletebusinessimage").p("ImageId"));
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_images)).getAdapter().getCount() == 1);
        Map<String, String> b = server.store.find("businesses", "BusinessId", "1");
        // After 101 is deleted, the stored list holds only the 102 entry, and the thumbnail
        // follows the default set just before.
        assertEquals("102:#:102_counter.jpg,", b.get("BusinessImages"));
        assertEquals("102_counter.jpg", b.get("ThumbImageName"));

        a.findViewById(R.id.iv_deletelogo).performClick();
        // Deleting the logo needs confirmation. Once the request is handled, the delete icon is
        // hidden and the stored thumbnail name is empty.
        confirm(true);
        waitForRequest("deletebusinesslogo");
        waitFor(() -> a.findViewById(R.id.iv_deletelogo).getVisibility() == View.GONE);
        assertEquals("", b.get("ThumbImageName"));
    }

    @Test
    public void refusesTheSameBusinessCode() {
        loginAs("dev-asha-0001");
        ActivityRegisterBusiness_ a = open("1");
        waitForRequest("getbusinessforedit");
        ((EditText) a.findViewById(R.id.edtTxt_BusinessCode)).setText("chkaaab");
        a.findViewById(R.id.btn_changebusinesscode).performClick();
        assertEquals("Please enter different business code to update",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        assertNull(server.last("updatebusinesscode"));
    }
}

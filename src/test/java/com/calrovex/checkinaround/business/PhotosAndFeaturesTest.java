/*
 * Exercises the photo screens for products and businesses and the product-features editor. Each
 * test checks both the request the screen sent and the rows kept in server.store. The crop helper
 * stands in for the user and the cropper: it grants permissions, taps a slot, checks that the
 * cropper was started for a result, writes an 8x8 JPEG to a temp file and returns its Uri as the
 * crop result, which starts the upload. confirmDelete taps a delete icon, accepts the confirmation
 * dialog and drains the main looper so the follow-up work runs before the next assertion.
 */
package com.calrovex.checkinaround.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;
import com.theartofdev.edmodo.cropper.CropImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import server.Req;

public class PhotosAndFeaturesTest extends AppTest {
    /**
     * Looks up the stored row for product link 1 on each call, so every assertion reads the row as
     * the server left it after its latest request.
     */
    private Map<String, String> product() { return server.store.find("businessproducts", "BusinessXProductId", "1"); }

    /** Taps a photo slot and answers the cropper with a cropped JPEG. */
    private void crop(Activity a, int slot) throws Exception {
        // The permissions are granted before the tap so that the next started activity can be the
        // crop request that is checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(slot).performClick();
        ShadowActivity sa = shadowOf(a);
        // The started intent is kept because receiveResult needs it to route the fake result back
        // to the activity that asked for it.
        ShadowActivity.IntentForResult started = sa.getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, started.requestCode);
        File f = File.createTempFile("crop", ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The image is 8x8 at quality 90: real JPEG data for the upload to send, kept small to
            // keep the test fast.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // This delivers RESULT_OK with the file Uri under the cropper's result extra, as if the
        // cropper had returned it, and the screen's result handling then uploads the image.
        sa.receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(f)));
    }

    private void confirmDelete(Activity a, int del) {
        a.findViewById(del).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // This runs the queued main-thread work, such as dialog dismissal and the delete call,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void uploadsAndDeletesProductPhotos() throws Exception {
        loginAs("dev-asha-0001");
        Intent i = new Intent(context, ActivityAddProductImages.class).putExtra("BusinessId", "1")
                .putExtra("BusinessXProductId", "1").putExtra("ProductId", "1").putExtra("isEdit", false);
        ActivityAddProductImages a = Robolectric.buildActivity(ActivityAddProductImages.class, i).setup().get();
        crop(a, R.id.iv1);
        Req r = waitForRequest("add_product_image");
        // The upload file name follows the slot number: slot iv1 gives "ThumbImageName1.jpeg".
        assertEquals("ThumbImageName1.jpeg", r.fileName("ImageData"));
        // The first photo of a product goes up as the default image, so isDefaultImage is "1".
        assertEquals("1", r.p("isDefaultImage"));
        String id = product().get("DefaultImageId");
        assertEquals(id + ":#:" + id + "_ThumbImageName1.jpeg,", product().get("ProductImages"));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_del1).getVisibility());

        confirmDelete(a, R.id.iv_del1);
        assertEquals(id, waitForRequest("deleteproductimage").p("ImageId"));
        // The delete icon is hidden only once the delete answer arrives, so the test polls for it
        // instead of asserting at once.
        waitFor(() -> a.findViewById(R.id.iv_del1).getVisibility() == View.INVISIBLE);
        assertEquals("", product().get("ProductImages"));
        assertEquals("0", product().get("PhotoCount"));
    }

    @Test
    public void aPhotoThatFailedToUploadIsClearedWithoutTheServer() throws Exception {
        loginAs("dev-asha-0001");
        // Removing the product makes the upload fail, which leaves slot 1 holding a photo that the
        // server never accepted.
        server.store.delete("businessproducts", "BusinessXProductId", "1"); // gone on the server meanwhile
        Intent i = new Intent(context, ActivityAddProductImages.class).putExtra("BusinessId", "1")
                .putExtra("BusinessXProductId", "1").putExtra("ProductId", "1").putExtra("isEdit", false);
        ActivityAddProductImages a = Robolectric.buildActivity(ActivityAddProductImages.class, i).setup().get();
        crop(a, R.id.iv1);
        waitForRequest("add_product_image");
        confirmDelete(a, R.id.iv_del1);
        // The photo that failed is cleared on the device alone: the icon is hidden, the slot can
        // be tapped again and no delete request was ever recorded.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_del1).getVisibility());
        assertTrue(a.findViewById(R.id.iv1).isEnabled());
        assertNull(server.last("deleteproductimage"));
    }

    @Test
    public void uploadsAndDeletesBusinessPhotos() throws Exception {
        loginAs("dev-asha-0001");
        Intent i = new Intent(context, ActivityBusinessName.class).putExtra("BUSINESSID", "1");
        ActivityController<ActivityBusinessName> c = Robolectric.buildActivity(ActivityBusinessName.class, i).setup();
        ActivityBusinessName page = c.get();
        // This advances the main looper's clock by 600 ms so that work the page posts with a delay
        // runs before the test waits for the products request.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        waitForRequest("getbusinessproducts");
        page.findViewById(R.id.tv_editbusiness).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_photos).performClick();
        // The photos button in the edit dialog starts the business-images screen, which is built
        // here from the intent it started.
        ActivityAddBusinessImages a = Robolectric.buildActivity(ActivityAddBusinessImages.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Existing photos are loaded into the slots. Slot 1 gets the stored front image path, and
        // slot 2 is tagged "url" with its delete icon shown.
        assertTrue(a.getEdit_img1().endsWith("/images/Business_Images/B1/1/101_front.jpg"));
        assertEquals("url", a.findViewById(R.id.iv2).getTag());
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_del2).getVisibility());

        crop(a, R.id.iv3);
        Req r = waitForRequest("add_business_images");
        assertEquals("ThumbImageName3.jpeg", r.fileName("ImageData"));
        // The upload into slot 3 also sends the ids of the photos already there; ImgId2 is "102",
        // the photo in slot 2.
        assertEquals("102", r.p("ImgId2"));
        Map<String, String> b = server.store.find("businesses", "BusinessId", "1");
        // The business row is polled until its PhotoCount reaches "3", the two existing photos
        // plus the new one.
        waitFor(() -> b.get("PhotoCount").equals("3"));
        confirmDelete(a, R.id.iv_del2);
        assertEquals("102", waitForRequest("deletebusinessimage").p("ImageId"));
        waitFor(() -> a.findViewById(R.id.iv_del2).getVisibility() == View.INVISIBLE);

        // back on the page the details load again with the new photo and without the deleted one
        c.pause().resume();
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        // After image 102 is deleted and slot 3 is added, the reloaded page has two paths: the
        // front photo first and the new upload second.
        waitFor(() -> page.ImagePaths.size() == 2 && page.ImagePaths.get(1).endsWith("_ThumbImageName3.jpeg"));
        assertTrue(page.ImagePaths.get(0).endsWith("/101_front.jpg"));
    }

    @Test
    public void savesProductFeatures() throws Exception {
        loginAs("dev-asha-0001");
        // The screen receives the product as a ProductInfo extra, built by a helper of
        // AddBusinessProductTest from the stored row.
        Intent i = new Intent(context, ActivityAddFeatures.class).putExtra("productInfo", AddBusinessProductTest.product(product()));
        ActivityAddFeatures a = Robolectric.buildActivity(ActivityAddFeatures.class, i).setup().get();
        LinearLayout rows = a.findViewById(R.id.ll_parent);
        // Features that are already stored fill the first rows; "Add more" then appends an empty
        // row at index 1.
        assertEquals("Baked daily", ((EditText) rows.getChildAt(0).findViewById(R.id.edt)).getText().toString());
        a.findViewById(R.id.btn_addmore).performClick();
        ((EditText) rows.getChildAt(1).findViewById(R.id.edt)).setText("Stone ground flour");
        a.findViewById(R.id.btn_submit).performClick();
        // Features are sent as "#<id>@<text>" joined together, with id 0 for a feature not yet
        // stored: "#1@Baked daily#0@Stone ground flour".
        assertEquals("#1@Baked daily#0@Stone ground flour", waitForRequest("addproductmasterxfeature").p("ProductFeatures"));
        waitFor(a::isFinishing);
        // Saving raises this static flag, and it stays raised after the activity finishes.
        assertTrue(ActivityAddProduct.AddProductWebServiceCall);
        // The server gives the new feature id 2 and stores the list as "<id>:#:<text>," entries.
        assertEquals("1:#:Baked daily,2:#:Stone ground flour,", product().get("Features"));
    }
}

/*
 * Covers changing the profile photo on the update-profile screen: picking from the gallery or the
 * camera, cropping, uploading, viewing full screen and removing. open() grants permissions, logs
 * in and waits for the profile to load. The image source is chosen through onContextItemSelected
 * and its result is fed back. crop() then runs the real cropper activity on the intent the screen
 * started and returns the cropper's result to the screen. The assertions compare the upload
 * request, the server store and the userinfo shared preferences.
 */
package com.calrovex.checkinaround.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.calrovex.checkinaround.Activity.ActivityFullScreenViewImage;
import com.calrovex.checkinaround.AppTest;
import com.calrovex.checkinaround.R;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

public class ProfilePhotoTest extends AppTest {

    private ActivityUpdateProfile open() {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        loginAs("dev-nina-0005");
        ActivityUpdateProfile screen = Robolectric.setupActivity(ActivityUpdateProfile.class);
        waitForRequest("get_profile_details");
        return screen;
    }

    /** Runs the cropper the screen started and hands its result back. */
    private void crop(ActivityUpdateProfile screen) {
        // The cropper is the next activity the screen starts for a result after the picker reply.
        // Building it from that intent lets it read the source image and set its own result code
        // and data.
        ShadowActivity.IntentForResult toCrop = shadowOf(screen).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, toCrop.intent).setup().get();
        shadowOf(screen).receiveResult(toCrop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /**
     * Writes a small PNG to the given file and returns the file, so both the gallery and camera
     * paths read a decodable image.
     */
    private static File png(File file) throws Exception {
        android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) { b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out); }
        return file;
    }

    @Test
    public void galleryPhotoIsCroppedUploadedShownFullScreenAndRemoved() throws Exception {
        ActivityUpdateProfile screen = open();
        // The context menu item is then chosen directly with the id the screen's selection handler
        // checks.
        screen.findViewById(R.id.tv_changephoto).performClick();
        screen.onContextItemSelected(new RoboMenuItem(7)); // "Gallery"
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Gallery picking uses ACTION_PICK, and the reply's data is a file URI to the PNG just
        // written.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(new File(context.getCacheDir(), "picked.png")))));
        crop(screen);

        server.Req upload = waitForRequest("upload_profile_image");
        assertEquals("dev-nina-0005", upload.p("DeviceId"));
        // The picked file was picked.png, yet the upload's FileName is the name asserted here.
        assertEquals("Android_CommentMp.jpg", upload.p("FileName"));
        String stored = server.store.find("profiles", "DeviceId", "dev-nina-0005").get("profileImage");
        // Looks up the image by the name the server stored on the profile, and requires its bytes
        // to equal the uploaded ImageData.
        assertArrayEquals(upload.file("ImageData"), server.store.image(stored));
        waitFor(() -> screen.findViewById(R.id.tv_removephoto).getVisibility() == View.VISIBLE);
        // The same stored image name is also written to the userinfo preferences under
        // ProfileImage.
        assertEquals(stored, context.getSharedPreferences("userinfo", 0).getString("ProfileImage", ""));

        screen.findViewById(R.id.profile_id).performClick();
        Intent full = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityFullScreenViewImage.class.getName(), full.getComponent().getClassName());
        // The full-screen viewer gets a URL built from the server's local port and the stored
        // image name.
        assertEquals("http://127.0.0.1:" + server.port() + "/images/" + stored, full.getStringExtra("url"));
        Robolectric.buildActivity(ActivityFullScreenViewImage.class, full).setup().get().onBackPressed();
        assertTrue(ActivityFullScreenViewImage.isActivityFullScreenViewImage);

        screen.findViewById(R.id.tv_removephoto).performClick();
        // Removal sends the stored name, then clears it both on the profile and in the
        // preferences. Because the default is x, an empty result means the key is present with an
        // empty value rather than missing.
        assertEquals(stored, waitForRequest("remove_profile_photo").p("FileName"));
        waitFor(() -> screen.findViewById(R.id.tv_removephoto).getVisibility() == View.GONE);
        assertEquals("", server.store.find("profiles", "DeviceId", "dev-nina-0005").get("profileImage"));
        assertEquals("", context.getSharedPreferences("userinfo", 0).getString("ProfileImage", "x"));
    }

    @Test
    public void cameraWritesThroughTheFileProviderAndGoesToTheCropper() throws Exception {
        // External storage is reported as mounted before the screen opens, because the camera
        // photo file is placed in the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityUpdateProfile screen = open();
        screen.onContextItemSelected(new RoboMenuItem(8)); // "Camera"
        ShadowActivity.IntentForResult take = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        Uri output = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera is given a content URI under the app's FileProvider authority rather than a
        // file URI.
        assertEquals("com.calrovex.checkinaround.provider", output.getAuthority());
        // Writes the photo to temp_photo.jpg in external storage, which is where the camera would
        // have saved it.
        png(new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg"));
        // The camera result carries no intent, so the image can only come from the file written
        // above.
        shadowOf(screen).receiveResult(take.intent, Activity.RESULT_OK, null);
        crop(screen);
        assertTrue(waitForRequest("upload_profile_image").file("ImageData").length > 0);
    }
}

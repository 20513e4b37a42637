/*
 * Handles the Camera choice from the picture source dialog. On API 23 and later it launches the
 * camera only when the camera permission and both storage permissions are already granted;
 * otherwise it asks for all three at once. The result of that request goes to the activity under
 * its CAMERA_PERMISSION code.
 */
package com.calrovex.checkinaround.business

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal class TakePictureCameraClickListener(private val parent: BrowseClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // The chooser is closed before any permission check, so it is gone whether the camera
        // opens or a permission prompt appears.
        parent.activity.dialog!!.dismiss()
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permissions are needed from API 23 on
            if (ContextCompat.checkSelfPermission(
                    parent.activity, Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    parent.activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    parent.activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                parent.activity.dialog!!.cancel()
                parent.activity.takePicture()
            } else {
                // All three permissions are requested together even if some are already granted,
                // and takePicture is not called on this path.
                ActivityCompat.requestPermissions(
                    parent.activity,
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    parent.activity.CAMERA_PERMISSION
                )
            }
        } else {
            // permissions are granted at install time below API 23
            parent.activity.takePicture()
            parent.activity.dialog!!.dismiss()
        }
    }
}

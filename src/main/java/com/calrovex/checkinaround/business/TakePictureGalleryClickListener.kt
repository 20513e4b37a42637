/*
 * Handles the Gallery choice from the picture source dialog. On API 23 and later, openGallery runs
 * only when both storage permissions are granted; otherwise both are requested under the
 * activity's ZXING_Gallery_PERMISSION code. Below API 23 the gallery opens directly.
 */
package com.calrovex.checkinaround.business

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

internal class TakePictureGalleryClickListener(private val parent: BrowseClickListener) : View.OnClickListener {
    override fun onClick(v: View) {
        // The chooser closes first, before the permission check decides between opening the
        // gallery and prompting.
        parent.activity.dialog!!.dismiss()
        if (Build.VERSION.SDK_INT >= 23) {
            // Runtime permissions are needed from API 23 on
            if (ContextCompat.checkSelfPermission(
                    parent.activity, Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    parent.activity, Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                parent.activity.openGallery()
            } else {
                // No gallery is opened on this path; the activity receives the result through the
                // request code.
                ActivityCompat.requestPermissions(
                    parent.activity,
                    arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ),
                    parent.activity.ZXING_Gallery_PERMISSION
                )
            }
        } else {
            // permissions are granted at install time below API 23
            parent.activity.openGallery()
        }
    }

}

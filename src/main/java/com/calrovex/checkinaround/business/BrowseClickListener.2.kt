package com.calrovex.checkinaround.business

import android.Manifest
import android.app.Dialog
import android.content.pm.PackageManager
import android.os.Build
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.calrovex.checkinaround.R
import java.io.File

/**
 * Shows a Camera/Gallery chooser dialog. Each choice checks runtime permissions on API 23+ before
 * acting.
 */
internal class BrowseClickListener(private val activity: ActivityRegisterBusiness_) : View.OnClickListener {
    override fun onClick(v: View) {
        println("btn_Browse click")
        // A new dialog is built on every click and stored on the activity, so the inner listeners
        // reach this instance through activity.dialog.
        activity.dialog = Dialog(activity)
        activity.dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity.dialog!!.setContentView(R.layout.layout_take_picture)


        val txt_RespondToSeller = activity.dialog!!.findViewById(R.id.txt_RespondToSeller) as TextView
        txt_RespondToSeller.text = "Take "
        val btn_TakePickViaCamera = activity.dialog!!.findViewById(R.id.btn_TakePickViaCamera) as Button
        val btn_TakePickViaGallery = activity.dialog!!.findViewById(R.id.btn_TakePickViaGallery) as Button
        btn_TakePickViaCamera.text = "Camera"
        btn_TakePickViaGallery.text = "Gallery"

        btn_TakePickViaCamera.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {
                activity.dialog!!.dismiss()
                // Runtime permissions exist only from API 23. Older versions grant them at
                // install, so the camera opens directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        activity.dialog!!.cancel()
                        activity.takePicture()
                    } else {
                        // If any of the three permissions is missing, no picture is taken here.
                        // The grant result returns to the activity with
                        // activity.CAMERA_PERMISSION.
                        ActivityCompat.requestPermissions(activity,
                                arrayOf(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE), activity.CAMERA_PERMISSION)

                    }
                } else {
                    activity.takePicture()
                    activity.dialog!!.dismiss()
                }
            }
        })


        btn_TakePickViaGallery.setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View) {

                activity.dialog!!.dismiss()


                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        activity.openGallery()
                    } else {
                        // Without both storage permissions the gallery is not opened here. The
                        // result returns under activity.ZXING_Gallery_PERMISSION.
                        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE),
                                activity.ZXING_Gallery_PERMISSION)

                    }
                } else {
                    activity.openGallery()
                }
            }
        }
        )
        activity.dialog!!.show()

        // Temp photo file lives on external storage when mounted, otherwise in the app's files dir
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // This runs right after show(), before any dialog button can be handled, so mFileTemp
            // is set before takePicture or openGallery run.
            activity.mFileTemp = File(Environment.getExternalStorageDirectory(), activity.TEMP_PHOTO_FILE_NAME)
        } else {
            activity.mFileTemp = File(activity.filesDir, activity.TEMP_PHOTO_FILE_NAME)
        }
    }


}

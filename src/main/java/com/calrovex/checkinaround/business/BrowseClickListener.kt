/*
 * Opens a chooser dialog that offers camera or gallery as the picture source, and prepares the
 * temporary photo file. The dialog is stored on the activity so the camera and gallery listeners,
 * which get this listener as their parent, can reach it and dismiss it.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.os.Environment
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.TextView

import com.calrovex.checkinaround.R

import java.io.File

internal class BrowseClickListener(internal val activity: ActivityRegisterBusiness_) : View.OnClickListener {
    override fun onClick(v: View) {
        println("btn_Browse click")
        activity.dialog = Dialog(activity)
        activity.dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        activity.dialog!!.setContentView(R.layout.layout_take_picture)

        activity.dialog!!.findViewById<TextView>(R.id.txt_RespondToSeller).text = "Take Picture Via"
        val btnTakePickViaCamera = activity.dialog!!.findViewById<Button>(R.id.btn_TakePickViaCamera)
        val btnTakePickViaGallery = activity.dialog!!.findViewById<Button>(R.id.btn_TakePickViaGallery)

        btnTakePickViaCamera.text = "Camera"
        btnTakePickViaGallery.text = "Gallery"


        btnTakePickViaCamera.setOnClickListener(TakePictureCameraClickListener(this))

        btnTakePickViaGallery.setOnClickListener(TakePictureGalleryClickListener(this))


        activity.dialog!!.show()
        // This runs after show() but still inside this click, so the file is set before either
        // button can be tapped. External storage is used only when it is mounted; otherwise the
        // app's private files directory is used.
        activity.mFileTemp = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            File(Environment.getExternalStorageDirectory(), activity.TEMP_PHOTO_FILE_NAME)
        } else {
            File(activity.filesDir, activity.TEMP_PHOTO_FILE_NAME)
        }
    }
}

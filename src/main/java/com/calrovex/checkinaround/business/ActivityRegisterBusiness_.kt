/*
 * Runs the register and edit form for one business. BusinessId "0" means a new business: the code
 * section is hidden and Register sends a new record; any other id loads the business through
 * GetBusiness and renames the button to Update. Photos picked from the camera or gallery are held
 * as local Img entries in arrListfilepaths, shown by UploadImageAdapter, and sent only by
 * RegisterBusiness as multipart parts. Server photos, the logo and the business code are changed
 * by separate FormTask requests, each of which reloads the form with GetBusiness once its answer
 * arrives. Every task shows the shared progressDialog and dismisses it when done.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import com.bumptech.glide.Glide
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.ByteArrayBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.json.JSONObject
import java.io.File
import java.net.URLEncoder
import java.nio.charset.Charset

/**
 * Registers a business (no extras) or edits one (String extra "BusinessId"): its details, photos picked from camera or
 * gallery (the default photo is the business logo), the logo's removal and the business code.
 */
class ActivityRegisterBusiness_ : AppCompatActivity() {
    var dialog: Dialog? = null
    /**
     * takePicture and the camera result both read mFileTemp with !!, so it has to be set before
     * the camera is started.
     */
    var mFileTemp: File? = null
    val TEMP_PHOTO_FILE_NAME = "temp_photo.jpg"
    /**
     * Runtime-permission request codes; onRequestPermissionsResult opens the camera or the gallery
     * when the matching grant arrives.
     */
    val CAMERA_PERMISSION = 59
    val ZXING_Gallery_PERMISSION = 234
    /**
     * Activity-result codes that let onActivityResult tell a camera photo from a gallery pick; any
     * other code is ignored there.
     */
    private val REQUEST_CODE_GALLERY = 1
    private val REQUEST_CODE_TAKE_PICTURE = 2

    var btn_changebusinesscode: Button? = null
    var edtTxt_BusinessCode: EditText? = null
    var strError = ""
    /**
     * Holds the code last loaded by GetBusiness, which also shows it in the code field.
     */
    var businessSerialNumber: String? = ""
    var codeChanBusinessCodeCountMsg = ""
    /**
     * Only while this is true does RegisterBusiness send a DefaultImage number for a local photo
     * marked as default; it changes through setLocalDefaultSet.
     */
    private var localDefaultSet = false

    /**
     * The string "0" marks a new business throughout: it picks the title, the button text, whether
     * the code section shows and the message after saving.
     */
    var BusinessId = "0"
    lateinit var progressDialog: ProgressDialog
    lateinit var edtTxt_BusinessName: EditText
    lateinit var edtTxt_Address: EditText
    lateinit var edtTxt_ContactNo: EditText
    lateinit var edtTxt_Email: EditText
    lateinit var edtTxt_Website: EditText
    lateinit var iv_logo: ImageView
    lateinit var iv_deletelogo: ImageView
    lateinit var lv_images: ListView
    lateinit var adapter: UploadImageAdapter
    /**
     * Local and server photos in display order; the adapter holds this same list object, so
     * changes made here appear after notifyDataSetChanged.
     */
    val arrListfilepaths = ArrayList<Img?>()

    fun setLocalDefaultSet(set: Boolean) {
        localDefaultSet = set
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_business)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        // A missing extra falls back to "0", so the screen opens in register mode.
        BusinessId = intent.getStringExtra("BusinessId") ?: "0"
        title = if (BusinessId == "0") "Register Business" else "Edit Business"
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Please wait")
        progressDialog.setCancelable(false)

        edtTxt_BusinessName = findViewById(R.id.edtTxt_BusinessName)
        edtTxt_Address = findViewById(R.id.edtTxt_Address)
        edtTxt_ContactNo = findViewById(R.id.edtTxt_ContactNo)
        edtTxt_Email = findViewById(R.id.edtTxt_Email)
        edtTxt_Website = findViewById(R.id.edtTxt_Website)
        edtTxt_BusinessCode = findViewById(R.id.edtTxt_BusinessCode)
        btn_changebusinesscode = findViewById(R.id.btn_changebusinesscode)
        iv_logo = findViewById(R.id.iv_logo)
        iv_deletelogo = findViewById(R.id.iv_deletelogo)
        lv_images = findViewById(R.id.lv_images)
        adapter = UploadImageAdapter(this, arrListfilepaths, lv_images)
        lv_images.adapter = adapter

        findViewById<View>(R.id.btn_Browse).setOnClickListener(BrowseClickListener(this))
        iv_deletelogo.setOnClickListener(DeleteLogoClickListener(this))
        btn_changebusinesscode!!.setOnClickListener(ChangeBusinessCodeClickListener(this))
        // A new RegisterBusiness is created on each tap, because an AsyncTask instance can be
        // executed only once.
        findViewById<Button>(R.id.btn_Register).setOnClickListener { RegisterBusiness().execute() }
        if (BusinessId == "0") {
            findViewById<View>(R.id.ll_businesscode).visibility = View.GONE
        } else {
            findViewById<Button>(R.id.btn_Register).text = "Update"
            GetBusiness().execute()
        }
    }

    fun takePicture() {
        // The file is shared through a FileProvider under the authority packageName + ".provider",
        // and the write grant lets the camera app store the photo into it.
        val uri = FileProvider.getUriForFile(this, "$packageName.provider", mFileTemp!!)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE)
    }

    fun openGallery() {
        startActivityForResult(Intent(Intent.ACTION_PICK).setType("image/*"), REQUEST_CODE_GALLERY)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grant array or any denied permission ends here, so neither the camera nor the
        // gallery opens.
        if (grantResults.isEmpty() || grantResults.any { it != PackageManager.PERMISSION_GRANTED }) return
        if (requestCode == CAMERA_PERMISSION) takePicture()
        if (requestCode == ZXING_Gallery_PERMISSION) openGallery()
    }

    // A picked photo is kept on the device (a local Img) until Register/Update sends it.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled camera or gallery returns without adding anything.
        if (resultCode != RESULT_OK) return
        val bytes = when (requestCode) {
            // The camera result carries no data of its own; the photo is read back from the file
            // handed over in takePicture.
            REQUEST_CODE_TAKE_PICTURE -> mFileTemp!!.readBytes()
            // The gallery returns a content Uri, whose stream is read fully into memory and closed
            // by use.
            REQUEST_CODE_GALLERY -> contentResolver.openInputStream(data!!.data!!)!!.use { it.readBytes() }
            else -> return
        }
        // A new photo joins as local and not default ("False"), with no image id or url, since the
        // server has not received it yet.
        arrListfilepaths.add(Img(true, null, BusinessId, "False", bytes, null))
        lv_images.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar back arrow closes the form without saving.
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }

    /**
     * done is shown only when status is "true"; otherwise the server's message, or "Something Went
     * Wrong" when the answer is null or has no message key.
     */
    fun showMessage(answer: JSONObject?, done: String) {
        val ok = answer?.optString("status") == "true"
        Toast.makeText(this, if (ok) done else answer?.optString("message", "Something Went Wrong") ?: "Something Went Wrong", Toast.LENGTH_LONG).show()
    }

    /** One photo: local (bytes picked here, not sent yet) or on the server (imageId, url). */
    class Img(private val local: Boolean, var imageId: String?, var businessId: String?, var isDefaultImage: String,
              val bytes: ByteArray?, val url: String?) {
        /**
         * Lets the adapter, GetBusiness and RegisterBusiness separate photos picked here from
         * those already on the server.
         */
        fun getisLocal() = local
    }

    /** Posts one form request (Action and its fields) off the main thread; done gets the answer, null on failure. */
    open class FormTask(private val activity: ActivityRegisterBusiness_, private val fields: String,
                        private val done: (JSONObject?) -> Unit) : AsyncTask<Void, Void, JSONObject?>() {
        override fun onPreExecute() {
            // All tasks share the activity's one progress dialog, which is not cancelable, so the
            // form is blocked while a request runs.
            activity.progressDialog.show()
        }

        /**
         * The body is the caller's fields with WSParam and DeviceId appended; each caller builds
         * its own fields string, and only the image-id callers URL-encode their values.
         */
        override fun doInBackground(vararg p: Void?): JSONObject? =
            ConstantURI.post(fields + "&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid)

        override fun onPostExecute(answer: JSONObject?) {
            activity.progressDialog.dismiss()
            // done runs on the main thread after the dialog is dismissed, so it can update views
            // and start the next task.
            done(answer)
        }
    }

    // Loads the business into the form; server photos are replaced, photos picked here stay.
    inner class GetBusiness : FormTask(this@ActivityRegisterBusiness_, "Action=getbusinessforedit&BusinessId=$BusinessId", { answer ->
        if (answer?.optString("status") == "true") {
            // Expects data.dtBusiness to hold at least one row; the first row is taken as the
            // business.
            val data = answer!!.getJSONObject("data")
            val b = data.getJSONArray("dtBusiness").getJSONObject(0)
            edtTxt_BusinessName.setText(b.getString("BusinessName"))
            edtTxt_Address.setText(b.getString("BusinessAddress"))
            edtTxt_ContactNo.setText(b.getString("ContactNo1"))
            edtTxt_Email.setText(b.getString("Email"))
            edtTxt_Website.setText(b.getString("Website"))
            businessSerialNumber = b.getString("BusinessSerialNumber")
            edtTxt_BusinessCode!!.setText(businessSerialNumber)
            // Rebuilt on each load, so the question carries the most recent count of changes left
            // that the server sent.
            codeChanBusinessCodeCountMsg = "You can change the business code " + b.getString("CodeChangesLeft") + " more time(s). Change it?"
            // Image URLs are ProfileImage + "Business_Images/" + ImageFolderName + "/" +
            // BusinessId + "/" + file name; for example, folder "F" and id "7" give a path ending
            // in "Business_Images/F/7/" followed by the file name.
            val folder = ConstantURI.ProfileImage + "Business_Images/" + b.getString("ImageFolderName") + "/" + BusinessId + "/"
            val logo = b.getString("ThumbImageName")
            // An empty ThumbImageName means no logo: the delete icon is hidden and a placeholder
            // image shows instead.
            iv_deletelogo.visibility = if (logo == "") View.GONE else View.VISIBLE
            if (logo == "") iv_logo.setImageResource(R.drawable.edit_gallery) else Glide.with(this@ActivityRegisterBusiness_).load(folder + logo).into(iv_logo)
            // Server rows are dropped before the fresh ones are added, so repeated reloads do not
            // duplicate them; local photos not yet sent stay, ahead of the server rows.
            arrListfilepaths.removeAll { !it!!.getisLocal() }
            val images = data.getJSONArray("dtImages")
            for (i in 0 until images.length()) {
                val img = images.getJSONObject(i)
                arrListfilepaths.add(Img(false, img.getString("ImageId"), BusinessId, img.getString("IsDefault"), null, folder + img.getString("ImageName")))
            }
            lv_images.visibility = if (arrListfilepaths.isEmpty()) View.GONE else View.VISIBLE
            adapter.notifyDataSetChanged()
        } else showMessage(answer, "")
    })

    inner class UpdateBusinessCode(code: String) : FormTask(this@ActivityRegisterBusiness_, "Action=updatebusinesscode&BusinessId=$BusinessId&BusinessCode=$code", { answer ->
        showMessage(answer, "Business code updated")
        // Reloads after the message whether or not the change succeeded, so the form shows the
        // server's current code and count.
        GetBusiness().execute()
    })

    inner class DeleteBusinessLogo : FormTask(this@ActivityRegisterBusiness_, "Action=deletebusinesslogo&BusinessId=$BusinessId", { answer ->
        showMessage(answer, "Logo deleted")
        GetBusiness().execute()
    })

    // Sends the details with the photos picked here (ImageData1..n; DefaultImage = the number of the local default).
    inner class RegisterBusiness : AsyncTask<Void, Void, JSONObject?>() {
        override fun onPreExecute() {
            progressDialog.show()
        }

        // Builds one multipart request; the typed details go as UTF-8 text parts, so names and
        // addresses outside ASCII arrive intact.
        override fun doInBackground(vararg p: Void?): JSONObject? = try {
            val entity = MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)
            val utf8 = Charset.forName("UTF-8")
            entity.addPart("Action", StringBody("registerbusiness"))
            entity.addPart("WSParam", StringBody(ConstantURI.WsParam))
            entity.addPart("DeviceId", StringBody(ConstantURI.deviceid))
            entity.addPart("BusinessId", StringBody(BusinessId))
            entity.addPart("BusinessName", StringBody(edtTxt_BusinessName.text.toString(), utf8))
            entity.addPart("BusinessAddress", StringBody(edtTxt_Address.text.toString(), utf8))
            entity.addPart("ContactNo1", StringBody(edtTxt_ContactNo.text.toString(), utf8))
            entity.addPart("Email", StringBody(edtTxt_Email.text.toString(), utf8))
            entity.addPart("Website", StringBody(edtTxt_Website.text.toString(), utf8))
            var n = 0
            var default = ""
            // Only local photos are uploaded, numbered from 1 in list order; server photos are not
            // sent again.
            for (img in arrListfilepaths.filter { it!!.getisLocal() }) {
                n++
                entity.addPart("ImageData$n", ByteArrayBody(img!!.bytes!!, "image/jpeg", "BusinessImage$n.jpeg"))
                // For example, with three local photos where the second is marked "True" and
                // localDefaultSet is on, DefaultImage becomes "2"; if several are marked, the last
                // one wins, and with none it stays empty.
                if (localDefaultSet && img.isDefaultImage == "True") default = n.toString()
            }
            entity.addPart("DefaultImage", StringBody(default))
            val post = HttpPost(ConstantURI.Url)
            post.entity = entity
            val client = DefaultHttpClient()
            // The finally block shuts the client's connections down whether the request and
            // parsing succeed or throw.
            try {
                JSONObject(ConstantURI.streamToString(client.execute(post).entity.content))
            } finally {
                client.connectionManager.shutdown()
            }
        } catch (e: Exception) {
            // Any failure, from building the parts to parsing the answer, ends as a null answer,
            // which showMessage reports with the generic text.
            e.printStackTrace()
            null
        }

        override fun onPostExecute(answer: JSONObject?) {
            progressDialog.dismiss()
            showMessage(answer, if (BusinessId == "0") "Business Registered" else "Business Updated")
            // The form closes only on success, so a failed save keeps what the user entered.
            if (answer?.optString("status") == "true") finish()
        }
    }

    /** The photo rows: each shows its picture, "Set Default" (or "Default") and a delete icon. */
    class UploadImageAdapter(val activity: ActivityRegisterBusiness_, val arrListfilepaths: ArrayList<Img?>, val listView: View) : BaseAdapter() {
        val context: Context = activity
        val network = NetworkManager(activity)

        override fun getCount() = arrListfilepaths.size
        override fun getItem(position: Int) = arrListfilepaths[position]
        override fun getItemId(position: Int) = position.toLong()

        override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
            // convertView is reused when given, so the image, label and both listeners below are
            // set again for every position.
            val v = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false)
            val img = arrListfilepaths[position]!!
            val iv = v.findViewById<ImageView>(R.id.iv_image)
            // Local photos are decoded from their bytes on every bind; server photos are loaded by
            // Glide from their url.
            if (img.getisLocal()) iv.setImageBitmap(BitmapFactory.decodeByteArray(img.bytes, 0, img.bytes!!.size))
            else Glide.with(context).load(img.url).into(iv)
            val def = v.findViewById<TextView>(R.id.tv_setdefault)
            // Compared without regard to case, so "true" and "True" both show as the default.
            def.text = if (img.isDefaultImage.equals("True", ignoreCase = true)) "Default" else "Set Default"
            // Each row's listeners receive its position, so a tap acts on the entry at that index.
            def.setOnClickListener(UploadImageDefaultClickListener(this, position))
            v.findViewById<View>(R.id.iv_delete).setOnClickListener(UploadImageDeleteClickListener(this, position))
            return v
        }

        /**
         * Marks a server photo as the default by its URL-encoded id; the form reloads afterwards,
         * so the labels show the new default.
         */
        inner class SetDefaultBusinessImage(businessId: String, imageId: String) :
            FormTask(activity, "Action=setdefaultbusinessimage&BusinessId=$businessId&ImageId=" + URLEncoder.encode(imageId, "UTF-8"), { answer ->
                activity.showMessage(answer, "Default image set")
                activity.GetBusiness().execute()
            })

        /**
         * Deletes a server photo by its URL-encoded id; the reload afterwards replaces all server
         * rows, so the list shows what remains.
         */
        inner class DeleteBusinessImage(businessId: String, imageId: String, position: Int) :
            FormTask(activity, "Action=deletebusinessimage&BusinessId=$businessId&ImageId=" + URLEncoder.encode(imageId, "UTF-8"), { answer ->
                activity.showMessage(answer, "Image deleted")
                activity.GetBusiness().execute()
            })
    }
}

/*
 * Lets the user fill up to five photo slots for a product. Each slot's photo is picked and cropped
 * through the cropper library, shown with Glide and uploaded right after the pick. onCreate reads
 * the business and product ids from the intent. In edit mode it also parses the stored image list
 * into per-slot URL, server id and file name fields, then binds them to the views. Each cropped
 * pick is compressed into that slot's byte array and sent by Upload_business_logobase64, which
 * records the returned ImageId and empties every byte array; deleting a slot either resets it
 * locally or, when it holds a server id, runs Deletepost and resets it once the server confirms.
 */
package com.calrovex.checkinaround.business

import android.Manifest
import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.toast
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.ByteArrayBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.protocol.BasicHttpContext
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * Five parallel sets of fields, numbered 1 to 5, describe the slots. Number i of the image view,
 * delete icon, URL, id, file name and byte array all refer to the same slot.
 */
class ActivityAddProductImages : AppCompatActivity() {
    lateinit var progressDialog: ProgressDialog
    var uri: Uri? = null
    lateinit var tv_title: TextView
     lateinit var iv1:ImageView
     lateinit var iv2:ImageView
     lateinit var iv3:ImageView
     lateinit var iv4:ImageView
     lateinit var iv5:ImageView
    lateinit var iv_del1:ImageView
    lateinit var iv_del2:ImageView
    lateinit var iv_del3:ImageView
    lateinit var iv_del4:ImageView
    lateinit var iv_del5:ImageView
    /**
     * Slot 1 to 5 chosen by the last image tap, and 0 until one is tapped. onActivityResult reads
     * it because the cropper result does not say which view started the pick.
     */
    var clicked_imgview=0
    /**
     * Slot 1 to 5 whose delete icon was tapped. It is read when the dialog's Yes button runs,
     * which happens after the click handler has already returned.
     */
    var clicked_deleteimgview=0
     /**
      * True when the intent carries a ProductInfo to edit. Only then is productInfo initialised;
      * otherwise it stays unset and must not be read.
      */
     var isEdit = false
    lateinit var productInfo: ProductInfo
    /**
     * Request code for the camera and storage permission request, matched again in
     * onRequestPermissionsResult.
     */
    private val ZXING_CAMERA_PERMISSION = 1
    /**
     * Full image URLs for slots that already exist on the server, filled by the display methods.
     * An empty string means the slot starts empty.
     */
    var edit_img1 = ""
    var edit_img2 = ""
    var edit_img3 = ""
    var edit_img4 = ""
    var edit_img5 = ""

    /**
     * Server ids of the images in each slot. An empty id means the slot has no server image, so
     * deleting it acts only locally and the upload request leaves the id out.
     */
    var imgid1 = ""
    var imgid2 = ""
    var imgid3 = ""
    var imgid4 = ""
    var imgid5 = ""

    /**
     * Stored file names paired with imgid1 to imgid5. They are sent back with the ids on each
     * upload and cleared together with the id after a server delete.
     */
    var thumbimagename1 = ""
    var thumbimagename2 = ""
    var thumbimagename3 = ""
    var thumbimagename4 = ""
    var thumbimagename5 = ""

    var BusinessId = ""
    var BusinessXProductId = ""
    var ProductId = ""
    /**
     * Pending JPEG bytes per slot. A non-empty array puts that slot into the next upload, and
     * onPostExecute empties all five after every upload.
     */
    var bytearr1 = ByteArray(0)
    var bytearr2 = ByteArray(0)
    var bytearr3 = ByteArray(0)
    var bytearr4 = ByteArray(0)
    var bytearr5 = ByteArray(0)

    /**
     * The edit-mode image lists are parsed here into string fields only. Binding them to views
     * waits for the checks at the end of this method, so the parsing must stay ahead of those
     * checks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_profile_images)

        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.setTitle(Html.fromHtml("<font color='#FFFFFF'>Product Photos</font>"))
        supportActionBar!!.elevation = 0.0f
        supportActionBar!!.show()
        tv_title = findViewById(R.id.tv_title)
        tv_title.visibility = View.INVISIBLE
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Please wait")
        progressDialog.setCancelable(false)
        val mIntent = intent
        // Without extras, all ids stay empty and no images are preloaded.
        if (mIntent.extras != null) {
            isEdit = intent.getBooleanExtra("isEdit", false)
            // For a new product the three ids arrive as separate string extras. In edit mode they
            // are taken from the serialized ProductInfo instead.
            if (!isEdit) {
                BusinessId = intent.getStringExtra("BusinessId")
                ProductId = intent.getStringExtra("ProductId")
                BusinessXProductId = intent.getStringExtra("BusinessXProductId")
            } else {
                productInfo = intent.getSerializableExtra("productInfo") as ProductInfo
                BusinessId = productInfo.businessId
                ProductId = productInfo.productId
                BusinessXProductId = productInfo.businessXProductId

                // Images the business uploaded for the product take precedence. The admin image
                // list is used only when productImages is empty; for example, productImages ""
                // with a non-empty AdminImage loads the admin list.
                if (productInfo.productImages != "") {
                    displayNonAdminAddedImages()
                } else {
                    displayAdminAddedImages()
                }
            }
        }

        // The views are looked up only after the display methods ran. Those methods write strings
        // only, so they need no views yet.
        iv1=findViewById(R.id.iv1)
        iv2=findViewById(R.id.iv2)
        iv3=findViewById(R.id.iv3)
        iv4=findViewById(R.id.iv4)
        iv5=findViewById(R.id.iv5)
        iv_del1=findViewById(R.id.iv_del1)
        iv_del2=findViewById(R.id.iv_del2)
        iv_del3=findViewById(R.id.iv_del3)
        iv_del4=findViewById(R.id.iv_del4)
        iv_del5=findViewById(R.id.iv_del5)

        // Tapping a slot records its number before the permission check, because both the
        // permission callback and the cropper result rely on it later.
        iv1.setOnClickListener(View.OnClickListener {
            clicked_imgview=1
            checkPermissionopenGallery(iv1)

        })
        iv2.setOnClickListener(View.OnClickListener {
            clicked_imgview=2
            checkPermissionopenGallery(iv2)

        })
        iv3.setOnClickListener(View.OnClickListener {
            clicked_imgview=3
            checkPermissionopenGallery(iv3)

        })
        iv4.setOnClickListener(View.OnClickListener {
            clicked_imgview=4
            checkPermissionopenGallery(iv4)

        })
        iv5.setOnClickListener(View.OnClickListener {
            clicked_imgview=5
            checkPermissionopenGallery(iv5)

        })
        // deleteimage only shows the dialog and returns, so the slot's image view is disabled at
        // once whatever the answer. Only the Yes branch or a successful server delete enables it
        // again.
        iv_del1.setOnClickListener(View.OnClickListener {
            clicked_deleteimgview=1
            deleteimage()
            iv1.isEnabled=false
        })
        iv_del2.setOnClickListener(View.OnClickListener {
            clicked_deleteimgview=2
            deleteimage()
            iv2.isEnabled=false
        })
        iv_del3.setOnClickListener(View.OnClickListener {
            clicked_deleteimgview=3
            deleteimage()
            iv3.isEnabled=false
        })
        iv_del4.setOnClickListener(View.OnClickListener {
            clicked_deleteimgview=4
            deleteimage()
            iv4.isEnabled=false
        })
        iv_del5.setOnClickListener(View.OnClickListener {
            clicked_deleteimgview=5
            deleteimage()
            iv5.isEnabled=false
        })
        // Request options with a transparent placeholder, shared by the preloaded server images
        // below.
        var options = RequestOptions()
        options.isMemoryCacheable
        options.placeholder(android.R.color.transparent)

        // A slot preloaded from the server is tagged "url", disabled so a tap cannot replace it,
        // and given a visible delete icon. The photo must be deleted before a new one can go in.
        if(edit_img1!="") {
           Glide.with(this).setDefaultRequestOptions(options)
                .load(edit_img1).into(iv1)
            iv1.tag = "url"
            iv1.isEnabled=false
            iv_del1.visibility=RelativeLayout.VISIBLE
        }
        if(edit_img2!="") {
            Glide.with(this).setDefaultRequestOptions(options)
                .load(edit_img2).into(iv2)
            iv2.tag = "url"
            iv2.isEnabled=false
            iv_del2.visibility=RelativeLayout.VISIBLE
        }
        if(edit_img3!="") {
            Glide.with(this).setDefaultRequestOptions(options)
                .load(edit_img3).into(iv3)
            iv3.tag = "url"
            iv3.isEnabled=false
            iv_del3.visibility=RelativeLayout.VISIBLE
        }
        if(edit_img4!="") {
            Glide.with(this).setDefaultRequestOptions(options)
                .load(edit_img4).into(iv4)
            iv4.tag = "url"
            iv4.isEnabled=false
            iv_del4.visibility=RelativeLayout.VISIBLE
        }
        if(edit_img5!="") {
            Glide.with(this).setDefaultRequestOptions(options)
                .load(edit_img5).into(iv5)
            iv5.tag = "url"
            iv5.isEnabled=false
            iv_del5.visibility=RelativeLayout.VISIBLE
        }


    }

    /**
     * Handles only the cropper's result. Any other request code just shows that code in a toast.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the result code check, because both the success and the
            // error branch use it.
            val result = CropImage.getActivityResult(data)
            if (resultCode === RESULT_OK) {
                val resultUri = result.uri
                try {
                    //getting selected image data from path
                    val bitmap = contentResolver.openInputStream(resultUri).use { BitmapFactory.decodeStream(it) }
                    // The cropped bitmap is re-encoded as JPEG at quality 100, so the uploaded
                    // bytes come from this re-encoding rather than from the cropped file itself.
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                    var byteArray = stream.toByteArray()
                    // The slot from the last tap receives the preview, its delete icon, a disabled
                    // view and the bytes. For any value outside 1 to 5, no array is filled.
                    when(clicked_imgview) {
                        1 -> {
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(bitmap)
                                .into(iv1)
                            iv_del1.visibility=RelativeLayout.VISIBLE
                            iv1.isEnabled=false
                            bytearr1 = byteArray
                        }
                        2 -> {
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(bitmap)
                                .into(iv2)
                            iv_del2.visibility=RelativeLayout.VISIBLE
                            iv2.isEnabled=false
                            bytearr2 =  byteArray
                        }
                        3 -> {
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(bitmap)
                                .into(iv3)
                            iv_del3.visibility=RelativeLayout.VISIBLE
                            iv3.isEnabled=false
                            bytearr3 =  byteArray
                        }
                        4 -> {
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(bitmap)
                                .into(iv4)
                            iv_del4.visibility=RelativeLayout.VISIBLE
                            bytearr4 =  byteArray
                            iv4.isEnabled=false
                        }
                        5 -> {
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(bitmap)
                                .into(iv5)
                            iv_del5.visibility=RelativeLayout.VISIBLE
                            iv5.isEnabled=false
                            bytearr5 =  byteArray
                        }
                    }
                    // An upload starts on every successful crop, so each pick goes out in its own
                    // request instead of waiting for Done.
                    Upload_business_logobase64().execute()
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                }

            } else if (resultCode === CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this@ActivityAddProductImages, "Cropping failed: " + result.error, Toast.LENGTH_LONG)
                    .show()
            }
        }
        else{
            Toast.makeText(this,""+requestCode,0).show()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
    /**
     * The Done item's title is enlarged to 1.5 times across its whole length, the trailing space
     * included.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.next_viewpager, menu)
        val save_product: MenuItem = menu!!.findItem(R.id.next)
        val sb = SpannableString("Done ")
        val start = 0
        val end = sb.length
        sb.setSpan(RelativeSizeSpan(1.5f), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        save_product.title=sb
        return super.onCreateOptionsMenu(menu)
    }
    /**
     * Done and the home arrow both just close the screen. Nothing is saved here, because each
     * photo was already uploaded when it was picked.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.next -> {
                finish()
            }

            android.R.id.home -> {
                finish() // close this activity and return to preview activity (if there is any)

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only this activity's request code is handled. When every permission is granted, the cropper
     * opens, which is what the tap that asked for the permissions was waiting on.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == ZXING_CAMERA_PERMISSION) {
            var granted = true
            // A single denial is enough to block the cropper. An empty grantResults array leaves
            // granted true.
            for (result in grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false
                }
            }
            if (granted) {
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this)
            } else {
                Toast.makeText(
                    this, "Please grant necessary permissions", Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    /**
     * From API 23 on, the cropper opens only when camera, read storage and write storage are all
     * granted. Otherwise they are requested and onRequestPermissionsResult opens the cropper.
     * Below API 23 these permissions are granted at install, so the cropper opens directly.
     */
    fun checkPermissionopenGallery(imageView: ImageView) {
        //           open camera and gallery after checking permissions
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this)
            } else {
                requestPermissions(
                    arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    ZXING_CAMERA_PERMISSION
                )
            }
        } else {
            CropImage.activity().setGuidelines(CropImageView.Guidelines.ON).start(this)
        }
    }

    /**
     * Sends the pending slot bytes, plus the ids of every slot already on the server, in one
     * multipart POST, then stores the returned ImageId. As an inner class it reads and writes the
     * activity's slot fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    inner class Upload_business_logobase64 : AsyncTask<Void, Void, Void>() {
        /**
         * Parsed response. It stays null when the request or parsing fails, and getStatus then
         * stays empty, so onPostExecute takes the failure branch.
         */
        var jsonObject: JSONObject?=null
        var getStatus = ""
        override fun onPreExecute() {
            System.out.println("Upload_business_logobase64 call")
            // The shared dialog may already be open, so it is shown only if hidden.
            if (!progressDialog.isShowing) progressDialog.show()

        }

        override fun doInBackground(vararg query: Void?): Void? {
            try {
                val httpClient = DefaultHttpClient()
                val httpContext = BasicHttpContext()
                // Upload and delete both post to ConstantURI.Url and are told apart only by the
                // Action value.
                val serviceUrl = "" + ConstantURI.Url
                val httpPost = HttpPost(serviceUrl)

                val multipartEntity =
                    MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)
                System.out.println("New Business Registeration BusinessId= " + BusinessId)
                multipartEntity.addPart("Action", StringBody("add_product_image"))
                multipartEntity.addPart("WSParam", StringBody(ConstantURI.WsParam))
                multipartEntity.addPart("DeviceId", StringBody(ConstantURI.deviceid))
                multipartEntity.addPart("BusinessId", StringBody(BusinessId))
                multipartEntity.addPart("BusinessXProductId",StringBody(BusinessXProductId))
                multipartEntity.addPart("ProductId",StringBody(ProductId))
                // Sent as "1" on every upload, whichever slot the image is in.
                multipartEntity.addPart("isDefaultImage",StringBody("1"))

                // Every image uses the part name ImageData and differs only in its file name,
                // which carries the slot number; for example, slot 3 sends ThumbImageName3.jpeg.
                if (bytearr1.size > 0) multipartEntity.addPart(
                    "ImageData",
                    ByteArrayBody(bytearr1, "image/jpeg", "ThumbImageName1.jpeg")
                )
                if (bytearr2.size > 0) multipartEntity.addPart(
                    "ImageData",
                    ByteArrayBody(bytearr2, "image/jpeg", "ThumbImageName2.jpeg")
                )
                if (bytearr3.size > 0) multipartEntity.addPart(
                    "ImageData",
                    ByteArrayBody(bytearr3, "image/jpeg", "ThumbImageName3.jpeg")
                )
                if (bytearr4.size > 0) multipartEntity.addPart(
                    "ImageData",
                    ByteArrayBody(bytearr4, "image/jpeg", "ThumbImageName4.jpeg")
                )
                if (bytearr5.size > 0) multipartEntity.addPart(
                    "ImageData",
                    ByteArrayBody(bytearr5, "image/jpeg", "ThumbImageName5.jpeg")
                )

                System.out.println("!!!ImgId1="+imgid1+"  thumbimagename1="+thumbimagename1)
                System.out.println("!!!ImgId2="+imgid2+"  thumbimagename1="+thumbimagename2)
                System.out.println("!!!ImgId3="+imgid3+"  thumbimagename1="+thumbimagename3)
                System.out.println("!!!ImgId4="+imgid4+"  thumbimagename1="+thumbimagename4)
                System.out.println("!!!ImgId5="+imgid5+"  thumbimagename1="+thumbimagename5)

                // Slots already on the server send their id and stored file name, numbered by
                // slot, and empty ids are left out. Example: with slots 1 and 2 saved and a new
                // pick in slot 3, the request carries ImgId1, ImgId2, both file names and one
                // ImageData part.
                if(imgid1!="") {
                    multipartEntity.addPart("ImgId1", StringBody(imgid1))
                    multipartEntity.addPart("ThumbImageName1", StringBody(thumbimagename1))
                }
                if(imgid2!="") {
                    multipartEntity.addPart("ImgId2", StringBody(imgid2))
                    multipartEntity.addPart("ThumbImageName2", StringBody(thumbimagename2))
                }
                if(imgid3!="") {
                    multipartEntity.addPart("ImgId3", StringBody(imgid3))
                    multipartEntity.addPart("ThumbImageName3", StringBody(thumbimagename3))
                }
                if(imgid4!="") {
                    multipartEntity.addPart("ImgId4", StringBody(imgid4))
                    multipartEntity.addPart("ThumbImageName4", StringBody(thumbimagename4))
                }
                if(imgid5!="") {
                    multipartEntity.addPart("ImgId5", StringBody(imgid5))
                    multipartEntity.addPart("ThumbImageName5", StringBody(thumbimagename5))
                }
                httpPost.entity = multipartEntity
                // A blocking call, made on the task's background thread.
                val response = httpClient.execute(httpPost, httpContext)
                val responseContent = response.entity.content
                val reader = BufferedReader(InputStreamReader(responseContent))
                val builder = StringBuilder()

                // The reader is closed and the client's connection manager shut down even if
                // reading fails. The client is created for this one call.
                try {
                    var line = reader.readLine()
                    while (line != null) {
                        builder.append(line)
                        line = reader.readLine()
                    }
                } finally {
                    reader.close()
                    httpClient.connectionManager.shutdown()
                }
                val result = builder.toString()
                println("upload_business_logo Response-->$result")
                // A body that is not JSON, or that lacks status, throws JSONException, which is
                // caught below with getStatus still empty.
                jsonObject = JSONObject(result)
                getStatus = jsonObject!!.getString("status")
                println("getStatus-->$getStatus")
            } catch (e: ClientProtocolException) {
                if (progressDialog.isShowing) progressDialog.dismiss()
                e.printStackTrace()
            } catch (e: IOException) {
                if (progressDialog.isShowing) progressDialog.dismiss()
                e.printStackTrace()
            } catch (e: JSONException) {
                if (progressDialog.isShowing) progressDialog.dismiss()
                e.printStackTrace()
            }
            return null
        }
        /**
         * Runs on the main thread once the request has finished or failed.
         */
        override fun onPostExecute(result: Void?) {
            try {
                // The flag on ActivityAddProduct is set in edit mode whatever the upload outcome.
                if(isEdit){
                    ActivityAddProduct.AddProductWebServiceCall=true
                }
                // Each response carries a single ImageId, which is stored in every slot that still
                // holds pending bytes. Only the latest pick is pending, because the bytes are
                // cleared below after every upload.
                if (getStatus == "true") {
                    // A missing ImageId throws inside this block. The catch at the end then only
                    // cancels the dialog, leaving the byte arrays filled, so the next upload sends
                    // them again.
                    if(bytearr1.size > 0) {
                        imgid1=jsonObject!!.getString("ImageId")
                    }
                    if(bytearr2.size > 0) {
                        imgid2=jsonObject!!.getString("ImageId")
                    }
                    if(bytearr3.size > 0){
                        imgid3=jsonObject!!.getString("ImageId")
                    }
                    if(bytearr4.size > 0){
                        imgid4=jsonObject!!.getString("ImageId")
                    }
                    if(bytearr5.size > 0){
                        imgid5=jsonObject!!.getString("ImageId")
                    }

                    // Cleared on success, and on failure too, so no later upload carries more
                    // than one slot.
                    bytearr1= ByteArray(0)
                    bytearr2= ByteArray(0)
                    bytearr3= ByteArray(0)
                    bytearr4= ByteArray(0)
                    bytearr5= ByteArray(0)

                    if (progressDialog.isShowing) progressDialog.dismiss()
                } else {
                    // On failure the preview stays in place while the slot's id remains empty, so
                    // a later delete of that slot only resets it locally.
                    if (progressDialog.isShowing) progressDialog.dismiss()
                    toast(this@ActivityAddProductImages, "Something went wrong")
                    bytearr1= ByteArray(0)
                    bytearr2= ByteArray(0)
                    bytearr3= ByteArray(0)
                    bytearr4= ByteArray(0)
                    bytearr5= ByteArray(0)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog.cancel()
            }
        }
    }
    /**
     * Asks for confirmation and acts on the slot in clicked_deleteimgview. Yes either resets a
     * slot that exists only locally or starts Deletepost; No just closes the dialog.
     */
    fun deleteimage(){
        val dialogBuilder2 = android.app.AlertDialog.Builder(this)
        dialogBuilder2
            .setTitle(R.string.app_name)
            .setMessage("Are you sure to delete this photo?")
        dialogBuilder2
            .setPositiveButton("Yes") { dialog, whichButton ->
                dialog.dismiss()
                // slots with no server id are only reset locally, the others are deleted on the server
                when(clicked_deleteimgview){
                    // On the local path the view gets the edit_gallery placeholder and is
                    // re-enabled, so a new photo can be picked. On the server path the view stays
                    // disabled until Deletepost succeeds.
                    1-> {
                        if (imgid1 == "") {
                            iv_del1.visibility = RelativeLayout.INVISIBLE
                            iv1.isEnabled = true
                            bytearr1 = ByteArray(0)
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(R.drawable.edit_gallery)
                                .into(iv1)
                        } else {
                            // The slot number travels with the id so that onPostExecute knows
                            // which views to reset.
                            Deletepost(imgid1,1).execute()
                        }
                    }
                    2->{
                        // A slot with no server id never reached the server. Its pending bytes are
                        // dropped and the placeholder is restored without a request.
                        if (imgid2 == "") {
                            iv_del2.visibility = RelativeLayout.INVISIBLE
                            iv2.isEnabled = true
                            bytearr2 = ByteArray(0)
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(R.drawable.edit_gallery)
                                .into(iv2)
                        } else {
                            Deletepost(imgid2,2).execute()
                        }
                    }
                    3->{
                        if (imgid3 == "") {
                            iv_del3.visibility = RelativeLayout.INVISIBLE
                            iv3.isEnabled = true
                            bytearr3 = ByteArray(0)
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(R.drawable.edit_gallery)
                                .into(iv3)
                        } else {
                            Deletepost(imgid3,3).execute()
                        }
                    }
                    4->{
                        if (imgid4 == "") {
                            iv_del4.visibility = RelativeLayout.INVISIBLE
                            iv4.isEnabled = true
                            bytearr4 = ByteArray(0)
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(R.drawable.edit_gallery)
                                .into(iv4)
                        } else {
                            Deletepost(imgid4,4).execute()
                        }
                    }
                    5->{
                        if (imgid5 == "") {
                            iv_del5.visibility = RelativeLayout.INVISIBLE
                            iv5.isEnabled = true
                            bytearr5 = ByteArray(0)
                            var options = RequestOptions()
                            options.isMemoryCacheable
                            Glide.with(this).setDefaultRequestOptions(options)
                                .load(R.drawable.edit_gallery)
                                .into(iv5)
                        } else {
                            Deletepost(imgid5,5).execute()
                        }
                    }
                }
            }
        dialogBuilder2
            .setNegativeButton("No") { dialog, whichButton ->
                dialog.dismiss()
            }
        val b2 = dialogBuilder2.create()
        b2.show()

    }
    /**
     * Deletes one server image by id and, on confirmed success, returns slot pos to its empty
     * state. Any failure leaves the slot exactly as it was.
     */
    @SuppressLint("StaticFieldLeak")
    inner class Deletepost(var imgid: String, var pos: Int): AsyncTask<Void, Void, Void>() {
        var getStatus: String=""
        var position: Int = 0
        var jsonObject: JSONObject? = null
        /**
         * Unlike the upload, this shows the dialog without first checking whether it is open.
         */
        override fun onPreExecute() {
            progressDialog.show()
        }

        override fun doInBackground(vararg params: Void?): Void? {
            var conn: HttpURLConnection? = null
            var dos: DataOutputStream
            var inputStream: InputStream
            val url = ConstantURI.Url

            // The form body is built by plain concatenation, so none of the values is URL-encoded.
            val encodedparam = ("Action=" + "deleteproductimage" + "&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid + "&BusinessXProductId=" +BusinessXProductId+"&BusinessId=" +BusinessId+"&ImageId=" +imgid)
            println("delete_post_image ="+encodedparam)
            try {
                val Url = URL(url)
                conn = Url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                dos = DataOutputStream(conn.outputStream)
                dos.writeBytes(encodedparam)
                dos.flush()

                dos.close()

                // Only an HTTP 200 body is parsed. Any other code leaves getStatus empty, so
                // onPostExecute changes nothing.
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    inputStream = conn.inputStream
                    val response = inputStream.use { ConstantURI.streamToString(it) }
                    println("delete_post_image==$response")
                    jsonObject = JSONObject(response)
                    getStatus=jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                // Disconnects on success and after every caught failure. conn is null only if the
                // URL or openConnection failed first.
                conn?.disconnect()
            }
            return null
        }

        /**
         * The dialog is cancelled whatever the outcome.
         */
        override fun onPostExecute(result: Void?) {
            progressDialog.cancel()
            if(getStatus!=null && getStatus!="" && getStatus=="true") {
                // On success the slot's tag, id and file name are cleared, its delete icon is
                // hidden, the placeholder is restored and the view is enabled again.
                when(pos){
                    1-> {
                        iv1.setTag("")
                        iv_del1.visibility = RelativeLayout.INVISIBLE
                        iv1.isEnabled = true
                        imgid1=""
                        thumbimagename1=""
                        var options = RequestOptions()
                        options.isMemoryCacheable
                        Glide.with(this@ActivityAddProductImages).setDefaultRequestOptions(options)
                            .load(R.drawable.edit_gallery)
                            .into(iv1)
                    }
                    2->{
                        iv2.setTag("")
                        iv_del2.visibility = RelativeLayout.INVISIBLE
                        iv2.isEnabled = true
                        imgid2=""
                        thumbimagename2=""
                        var options = RequestOptions()
                        options.isMemoryCacheable
                        Glide.with(this@ActivityAddProductImages).setDefaultRequestOptions(options)
                            .load(R.drawable.edit_gallery)
                            .into(iv2)
                    }
                    3->{
                        iv3.setTag("")
                        iv_del3.visibility = RelativeLayout.INVISIBLE
                        iv3.isEnabled = true
                        imgid3=""
                        thumbimagename3=""
                        var options = RequestOptions()
                        options.isMemoryCacheable
                        Glide.with(this@ActivityAddProductImages).setDefaultRequestOptions(options)
                            .load(R.drawable.edit_gallery)
                            .into(iv3)
                    }
                    4->{
                        iv4.setTag("")
                        iv_del4.visibility = RelativeLayout.INVISIBLE
                        iv4.isEnabled = true
                        imgid4=""
                        thumbimagename4=""
                        var options = RequestOptions()
                        options.isMemoryCacheable
                        Glide.with(this@ActivityAddProductImages).setDefaultRequestOptions(options)
                            .load(R.drawable.edit_gallery)
                            .into(iv4)
                    }
                    5->{
                        iv5.setTag("")
                        iv_del5.visibility = RelativeLayout.INVISIBLE
                        iv5.isEnabled = true
                        imgid5=""
                        thumbimagename5=""
                        var options = RequestOptions()
                        options.isMemoryCacheable
                        Glide.with(this@ActivityAddProductImages).setDefaultRequestOptions(options)
                            .load(R.drawable.edit_gallery)
                            .into(iv5)
                    }

                }
            }
        }

    }
    /**
     * Fills the slot fields from the admin image list, used in edit mode when the product has no
     * images of its own. The list is comma-separated with an optional trailing comma, and entries
     * past the fifth are ignored. Example: "4:#:4_a.jpg,9:#:9_b.jpg," gives slot 1 the name
     * 4_a.jpg with id 4, and slot 2 the name 9_b.jpg with id 9.
     */
    fun displayAdminAddedImages(){
        // An empty list leaves every slot empty.
        if (productInfo.AdminImage == "") return
        var list = productInfo.AdminImage
        // Kotlin's split keeps a trailing empty entry, so removing one trailing comma keeps an
        // empty last entry out of the loop.
        list = list.replace(Regex(",$"), "")
        val ls = list.split("\\,".toRegex()).toTypedArray()

        for (i in ls.indices) {
            var imgid=""
            val ls2str = ls[i]
            //format of each entry is  imageid:#:imagename
            val ls2 = ls2str.split(":#:".toRegex()).toTypedArray()
            val sb = StringBuilder()
            // Admin image URLs are keyed by the master folder name and the product id, not by the
            // business.
            val str = sb.append(ConstantURI.ProfileImage).append("Admin_Product_Images/").append(productInfo.imageFolderNameMaster).append("/").append(productInfo.productId).append("/").append(ls2[1]).toString()
            //remove  (_1505130449162.jpg)  and get image id
            val tempthumb=ls2[1]
            // The id is the file name's prefix before the first underscore, not the part before
            // :#:. A name without an underscore makes indexOf return -1, and substring then
            // throws; an entry without :#: fails when reading ls2[1].
            val endIndex = tempthumb.indexOf("_")
            imgid= tempthumb.substring(0, endIndex)
            // List index i maps to slot i + 1.
            if (i== 0) {
                edit_img1 = str
                thumbimagename1 = ls2[1]
                imgid1 =imgid
            }
            else if (i ==1) {
                edit_img2 = str
                thumbimagename2 = ls2[1]
                imgid2 =imgid
            }
            else if (i ==2) {
                edit_img3 = str
                thumbimagename3 = ls2[1]
                imgid3 =imgid
            }
            else if (i ==3) {
                edit_img4 = str
                thumbimagename4 = ls2[1]
                imgid4 =imgid
            }
            else if(i ==4){
                edit_img5 = str
                thumbimagename5 = ls2[1]
                imgid5 =imgid
            }

        }
    }
    /**
     * Parses the list of images the business added, with the same format and rules as
     * displayAdminAddedImages. The URL path here is keyed by the folder name, the business id and
     * BusinessXProductId instead of the product id.
     */
    fun displayNonAdminAddedImages(){
        if (productInfo.productImages == "") return
        var list = productInfo.productImages
        // Removing the trailing comma keeps split from yielding an empty last entry, which would
        // fail on ls2[1].
        list = list.replace(Regex(",$"), "")
        val ls = list.split("\\,".toRegex()).toTypedArray()

        for (i in ls.indices) {
            var imgid=""
            val ls2str = ls[i]
            //format of each entry is  imageid:#:imagename
            val ls2 = ls2str.split(":#:".toRegex()).toTypedArray()

            val sb = StringBuilder()
            val str = sb.append(ConstantURI.ProfileImage).append("Business_Images/").append(productInfo.imageFolderName).append("/").append(productInfo.businessId).append("/").append(productInfo.businessXProductId).append("/").append(ls2[1]).toString()
            //remove  (_1505130449162.jpg)  and get image id
            val tempthumb=ls2[1]
            // The same id rule as for the admin list applies: the prefix before the first
            // underscore, which must be present.
            val endIndex = tempthumb.indexOf("_")
            imgid= tempthumb.substring(0, endIndex)
            if (i== 0) {
                edit_img1 = str
                thumbimagename1 = ls2[1]
                imgid1 =imgid
            }
            else if (i ==1) {
                edit_img2 = str
                thumbimagename2 = ls2[1]
                imgid2 =imgid
            }
            else if (i ==2) {
                edit_img3 = str
                thumbimagename3 = ls2[1]
                imgid3 =imgid
            }
            else if (i ==3) {
                edit_img4 = str
                thumbimagename4 = ls2[1]
                imgid4 =imgid
            }
            else if(i ==4){
                edit_img5 = str
                thumbimagename5 = ls2[1]
                imgid5 =imgid
            }

        }
    }
}

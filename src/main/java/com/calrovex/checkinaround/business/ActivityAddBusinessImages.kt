/*
 * Lets the user fill up to five photo slots for a business, cropping each chosen picture and
 * uploading it to the server at once, and lets them delete photos one at a time. In edit mode,
 * onCreate splits the business's image list from the passed MyBusinesses into per-slot URL, id and
 * file-name fields, then loads those photos with Glide. Tapping an empty slot stores its number in
 * clicked_imgview, checks camera and storage permissions and starts the CropImage activity.
 * onActivityResult then stores that slot's JPEG bytes and runs Upload_business_logobase64, which
 * posts a multipart request and writes the returned ImageId back into the slot. Tapping a delete
 * icon stores the slot in clicked_deleteimgview; deleteimage asks for confirmation and either
 * resets the slot locally or runs Deletepost. Each slot's state is spread over parallel numbered
 * fields (ivN, iv_delN, bytearrN, imgidN, thumbimagenameN) that all these steps read and write.
 */
package com.calrovex.checkinaround.business

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.DialogInterface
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

import java.io.BufferedReader
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.apache.http.client.ClientProtocolException
import org.apache.http.client.methods.HttpPost
import org.apache.http.client.methods.HttpUriRequest
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.ByteArrayBody
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.protocol.BasicHttpContext
import org.json.JSONException
import org.json.JSONObject

class ActivityAddBusinessImages : AppCompatActivity() {
  /**
   * Image slots are enabled only while empty, so a filled slot cannot be tapped to pick again
   * until its photo is deleted; onCreate, onActivityResult and the delete paths toggle isEnabled
   * to keep this.
   */
  lateinit var iv1:ImageView
  lateinit var iv2:ImageView
  lateinit var iv3:ImageView
  lateinit var iv4:ImageView
  lateinit var iv5:ImageView
  /**
   * Each delete icon is made visible when its slot holds a photo and made invisible again when
   * that photo is removed.
   */
  lateinit var iv_del1:ImageView
  lateinit var iv_del2:ImageView
  lateinit var iv_del3:ImageView
  lateinit var iv_del4:ImageView
  lateinit var iv_del5:ImageView
  /**
   * Read from the "isEdit" extra; when true, both the upload and the delete results set
   * ActivityBusinessName.reload_businessdetails.
   */
  var isEdit= false
  /**
   * Initialized only in edit mode, so because it is lateinit, any read of it outside that path
   * throws UninitializedPropertyAccessException.
   */
  lateinit var myPost: MyBusinesses
  /**
   * Slot number (1 to 5) of the last tapped image; onActivityResult relies on it because the crop
   * result itself carries no slot. 0 matches no branch there, so the cropped bytes are not stored
   * in any slot.
   */
  var clicked_imgview=0
  /**
   * Slot chosen for deletion; the dialog's Yes handler reads it when pressed, not when the dialog
   * opens.
   */
  var clicked_deleteimgview=0
  /**
   * Request code that onRequestPermissionsResult matches to know the answer belongs to the camera
   * and storage request.
   */
  private val ZXING_CAMERA_PERMISSION = 1
  var uri: Uri? = null
  /**
   * Full URL of an existing photo per slot, built in onCreate; an empty value means onCreate
   * leaves that slot as laid out.
   */
  var edit_img1 = ""
  var edit_img2 = ""
  var edit_img3 = ""
  var edit_img4 = ""
  var edit_img5 = ""
  /**
   * Server id of each slot's photo: the text before the first "_" of its file name, or the ImageId
   * returned by an upload. Empty means the server holds no photo for the slot, and deleteimage
   * then skips the network request.
   */
  var imgid1 = ""
  var imgid2 = ""
  var imgid3 = ""
  var imgid4 = ""
  var imgid5 = ""
  /**
   * Stored file name per slot; sent with its ImgIdN on every upload and cleared when Deletepost
   * succeeds.
   */
  var thumbimagename1 = ""
  var thumbimagename2 = ""
  var thumbimagename3 = ""
  var thumbimagename4 = ""
  var thumbimagename5 = ""

  /**
   * Taken from myPost in edit mode or the "PostId" extra otherwise; with no extras at all it stays
   * empty. Every upload and delete sends it.
   */
  var BusinessId=""
  lateinit var tv_title:TextView
  /**
   * One dialog shared by both background tasks; each task shows it before its request and
   * dismisses or cancels it afterwards.
   */
  lateinit var progressDialog: ProgressDialog
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_add_profile_images)
    supportActionBar!!.setHomeButtonEnabled(true)
    supportActionBar!!.setDisplayHomeAsUpEnabled(true)
    supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
    // The title goes through Html.fromHtml so the font tag turns it white.
    supportActionBar!!.title = Html.fromHtml("<font color='#FFFFFF'>Post Photos</font>")
    supportActionBar!!.elevation =0f
    supportActionBar!!.show()
    tv_title=findViewById(R.id.tv_title)
    tv_title.visibility=View.INVISIBLE
    progressDialog = ProgressDialog(this)
    progressDialog.setMessage("Please wait")
    // Not cancelable, so the back button cannot close it during a request; only the tasks close
    // it.
    progressDialog.setCancelable(false)
    if(intent.extras!=null)
    {
      isEdit=intent.getBooleanExtra("isEdit",false)
      if(isEdit)
      {
        myPost = intent.getSerializableExtra("mypost") as MyBusinesses
        BusinessId=myPost.BusinessId!!
        // BusinessImages is a comma-separated list, and each entry's file name is whatever follows
        // its last ":". For example, "12:345_abc.jpg" gives imgpath "345_abc.jpg" and id "345". An
        // entry with no ":" gives lastIndexOf -1, so the whole entry is used.
        var spilt = myPost.getBusinessImages().toString().split(",")

        // Removes every "/" from the folder name so it forms a single URL path segment; "a/b"
        // becomes "ab".
        if(myPost.getImageFolderName().toString().contains("/")){
          val imgfolder=myPost.getImageFolderName()
          myPost.setImageFolderName(imgfolder.replace("/",""))
        }

        println("img size= "+spilt.size)
        if(spilt.size==0){
          if(myPost.getThumbImageName()!="") {
            edit_img1 = ConstantURI.ProfileImage + "Business_Images/" + myPost.getImageFolderName()+"/"+myPost.getBusinessId()+"/"+myPost.getThumbImageName()
            imgid1 = myPost.getThumbImageName().substring(0,myPost.getThumbImageName().indexOf("_"))
            thumbimagename1 = myPost.getThumbImageName()
          }
        }else if(spilt.size==1){
          if(myPost.getThumbImageName()!="") {
            edit_img1 = ConstantURI.ProfileImage + "Business_Images/" + myPost.getImageFolderName()+"/"+myPost.getBusinessId()+"/"+myPost.getThumbImageName()
            imgid1 = myPost.getThumbImageName().substring(0,myPost.getThumbImageName().indexOf("_"))
            thumbimagename1 = myPost.getThumbImageName()

          }
        }else {
          // Entries past the fifth match no branch in the when below and are ignored. Every name
          // used here must contain "_", because indexOf would return -1 and substring would then
          // throw.
          for (i in 0..spilt.size-1) {
            val imgpath =
              spilt[i].substring(spilt[i].lastIndexOf(":") + 1)
            var img =
              ConstantURI.ProfileImage + "Business_Images/" + myPost.getImageFolderName()+"/"+myPost.getBusinessId()+"/" + imgpath
           // Converts the 0-based list index to the 1-based slot number.
           when (i + 1) {
            1 -> {
               edit_img1 = img
              imgid1=imgpath.substring(0,imgpath.indexOf("_"))
              println("imgpath1="+imgpath)
              println("imgid1="+imgid1)
              thumbimagename1 = imgpath
              }
             2 -> {
               edit_img2 = img
               imgid2 = imgpath.substring(0,imgpath.indexOf("_"))
               thumbimagename2 = imgpath
               println("imgpath2="+imgpath)
               println("imgid2="+imgid2)
               }
             3 -> {
               edit_img3 = img
               imgid3 = imgpath.substring(0,imgpath.indexOf("_"))
               thumbimagename3 = imgpath
               }
             4 -> {
               edit_img4 = img
               imgid4 = imgpath.substring(0,imgpath.indexOf("_"))
               thumbimagename4 = imgpath
               }
             5 -> {
               edit_img5 = img
               imgid5 = imgpath.substring(0,imgpath.indexOf("_"))
               thumbimagename5 = imgpath
             }
           }
          }
        }
      }else{
        BusinessId=intent.getStringExtra("PostId")
      }
    }

    iv1 = findViewById(R.id.iv1)
    iv2 = findViewById(R.id.iv2)
    iv3 = findViewById(R.id.iv3)
    iv4 = findViewById(R.id.iv4)
    iv5 = findViewById(R.id.iv5)
    iv_del1 = findViewById(R.id.iv_del1)
    iv_del2 = findViewById(R.id.iv_del2)
    iv_del3 = findViewById(R.id.iv_del3)
    iv_del4 = findViewById(R.id.iv_del4)
    iv_del5 = findViewById(R.id.iv_del5)


    // The slot number is stored before opening the picker, because onActivityResult learns the
    // target slot only from clicked_imgview.
    iv1.setOnClickListener {
      clicked_imgview=1
      checkPermissionopenGallery(iv1)
    }
    iv2.setOnClickListener {
      clicked_imgview=2
      checkPermissionopenGallery(iv2)
    }
    iv3.setOnClickListener {
      clicked_imgview=3
      checkPermissionopenGallery(iv3)
    }
    iv4.setOnClickListener {
      clicked_imgview=4
      checkPermissionopenGallery(iv4)
    }
    iv5.setOnClickListener {
      clicked_imgview=5
      checkPermissionopenGallery(iv5)
    }

    // deleteimage only shows the dialog and returns, so this slot is disabled at once. It is
    // enabled again only when a deletion goes through, either locally or after Deletepost
    // succeeds.
    iv_del1.setOnClickListener {
      clicked_deleteimgview=1
      deleteimage()
      iv1.isEnabled=false
    }
    iv_del2.setOnClickListener {
      clicked_deleteimgview=2
      deleteimage()
      iv2.isEnabled=false
    }
    iv_del3.setOnClickListener {
      clicked_deleteimgview=3
      deleteimage()
      iv3.isEnabled=false
    }
    iv_del4.setOnClickListener {
      clicked_deleteimgview=4
      deleteimage()
      iv4.isEnabled=false
    }
    iv_del5.setOnClickListener {
      clicked_deleteimgview=5
      deleteimage()
      iv5.isEnabled=false
    }


    // Shared by the five loads below; the transparent placeholder shows while each remote photo
    // downloads.
    var options: RequestOptions = RequestOptions()
    options.isMemoryCacheable()
    options.placeholder(android.R.color.transparent)
    if(edit_img1!="") {
      Glide.with(this).setDefaultRequestOptions(options).load(edit_img1).into(iv1)
      // The "url" tag marks a slot filled from the server; Deletepost sets it back to "" when that
      // photo is removed.
      iv1.tag = "url"
      iv1.isEnabled = false
      iv_del1.visibility = View.VISIBLE
    }
    if(edit_img2!="") {
      Glide.with(this).setDefaultRequestOptions(options).load(edit_img2).into(iv2)
      iv2.tag = "url"
      iv2.isEnabled = false
      iv_del2.visibility = View.VISIBLE
    }
    if(edit_img3!="") {
      Glide.with(this).setDefaultRequestOptions(options).load(edit_img3).into(iv3)
      iv3.tag = "url"
      iv3.isEnabled = false
      iv_del3.visibility = View.VISIBLE
    }
    if(edit_img4!="") {
      Glide.with(this).setDefaultRequestOptions(options).load(edit_img4).into(iv4)
      iv4.tag = "url"
      iv4.isEnabled = false
      iv_del4.visibility = View.VISIBLE
    }
    if(edit_img5!="") {
      Glide.with(this).setDefaultRequestOptions(options).load(edit_img5).into(iv5)
      iv5.tag = "url"
      iv5.isEnabled = false
      iv_del5.visibility = View.VISIBLE
    }


  }
  /**
   * JPEG bytes of a newly cropped photo awaiting upload, one array per slot. An empty array means
   * nothing is pending, so the upload adds a file part only for non-empty arrays, and
   * onPostExecute empties all five.
   */
  var bytearr1: ByteArray = ByteArray(0)
  var bytearr2: ByteArray = ByteArray(0)
  var bytearr3: ByteArray = ByteArray(0)
  var bytearr4: ByteArray = ByteArray(0)
  var bytearr5: ByteArray = ByteArray(0)
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Only crop results are handled here; any other request code just shows that code in a toast.
    if(requestCode==CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
      var result = CropImage.getActivityResult(data)
      if (resultCode == Activity.RESULT_OK) {
        val resultUri = result.uri
        try {
          //getting bitmap object from uri
          val bitmap = contentResolver.openInputStream(resultUri).use { BitmapFactory.decodeStream(it) }
          val stream = ByteArrayOutputStream()
          bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
          var byteArray = stream.toByteArray()

          // The result lands in the slot recorded by the last tap: the photo is shown, the delete
          // icon appears, the slot is disabled and its bytes are stored for upload.
          when (clicked_imgview) {
            1 -> {
              var options: RequestOptions = RequestOptions()
              options.isMemoryCacheable()
              Glide.with(this).setDefaultRequestOptions(options).load(bitmap).into(iv1)
              iv_del1.visibility=View.VISIBLE
              iv1.isEnabled=false
              bytearr1=byteArray
            }
            2 -> {
              var options: RequestOptions = RequestOptions()
              options.isMemoryCacheable()
              Glide.with(this).setDefaultRequestOptions(options).load(bitmap).into(iv2)
              iv_del2.visibility=View.VISIBLE
              iv2.isEnabled=false
              bytearr2=byteArray
            }
            3 -> {
              var options: RequestOptions = RequestOptions()
              options.isMemoryCacheable()
              Glide.with(this).setDefaultRequestOptions(options).load(bitmap).into(iv3)
              iv_del3.visibility=View.VISIBLE
              iv3.isEnabled=false
              bytearr3=byteArray
            }
            4 -> {
              var options: RequestOptions = RequestOptions()
              options.isMemoryCacheable()
              Glide.with(this).setDefaultRequestOptions(options).load(bitmap).into(iv4)
              iv_del4.visibility=View.VISIBLE
              bytearr4=byteArray
              iv4.isEnabled=false

            }
            5 -> {
              var options: RequestOptions = RequestOptions()
              options.isMemoryCacheable()
              Glide.with(this).setDefaultRequestOptions(options).load(bitmap).into(iv5)
              iv_del5.visibility=View.VISIBLE
              iv5.isEnabled=false
              bytearr5=byteArray
            }
          }

          // Each crop is uploaded at once, so normally only the slot just cropped holds bytes when
          // the request is built.
          Upload_business_logobase64().execute()
        } catch (e: FileNotFoundException) {
          e.printStackTrace()
        }
      } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
        Toast.makeText(this, "Cropping failed: " + result.error, Toast.LENGTH_LONG).show()
      }
    }else{
      Toast.makeText(this,""+requestCode,Toast.LENGTH_SHORT).show()
    }
    super.onActivityResult(requestCode, resultCode, data)
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    menuInflater.inflate(R.menu.next_viewpager, menu)
    var next= menu!!.findItem(R.id.next)
    // RelativeSizeSpan spans the whole "Done " text, from 0 to its length, making it 1.5 times the
    // normal size.
    val spanString = SpannableString("Done ")
    val end = spanString.length
    spanString.setSpan(RelativeSizeSpan(1.5f), 0, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    next.title = spanString
    return super.onCreateOptionsMenu(menu)
  }
  /**
   * Home and Done both just close the screen. Photos were already uploaded or deleted one by one,
   * so nothing is submitted here.
   */
  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    when (item.itemId) {
      android.R.id.home -> {
        finish()
      }
      R.id.next -> {
              finish()
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    // All three permissions must be granted. If grantResults is empty, the loop never clears the
    // flag, so the crop activity still opens.
    if (requestCode == ZXING_CAMERA_PERMISSION) {
      var  allrequestGranted=true
      for (result in grantResults) {
        if (result != PackageManager.PERMISSION_GRANTED)
          allrequestGranted=false
      }
      if (allrequestGranted) {
        CropImage.activity()
          .setGuidelines(CropImageView.Guidelines.ON)
          .start(this)
      }else{
        Toast.makeText(this,"Please grant necessary permissions",Toast.LENGTH_SHORT).show()
      }
    }
  }
  /**
   * From Android M on, the crop opens only when camera, read and write storage are all granted.
   * Otherwise the permissions are requested and the crop starts from onRequestPermissionsResult.
   * Earlier versions grant these at install, so the crop opens directly.
   */
  fun checkPermissionopenGallery(imageView: ImageView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      if (ContextCompat.checkSelfPermission(this,
          Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
        &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        &&
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
      ) {
        CropImage.activity()
          .setGuidelines(CropImageView.Guidelines.ON)
          .start(this)
      }else{
        // All three permissions are requested together even if only one is missing; the answer
        // arrives in onRequestPermissionsResult under ZXING_CAMERA_PERMISSION.
        requestPermissions(arrayOf( Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE), ZXING_CAMERA_PERMISSION)
      }
    }else{
      CropImage.activity()
        .setGuidelines(CropImageView.Guidelines.ON)
        .start(this)
    }

  }


  /**
   * Sends every pending cropped photo, plus the ids and names of photos already on the server, in
   * one multipart POST. It then records the returned ImageId in the slot that was uploaded.
   */
  inner class Upload_business_logobase64: AsyncTask<Void, Void, Void>() {
    override fun onPreExecute() {
      println("Upload_business_logobase64 call")
      // Checking isShowing first avoids a second show call when the dialog is already up.
      if(!progressDialog.isShowing) {
        progressDialog.show()
      }
    }
    /**
     * Filled in doInBackground and read in onPostExecute. getStatus stays "" when the request,
     * reading the response or parsing fails, which sends onPostExecute to its error branch.
     */
    var jsonObject: JSONObject? = null
    var getStatus = ""
    override fun doInBackground(vararg params: Void?): Void? {

      val client = DefaultHttpClient()
      try {
        val localContext = BasicHttpContext()
        val httpPost = HttpPost(ConstantURI.Url)

        val entity = MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)
        println("New Business Registeration BusinessId= " + BusinessId)

        entity.addPart("Action", StringBody("add_business_images"))
        entity.addPart("WSParam", StringBody(ConstantURI.WsParam))
        entity.addPart("DeviceId", StringBody(ConstantURI.deviceid))
        entity.addPart("BusinessId", StringBody(BusinessId))
        // isDefaultImage is always sent as "1".
        entity.addPart("isDefaultImage", StringBody("1"))
        // Every pending slot adds a part named "ImageData"; only the attached file name,
        // ThumbImageName1 to ThumbImageName5, says which slot it came from.
        if(bytearr1.size>0)
        {
          entity.addPart("ImageData", ByteArrayBody(bytearr1, "image/jpeg", "ThumbImageName1.jpeg"))
        }
        if(bytearr2.size>0)
        {
          entity.addPart("ImageData", ByteArrayBody(bytearr2, "image/jpeg", "ThumbImageName2.jpeg"))
        }
        if(bytearr3.size>0)
        {
          entity.addPart("ImageData", ByteArrayBody(bytearr3, "image/jpeg", "ThumbImageName3.jpeg"))
        }
        if(bytearr4.size>0)
        {
          entity.addPart("ImageData", ByteArrayBody(bytearr4, "image/jpeg", "ThumbImageName4.jpeg"))
        }
        if(bytearr5.size>0)
        {
          entity.addPart("ImageData", ByteArrayBody(bytearr5, "image/jpeg", "ThumbImageName5.jpeg"))
        }
        println("!!!ImgId1="+imgid1+"  "+"thumbimagename1="+thumbimagename1)
        println("!!!ImgId2="+imgid2+"  "+"thumbimagename1="+thumbimagename2)
        println("!!!ImgId3="+imgid3+"  "+"thumbimagename1="+thumbimagename3)
        println("!!!ImgId4="+imgid4+"  "+"thumbimagename1="+thumbimagename4)
        println("!!!ImgId5="+imgid5+"  "+"thumbimagename1="+thumbimagename5)
        // Each slot that has a server id resends that id with its file name, using numbered field
        // names such as ImgId1 and ThumbImageName1.
        if (imgid1 != "") {
          entity.addPart("ImgId1", StringBody(imgid1))
          entity.addPart("ThumbImageName1", StringBody(thumbimagename1))
        }
        if (imgid2 != "") {
          entity.addPart("ImgId2", StringBody(imgid2))
          entity.addPart("ThumbImageName2", StringBody(thumbimagename2))
        }
        if (imgid3 != "") {
          entity.addPart("ImgId3", StringBody(imgid3))
          entity.addPart("ThumbImageName3", StringBody(thumbimagename3))
        }
        if (imgid4 != "") {
          entity.addPart("ImgId4", StringBody(imgid4))
          entity.addPart("ThumbImageName4", StringBody(thumbimagename4))
        }
        if (imgid5 != "") {
          entity.addPart("ImgId5", StringBody(imgid5))
          entity.addPart("ThumbImageName5", StringBody(thumbimagename5))
        }

        httpPost.entity = entity

        // The response body is read line by line and joined without separators before it is parsed
        // as JSON.
        val response = client.execute(httpPost as HttpUriRequest, localContext)
        val httpEntity = response.entity

        val `is` = httpEntity.getContent()

        val reader = BufferedReader(InputStreamReader(`is`))
        val sb = StringBuilder()
        var line = reader.readLine()
        while (line != null) {
          sb.append(line)
          line = reader.readLine()
        }
        reader.close()
        val result = sb.toString()

        println("upload_business_logo Response-->"+result)

        jsonObject = JSONObject(result)
        // getString throws JSONException when "status" is missing; the catch below leaves
        // getStatus as "".
        getStatus =jsonObject!!.getString("status")
        println("getStatus-->"+getStatus)



      } catch (e: ClientProtocolException) {
        if (progressDialog.isShowing) {
          progressDialog.dismiss()
        }
        e.printStackTrace()
      } catch (e: IOException) {
        if (progressDialog.isShowing) {
          progressDialog.dismiss()
        }
        e.printStackTrace()
      } catch (e: JSONException) {
        if (progressDialog.isShowing) {
          progressDialog.dismiss()
        }
        e.printStackTrace()
      } finally {
        // Runs on every path, releasing the client's connections whether or not the request
        // succeeded.
        client.connectionManager.shutdown()
      }
      return null
    }

    override fun onPostExecute(result: Void?) {
      try {
          // In edit mode the reload flag is set whatever the upload's outcome.
          if(isEdit){
              ActivityBusinessName.reload_businessdetails=true
          }
        // The status is compared as the string "true", so any other value, including "", takes the
        // failure branch.
        if(getStatus=="true") {
          // The response holds one ImageId, and it is copied into every slot that had bytes. With
          // one upload per crop, that is normally the single slot just cropped.
          if(bytearr1.size>0)
          {
            imgid1=jsonObject!!.getString("ImageId")
          }
          if(bytearr2.size>0)
          {
            imgid2=jsonObject!!.getString("ImageId")
          }
          if(bytearr3.size>0)
          {
            imgid3=jsonObject!!.getString("ImageId")
          }
          if(bytearr4.size>0)
          {
            imgid4=jsonObject!!.getString("ImageId")
          }
          if(bytearr5.size>0)
          {
            imgid5=jsonObject!!.getString("ImageId")
          }
         // Clearing after success stops later uploads from resending these images. On failure the
         // bytes are dropped too, so no later upload carries more than one slot.
         bytearr1= ByteArray(0)
         bytearr2= ByteArray(0)
         bytearr3= ByteArray(0)
         bytearr4= ByteArray(0)
         bytearr5= ByteArray(0)

          if (progressDialog.isShowing) {
            progressDialog.dismiss()
          }
        }else{
          if (progressDialog.isShowing) {
            progressDialog.dismiss()
          }
          toast(this@ActivityAddBusinessImages,"Something went wrong")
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
   * Asks for confirmation before removing the photo in clicked_deleteimgview. "No" only closes the
   * dialog, leaving the slot as its click listener set it.
   */
  fun deleteimage(){
    val builder = AlertDialog.Builder(this)
    builder.setTitle(R.string.app_name)
    builder.setMessage("Are you sure to delete this photo?")
    builder.setPositiveButton("Yes",DialogInterface.OnClickListener { dialog, which ->
      dialog.dismiss()

      when(clicked_deleteimgview){
        1->{
          // A slot with no server id is reset locally, with no request.
          if(imgid1==""){
            iv_del1.visibility=View.INVISIBLE
            bytearr1= ByteArray(0)
            iv1.isEnabled=true
            var options: RequestOptions = RequestOptions()
            options.isMemoryCacheable()
            Glide.with(this).setDefaultRequestOptions(options).load(R.drawable.edit_gallery).into(iv1)
          }else{
            // The slot number goes along with the id so that Deletepost's onPostExecute knows
            // which slot to reset.
            Deletepost(imgid1,1).execute()
          }
        }
        2->{
          // A slot with no server id (none uploaded, or deleted already) is reset locally, with no
          // request.
          if(imgid2==""){
            iv_del2.visibility=View.INVISIBLE
            bytearr2= ByteArray(0)
            iv2.isEnabled=true
            var options: RequestOptions = RequestOptions()
            options.isMemoryCacheable()
            Glide.with(this).setDefaultRequestOptions(options).load(R.drawable.edit_gallery).into(iv2)
          }else{
            Deletepost(imgid2,2).execute()
          }
        }
        3->{
          if(imgid3==""){
            iv_del3.visibility=View.INVISIBLE
            bytearr3= ByteArray(0)
            iv3.isEnabled=true
            var options: RequestOptions = RequestOptions()
            options.isMemoryCacheable()
            Glide.with(this).setDefaultRequestOptions(options).load(R.drawable.edit_gallery).into(iv3)
          }else{
            Deletepost(imgid3,3).execute()
          }
        }
        4->{
          if(imgid4==""){
            iv_del4.visibility=View.INVISIBLE
            bytearr4= ByteArray(0)
            iv4.isEnabled=true
            var options: RequestOptions = RequestOptions()
            options.isMemoryCacheable()
            Glide.with(this).setDefaultRequestOptions(options).load(R.drawable.edit_gallery).into(iv4)
          }else{
            Deletepost(imgid4,4).execute()
          }
        }
        5->{
          if(imgid5==""){
            iv_del5.visibility=View.INVISIBLE
            bytearr5= ByteArray(0)
            iv5.isEnabled=true
            var options: RequestOptions = RequestOptions()
            options.isMemoryCacheable()
            Glide.with(this).setDefaultRequestOptions(options).load(R.drawable.edit_gallery).into(iv5)
          }else{
            Deletepost(imgid5,5).execute()
          }
        }
      }
    })
    builder.setNegativeButton("No",DialogInterface.OnClickListener { dialog, which -> dialog.cancel() })

    val alert = builder.create()
    alert.show()
  }

  /**
   * Asks the server to delete the image with id imgid. pos, from 1 to 5, picks the slot to reset
   * once the server reports success.
   */
  inner class Deletepost(var imgid: String, var pos: Int): AsyncTask<Void, Void, Void>() {
    var jsonObject : JSONObject? = null
    var getStatus = ""
    var position: Int = 0

    override fun onPreExecute() {
      // Shown without an isShowing check, unlike the upload task.
      progressDialog.show()
    }

    override fun doInBackground(vararg params: Void?): Void? {
      val url = ConstantURI.Url
      // The request body is form-encoded key=value pairs joined with "&", sent as the POST body.
      val urlParameters = ("Action="+"deletebusinessimage"+
          "&WSParam=" + ConstantURI.WsParam +
          "&DeviceId=" + ConstantURI.deviceid +
          "&BusinessId=" + BusinessId +
          "&ImageId="+imgid)
      println("delete_post_image =" +urlParameters)

      var urlConnection: HttpURLConnection? = null
      try {
        //Create connection
        val url1 = URL(url)
        urlConnection = url1.openConnection() as HttpURLConnection
        urlConnection!!.setRequestMethod("POST")
        urlConnection!!.doOutput = true
        //Send request
        val wr = DataOutputStream(urlConnection!!.getOutputStream())
        wr.writeBytes(urlParameters)
        wr.flush()
        wr.close()
        //Get Response
        val responseCode = urlConnection!!.responseCode
        if (responseCode == HttpURLConnection.HTTP_OK) {
          val `is` = urlConnection!!.inputStream
          val stringResponse = ConstantURI.streamToString(`is`)
          `is`.close()
          println("delete_post_image==" + stringResponse)
          jsonObject = JSONObject(stringResponse)
          getStatus = jsonObject!!.getString("status")
        }
      } catch (e: IOException) {
        e.printStackTrace()
      } catch (e: JSONException) {
        e.printStackTrace()
      } finally {
        // Runs on every path; the connection may still be null if creating the URL or opening the
        // connection failed.
        urlConnection?.disconnect()
      }

      return null
    }

    override fun onPostExecute(result: Void?) {
        progressDialog.cancel()
        if(isEdit){
            ActivityBusinessName.reload_businessdetails=true
        }
      if (getStatus!=null) {
          // The reload flag is set after every delete attempt, including failed ones.
          ActivityBusinessName.reload_businessdetails=true
        // Only a "true" status resets the slot: it clears the tag, hides the delete icon,
        // re-enables the slot and loads the empty-slot drawable. It also clears the id and file
        // name, so later uploads stop resending them.
        if (getStatus == "true") {
            when(pos){
              1->{
                iv1.tag = ""
                iv_del1.visibility=View.INVISIBLE
                iv1.isEnabled=true
                imgid1=""
                thumbimagename1=""
                var options: RequestOptions = RequestOptions()
                options.isMemoryCacheable()
                Glide.with(this@ActivityAddBusinessImages).setDefaultRequestOptions(options)
                    .load(R.drawable.edit_gallery).into(iv1)
              }
              2->{
                iv2.tag = ""
                iv_del2.visibility=View.INVISIBLE
                iv2.isEnabled=true
                imgid2=""
                thumbimagename2=""
                var options: RequestOptions = RequestOptions()
                options.isMemoryCacheable()
                Glide.with(this@ActivityAddBusinessImages).setDefaultRequestOptions(options)
                    .load(R.drawable.edit_gallery).into(iv2)
              }
              3->{
                iv3.tag = ""
                iv_del3.visibility=View.INVISIBLE
                iv3.isEnabled=true
                imgid3=""
                thumbimagename3=""
                var options: RequestOptions = RequestOptions()
                options.isMemoryCacheable()
                Glide.with(this@ActivityAddBusinessImages).setDefaultRequestOptions(options)
                    .load(R.drawable.edit_gallery).into(iv3)
              }
              4->{
                iv4.tag = ""
                iv_del4.visibility=View.INVISIBLE
                iv4.isEnabled=true
                imgid4=""
                thumbimagename4=""
                var options: RequestOptions = RequestOptions()
                options.isMemoryCacheable()
                Glide.with(this@ActivityAddBusinessImages).setDefaultRequestOptions(options)
                    .load(R.drawable.edit_gallery).into(iv4)
              }
              5->{
                iv5.tag = ""
                iv_del5.visibility=View.INVISIBLE
                iv5.isEnabled=true
                imgid5=""
                thumbimagename5=""
                var options: RequestOptions = RequestOptions()
                options.isMemoryCacheable()
                Glide.with(this@ActivityAddBusinessImages).setDefaultRequestOptions(options)
                    .load(R.drawable.edit_gallery).into(iv5)
              }
            }

        }
      }
    }
  }


}

/*
 * Lets the user edit the list of features for one product and send it to the server. onCreate
 * reads a ProductInfo from the launching intent and fills a vertical list with one inflated
 * EditText row per stored feature. Each row's tag holds the feature id, and new rows use "0". On
 * submit, the rows are packed into featurelist_str, and AddFeatures posts it from the background.
 * A "true" status flags ActivityAddProduct and closes the screen. GetFeatures can fetch a
 * product's feature array from the same endpoint, but onCreate never starts it.
 */
package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityAddFeatures : AppCompatActivity() {

    /**
     * Counts every row ever added and is never decreased, so it only numbers the hints ("Enter
     * feature 3"). It does not track how many rows are currently in ll_parent.
     */
    var no_of_ediitext: Int = 0
    var network: NetworkManager? = null
    var progressDialog: ProgressDialog? = null
    /**
     * Rebuilt from scratch on every submit click, then read by AddFeatures.doInBackground. It must
     * be complete before execute() is called.
     */
    var featurelist_str = ""

    /**
     * Assigned only when the launching intent has extras. Both background tasks read
     * productInfo.productId, so a launch without extras leaves it uninitialised.
     */
    lateinit var productInfo: ProductInfo

    lateinit var tv_productname: TextView

    var arr_edit_values = ArrayList<ShoppingList>()

    var btn_submit: AppCompatButton? = null
    var btn_addmore: AppCompatButton? = null

    var ll_parent: LinearLayout? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_feature)

        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Each setSoftInputMode call replaces the previous mode, so this combined value (resize
        // plus initially hidden keyboard) is the one in effect.
        this.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.setTitle(Html.fromHtml("<font color='#FFFFFF'>"+"Add Features"+"</font>"))
        supportActionBar!!.show()

        btn_submit = findViewById(R.id.btn_submit)
        btn_addmore = findViewById(R.id.btn_addmore)

        ll_parent = findViewById(R.id.ll_parent)

        tv_productname = findViewById(R.id.tv_productname)

        var intent = intent
        if (intent.getExtras() != null) {
            var s: Serializable? = intent.getSerializableExtra("productInfo")
            productInfo = s as ProductInfo

            tv_productname.setText(productInfo.productName)

            // An empty features string still gets one blank row (the else branch), so the user
            // always has a field to type into.
            if(productInfo.features!="") {
                // features come as comma separated "id:#:value" entries
                val splitstart = productInfo.features!!.replace(",$".toRegex(), "")
                // For example, "12:#:Wifi,15:#:Parking," loses its trailing comma above and splits
                // into "12:#:Wifi" and "15:#:Parking".
                val splitlevel = splitstart.split("\\,".toRegex()).toTypedArray()
                System.out.println("Paths :" + splitstart)
                for (i in splitlevel.indices) {
                    val paramsarr = splitlevel[i].split(":#:".toRegex()).toTypedArray()
                    // paramsarr[0] is the id and paramsarr[1] is the text, so "12:#:Wifi" becomes
                    // addTagsLayout("Wifi", "12"). Note the argument order is value first, id
                    // second.
                    addTagsLayout(paramsarr[1],paramsarr[0])
                }
            }else{
                addTagsLayout("","")
            }
        }


        network = NetworkManager(this)

        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please wait")
        progressDialog!!.setCancelable(false)


        // Submitting hides the keyboard, then walks every row to gather the current text,
        // including rows added after load.
        btn_submit!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View){

                var imm: InputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(btn_submit!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                val childCount = ll_parent!!.childCount
                System.out.println("childCount==" + childCount)

                // Reset on each click, so pressing submit twice does not append the old list
                // again.
                featurelist_str = ""
                for (i in 0 until childCount) {
                    val l_v = ll_parent!!.getChildAt(i)

                    // Only children that are a LinearLayout with an EditText at index 0
                    // contribute, so the row layout must keep that shape for its value to be sent.
                    if (l_v is LinearLayout) {
                        var Outerll = l_v as LinearLayout
                        if (Outerll.getChildAt(0) is EditText) {

                            val view = Outerll.getChildAt(0)
                            val edt = view as EditText
                            // Each row adds "#id@text". For example, rows tagged 12 and 0 with
                            // text Wifi and Pool give "#12@Wifi#0@Pool", where a 0 id marks a
                            // feature added on this screen.
                            featurelist_str+="#"+edt.tag.toString()+"@"+edt.text.toString()

                            System.out.println("value==" + featurelist_str)
                        }
                    }

                }
                // A new AsyncTask instance is needed per click, because one instance can be
                // executed only once.
                AddFeatures().execute()
            }

        })

      btn_addmore!!.setOnClickListener(object : View.OnClickListener {
          override fun onClick(v: View?) {
              addTagsLayout("","")
          }

      })


    }//END ONCREATE


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Appends one input row. An empty id is stored as tag "0", so the submit loop can always call
     * tag.toString() and the server sees 0 for new entries.
     */
    fun addTagsLayout(existing_value:String,existring_id: String) {
        var newtags = existring_id
        if(newtags.equals(""))
            newtags="0"
        no_of_ediitext++
        val inflater =  getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated with no parent and then added with addView, so the row's own root layout
        // parameters from XML are not applied against ll_parent.
        val view = inflater.inflate(R.layout.item_edittext_feature, null)
        val edt = view.findViewById(R.id.edt) as EditText
        edt.setTag(newtags)
        edt.setText(existing_value)
        edt.setHint("Enter feature $no_of_ediitext")
        edt.requestFocus()
        edt.isCursorVisible = true
        ll_parent!!.addView(view)
    }

    /**
     * POSTs getproductxfeature for the current product. On a "true" status, it keeps data.dtData
     * in jsonArray and does nothing else with it.
     */
    inner class GetFeatures : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var getStatus: String = ""
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun doInBackground(vararg params: Void): Void? {

            val Url = ConstantURI.Url
            val urlParameters = ("Action=getproductxfeature" + "&WSParam=" + ConstantURI.WsParam+"&ProductId="+productInfo.productId)
            System.out.println("Action=getstatelist urlParameters== $urlParameters")

            try {
                val connection = URL(Url).openConnection() as HttpURLConnection
                connection
                        .setRequestMethod("POST")
                connection.setDoOutput(true)

                val wr = DataOutputStream(connection.getOutputStream())
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.getInputStream()
                    val outputString: String
                    val reader = BufferedReader(InputStreamReader(
                            inputStream))
                    val sb = StringBuilder()
                    // readLine drops line breaks, so a multi-line response is joined into one
                    // string before JSON parsing.
                    do {
                        sb.append(reader.readLine() ?: break)
                    } while (true)

                    outputString = sb.toString()
                    System.out.println("Action=getstatelist Response== $outputString")
                    jsonObject = JSONObject(outputString)
                    getStatus = jsonObject!!.getString("status")
                    return null
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            // A non-200 response or a parse error leaves getStatus as "", so nothing is read from
            // jsonObject here.
            if (getStatus() != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()

                }

            }
        }
    }


    /**
     * Sends the edited feature list. The dialog shown in onPreExecute blocks input until
     * onPostExecute dismisses it.
     */
    inner class AddFeatures : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var getStatus: String = ""


        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog!!.show()
        }

        override fun doInBackground(vararg params: Void): Void? {


            val Url = ConstantURI.Url
            val urlParameters = ("Action=addproductmasterxfeature" + "&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid
                    + "&ProductId=" +productInfo.productId
                    + "&ProductFeatures=" +Uri.encode(featurelist_str))

            System.out.println("addproductmasterxfeature pROFILE ==" + urlParameters)

            try {
                val connection = URL(Url).openConnection() as HttpURLConnection
                // The inner finally disconnects the connection whether the body was read, the
                // status was not 200, or an exception was thrown.
                try {
                connection
                        .setRequestMethod("POST")
                connection.setDoOutput(true)

                val wr = DataOutputStream(connection.getOutputStream())
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    val inputStream = connection.getInputStream()
                    val outputString: String
                    val reader = BufferedReader(InputStreamReader(
                            inputStream))
                    val sb = StringBuilder()
                    try {
                    do {
                        sb.append(reader.readLine() ?: break)
                    } while (true)
                    } finally {
                        reader.close()
                    }
                    outputString = sb.toString()
                    System.out.println("Update_Profile_Details==" + outputString)
                    jsonObject = JSONObject(outputString)
                    // Only the "status" field decides the outcome. Any other value, or a missing
                    // 200 response, leaves the toast path in onPostExecute.
                    getStatus = jsonObject!!.getString("status")
                    return null
                }
                } finally {
                    connection.disconnect()
                }
            } catch (e: IOException) {
                e.printStackTrace()
                progressDialog!!.dismiss()
            } catch (e: JSONException) {
                e.printStackTrace()
                progressDialog!!.dismiss()
            }

            return null
        }

        /**
         * Runs on the main thread after doInBackground, even when doInBackground caught an
         * exception, so the dialog is dismissed here in every case.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            progressDialog!!.dismiss()
            if (getStatus == "true") {
                // This static flag is set only on success. It tells ActivityAddProduct that the
                // product data changed before this screen closes.
                ActivityAddProduct.AddProductWebServiceCall=true
                finish()
            } else {
                Toast.makeText(applicationContext, "Something Went Wrong", Toast.LENGTH_SHORT).show()
            }
        }
    }



}//END CLASS

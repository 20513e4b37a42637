package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityAddBusinessProduct : AppCompatActivity() {

    private var i: Int = 0

    var progressDialog: ProgressDialog? = null

    var arr_ManufacturerNames: ArrayList<String> = ArrayList<String>()
    var arr_BrandNames: ArrayList<String> = ArrayList<String>()

    var sp_manufacturer: Spinner? = null
    var sp_brand: Spinner ? = null
    var tv_manufacturer: TextView? = null
    var tv_brand: TextView? = null



    // Fetches the manufacturer list from the server and fills sp_manufacturer.
    internal inner class GetManufacturers : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var getStatus: String = ""
        override fun onPreExecute() {
            progressDialog!!.show()

            // Clears both lists before each fetch, so running the task again replaces the entries
            // instead of appending to them.
            if (arr_ManufacturerIds != null)
                arr_ManufacturerIds!!.clear()

            if (arr_ManufacturerNames != null)
                arr_ManufacturerNames!!.clear()

            // The "Select" entry at index 0 pairs with id "0", so a spinner position indexes the
            // same row in both lists and position 0 means nothing is chosen.
            arr_ManufacturerNames.add("Select")
            arr_ManufacturerIds.add("0")
        }

        /**
         * Runs off the main thread, so it only fills jsonObject and getStatus. Views are touched
         * later in onPostExecute.
         */
        override fun doInBackground(vararg p0: Void?): Void? {
            val url = ConstantURI.Url
            val urlParameters = "Action=getmanufacturermaster&WSParam=" +ConstantURI.WsParam+ "&DeviceId=" + ConstantURI.deviceid
            println("Action=fillAreas urlParameters== $urlParameters")
            try {
                val obj = URL(url)
                val con = obj.openConnection() as HttpURLConnection

                con.requestMethod = "POST"
                con.doOutput = true
                val wr = DataOutputStream(con.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val responseCode = con.responseCode
                // On any other response code, getStatus stays "", so onPostExecute only dismisses
                // the dialog and leaves the list holding just the placeholder.
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    val inputStream = con.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))

                    val sb = StringBuilder()
                    var line: String? = bufferedReader.readLine()
                    // readLine drops line breaks. The JSON still parses because breaks between
                    // tokens are only whitespace.
                    while (line != null) {
                        sb.append(line)
                        line = bufferedReader.readLine()
                    }
                    val lr = sb.toString()
                    println("Action=fillAreas Response== $lr")
                    jsonObject = JSONObject(lr)
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        /**
         * Runs on the main thread, so it can set the adapter and update the views.
         */
        override fun onPostExecute(aVoid: Void?) {

            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }



            if (status != null && getStatus.equals("true")) {
                try {
                    if (getStatus.equals("true")) {
                        // Expects a response shaped like
                        // {"status":"true","data":{"dtData":[{"ManufacturerId":…,"ManufacturerName":…}]}}.
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        for (i in 0 until jsonArray!!.length()) {
                            var manufid: String? = null
                            var manufname: String? = null

                            try {
                                // Each element is turned back into a string and parsed again as
                                // its own object.
                                val `object` = JSONObject(jsonArray!!.get(i).toString())
                                // Both fields are read before either list is touched, so an entry
                                // missing one of them is skipped in both lists and names and ids
                                // stay aligned.
                                manufid = `object`.getString("ManufacturerId")
                                manufname = `object`.getString("ManufacturerName")
                                arr_ManufacturerNames.add(manufname)
                                arr_ManufacturerIds.add(manufid)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                        val countryAdapter = ArrayAdapter<String>(this@ActivityAddBusinessProduct,
                                R.layout.invisible_textview, arr_ManufacturerNames)
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        sp_manufacturer!!.adapter = countryAdapter

                        // An empty id or "0" means no earlier choice, so the placeholder stays
                        // selected.
                        if (sp_manufacturer!!.visibility == View.VISIBLE && (selected_manufactureid != "" && selected_manufactureid != "0")) {
                            var pos: Int = arr_ManufacturerIds.indexOf(selected_manufactureid)
                            sp_manufacturer!!.setSelection(pos)
                            // The text view is updated only when the saved id is present in the
                            // fetched list.
                            if (pos != -1) {
                                tv_manufacturer!!.setText(sp_manufacturer!!.selectedItem.toString())
                            }
                        }


                        // Opens the dropdown as soon as the list is loaded.
                        sp_manufacturer!!.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }


    // Fetches the brand list from the server and fills sp_brand.
    internal inner class GetBrands : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var getStatus: String = ""
        override fun onPreExecute() {
            progressDialog!!.show()

            // Clears both lists before each fetch, so running the task again replaces the entries
            // instead of appending to them.
            if (arr_BrandIds != null)
                arr_BrandIds!!.clear()

            if (arr_BrandNames != null)
                arr_BrandNames!!.clear()

            // Ids are added before names here, but both lists still get exactly one placeholder
            // each, so they stay aligned.
            arr_BrandIds.add("0")
            arr_BrandNames.add("Select")
        }

        override fun doInBackground(vararg p0: Void?): Void? {
            val url = ConstantURI.Url
            val urlParameters = "Action=getbrandmaster&WSParam=" +ConstantURI.WsParam+ "&DeviceId=" + ConstantURI.deviceid
            println("Action=fillAreas urlParameters== $urlParameters")
            try {
                val obj = URL(url)
                val con = obj.openConnection() as HttpURLConnection

                con.requestMethod = "POST"
                con.doOutput = true
                val wr = DataOutputStream(con.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val responseCode = con.responseCode
                // On any other response code, getStatus stays "", so onPostExecute only dismisses
                // the dialog and leaves the list holding just the placeholder.
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    val inputStream = con.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))

                    val sb = StringBuilder()
                    var line: String? = bufferedReader.readLine()
                    while (line != null) {
                        sb.append(line)
                        line = bufferedReader.readLine()
                    }
                    val lr = sb.toString()
                    println("Action=getbrandmaster Response== $lr")
                    jsonObject = JSONObject(lr)
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {

            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }



            if (status != null && getStatus.equals("true")) {
                try {
                    if (getStatus.equals("true")) {
                        // Expects "data.dtData" to be an array of objects, each with BrandId and
                        // BrandName.
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        for (i in 0 until jsonArray!!.length()) {
                            var areaid: String? = null
                            var areaname: String? = null

                            try {
                                val `object` = JSONObject(jsonArray!!.get(i).toString())
                                // Both fields are read before either list is touched, so an entry
                                // missing one of them is skipped in both lists and names and ids
                                // stay aligned.
                                areaid = `object`.getString("BrandId")
                                areaname = `object`.getString("BrandName")
                                arr_BrandNames.add(areaname)
                                arr_BrandIds.add(areaid)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                        val countryAdapter = ArrayAdapter<String>(this@ActivityAddBusinessProduct,
                                R.layout.invisible_textview, arr_BrandNames)
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        sp_brand!!.adapter = countryAdapter

                        // An empty id or "0" means no earlier choice, so the placeholder stays
                        // selected.
                        if (sp_brand!!.visibility == View.VISIBLE && (selected_brandid != "" && selected_brandid != "0")) {
                            var pos: Int = arr_BrandIds.indexOf(selected_brandid)
                            sp_brand!!.setSelection(pos)
                            if (pos != -1) {
                                tv_brand!!.setText(sp_brand!!.selectedItem.toString())
                            }
                        }


                        // Opens the dropdown as soon as the list is loaded.
                        sp_brand!!.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }
}

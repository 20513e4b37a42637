package com.calrovex.checkinaround.business

import android.os.AsyncTask
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.Classes.ConstantURI
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityAddBusinessProduct : AppCompatActivity() {

    var arr_autocompletebusinessname: ArrayList<String> = ArrayList()
    var dataAdapter: ArrayAdapter<String>? = null
    var ed_filter: CustomAutoCompleteTextView? = null
    private var i = 0

    // Loads the product's images; the id of the last image becomes the default image id.
    inner class GetProductDetails : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var getStatus: String? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null

        override fun onPreExecute() {

        }

        override fun doInBackground(vararg voids: Void): Void? {
            val myurl = ConstantURI.Url
            var conn: HttpURLConnection? = null
            val urlParameters = "Action=getproductdetailstoedit&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid+ "&BusinessId=" + businessId+ "&BusinessXProductId=" + businessXProductId
            println("professionautocomplete urlParameters -->$urlParameters")
            try {
                val url = URL(myurl)
                conn = url.openConnection() as HttpURLConnection
                conn!!.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val resCode = conn.responseCode
                // On any other response code getStatus stays null and onPostExecute does nothing.
                if (resCode == HttpURLConnection.HTTP_OK) {
                    val ins = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(ins))
                    val `it` = StringBuilder()
                    var line = reader.readLine()
                    while (line != null) {
                        // readLine drops line breaks, and the lines are joined without a
                        // separator, which keeps the JSON valid.
                        `it`.append(line)
                        line = reader.readLine()
                    }
                    val result = `it`.toString()
                    println("getproductdetailstoedit Response ==>$result")
                    jsonObject = JSONObject(result)
                    // A missing "status" key throws JSONException, which leaves getStatus null.
                    getStatus = jsonObject!!.getString("status")

                }
            } catch (err: IOException) {
                err.printStackTrace()
            } catch (errr: JSONException) {
                errr.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // The server reports success as the string "true", not a JSON boolean.
            if (getStatus != null && getStatus == "true") {
                try {


                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtImages")
                        var i = 0
                        val s = jsonArray!!.length()
                        while (i < s) {
                            try {
                                // Each element is turned back into text and parsed as an object;
                                // one that fails is skipped and the loop goes on with the rest.
                                val somename = jsonArray!!.get(i).toString()
                                val jsonObject = JSONObject(somename)
                                // Each pass overwrites the id, so the last entry that parses wins;
                                // an empty dtImages leaves defaultimageid unchanged.
                                defaultimageid = jsonObject.getString("ImageId")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }

                    }


                } catch (errr: JSONException) {
                    errr.printStackTrace()
                }
            }

        }
    }

    // Fetches business and product tag suggestions for the search text and shows them in the filter's dropdown.
    inner class  AutocompleteGETMyBusiness(var SearchText:String) : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var getStatus: String? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null

        override fun onPreExecute() {

        }

        override fun doInBackground(vararg voids: Void): Void? {
            // The list is emptied before each request, so tags from an earlier search are not
            // mixed into this one.
            arr_autocompletebusinessname.clear()
            val myurl = ConstantURI.Url
            var conn: HttpURLConnection? = null
            // The search text is URL-encoded so characters like & or = in it cannot split the form
            // body into extra parameters, e.g. "a&b" is sent as "a%26b".
            val urlParameters = "Action=getbusinessandproducttagautocomplete&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid+ "&SearchText=" + URLEncoder.encode(SearchText, "UTF-8")
            println("professionautocomplete urlParameters -->$urlParameters")
            try {
                val url = URL(myurl)
                conn = url.openConnection() as HttpURLConnection
                conn!!.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                // writeBytes keeps one byte per char, which is lossless here because the encoded
                // search text is plain ASCII.
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val resCode = conn.responseCode
                // On any other response code getStatus stays null, so no suggestions are shown.
                if (resCode == HttpURLConnection.HTTP_OK) {
                    val ins = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(ins))
                    val `it` = StringBuilder()
                    var line = reader.readLine()
                    while (line != null) {
                        `it`.append(line)
                        line = reader.readLine()
                    }
                    val result = `it`.toString()
                    println("getcitylistforstate Response ==>$result")
                    jsonObject = JSONObject(result)
                    getStatus = jsonObject!!.getString("status")

                }
            } catch (err: IOException) {
                err.printStackTrace()
            } catch (errr: JSONException) {
                errr.printStackTrace()
            }

            return null
        }

        /**
         * Runs on the main thread, which is why the adapter is attached here and not in
         * doInBackground.
         */
        override fun onPostExecute(aVoid: Void?) {
            if (getStatus != null && getStatus == "true") {
                try {


                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        var i = 0
                        val s = jsonArray!!.length()
                        while (i < s) {
                            try {
                                val somename = jsonArray!!.get(i).toString()
                                val jsonObject = JSONObject(somename)
                                val getValue = jsonObject.getString("TagName")
                                // Duplicate tag names are dropped, and the first occurrence keeps
                                // its place in the dropdown.
                                if (!arr_autocompletebusinessname.contains(getValue)) {
                                    arr_autocompletebusinessname.add(getValue)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }
                        // With no tags the adapter is not replaced and the filter keeps whatever
                        // adapter it had.
                        if (arr_autocompletebusinessname.size > 0) {
                            dataAdapter = ArrayAdapter(this@ActivityAddBusinessProduct,
                                    android.R.layout.simple_spinner_dropdown_item, arr_autocompletebusinessname)
                            ed_filter!!.setAdapter<ArrayAdapter<String>>(dataAdapter)
                            dataAdapter!!.notifyDataSetChanged()


                        }

                    }


                } catch (errr: JSONException) {
                    errr.printStackTrace()
                }
            }

        }
    }

}

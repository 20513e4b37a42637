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

/**
 * Holds two background tasks that fetch the weight units and the currency list
 * from the server and fill their spinners.
 */
class ActivityAddBusinessProduct : AppCompatActivity() {

    var tv_weight: TextView? = null
    var sp_mrp: Spinner? = null
    var arr_currency_name: ArrayList<String> = ArrayList()
    var arr_weightnames: ArrayList<String> = ArrayList()
    lateinit var sp_weight: Spinner
    var tv_productmrp: TextView? = null
    private var i: Int = 0
    lateinit var progressDialog: ProgressDialog

    internal
    /**
     * Runs the network call in doInBackground and touches views only in onPreExecute and
     * onPostExecute, which run on the main thread.
     */
    inner class GetUnits : AsyncTask<Void, Void, Void>() {
        var getStatus: String = ""
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null

        var jsonObject: JSONObject? = null

        override fun onPreExecute() {
            // Clearing and reseeding the lists before each run keeps a repeated fetch from
            // appending duplicates.
            progressDialog!!.show()
            if (arr_weightids != null)
                arr_weightids!!.clear()
            if (arr_weightnames != null)
                arr_weightnames!!.clear()
            // Index 0 is a "Select" placeholder paired with id "0", so names and ids stay aligned
            // by position and a spinner position maps straight to an id.
            arr_weightnames.add("Select")
            arr_weightids.add("0")
        }

        override fun doInBackground(vararg p0: Void): Void? {
            val Url_AddLocation: String
            Url_AddLocation = ConstantURI.Url
            // The body is a form-encoded POST; the server chooses the operation from the Action
            // value.
            val urlParameters = ("Action=getunitmaster"
                    + "&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid)
            println("Action=fillAreas urlParameters== $urlParameters")
            try {
                val urlRegister = URL(Url_AddLocation)
                val conn = urlRegister
                        .openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val `in` = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(`in`))
                    val out = StringBuilder()
                    var line: String?
                    line = reader.readLine()
                    // Lines are joined with no separator, which is harmless for a JSON reply.
                    while (line != null) {
                        out.append(line)
                        line = reader.readLine()
                    }
                    val result = out.toString()
                    println("Action=getunitmaster Response== $result")
                    try {
                        jsonObject = JSONObject(result)
                        getStatus = jsonObject!!
                                .getString("status")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()
            // getStatus stays "" after an I/O error, a non-200 reply or unparsable JSON, so in
            // those cases only the dialog is dismissed and the spinner keeps its old adapter.
            if (getStatus != null && getStatus == "true") {
                try {

                    if (getStatus == "true") {
                        // Expected reply shape:
                        // {"status":"true","data":{"dtData":[{"UnitId":..,"UnitName":..}, ...]}}.
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        var i = 0
                        val l = jsonArray!!.length()
                        while (i < l) {
                            var jObj: JSONObject? = null
                            try {
                                val strJson = jsonArray!!.get(i).toString()
                                jObj = JSONObject(strJson)
                                // Both values are read before either list is added to, so an entry
                                // missing a key is skipped whole and the two lists never drift out
                                // of step.
                                val unitId = jObj.getString("UnitId")
                                val unitName = jObj.getString("UnitName")
                                arr_weightnames.add(unitName)
                                arr_weightids.add(unitId)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }
                        val adapter = ArrayAdapter(this@ActivityAddBusinessProduct, R.layout.invisible_textview, arr_weightnames)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        sp_weight!!.adapter = adapter

                        if (sp_weight!!.visibility == View.VISIBLE) {
                            // "0" is the placeholder id, so it counts as nothing chosen, the same
                            // as an empty id.
                            if (!selected_weightid.equals("") && !selected_weightid.equals("0")) {

                                // The lookup runs on the id list and the position is reused on the
                                // name spinner; this works only because both lists share the
                                // placeholder at index 0.
                                val selectedPosition1 = arr_weightids.indexOf(selected_weightid)
                                sp_weight!!.setSelection(selectedPosition1)
                                // The label is copied only when the stored id was found in the
                                // fresh list.
                                if (selectedPosition1 != -1) {
                                    tv_weight!!.text = sp_weight!!.selectedItem.toString()
                                }

                            }
                        }
                        // Opens the dropdown as soon as the list is filled, so this task is
                        // expected to start from a user tap on the field.
                        sp_weight!!.performClick()// Open Popup Spinner
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()


                }
            }


        }
    }


    /**
     * Same flow as GetUnits, but for the currency list shown in sp_mrp.
     */
    internal inner class GetCurrency : AsyncTask<Void, Void, Void>() {
        var position: Int = 0
        var getStatus: String = ""

        var jsonObject: JSONObject? = null

        override fun onPreExecute() {
            progressDialog!!.show()
            if (arr_currency_id != null)
                arr_currency_id!!.clear()
            if (arr_currency_name != null)
                arr_currency_name!!.clear()
            arr_currency_name.add("Select")
            arr_currency_id.add("0")

        }

        override fun doInBackground(vararg p0: Void): Void? {
            val Url_AddLocation: String
            Url_AddLocation = ConstantURI.Url
            val urlParameters = ("Action=getcurrencymasterlist"
                    + "&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid)
            println("my_posts url param =$urlParameters")
            try {
                val urlRegister = URL(Url_AddLocation)
                val conn = urlRegister
                        .openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = conn.inputStream
                    val jsonString = ConstantURI.streamToString(`is`)
                    println("jsonString Country List==$jsonString")

                    try {
                        jsonObject = JSONObject(jsonString)
                        getStatus = jsonObject!!
                                .getString("status")

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            progressDialog!!.dismiss()
            if (getStatus != null && getStatus == "true") {
                try {

                    if (getStatus == "true") {
                        var CurrencyId: String
                        var CurrencyNameShort: String
                        var CurrencyNameLong: String
                        var CurrencyNameSymbol: String
                        var DisplaySequence: String
                        var IsActive: String

                        // Expected reply shape:
                        // {"status":"true","data":{"dtData":[{"CurrencyId":..,"CurrencyNameShort":..,
                        // ...}]}}.
                        val data = jsonObject!!.getJSONObject("data")
                        val jsonArray = data.getJSONArray("dtData")
                        var i = 0
                        val l = jsonArray.length()
                        while (i < l) {
                            var jObj: JSONObject? = null
                            try {
                                val strJson = jsonArray.get(i).toString()
                                jObj = JSONObject(strJson)
                                CurrencyId = jObj.getString("CurrencyId")
                                CurrencyNameShort = jObj.getString("CurrencyNameShort")
                                CurrencyNameLong = jObj.getString("CurrencyNameLong")
                                CurrencyNameSymbol = jObj.getString("CurrencyNameSymbol")
                                DisplaySequence = jObj.getString("DisplaySequence")
                                // Every field must be present even though only the id and short
                                // name are kept; an entry missing any of the six keys is dropped.
                                IsActive = jObj.getString("IsActive")
                                arr_currency_id.add(CurrencyId)
                                arr_currency_name.add(CurrencyNameShort)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }
                        val adapter = ArrayAdapter(this@ActivityAddBusinessProduct, R.layout.invisible_textview, arr_currency_name)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        sp_mrp!!.adapter = adapter

                        if (sp_mrp!!.visibility == View.VISIBLE) {
                            // As with units, an empty or "0" currency id means nothing to
                            // preselect.
                            if (!selected_currencyid_mrp.equals("") && !selected_currencyid_mrp.equals("0")) {
                                val selectedPosition1 = arr_currency_id.indexOf(selected_currencyid_mrp)
                                sp_mrp!!.setSelection(selectedPosition1)
                                if (selectedPosition1 != -1) {

                                    tv_productmrp!!.text = sp_mrp!!.selectedItem.toString()
                                }

                            }
                        }
                        // Opens the currency dropdown once it is filled, as for units.
                        sp_mrp!!.performClick()// Open Popup Spinner
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()


                }
            }


        }
    }



}

package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.os.AsyncTask
import android.view.View
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private var progressDialog: ProgressDialog? = null

    // Fetches the states of the selected country and fills the state spinner.
    inner class GETStateList : AsyncTask<Void, Void, Void>() {
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var jsonObject: JSONObject? = null
        var getStatus: String = ""


        /**
         * Both lists are cleared before each fetch so that repeated runs replace the states
         * instead of appending to the old ones.
         */
        override fun onPreExecute() {

            stateIds.clear()
            stateNames.clear()

            println(
                "!!  selected_city_id=$selected_city_id selected_area=$selected_area_name selected_district_id=$selected_district_id"
            )

        }

        override fun doInBackground(vararg params: Void?): Void? {
            val requestURL = ConstantURI.Url
            var urlParameters = ""
            urlParameters = "Action=getstatelist&WSParam=" + ConstantURI.WsParam + "&CountryId=" + selected_country_id_2
            println("Action=getstatelist urlParameters== $urlParameters")
            try {
                val url = URL(requestURL)
                val conn = url.openConnection() as HttpURLConnection
                conn.setRequestMethod("POST")
                conn.setDoOutput(true)
                // writeBytes keeps only the low byte of each char, so the form parameters must be
                // plain ASCII to arrive intact.
                val wr = DataOutputStream(conn.getOutputStream())
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                // For any other response code, or when an IOException or JSONException is caught,
                // getStatus stays "" and onPostExecute leaves the spinner untouched.
                if (conn.getResponseCode() == 200) {
                    val `is` = conn.getInputStream()
                    val responseString: String = ConstantURI.streamToString(`is`)
                    println("Action=getstatelist Response== $responseString")
                    val object1 = JSONObject(responseString)
                    jsonObject = object1
                    try {
                        val status = jsonObject!!.getString("status")
                        getStatus = status

                    } catch (e: JSONException) {
                        e.printStackTrace()

                    }
                }

            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // getStatus becomes "true" only after jsonObject has been assigned from the response,
            // so jsonObject!! below holds on this path.
            if (getStatus() != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        // An empty dtData still gives the spinner a single "Select" entry with id
                        // "0".
                        if (jsonArray!!.length() == 0) {
                            stateNames.add("Select")
                            stateIds.add("0")
                        } else {
                            val index = jsonArray!!.length()
                            for (i in 0 until index) {
                                try {
                                    val `object` = JSONObject(jsonArray!!.get(i).toString())
                                    // The placeholder goes in at index 0, so spinner position n
                                    // maps to stateIds[n]. For example, with two states, position
                                    // 2 is the second state.
                                    if (i == 0) {
                                        stateNames.add("Select")
                                        stateIds.add("0")
                                    }
                                    // Both fields are read before either list is changed, so a row
                                    // missing one of them is skipped in both lists and the two
                                    // lists stay the same length.
                                    val state_id_retrive = `object`.getString("StateId")
                                    val state_name_retrive = `object`.getString("StateName")
                                    stateNames.add(state_name_retrive)
                                    stateIds.add(state_id_retrive)
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        val itemsAdapter: ArrayAdapter<String> =
                            ArrayAdapter(
                                this@ActivityProductList,
                                R.layout.item_invisible_etxview_16dp, stateNames
                            )
                        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner_SelectState.setAdapter(itemsAdapter)
                        if (spinner_SelectState.getVisibility() == View.VISIBLE && (selected_state_id_2 != "" || selected_state_id_2 != "0")) {
                            // This flag is set before setSelection, so it is already true when the
                            // stored state is applied to the spinner.
                            is_first_time = true
                            // indexOf returns -1 when the stored state id is not among the fetched
                            // ids.
                            val position_item = stateIds.indexOf(selected_state_id_2)
                            spinner_SelectState.setSelection(position_item)
                        }
                        println(
                            "!!selected_city_id_2=$selected_city_id_2" +
                                    " selected_area_id_2=$selected_area_id_2"
                        )
                        println(
                            "!!  selected_city_id=$selected_city_id" +
                                    " selected_area=$selected_area_name selected_district_id=$selected_district_id"
                        )

                        // The stored city is shown only if its id is neither "" nor "0" and its
                        // name is non-empty. Otherwise the id is reset to "0" and the label to
                        // "Select". District and area below follow the same rule.
                        if (!selected_city_id_2.equals("") && !selected_city_id_2.equals(
                                "0"
                            ) && !selected_city_name_2.equals("")
                        ) {
                            println("!!SelectedCityName=$selected_city_name_2")
                            tv_spinner_SelectCity.text = selected_city_name_2
                        } else {
                            selected_city_id_2 = "0"
                            tv_spinner_SelectCity.text = "Select"
                        }
                        println(
                            "!! getstate SelectedDistrictName=" + selected_district_name_2 +
                                    " selected_district_id_2=" + selected_district_id_2
                        )

                        if (!selected_district_id_2.equals("") && !selected_district_id_2.equals(
                                "0"
                            ) && !selected_district_name_2.equals("")
                        ) {
                            tv_spinner_SelectDistrict.text = selected_district_name_2
                        } else {
                            selected_district_id_2 = "0"
                             tv_spinner_SelectDistrict.text = "Select"
                        }

                        if (!selected_area_id_2.equals("") && !selected_area_id_2.equals(
                                "0"
                            ) && !selected_area_name_2.equals("")
                        ) {
                            println("!!SelectedAreaName=$selected_area_name_2")
                            tv_spinner_SelectArea.text = selected_area_name_2
                        } else {
                            selected_area_id_2 = "0"
                            tv_spinner_SelectArea.text = "Select"
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        }

    }

    // Fetches the districts of the selected state, fills the district spinner and opens it.
    inner class GETDistrictList : AsyncTask<Void, Void, Void>() {
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var jsonObject: JSONObject? = null
        var getStatus: String = ""
        override fun onPreExecute() {
            // progressDialog must already be created before this task starts, because it is
            // dereferenced with !! here.
            progressDialog!!.show()
            districtIds.clear()
            districtNames.clear()
            // The district placeholder uses "Select" as its id, not "0" as in the state list. So a
            // stored district id of "0" never matches index 0.
            districtIds.add("Select")
            districtNames.add("Select")

        }

        override fun doInBackground(vararg params: Void?): Void? {
            val requestURL = ConstantURI.Url
            var urlParameters = ""
            urlParameters = "Action=filldistricts&WSParam=" + ConstantURI.WsParam + "&StateId=" + selected_state_id_2
            println("Action=fillCityss urlParameters== $urlParameters")
            try {
                val url = URL(requestURL)
                val conn = url.openConnection() as HttpURLConnection
                conn.setRequestMethod("POST")
                conn.setDoOutput(true)
                val wr = DataOutputStream(conn.getOutputStream())
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.getResponseCode() == 200) {
                    val `is` = conn.getInputStream()
                    val responseString: String = ConstantURI.streamToString(`is`)
                    println("Action=filldistricts Response== $responseString")
                    val object1 = JSONObject(responseString)
                    jsonObject = object1
                    try {
                        val status = jsonObject!!.getString("status")
                         getStatus = status
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // The dialog is dismissed before the status check, so it closes on failed requests as
            // well. It is skipped while the activity is finishing.
            if (progressDialog != null && progressDialog!!.isShowing()) {
                if (!isFinishing()) progressDialog!!.dismiss()
            }
            if (getStatus() != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        // As in the state task, jsonObject is non-null whenever getStatus is
                        // "true".
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        val index = jsonArray!!.length()
                        for (i in 0 until index) {
                            try {
                                val `object` = JSONObject(jsonArray!!.get(i).toString())
                                // Both ids are read before adding, which keeps districtIds and
                                // districtNames aligned after the placeholder at index 0.
                                val city_id_retrive = `object`.getString("DistrictId")
                                val city_name_retrive = `object`.getString("DistrictName")
                                districtNames.add(city_name_retrive)
                                districtIds.add(city_id_retrive)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                        val itemsAdapter: ArrayAdapter<String> =
                            ArrayAdapter(this@ActivityProductList, R.layout.item_invisible_etxview_16dp, districtNames)
                        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner_SelectDistrict.adapter = itemsAdapter
                        // The label is reset to "Select" first and is replaced only when the
                        // stored district is found in the new list.
                        tv_spinner_SelectDistrict.text = "Select"
                        println("!!districtapi is called " + "selected_district_id_2 =" + selected_district_id_2)
                        if (spinner_SelectDistrict.visibility == View.VISIBLE) {
                            println("!!districtapi spinner visible " + "=" + selected_district_id_2)
                            if (selected_district_id_2 != "" || selected_district_id_2 != "0") {
                                val Districtposition = districtIds.indexOf(selected_district_id_2)

                                println("!!districtapi spinner Districtposition " + "=" + Districtposition)
                                spinner_SelectDistrict.setSelection(Districtposition)
                                // indexOf gives -1 when the stored district is not in the fetched
                                // list. The label is copied from the spinner only when a real
                                // position was found.
                                if (Districtposition != -1) {
                                    tv_spinner_SelectDistrict.text = spinner_SelectDistrict.selectedItem.toString()
                                }
                            }

                        }
                        // After every successful load, the district dropdown is opened without
                        // waiting for the user to tap it.
                        spinner_SelectDistrict.performClick()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        }

    }

}

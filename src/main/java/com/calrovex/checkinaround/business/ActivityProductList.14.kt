package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.os.AsyncTask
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

// Inner AsyncTasks that fetch cities or areas from the server and fill the matching
// spinners and name/id lists.
class ActivityProductList : AppCompatActivity(),
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener,
    LocationListener {

    private var progressDialog: ProgressDialog? = null

    /**
     * Loads the cities of the district in selected_district_id_2 and fills spinner_SelectCity. The
     * network call runs in doInBackground, and the spinner and label change only in onPostExecute
     * on the main thread.
     */
    inner class GETCitysListForIndia : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null

        var getStatus: String = ""

        override fun onPreExecute() {
            progressDialog!!.show()

            // Both lists restart with a "Select" entry so index 0 is the placeholder and each name
            // sits at the same index as its id. progressDialog must already be set before execute,
            // or the show call throws.
            citysIds?.clear()
            citysNames?.clear()
            citysNames.add("Select")
            citysIds.add("Select")
        }

        override fun doInBackground(vararg args: Void): Void? {


            val url1 = ConstantURI.Url


            val urlParameters = (("Action=" + "fillcitiesfordistrict"
                    + "&WSParam=" + ConstantURI.WsParam) + "&DistrictId=" + selected_district_id_2)

            println("Action=" + "fillcitiesfordistrict" + " urlParameters== " + urlParameters)

            try {
                val obj = URL(url1)

                val conn = obj.openConnection() as HttpURLConnection

                conn.requestMethod = "POST"

                conn.doOutput = true

                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode

                // Any other response code, IOException or JSONException leaves getStatus as "", so
                // onPostExecute leaves the spinner untouched.
                if (responseCode == 200) {
                    val inputStream = conn.inputStream

                    val response = ConstantURI.streamToString(inputStream)
                    println("Action=" + "fillcitiesfordistrict" + " Response== " + response)
                    jsonObject = JSONObject(response)
                    // Only the status is read here. The rest of jsonObject is walked in
                    // onPostExecute.
                    getStatus = jsonObject!!.getString("status")
                }

            } catch (e: IOException) {
                e.printStackTrace()


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            /******* Close progress dialog  */



            if (progressDialog != null && progressDialog!!.isShowing() && !isFinishing()) {

                progressDialog!!.dismiss()
            }


            // Skips the list fill and the spinner update unless the server sent the string "true".
            if (getStatus != null && getStatus == "true") {
                try {

                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")

                        jsonArray = data!!.getJSONArray("dtData")

                        for (i in 0 until jsonArray!!.length()) {
                            // A bad entry is skipped on its own, and the rest still load. Name and
                            // id are added only after both reads succeed, so the two lists keep
                            // the same length.
                            try {

                                val mainJobject = JSONObject(
                                    jsonArray!!.get(i).toString()
                                )


                                val CityId = mainJobject.getString("CityId")
                                val CityName = mainJobject.getString("CityName")


                                // For example, with dtData holding CityId "5" and CityName "Pune",
                                // citysNames becomes ["Select","Pune"] and citysIds becomes
                                // ["Select","5"].
                                citysNames.add(CityName)
                                citysIds.add(CityId)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                        // The adapter is bound to citysNames itself, so the names shown are the
                        // entries of that list.
                        val aa = ArrayAdapter<String>(this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                            citysNames)
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        //Setting the ArrayAdapter data on the Spinner
                        spinner_SelectCity.setAdapter(aa)


                        // The label is reset before any restore, so it reads "Select" unless a
                        // stored id is found below.
                        tv_spinner_SelectCity.setText("Select")

                        // 0 is View.VISIBLE. An empty or "0" selected_city_id_2 means no earlier
                        // choice, so no restore is tried.
                        if (spinner_SelectCity.getVisibility() == 0 && (selected_city_id_2 != "" && selected_city_id_2 != "0")) {

                            // Since ids and names share indexes, the id's index is also the
                            // spinner position. With "5" in the example above, the position is 1.
                            val spinnerPosition = citysIds.indexOf(selected_city_id_2)
                            //set the default according to value
                            spinner_SelectCity.setSelection(spinnerPosition)

                            // The label is copied from the spinner only when the stored id is in
                            // the new list.
                            if (spinnerPosition != -1)
                                tv_spinner_SelectCity.setText(spinner_SelectCity.getSelectedItem().toString())

                        }
                        // Opens the dropdown as soon as the list is loaded, even when only
                        // "Select" came back.
                        spinner_SelectCity.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Same flow as GETCitysListForIndia, but the cities are fetched by selected_state_id_2 with
     * the fillcityforstate action.
     */
    inner class GETCitysList : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null

        var getStatus: String = ""

        override fun onPreExecute() {
            progressDialog!!.show()

            citysIds?.clear()
            citysNames?.clear()
            citysNames.add("Select")
            citysIds.add("Select")
        }

        override fun doInBackground(vararg args: Void): Void? {


            val url1 = ConstantURI.Url


            // Values are joined into a form-style body as they are, with no encoding applied.
            val urlParameters = (("Action=" + "fillcityforstate"
                    + "&WSParam=" + ConstantURI.WsParam) + "&StateId=" + selected_state_id_2)

            println("Action=" + "fillcityforstate" + " urlParameters== " + urlParameters)

            try {
                val obj = URL(url1)

                val conn = obj.openConnection() as HttpURLConnection

                conn.requestMethod = "POST"

                conn.doOutput = true

                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode

                // Only a 200 reply is parsed. Other codes leave getStatus as "".
                if (responseCode == 200) {
                    val inputStream = conn.inputStream

                    val response = ConstantURI.streamToString(inputStream)
                    println("Action=" + "fillCityss" + " Response== " + response)
                    jsonObject = JSONObject(response)
                    getStatus = jsonObject!!.getString("status")
                }

            } catch (e: IOException) {
                e.printStackTrace()


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            /******* Close progress dialog  */



            if (progressDialog != null && progressDialog!!.isShowing() && !isFinishing()) {

                progressDialog!!.dismiss()
            }


            if (getStatus != null && getStatus == "true") {
                try {

                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")

                        jsonArray = data!!.getJSONArray("dtData")

                        for (i in 0 until jsonArray!!.length()) {
                            try {

                                val mainJobject = JSONObject(
                                    jsonArray!!.get(i).toString()
                                )


                                val CityId = mainJobject.getString("CityId")
                                val CityName = mainJobject.getString("CityName")


                                // citysNames and citysIds must grow together, or the indexOf
                                // lookup below points at the wrong name.
                                citysNames.add(CityName)
                                citysIds.add(CityId)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                        val aa = ArrayAdapter<String>(this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                            citysNames)
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        //Setting the ArrayAdapter data on the Spinner
                        spinner_SelectCity.setAdapter(aa)


                        tv_spinner_SelectCity.setText("Select")

                        if (spinner_SelectCity.getVisibility() == 0 && (selected_city_id_2 != "" && selected_city_id_2 != "0")) {

                            val spinnerPosition = citysIds.indexOf(selected_city_id_2)
                            //set the default according to value
                            spinner_SelectCity.setSelection(spinnerPosition)

                            if (spinnerPosition != -1)
                                tv_spinner_SelectCity.setText(spinner_SelectCity.getSelectedItem().toString())

                        }
                        spinner_SelectCity.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Loads the areas for selected_city_id_2 within selected_country_id and fills
     * spinner_SelectArea. It uses areaNames and areaIds the same way the city tasks use the city
     * lists.
     */
    inner class GETAreaList : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null

        var getStatus: String = ""

        override fun onPreExecute() {
            progressDialog!!.show()

            // Index 0 of both area lists is the "Select" placeholder, and real areas start at 1.
            areaIds?.clear()
            areaNames?.clear()
            areaNames.add("Select")
            areaIds.add("Select")
        }

        override fun doInBackground(vararg args: Void): Void? {


            val url1 = ConstantURI.Url


            // Unlike the city tasks, this request sends both CountryId and CityId.
            val urlParameters = (("Action=" + "fillareas"
                    + "&WSParam=" + ConstantURI.WsParam) + "&CountryId=" + selected_country_id + "&CityId=" + selected_city_id_2)

            println("Action=" + "fillAreas" + " urlParameters== " + urlParameters)

            try {
                val obj = URL(url1)

                val conn = obj.openConnection() as HttpURLConnection

                conn.requestMethod = "POST"

                conn.doOutput = true

                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode

                if (responseCode == 200) {
                    val inputStream = conn.inputStream

                    val response = ConstantURI.streamToString(inputStream)
                    println("Action=" + "fillAreas" + " Response== " + response)
                    jsonObject = JSONObject(response)
                    getStatus = jsonObject!!.getString("status")
                }

            } catch (e: IOException) {
                e.printStackTrace()


            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            /******* Close progress dialog  */



            if (progressDialog != null && progressDialog!!.isShowing() && !isFinishing()) {

                progressDialog!!.dismiss()
            }


            if (getStatus != null && getStatus == "true") {
                try {

                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")

                        jsonArray = data!!.getJSONArray("dtData")

                        for (i in 0 until jsonArray!!.length()) {
                            try {

                                val mainJobject = JSONObject(
                                    jsonArray!!.get(i).toString()
                                )


                                val AreaId = mainJobject.getString("AreaId")
                                val AreaName = mainJobject.getString("AreaName")


                                // For example, AreaId "12" with AreaName "Kothrud" gives areaNames
                                // ["Select","Kothrud"] and areaIds ["Select","12"].
                                areaNames.add(AreaName)
                                areaIds.add(AreaId)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                        val aa = ArrayAdapter<String>(this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                            areaNames)
                        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        //Setting the ArrayAdapter data on the Spinner
                        spinner_SelectArea.setAdapter(aa)


                        tv_spinner_SelectArea.setText("Select")

                        // The stored area is restored only while the spinner is visible and
                        // selected_area_id_2 is neither "" nor "0".
                        if (spinner_SelectArea.getVisibility() == 0 && (selected_area_id_2 != "" && selected_area_id_2 != "0")) {

                            // For example, a stored "12" gives position 1.
                            val spinnerPosition = areaIds.indexOf(selected_area_id_2)
                            //set the default according to value
                            spinner_SelectArea.setSelection(spinnerPosition)

                            if (spinnerPosition != -1)
                                tv_spinner_SelectArea.setText(spinner_SelectArea.getSelectedItem().toString())

                        }
                        // The area dropdown opens right after loading so the user can pick an area
                        // next.
                        spinner_SelectArea.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

}

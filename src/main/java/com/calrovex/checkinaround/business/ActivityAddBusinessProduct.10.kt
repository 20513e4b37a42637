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
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

// This excerpt of ActivityAddBusinessProduct holds its inner AsyncTask classes, which fetch
// units, departments and sections from the server and fill their spinners. The members below
// are declared in other parts of the class and are used here:
//   val arr_weightids: ArrayList<String>?
//   val arr_weightnames: ArrayList<String>?
//   val arr_UnitIds: ArrayList<String>?
//   val arr_Departmentids: ArrayList<String>?
//   val arr_sectionids: ArrayList<String>?
//   val arr_sectionnames: ArrayList<String>?
//   val selected_perunitweightid: String?
//   val selected_departmentid: String?
//   val selected_sectionid: String?
//   val adapter_section: ArrayAdapter<*>?
class ActivityAddBusinessProduct : AppCompatActivity() {
    /**
     * Must be initialized before any of these tasks runs, because onPreExecute shows it straight
     * away.
     */
    lateinit var progressDialog: ProgressDialog
    internal var i: Int = 0
    var tv_unitweight: TextView? = null
    var tv_section: TextView? = null
    var tv_department: TextView? = null
    lateinit var sp_unitweight: Spinner
    lateinit var sp_department: Spinner
    lateinit var sp_section: Spinner
    var arr_UnitNames: ArrayList<String>? = null
    var arr_DepartmentNames: ArrayList<String>? = null


   /**
    * Loads the unit master list from the server into the unit spinner. A saved unit id is
    * preselected when it is present.
    */
   inner class GetUnitsDuplicate : AsyncTask<Void, Void, Void>() {
        var getStatus = ""
        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        protected override fun onPreExecute() {

            progressDialog.show()
            if (arr_weightids != null) {
                arr_weightids!!.clear()
            }
            if (arr_weightnames != null) {
                arr_weightnames!!.clear()
            }


            // The placeholder goes in at index 0 of both lists, before any server rows. This keeps
            // ids and names parallel and makes "Select" the first spinner entry.
            arr_UnitIds!!.add("0")
            arr_UnitNames!!.add("Select")


        }

        protected override fun doInBackground(vararg p0: Void): Void? {

            val address = ConstantURI.Url
            val urlParameters = "Action=getunitmaster&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid

            println("Action=fillAreas urlParameters== $urlParameters")
            try {

                val url = URL(address)
                val connection = url.openConnection() as HttpURLConnection

                connection.requestMethod = "POST"
                connection.doOutput = true

                // writeBytes keeps only the low byte of each char, so the parameter values must be
                // plain ASCII to reach the server intact.
                val wr = DataOutputStream(connection.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val responseCode = connection.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    val `in` = connection.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(`in`))

                    val jsonString = StringBuilder()

                    while (true) {
                        // readLine drops line breaks. The JSON text is joined without them, which
                        // does not change how it parses.
                        val line = bufferedReader.readLine() ?: break
                        jsonString.append(line)
                    }
                    println("Action=getunitmaster Response== $jsonString")
                    // The body must be a JSON object with a string "status". Otherwise a
                    // JSONException is caught below and getStatus stays empty.
                    jsonObject = JSONObject(jsonString.toString())
                    var status = jsonObject!!.getString("status")

                    getStatus = status



                }


            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {

                e.printStackTrace()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // The dialog is dismissed before the status check, so it closes on failure as well as
            // success.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss()
            }


            // getStatus stays empty unless the server answered HTTP 200 with a parseable "status".
            // So on a network error, another response code or bad JSON, nothing is added and the
            // spinner keeps its old adapter.
            if (getStatus == "true") {

                try {
                    if (getStatus == "true") {

                        // The rows are expected under data.dtData. If either key is missing, the
                        // outer catch ends the loading and the spinner is left unchanged.
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        var i = 0
                        val len = jsonArray!!.length()
                        while (i < len) {
                            try {
                                // Each element is turned back into text and parsed as an object. A
                                // non-object entry throws JSONException, which the inner catch
                                // handles, so only that entry is dropped.
                                val latlon = jsonArray!![i].toString()
                                val latlon1 = JSONObject(latlon)

                                var UnitId = latlon1.getString("UnitId")
                                var UnitName = latlon1.getString("UnitName")


                                // The name and the id are added only after both getString calls
                                // succeed. An entry missing either key is skipped whole, so
                                // position n in arr_UnitNames always matches position n in
                                // arr_UnitIds.
                                arr_UnitNames!!.add(UnitName)
                                arr_UnitIds!!.add(UnitId)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }


                        //setting adapter

                        val arry_countryname = arr_UnitNames
                        val adapter_businesscategories =
                            ArrayAdapter<String>(
                                this@ActivityAddBusinessProduct, R.layout.invisible_textview,
                                arry_countryname!!
                            )

                        adapter_businesscategories
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        sp_unitweight!!.setAdapter(adapter_businesscategories)

                        if (sp_unitweight!!.getVisibility() == View.VISIBLE && (selected_perunitweightid != "" || selected_perunitweightid != "0")) {

                            val selectedPosition =
                                arr_UnitIds!!.indexOf(selected_perunitweightid)
                            sp_unitweight!!.setSelection(selectedPosition)

                            // indexOf gives -1 when the saved id is not among the loaded ids. The
                            // label is only filled from the spinner when a real match was found.
                            if (selectedPosition != -1) {

                                tv_unitweight!!.setText(
                                    sp_unitweight!!.selectedItem.toString()
                                )

                            }
                        }


                        // The dropdown opens by itself once the list is ready, so the user can
                        // choose straight away.
                        sp_unitweight!!.performClick()


                    }
                } catch (e: JSONException) {


                    e.printStackTrace()
                }

            }//status


        }


    }


    /**
     * Loads departments into the department spinner, with "Select" as the first entry, and
     * preselects selected_departmentid when it is found.
     */
    inner class GetDepartment : AsyncTask<Void, Void, Void>() {
        var getStatus = ""
        var jsonObject: JSONObject? = null
        var position: Int = 0

        override fun onPreExecute() {

            progressDialog.show()

            // The "0"/"Select" pair goes first, so the server rows start at index 1 in both
            // department lists.
            arr_Departmentids!!.add("0")
            arr_DepartmentNames!!.add("Select")
        }

        protected override fun doInBackground(vararg p0: Void): Void? {


            val address = ConstantURI.Url

            val urlParameters = "Action=getproductdepartmentmaster&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid

            println("getproductdepartmentmaster=$urlParameters")
            try {
                val url = URL(address)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                //set following line fo put data on server
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = conn.inputStream
                    // The whole body is read as one string before parsing. The response must be a
                    // single JSON object.
                    val jsonString = ConstantURI.streamToString(`is`)
                    println("jsonString Country List==$jsonString")

                    jsonObject = JSONObject(jsonString)

                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {

                e.printStackTrace()
            }

            return null
        }

        protected override fun onPostExecute(aVoid: Void?) {


            // Dismissed before any parsing, so the dialog never stays open after a failed load.
            progressDialog.dismiss()

            if (getStatus == "true") {


                try {
                    if (getStatus == "true") {

                        val data = jsonObject!!.getJSONObject("data")
                        val jsonArray = data.getJSONArray("dtData")
                        var i = 0
                        val len = jsonArray.length()
                        while (i < len) {
                            try {
                                val latlon = jsonArray[i].toString()
                                val latlon1 = JSONObject(latlon)

                                val DepartmentId = latlon1.getString("DepartmentId")
                                val DepartmentName = latlon1.getString("DepartmentName")





                                // Id and name are appended together only after both keys were
                                // read, keeping the two lists the same length.
                                arr_Departmentids!!.add(DepartmentId)
                                arr_DepartmentNames!!.add(DepartmentName)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }


                        //setting adapter

                        val arry_businesstype = arr_DepartmentNames
                        val adapter_type =
                            ArrayAdapter<String>(
                                this@ActivityAddBusinessProduct,
                                R.layout.invisible_textview, arry_businesstype!!
                            )

                        adapter_type
                            .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)


                        sp_department!!.setAdapter(adapter_type)

                        if (sp_department!!.getVisibility() == View.VISIBLE && (selected_departmentid != "" || selected_departmentid != "0")) {

                            val selectedPosition =
                                arr_Departmentids!!.indexOf(selected_departmentid)
                            sp_department!!.setSelection(selectedPosition)

                            if (selectedPosition != -1) {


                                tv_department!!.setText(
                                    sp_department!!.selectedItem.toString()
                                )

                            }
                        }


                        sp_department!!.performClick()


                    }
                } catch (e: JSONException) {


                    e.printStackTrace()
                }

            }//status


        }


    }

    /**
     * Loads the sections of the chosen department into arr_sectionids and arr_sectionnames, then
     * refreshes the existing section adapter.
     */
    inner class GetSections : AsyncTask<Void, Void, Void>() {
        var getStatus = ""
        var jsonObject: JSONObject? = null
        var position: Int = 0

        override fun onPreExecute() {

            progressDialog.show()

            // "Select" and "0" are added at the same point in both lists so their indexes line up.
            arr_sectionnames!!.add("Select")
            arr_sectionids!!.add("0")

        }

        protected override fun doInBackground(vararg p0: Void): Void? {


            val address = ConstantURI.Url

            // The section list is filtered by selected_departmentid. That value is read on the
            // background thread when the request is built.
            val urlParameters = "Action=getsectionmaster&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid+"&DepartmentId="+selected_departmentid

            println("getproductdepartmentmaster=$urlParameters")
            try {
                val url = URL(address)
                val conn = url.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                //set following line fo put data on server
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = conn.inputStream
                    val jsonString = ConstantURI.streamToString(`is`)
                    println("jsonString getsectionmaster List==$jsonString")

                    jsonObject = JSONObject(jsonString)

                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {

                e.printStackTrace()
            }

            return null
        }

        protected override fun onPostExecute(aVoid: Void?) {


            progressDialog.dismiss()

            if (getStatus == "true") {
                if (getStatus == "true") {

                        try {


                            val data = jsonObject!!.getJSONObject("data")
                            val jsonArray = data.getJSONArray("dtData")

                            var i = 0
                            val len = jsonArray.length()
                            while (i < len) {
                                try {
                                    val latlon = jsonArray[i].toString()
                                    val latlon1 = JSONObject(latlon)

                                    val SectionId = latlon1.getString("SectionId")
                                    val SectionName = latlon1.getString("SectionName")





                                    // Both lists grow in step, so an index found in arr_sectionids
                                    // also points to the matching section name.
                                    arr_sectionids!!.add(SectionId)
                                    arr_sectionnames!!.add(SectionName)


                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                i++
                            }

                            // No new adapter is built here. adapter_section is only told that its
                            // data changed, unlike the unit and department tasks.
                            adapter_section!!.notifyDataSetChanged()


                            if (sp_section!!.getVisibility() == View.VISIBLE && (selected_sectionid != "" || selected_sectionid != "0")) {

                                val selectedPosition =
                                    arr_sectionids!!.indexOf(selected_sectionid)
                                sp_section!!.setSelection(selectedPosition)

                                if (selectedPosition != -1) {

                                    tv_section!!.setText(
                                        sp_section!!.selectedItem.toString()
                                    )

                                }
                            }

                              sp_section!!.performClick()

                        } catch (e: JSONException) {

                            e.printStackTrace()
                        }

                    }
                }

        }
    }
}

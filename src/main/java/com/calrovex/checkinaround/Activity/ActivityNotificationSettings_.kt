/*
 * Screen that lets the user toggle check-in notifications and switch the distance unit between
 * kilometres and miles, saving a change only after the server accepts it. onCreate builds a
 * one-row list from the "userinfo" preferences and wires the unit switch, while each row's switch
 * starts AllowNotiifcation or DisallowNotiifcation and the unit switch starts SetDistanceUnit.
 * Each of these three tasks shows a blocking progress dialog, POSTs a form body to ConstantURI.Url
 * on a worker thread and reads a "status" field from the JSON reply. Only a status of "true"
 * updates the list model, the shared preferences and, for the unit, ConstantURI.distanceUnit. The
 * tasks rely on sp, editor and regId, so onCreate must have run first.
 */
package com.calrovex.checkinaround.Activity

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.Switch
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.FontTextView
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.Classes.Notification_Setting
import com.calrovex.checkinaround.R

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

class ActivityNotificationSettings_ : AppCompatActivity() {

    var listview: ListView? = null
    /**
     * Backing list for the adapter; the adapter's init replaces it with the list passed in, which
     * in onCreate is this same list, so tasks and adapter see the same models.
     */
    var arr_usedInAdapter: ArrayList<Notification_Setting> = ArrayList()
    var arr_selectedpositions: ArrayList<String> = ArrayList()
    var arr_selectednames: ArrayList<String> = ArrayList()

    var customAdapter: CustomAdapter? = null
    var res = ""
    lateinit var sp: SharedPreferences
    /**
     * One editor shared by onCreate and all three tasks; each task calls commit for its own
     * change.
     */
    lateinit var editor: SharedPreferences.Editor
    /**
     * Registration id sent in both notification requests; loaded once at the end of onCreate.
     */
    var regId = ""
    var sw_unit: Switch?=null
    /**
     * Holds "KM" or "Miles"; the unit switch sets it before SetDistanceUnit runs, and that task
     * reads it in onPreExecute and saves it on success.
     */
    var selected_unit = ""

    lateinit var networkManager: NetworkManager
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_setting)
        supportActionBar!!.title="Settings"
        supportActionBar!!
                .setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        sp = getSharedPreferences("userinfo", Context.MODE_PRIVATE)
        editor = sp.edit()

        // Both flags default to true when never saved, so an unsaved setting is shown as on.
        var chat=sp.getBoolean("Chat",true)
        var newcheckin=sp.getBoolean("NewCheckin",true)

        System.out.println("Chat = "+chat+"  NewCheckin= "+newcheckin)


        // Only one row is added. Its id "1" makes the row listener use the NewCheckin type, and
        // its switch starts from the saved NewCheckin flag.
        val modal = Notification_Setting("1", "Notification Settings",newcheckin)
        arr_usedInAdapter.add(modal)

        listview = findViewById<View>(R.id.listview) as ListView
        sw_unit=findViewById<View>(R.id.sw_unit) as Switch
        networkManager= NetworkManager(this)

        // The switch mirrors the current global unit: a case-insensitive "KM" means checked, and
        // any other value is treated as Miles.
        if (ConstantURI.distanceUnit.equals("KM", ignoreCase = true)) {
            sw_unit!!.isChecked = true
            selected_unit = "KM"

        } else {
            sw_unit!!.isChecked = false
            selected_unit = "Miles"
        }

        // Checked means KM. selected_unit is assigned before execute so that onPreExecute reads
        // the new value; when offline, no request is sent and selected_unit keeps its previous
        // value.
        sw_unit!!.setOnCheckedChangeListener { compoundButton, isChecked ->

            if (networkManager!!.isConnectedToInternet) {
                selected_unit = if (isChecked) "KM" else "Miles"
                SetDistanceUnit().execute()
            } else {
                Toast.makeText(this@ActivityNotificationSettings_, "No internet connection", Toast.LENGTH_SHORT).show()
            }

        }

        customAdapter = CustomAdapter(this, arr_usedInAdapter)
        listview!!.adapter = customAdapter
        // Cleared on entry and set back to true on both exit paths, the home button and back.
        ActivityPrivacySettings.settings = false

        val prefs = applicationContext.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE)
        regId = prefs.getString("regId", "").toString()

    }

    /**
     * Home sets the flag and finishes; every item, home included, then goes on to the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                ActivityPrivacySettings.settings = true

                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()

        ActivityPrivacySettings.settings = true
        finish()
    }

    /**
     * Adapter over the outer list. It reads arr_usedInAdapter directly, so when a task edits
     * isSelected and calls notifyDataSetChanged, the row is redrawn with the new state.
     */
    inner class CustomAdapter(
            private val context: Context, modelArrayList_adapter1: ArrayList<Notification_Setting>) : BaseAdapter() {

        private val arraylist: ArrayList<Notification_Setting>

        init {
            arr_usedInAdapter = modelArrayList_adapter1
            this.arraylist = ArrayList()
            this.arraylist.addAll(modelArrayList_adapter1)
            res = ""
        }

        /**
         * Count follows the live outer list, which holds one row here.
         */
        override fun getCount(): Int {
            return arr_usedInAdapter.size
        }

        override fun getItem(position: Int): Any {
            return arr_usedInAdapter[position]
        }

        override fun getItemId(position: Int): Long {
            return 0
        }

        override fun getItemViewType(position: Int): Int {
            return position
        }

        /**
         * Inflates a new row on every call and binds the name and switch state from the model at
         * position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val holder: ViewHolder
            holder = ViewHolder()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater


            val view = inflater.inflate(R.layout.notification_setting_item, null, true)

            holder.checkBox = view.findViewById<View>(R.id.cb) as Switch
            holder.tvName = view.findViewById<View>(R.id.animal) as FontTextView
            holder.ll_parent = view.findViewById<View>(R.id.ll_parent) as LinearLayout


            holder.tvName!!.text = arr_usedInAdapter[position].name

            System.out.println("*** = "+arr_usedInAdapter[position].name+"    "+arr_usedInAdapter[position].isSelected)

            // The checked state is applied before the listener is attached, so restoring the saved
            // state here never sends a request.
            if (arr_usedInAdapter[position].isSelected) {
                holder.checkBox!!.isChecked = true
            } else
            {
                holder.checkBox!!.isChecked = false
            }

            /** Listens to the state change of the checkbox Switch  */
            holder.checkBox!!.setOnCheckedChangeListener { buttonView, isChecked ->
                if(isChecked){

                    // Switching on: a row with id "1" sends the NewCheckin type and any other id
                    // sends chat. The type only decides which preference key is written on
                    // success, because the request body is the same for both.
                    if (networkManager.isConnectedToInternet) {

                        System.out.println("arr_usedInAdapter.get(position).getId() = "+arr_usedInAdapter[position].id)

                        if(arr_usedInAdapter[position].id.equals("1",true))
                        {
                            AllowNotiifcation(position,"NewCheckin").execute()
                        }
                        else
                        {
                            AllowNotiifcation(position,"chat").execute()
                        }
                    } else {
                        Toast.makeText(this@ActivityNotificationSettings_, "No internet connection", Toast.LENGTH_SHORT).show()
                    }
                }
                else{
                    // Switching off mirrors the on branch, using DisallowNotiifcation with the
                    // same id-to-type mapping.
                    if (networkManager.isConnectedToInternet) {
                        System.out.println("arr_usedInAdapter.get(position).getId() = "+arr_usedInAdapter[position].id)

                        if(arr_usedInAdapter[position].id.equals("1",true))
                        {
                            DisallowNotiifcation(position,"NewCheckin").execute()
                        }
                        else
                        {
                            DisallowNotiifcation(position,"chat").execute()
                        }
                    } else {
                        Toast.makeText(this@ActivityNotificationSettings_, "No internet connection", Toast.LENGTH_SHORT).show()
                    }


                }

            }


            return view
        }

        /**
         * Holder for the row's views; a new one is made in each getView call and is not attached
         * to the view.
         */
        private inner class ViewHolder {

            var tvName: FontTextView? = null
            var ll_parent: LinearLayout? = null
            var checkBox: Switch? = null

        }

    }

    /**
     * Sends the chosen unit to the server and, on a "true" status, saves it both in preferences
     * and in ConstantURI.distanceUnit.
     */
    inner class SetDistanceUnit : AsyncTask<Void, Void, Void>() {


        var progressDialog: ProgressDialog?=null
        var jsonObject: JSONObject? = null
        var getStatus: String? = null

        /**
         * Server code for the unit: "0" for KM, "1" for Miles; set on the UI thread in
         * onPreExecute.
         */
        var selected_unit_api:String="0"
        override fun onPreExecute() {
            super.onPreExecute()
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute
            // dismisses it.
            progressDialog = ProgressDialog(this@ActivityNotificationSettings_)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }

            // The comparison ignores case, so "KM" from the switch gives "0" and "Miles" gives
            // "1".
            if(selected_unit.equals("Km",true)){
                selected_unit_api="0"
            }
            else{
                selected_unit_api="1"
            }
        }

        /**
         * Runs on a worker thread and only writes task fields; onPostExecute reads them after this
         * returns.
         */
        override fun doInBackground(vararg arg0: Void): Void? {

            val Url = ConstantURI.Url
            // Form body, for example
            // Action=updateprofieldistanceunit&WSParam=…&Deviceid=…&DistanceUnit=1 when Miles is
            // chosen.
            val urlParameters = "Action=updateprofieldistanceunit&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid + "&DistanceUnit=" + selected_unit_api



            println("Url ==> $Url")
            println("urlParameters= $urlParameters")
            var connection: HttpURLConnection? = null
            try {
                val url = URL(Url)
                println(Url)
                val urlcon = url.openConnection() as HttpURLConnection
                connection = urlcon
                urlcon.requestMethod = "POST"
                urlcon.doOutput = true

                // writeBytes keeps only the low byte of each char, so the body goes out as
                // single-byte text.
                val wr = DataOutputStream(urlcon.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                // 200 represents HTTP OK
                if (urlcon.responseCode == HttpURLConnection.HTTP_OK) {
                    // Only a 200 reply is read. Any other code leaves getStatus null, and
                    // onPostExecute reports that as a failure.
                    val `is` = urlcon.inputStream
                    val br = BufferedReader(InputStreamReader(`is`))
                    val sb = StringBuilder()
                    var line: String?=null
                    // Lines are joined without separators before parsing. The body must be one
                    // JSON object with a "status" key; otherwise a JSONException leaves getStatus
                    // null.
                    line = br.readLine()
                    while (line != null) {
                        sb.append(line)
                        line = br.readLine()
                    }
                    br.close()

                    val response = sb.toString()
                    println("get_status_message Response ===> $response")

                    jsonObject = JSONObject(response)

                    getStatus = jsonObject!!.getString("status")

                }
            } catch (e: IOException) {
                // Network and parse failures are only logged here; the null getStatus carries the
                // failure to onPostExecute.
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                // Runs on every path; the null check covers a failure before the connection was
                // opened.
                connection?.disconnect()
            }

            return null

        }

        override fun onPostExecute(aVoid: Void?) {

            // The dialog is dismissed before the result is checked, so it closes on success and on
            // failure alike.
            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }

            if (getStatus != null) {

                // A status other than "true" and a missing status both show the same toast.
                if (getStatus == "true") {

                    // The preference and the global value are updated together so they agree;
                    // commit writes the preference synchronously on the UI thread.
                    editor!!.putString("distanceUnit",selected_unit)
                    ConstantURI.distanceUnit = selected_unit
                    System.out.println("ConstantURI.distanceUnit= "+ConstantURI.distanceUnit)
                    editor!!.commit()

                } else {

                    Toast.makeText(this@ActivityNotificationSettings_, "Something went wrong", Toast.LENGTH_LONG).show()
                }
            }
            else {
                Toast.makeText(this@ActivityNotificationSettings_, "Something went wrong", Toast.LENGTH_LONG).show()
            }

        }


    }

    /**
     * Registers the device for notifications. position and type tell onPostExecute which row to
     * mark and which preference key to set.
     */
    inner class AllowNotiifcation(var position: Int,var type: String) : AsyncTask<Void, Void, Void>() {


        var progressDialog: ProgressDialog?=null
        var jsonObject: JSONObject? = null
        var getStatus: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@ActivityNotificationSettings_)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }

        override fun doInBackground(vararg arg0: Void): Void? {

            val Url = ConstantURI.Url
            // The body carries only the device id and the registration id, with no type, so both
            // types send the same request.
            val urlParameters = "Action=registergcmdevicefornotification&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid + "&GCMRegistrationId=" + regId



            println("Url ==> $Url")
            println("urlParameters= $urlParameters")
            var connection: HttpURLConnection? = null
            try {
                val url = URL(Url)
                println(Url)
                val urlcon = url.openConnection() as HttpURLConnection
                connection = urlcon
                urlcon.requestMethod = "POST"
                urlcon.doOutput = true

                val wr = DataOutputStream(urlcon.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                // 200 represents HTTP OK
                if (urlcon.responseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = urlcon.inputStream
                    val br = BufferedReader(InputStreamReader(`is`))
                    val sb = StringBuilder()
                    var line: String?=null
                    line = br.readLine()
                    while (line != null) {
                        sb.append(line)
                        line = br.readLine()
                    }
                    br.close()

                    val response = sb.toString()
                    println("get_status_message Response ===> $response")

                    jsonObject = JSONObject(response)

                    getStatus = jsonObject!!.getString("status")

                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }

            return null

        }

        override fun onPostExecute(aVoid: Void?) {

            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }

            // Unlike SetDistanceUnit, a status other than "true" shows no toast and changes
            // nothing here; only a null status shows the error.
            if (getStatus != null) {

                if (getStatus == "true") {

                    // The model is updated first. notifyDataSetChanged then rebuilds the row,
                    // which sets the switch before attaching its listener, so no second request
                    // starts.
                    arr_usedInAdapter[position].isSelected=true
                    customAdapter!!.notifyDataSetChanged()

                    System.out.println("type= "+type)

                    // The type is matched ignoring case, and anything other than "chat" writes the
                    // NewCheckin key.
                    if(type.equals("chat",true))
                    {
                        editor.putBoolean("Chat",true)
                        editor.commit()
                    }
                    else{
                        editor.putBoolean("NewCheckin",true)
                        editor.commit()
                    }

                    System.out.println("Chat = "+sp.getBoolean("Chat",true)+"  NewCheckin= "+sp.getBoolean("NewCheckin",true))


                }
            }
            else {
                Toast.makeText(this@ActivityNotificationSettings_, "Something went wrong", Toast.LENGTH_LONG).show()
            }

        }


    }

    /**
     * Same flow as AllowNotiifcation, but it calls the unregister action and writes false on
     * success.
     */
    inner class DisallowNotiifcation(var position: Int,var type: String) : AsyncTask<Void, Void, Void>() {


        var progressDialog: ProgressDialog?=null
        var jsonObject: JSONObject? = null
        var getStatus: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progressDialog = ProgressDialog(this@ActivityNotificationSettings_)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }

        override fun doInBackground(vararg arg0: Void): Void? {

            val Url = ConstantURI.Url
            // Same body fields as the register request; only the Action value differs.
            val urlParameters = "Action=unregistergcmdevicefornotification&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid + "&GCMRegistrationId=" + regId



            println("Url ==> $Url")
            println("urlParameters= $urlParameters")
            var connection: HttpURLConnection? = null
            try {
                val url = URL(Url)
                println(Url)
                val urlcon = url.openConnection() as HttpURLConnection
                connection = urlcon
                urlcon.requestMethod = "POST"
                urlcon.doOutput = true

                val wr = DataOutputStream(urlcon.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                // 200 represents HTTP OK
                if (urlcon.responseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = urlcon.inputStream
                    val br = BufferedReader(InputStreamReader(`is`))
                    val sb = StringBuilder()
                    var line: String?=null
                    line = br.readLine()
                    while (line != null) {
                        sb.append(line)
                        line = br.readLine()
                    }
                    br.close()

                    val response = sb.toString()
                    println("get_status_message Response ===> $response")

                    jsonObject = JSONObject(response)

                    getStatus = jsonObject!!.getString("status")

                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }

            return null

        }

        override fun onPostExecute(aVoid: Void?) {

            if (progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }

            // As in AllowNotiifcation, only a null status shows the toast, and a status other than
            // "true" is ignored.
            if (getStatus != null) {

                if (getStatus == "true") {

                    // Clearing isSelected keeps the redrawn switch off after notifyDataSetChanged.
                    arr_usedInAdapter[position].isSelected=false
                    customAdapter!!.notifyDataSetChanged()

                    System.out.println("type= "+type)

                    // A case-insensitive "chat" clears the Chat key; any other type clears
                    // NewCheckin.
                    if(type.equals("chat",true))
                    {
                        editor.putBoolean("Chat",false)
                        editor.commit()
                    }
                    else{
                        editor.putBoolean("NewCheckin",false)
                        editor.commit()
                    }

                    System.out.println("Chat = "+sp.getBoolean("Chat",true)+"  NewCheckin= "+sp.getBoolean("NewCheckin",true))


                }
            }
            else {
                Toast.makeText(this@ActivityNotificationSettings_, "Something went wrong", Toast.LENGTH_LONG).show()
            }

        }


    }

}

/*
 * Shows the members of the user's circles grouped by expertise, and lets the user pick which
 * circle to show. On create, and on resume when ActivityAddToCircle.reload is set, GetCircleMember
 * posts a form to ConstantURI.Url and parses the JSON reply on the background thread. Back on the
 * UI thread it groups the rows by ExpertiseId into arr_list and rebuilds ll_p through
 * setOtherPredicateLayout. The distance menu item opens a circle picker whose names and ids
 * GetCircleList fetches once and caches. Picking a circle stores selectedcircleid_ and runs
 * GetCircleMember again, and tapping a header or a name opens ActivityFamily.
 */
package com.calrovex.checkinaround.Activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar

import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.Expertise
import com.calrovex.checkinaround.Classes.ExpertiseWithProfile
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

import org.json.JSONException
import org.json.JSONObject

class ActivityMyCirclesWhatTheyDo_ : AppCompatActivity() {
    var toolbar: Toolbar? = null
    /**
     * Container for the expertise groups; setOtherPredicateLayout empties and refills it on every
     * successful member fetch.
     */
    var ll_p: LinearLayout? = null

    private val MyPREFERENCES = "userinfo"


    var sharedPreferences_: SharedPreferences? = null

    var sharedPrefEditor: SharedPreferences.Editor? = null

    /**
     * One ExpertiseWithProfile per distinct expertise, in the order each ExpertiseId first appears
     * in the response; rebuilt on each GetCircleMember run.
     */
    var arr_list =ArrayList<ExpertiseWithProfile>()
    /**
     * Every row of the last member response, before grouping.
     */
    var arr_all_profile =ArrayList<Expertise>()
    /**
     * Parallel to arr_expertisename: index i of each list describes the same expertise, and the
     * name kept is the one from the first row seen with that id.
     */
    var arr_expertiseids =ArrayList<String>()
    var arr_expertisename =ArrayList<String>()

    /**
     * Parallel circle names and ids filled by GetCircleList and handed to showdialog. They are
     * never cleared, so once filled the picker reuses them without a new request.
     */
    var arr_circlenames =ArrayList<String>()
    var arr_cirleids =ArrayList<String>()

    var network: NetworkManager?=null
    /**
     * Set to 8 before opening ActivityFamily for a whole expertise group, and to 9 for a single
     * member; sent as the "option" extra.
     */
    var option=0
    var expertiseid="0"

    var profileId="0"

    /**
     * Position of the last picked circle in the dialog list; -1 means none yet, and the dialog
     * then skips scrolling to it.
     */
    var selectedcircleid_pos=-1

    /**
     * Sent as CircleId in the member request; stays "0" until a circle is picked in the dialog.
     */
    var selectedcircleid_="0"


    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mysicrcle_whattheydo)
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar
        setSupportActionBar(toolbar)
        sharedPreferences_ =   getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE)
        sharedPrefEditor = sharedPreferences_!!.edit()
        supportActionBar!!.setTitle("My Circle - What they do")
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        network=NetworkManager(this)
        ll_p=findViewById(R.id.ll_p)

        // Cleared before the first fetch, so that onResume, which runs right after onCreate, does
        // not start a second identical request when the flag was already set.
        ActivityAddToCircle.reload=false
        if(network!!.isConnectedToInternet()){

            GetCircleMember().execute()
        }
        else{
            Toast.makeText(this,"No internet connection",Toast.LENGTH_SHORT).show()
        }
    }

    override fun onResume() {
        super.onResume()
        // The flag is set outside this class; clearing it before fetching gives one reload per
        // time it is set.
        if( ActivityAddToCircle.reload)
        {

           ActivityAddToCircle.reload=false
            if(network!!.isConnectedToInternet()){

               GetCircleMember().execute()
            }
            else{
                Toast.makeText(this,"No internet connection",Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // The shared filter menu is reused: clear_all and add_circle are hidden, and the distance
        // item is kept as the circle picker.
        menuInflater.inflate(R.menu.menu_filter_clear_all, menu)
        val item = menu!!.findItem(R.id.clear_all)
        item.isVisible=false

        val item1 = menu!!.findItem(R.id.add_circle)
        item1.isVisible=false

        val item3 = menu!!.findItem(R.id.distance)
        item3.isVisible=true

        return super.onCreateOptionsMenu(menu)
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {

            R.id.distance ->{
                // Uses the cached circle list when present; otherwise GetCircleList fetches it and
                // opens the dialog itself when the reply arrives.
                if(arr_circlenames.size>0){
                    showdialog(arr_circlenames,arr_cirleids)
                }
                else{
                    GetCircleList().execute()
                }
            }

            android.R.id.home -> {
                // The home button and onBackPressed both set ActivityBlockedProfiles.Blocked to
                // true when leaving.
                this.finish()
                ActivityBlockedProfiles.Blocked=true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    public override fun onBackPressed() {
        super.onBackPressed()
        ActivityBlockedProfiles.Blocked=true

    }
    /**
     * Rebuilds the screen from arr_list: one item_title view per expertise, with one item_text row
     * per member added to its ll_child. Removing all views first keeps repeated calls from
     * stacking duplicates. For example, a group named Doctor with ProfileCount 3 gets the header
     * "Doctor (3)", and one row per member shows first and last name.
     */
    private fun setOtherPredicateLayout() {
        ll_p!!.removeAllViews()
        println("arr_list.size= "+arr_list.size)
        for (i in 0..arr_list.size - 1) {
            val inflater = applicationContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.item_title, null)

            val tv_expertisename = view.findViewById<View>(R.id.tv_expertisename) as TextView
            val ll_child = view.findViewById<View>(R.id.ll_child) as LinearLayout
            println("count= "+arr_list[i].expertisname+" ("+arr_list[i].profilecount+")")
            tv_expertisename.setText(arr_list[i].expertisname+" ("+arr_list[i].profilecount+")")

            // The listener captures the loop index i, so each header opens ActivityFamily with
            // option 8 and that group's id in the "expertiseid" extra.
            tv_expertisename.setOnClickListener {

                expertiseid=arr_list[i].expertiseid
                this.option=8
                ConstantURI.is_Share_With_Friends=true
                // This Intent named i shadows the loop index inside the lambda; arr_list[i] is
                // read on an earlier line, before the shadowing.
                val i = Intent(this, ActivityFamily::class.java)

                i.putExtra("option", this.option)
                if(this.option==8){
                    println("1 expertiseid== "+expertiseid)
                    i.putExtra("expertiseid", this.expertiseid);
                }
                startActivity(i)
            }

            for (k in 0..arr_list[i].arr_circleobj.size - 1) {
                println("fname= "+i+"   "+arr_list[i].arr_circleobj.size)
                val inflater1 = applicationContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val view2 = inflater1.inflate(R.layout.item_text, null)

                val tv_expertisename2 = view2.findViewById<View>(R.id.tv_expertisename) as TextView
                println("count= "+arr_list[i].expertisname+" ("+arr_list[i].profilecount+")")
                tv_expertisename2.setText(arr_list[i].arr_circleobj[k].firstName+" "+arr_list[i].arr_circleobj[k].lastName)

                // Member rows open ActivityFamily with option 9 and that member's id in the
                // "profileid" extra; k and i are captured per row.
                tv_expertisename2.setOnClickListener {

                   this.option=9
                    profileId=arr_list[i].arr_circleobj[k].profileId
                    ConstantURI.is_Share_With_Friends=true
                    val i = Intent(this, ActivityFamily::class.java)

                    i.putExtra("option", this.option)
                    if(this.option==9){

                        i.putExtra("profileid", this.profileId);
                    }
                    startActivity(i)
                }
                ll_child.addView(view2, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            ll_p!!.addView(view, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }



    /**
     * Fetches the members of the selected circle. doInBackground only does I/O and parsing into
     * jsonObject and getStatus, and onPostExecute does all list building and view work on the UI
     * thread.
     */
    inner class GetCircleMember : AsyncTask<Void, Void, Void>() {

        var getStatus:String?=null
        var jsonObject: JSONObject?=null
        override fun onPreExecute() {
            super.onPreExecute()
            // The lists are cleared on the UI thread before the request starts, so the old groups
            // disappear at once and a failed request leaves the screen empty.
            arr_list.clear()
            arr_all_profile.clear()
            arr_expertiseids.clear()
            arr_expertisename.clear()
            ll_p!!.removeAllViews()

        }

        override fun doInBackground(vararg params: Void?): Void? {
            val url=ConstantURI.Url
            // CircleId carries selectedcircleid_, so the first fetch after onCreate sends "0".
            val urlParameters="Action=getmembersfrommycirclebyprofessioncount&WSParam="+ConstantURI.WsParam +"&Deviceid="+ConstantURI.deviceid+"&CircleId="+selectedcircleid_

            println("Url getmembersfrommycirclebyprofessioncount ==> "+url)

            println("urlParameters= getmembersfrommycirclebyprofessioncount "+urlParameters)

            var connection: HttpURLConnection? = null
            try {
                val url1 = URL(url)
                println(url)
                val urlConnection = url1.openConnection() as HttpURLConnection
                connection = urlConnection
                urlConnection.requestMethod = "POST"
                urlConnection.doOutput = true
                val wr = DataOutputStream(urlConnection.outputStream)


                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close()

                // Any non-200 status leaves getStatus null, and onPostExecute then shows
                // "Something went wrong".
                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {

                    val inputStream = urlConnection.inputStream
                    val Response = BufferedReader(InputStreamReader(inputStream))
                    val stringBuilder = StringBuilder()
                    var line: String? = null
                    Response.use {
                        // The lambda assigns the next line and returns it, so the loop stops at
                        // end of stream; lines are joined without separators, which is enough for
                        // JSON.
                        while ({ line = Response.readLine();line }() != null) {
                            stringBuilder.append(line)
                        }
                    }
                    println("getmembersfrommycirclebyprofessioncount Response ===> "+stringBuilder.toString())

                    // Parsing here keeps it off the UI thread; a JSONException leaves getStatus
                    // null or jsonObject without a usable status.
                    jsonObject = JSONObject(stringBuilder.toString())
                    getStatus=jsonObject!!.getString("status")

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
            try {
                if(getStatus!=null) {
                    // The status is compared as the string "true", not as a JSON boolean.
                    if(getStatus.equals("true")) {

                        // This reply uses the key "dtData", while GetCircleList reads "dtdata".
                        var dtdata=jsonObject!!.getJSONArray("dtData")
                        for(i in 0 until dtdata.length()) {
                            var objectInArray=dtdata.getJSONObject(i)
                            var ProfileId=objectInArray.getString("ProfileId")
                            var ExpertiseId=objectInArray.getString("ExpertiseId")
                            var ExpertiseName=objectInArray.getString("ExpertiseName")
                            var UserName=objectInArray.getString("UserName")
                            var FirstName=objectInArray.getString("FirstName")
                            var MiddleName=objectInArray.getString("MiddleName")
                            var LastName=objectInArray.getString("LastName")
                            var ProfileCount=objectInArray.getString("ProfileCount")

                            var modle=Expertise(ProfileId,ExpertiseId,ExpertiseName,UserName,FirstName,MiddleName,LastName,ProfileCount)
                            arr_all_profile.add(modle)

                            // Records each expertise once, in first-seen order. For example, rows
                            // (E1,P1), (E2,P2), (E1,P3) give ids [E1, E2].
                            if(!arr_expertiseids.contains(ExpertiseId)){
                                arr_expertiseids.add(ExpertiseId)
                                arr_expertisename.add(ExpertiseName)
                            }
                        }

                        // Groups rows by expertise with a nested scan over all rows. get(0) always
                        // finds an element, because every id in arr_expertiseids came from some
                        // row. The group's count is the ProfileCount of its first row: with the
                        // rows above, E1 gets [P1, P3] and P1's count.
                        for(i in 0 until arr_expertiseids.size){

                            var arr_circleobj=ArrayList<Expertise>()

                            for(j in 0 until arr_all_profile.size){
                                if(arr_all_profile[j].expertiseId==arr_expertiseids[i]){
                                    arr_circleobj.add(arr_all_profile[j])
                                }
                            }
                            var modle=ExpertiseWithProfile(arr_expertiseids[i],arr_expertisename[i],arr_circleobj.get(0).profileCount,arr_circleobj)
                            arr_list.add(modle)
                        }

                        setOtherPredicateLayout()

                        // An empty dtData still reaches this point with ll_p emptied, so the user
                        // sees the toast over a blank list.
                        if(arr_list.size==0){
                            Toast.makeText(this@ActivityMyCirclesWhatTheyDo_   ,"No data found", Toast.LENGTH_LONG).show()
                        }
                    }
                    else{
                        Toast.makeText(this@ActivityMyCirclesWhatTheyDo_   ,"Something went wrong", Toast.LENGTH_LONG).show()
                    }
                }
                else{
                    Toast.makeText(this@ActivityMyCirclesWhatTheyDo_   ,"Something went wrong", Toast.LENGTH_LONG).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                Toast.makeText(this@ActivityMyCirclesWhatTheyDo_   ,"Something went wrong", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Loads the user's circles and appends them to arr_circlenames and arr_cirleids, then opens
     * the picker. It is started only when the cached list is empty, so an empty reply causes a new
     * request on the next tap.
     */
    inner class GetCircleList: AsyncTask<Void, Void, Void>() {

        var getStatus:String?=null
        var jsonObject:JSONObject? =null

        override fun onPreExecute() {
            super.onPreExecute()

        }

        override fun doInBackground(vararg params: Void?): Void? {
            var url = ConstantURI.Url
            // No CircleId is sent here: the request lists every circle of this device's user.
            val urlParameters="Action=getmycircles&WSParam="+ ConstantURI.WsParam +"&Deviceid="+ ConstantURI.deviceid
            println("Url ==> $url")
            println("urlParameters= $urlParameters")

            var connection: HttpURLConnection? = null
            try {
                val url1 = URL(url)
                println(url)
                val urlConnection = url1.openConnection() as HttpURLConnection
                connection = urlConnection
                urlConnection.requestMethod = "POST"
                urlConnection.doOutput = true
                val wr = DataOutputStream(urlConnection.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                if (urlConnection.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = urlConnection.inputStream
                    val Response = BufferedReader(
                        InputStreamReader(
                            inputStream
                        )
                    )
                    val stringBuilder = StringBuilder()
                    var line: String? = null
                    Response.use {
                        while ({ line = Response.readLine();line }() != null) {
                            stringBuilder.append(line)
                        }
                    }
                    println("getmycircles Response ===> $stringBuilder")
                    jsonObject = JSONObject(stringBuilder.toString())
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
            try {
                if (getStatus != null) {
                    if (getStatus == "true") {
                        // The circle list uses the lowercase key "dtdata".
                        val dtdata = jsonObject!!.getJSONArray("dtdata")
                        for (i in 0 until dtdata.length()) {
                            val objectInArray = dtdata.getJSONObject(i)
                            val CircleId = objectInArray.getString("CircleId")
                            val CircleName = objectInArray.getString("CircleName")

                            val ParentCircleId = objectInArray.getString("ParentCircleId")
                            val Depth = objectInArray.getString("Depth")
                            // Names and ids are appended at the same time, so position p in the
                            // dialog matches arr_cirleids[p].
                            arr_circlenames.add(CircleName)
                            arr_cirleids.add(CircleId)

                        }
                        showdialog(arr_circlenames,arr_cirleids)
                    }
                    else{
                        Toast.makeText(this@ActivityMyCirclesWhatTheyDo_   ,"Something went wrong", Toast.LENGTH_LONG).show()
                    }
                }
                else{
                    Toast.makeText(this@ActivityMyCirclesWhatTheyDo_   ,"Something went wrong", Toast.LENGTH_LONG).show()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Shows a cancelable single-choice dialog of circle names. The clicked position indexes into
     * ids, so names and ids must be parallel lists of equal length. Picking a circle stores the
     * choice, starts a new member fetch when online, and closes the dialog.
     */
    fun showdialog(names: ArrayList<String>, ids: ArrayList<String>){
        val listDialog= Dialog(this, R.style.DialogAnim)

        val inflater = this.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.list_for_dialog, null, false)

        listDialog.setContentView(view)


        listDialog.setCancelable(true)
        val lv_placespoint = listDialog.findViewById<View>(R.id.listview) as ListView
        val tv_title = listDialog.findViewById<View>(R.id.tv_title) as TextView

        lv_placespoint.setChoiceMode(ListView.CHOICE_MODE_SINGLE)
        tv_title.setText("Select Circle")
        // setSelection runs inside post so it happens after the ListView has its adapter and
        // layout. This scrolls back to the circle picked last time.
        if (selectedcircleid_pos!= -1) {
            lv_placespoint.post { lv_placespoint.setSelection(selectedcircleid_pos) }
        }


        lv_placespoint.setOnItemClickListener{ adapterView, view, position, id ->
            selectedcircleid_pos = position
            // Saved before the fetch, because GetCircleMember.doInBackground reads
            // selectedcircleid_ to build its CircleId parameter.
            selectedcircleid_ = ids.get(position).toString()

            if(network!!.isConnectedToInternet()) {
                GetCircleMember().execute()
            }
            else{
                Toast.makeText(this,"No internet connection",Toast.LENGTH_SHORT).show()
            }
            // The dialog is closed whether or not a request was started.
            listDialog.cancel()
        }


        // The adapter is built from names alone, so a row's position is the only link back to its
        // id in ids.
        lv_placespoint.setAdapter( ArrayAdapter(
            this,
             R.layout.autocomplete_list_item, names))
         listDialog.show()


    }


}

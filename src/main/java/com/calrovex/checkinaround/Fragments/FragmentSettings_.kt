/*
 * Builds the settings screen: it reads the "userinfo" preferences to show the user's name, picture
 * and switch states, wires each row to open another activity, and talks to the server through four
 * AsyncTasks. Each task POSTs a form to ConstantURI.Url and treats the reply as success only when
 * its JSON "status" is the string "true". onCreateView runs initUI before setListeners, and initUI
 * must come first because it assigns the preferences handle and view fields that the listeners and
 * onResume dereference. onResume either rereads preferences and fetches the status message, or,
 * after most row clicks, refetches the profile only when ConstantURI.isProfileUpdated is set. The
 * searchable and distance switches send their new value to the server and commit it to preferences
 * only after a "true" reply.
 */
package com.calrovex.checkinaround.Fragments

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.calrovex.checkinaround.Activity.ActivityBlockedProfiles
import com.calrovex.checkinaround.Activity.ActivityBusinessOptions
import com.calrovex.checkinaround.Activity.ActivityContactUs
import com.calrovex.checkinaround.Activity.ActivityFamily
import com.calrovex.checkinaround.Activity.ActivityFullScreenViewImage
import com.calrovex.checkinaround.Activity.ActivityHelp
import com.calrovex.checkinaround.Activity.ActivityNotificationSettings_
import com.calrovex.checkinaround.Activity.ActivityPrivacyPolicyAndTermsCondition
import com.calrovex.checkinaround.Activity.ActivityPrivacySettings
import com.calrovex.checkinaround.Activity.ActivityStatusList
import com.calrovex.checkinaround.Activity.MainActivityMain
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.FontTextView
import com.calrovex.checkinaround.Classes.FontTextViewBold
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.Classes.StatusMessageInfo
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.business.ActivityMyBusiness
import com.calrovex.checkinaround.business.ActivityProductList
import com.calrovex.checkinaround.business.ActivityRequestCalls
import com.calrovex.checkinaround.business.ActivityShortlistedBusiness
import com.calrovex.checkinaround.login.ActivityUpdateProfile
import com.calrovex.checkinaround.util.getCountriesFromSp
import com.squareup.picasso.MemoryPolicy
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * Keeps every view reference in a nullable field filled by initUI, so any method that dereferences
 * them with !! requires onCreateView to have run first.
 */
class FragmentSettings_ : Fragment() {

    /**
     * Name of the private preferences file; the keys read or written in this class are FirstName,
     * LastName, Email, ProfileImage, ProfileId, isSearchable and distanceUnit.
     */
    val MyPREFERENCES = "userinfo"
    /**
     * Status messages from the last GetStatusMessage reply, in server order. The list is cleared
     * at the start of every fetch so repeated resumes do not stack duplicates, it is handed whole
     * to ActivityStatusList, and index 0 supplies the text shown on screen.
     */
    val arrayListStatusInfo: ArrayList<StatusMessageInfo>? = ArrayList<StatusMessageInfo>()
    var ll_update_profile: LinearLayout? = null
    var ll_updateprofile: LinearLayout? = null
    var linearLayout_Status: LinearLayout? = null
    var ll_privacy: LinearLayout? = null
    var linearLayout_PrivacyPolicy: LinearLayout? = null
    var linearLayout_Terms: LinearLayout? = null
    var linearLayout_RateUs: LinearLayout? = null
    var linearLayout_contactus: LinearLayout? = null
    var linearLayout_help: LinearLayout? = null
    var LinearLayout_NotificationSettings: LinearLayout? = null
    var linearLayout_ShareWithFriends: LinearLayout? = null
    var ll_blockedusers: LinearLayout? = null

    var network: NetworkManager? = null

    var txtView_FirstNameLastName: FontTextViewBold? = null
    var txtView_StatusMessage: FontTextView? = null
    var ll_family: LinearLayout? = null
    var ll_relative: LinearLayout? = null
    var ll_mygroups: LinearLayout? = null

    /**
     * Root view inflated in onCreateView; initUI looks up every child view through it.
     */
    var view_: View? = null
    var sharedPreferences: SharedPreferences? = null
    /**
     * One editor, created in initUI, is reused by SetIsSearchableProfile, SetDistanceUnit and
     * GetProfileDetails; each of them commits its own puts.
     */
    var sharedPrefEditor: SharedPreferences.Editor? = null

    /**
     * Searchable state as "1" or "0", mirroring the isSearchable preference (default "1"); the
     * switch listener compares against it and SetIsSearchableProfile sends it.
     */
    var isSearchable = ""
    /**
     * Distance unit as "KM" or "Miles"; initUI seeds it from ConstantURI.distanceUnit and the unit
     * switch overwrites it before SetDistanceUnit runs.
     */
    var selected_unit = ""
    var profileId: String? = null

    /**
     * Last value passed as the "option" extra to ActivityFamily; each row that opens
     * ActivityFamily sets it just before building the Intent.
     */
    var option: Int = 0
    var imgView_ProfilePicSelf: ImageView? = null
    /**
     * Set by most row clicks before another screen opens, then read and cleared by onResume to
     * skip the preference reload and status fetch on return.
     */
    var sharewithFriendsClick: Boolean = false

    /**
     * Checked means searchable, stored as "1".
     */
    var sw_searchable: Switch? = null
    /**
     * Checked means kilometres, stored as "KM".
     */
    var sw_unit: Switch? = null
    var ll_mycircles: LinearLayout? = null
    var ll_mycirclesprofessions: LinearLayout? = null

    var ll_mybusiness: LinearLayout? = null

    var ll_registerbusiness: LinearLayout? = null

    var ll_shortlistedbusiness: LinearLayout? = null

    var ll_callbackrequest: LinearLayout? = null

    var ll_products: LinearLayout? = null

    var ll_notifications: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Order matters here: network must exist before any listener or onResume uses it, and initUI
     * runs before setListeners because the listeners dereference the view fields that initUI
     * assigns.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        view_ = inflater.inflate(R.layout.fragment_settings, container, false)
        network = NetworkManager(activity)
        getCountriesFromSp(activity!!)

        // The cast requires the hosting activity to be MainActivityMain; any other host throws
        // ClassCastException here.
        if (isAdded) {
            (activity as MainActivityMain).txtView_ToolBarTitle.text = "Settings"
        }

        initUI()
        setListeners()

        return view_
    }

    /**
     * Runs after onCreateView on first display and again on every return from another screen, so
     * the branch below decides what is refreshed. Example: after tapping ll_update_profile both
     * flags are true, so only GetProfileDetails runs; after tapping Help neither flag is set, so
     * the else branch rereads preferences and fetches the status.
     */
    override fun onResume() {
        super.onResume()

        println("FragmentSettings onResume")

        // When a row set sharewithFriendsClick, the name, picture and status are not reread;
        // clearing the flag makes the next resume take the else branch.
        if (sharewithFriendsClick) {
            sharewithFriendsClick = false
            // Only ll_update_profile sets isProfileUpdated in this class; clearing it before the
            // request means a later resume will not refetch unless it is set again.
            if (ConstantURI.isProfileUpdated) {
                ConstantURI.isProfileUpdated = false
                // Offline, isProfileUpdated is already cleared, so this return shows no update;
                // the next resume without flags rereads preferences instead.
                if (network!!.isConnectedToInternet)
                    GetProfileDetails().execute()
                else
                    Toast.makeText(activity, "Internet Connection Not Available", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Empty-string defaults mean that with nothing stored the name shows as a single space
            // and the picture falls back to the placeholder drawable.
            val firstName = sharedPreferences!!.getString("FirstName", "")
            val lastName = sharedPreferences!!.getString("LastName", "")
            val profileImage = sharedPreferences!!.getString("ProfileImage", "")
            profileId = sharedPreferences!!.getString("ProfileId", "")
            println("firstName = $firstName")
            println("lastName = $lastName")
            println("profileImage = $profileImage")
            println("profileId = $profileId")

            txtView_FirstNameLastName!!.text = "$firstName $lastName"

            if (profileImage != "") {
                // Picture names in preferences are relative; ConstantURI.ImageUrl is prefixed to
                // form the full address.
                val profileImageDp = ConstantURI.ImageUrl + profileImage

                try {
                    // NO_CACHE on both policies makes Picasso skip its memory and disk caches, so
                    // a picture replaced on the server under the same name is fetched again; the
                    // placeholder shows while loading and on error.
                    Picasso.with(activity).load(profileImageDp)
                            .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                            .placeholder(ContextCompat.getDrawable(activity!!, R.drawable.profile_pic))
                            .error(ContextCompat.getDrawable(activity!!, R.drawable.profile_pic))
                            .into(imgView_ProfilePicSelf)
                } catch (e: Exception) {
                    println("Picasso error $e")
                }

            } else
                imgView_ProfilePicSelf!!.setImageDrawable(
                        ContextCompat.getDrawable(activity!!, R.drawable.profile_pic))

            // The status fetch runs on every resume that reaches this branch, replacing the list
            // contents each time.
            if (network!!.isConnectedToInternet)
                GetStatusMessage().execute()
            else
                Toast.makeText(activity, "Internet Connection Not Available", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Creates the preferences handle and editor, seeds isSearchable, selected_unit and
     * ConstantURI.distanceUnit from stored values, finds every view, and sets both switches before
     * attaching their listeners.
     */
    fun initUI() {
        sharedPreferences = activity!!.getSharedPreferences(
                MyPREFERENCES, Context.MODE_PRIVATE)

        isSearchable = sharedPreferences!!.getString("isSearchable", "1").toString()
        sharedPrefEditor = sharedPreferences!!.edit()

        // Default "KM" applies when no unit was stored; the value is copied into
        // ConstantURI.distanceUnit, which SetDistanceUnit also updates on success.
        val distanceUnit = sharedPreferences!!.getString("distanceUnit", "KM")
        ConstantURI.distanceUnit = distanceUnit!!

        ll_update_profile = view_!!.findViewById<View>(R.id.ll_update_profile) as LinearLayout
        ll_updateprofile = view_!!.findViewById<View>(R.id.ll_updateprofile) as LinearLayout
        ll_privacy = view_!!.findViewById<View>(R.id.ll_privacy) as LinearLayout
        linearLayout_Status = view_!!.findViewById<View>(R.id.linearLayout_Status) as LinearLayout
        linearLayout_PrivacyPolicy = view_!!.findViewById<View>(R.id.linearLayout_PrivacyPolicy) as LinearLayout
        linearLayout_ShareWithFriends = view_!!.findViewById<View>(R.id.linearLayout_ShareWithFriends) as LinearLayout

        LinearLayout_NotificationSettings = view_!!.findViewById<View>(R.id.LinearLayout_NotificationSettings) as LinearLayout
        linearLayout_Terms = view_!!.findViewById<View>(R.id.linearLayout_Terms) as LinearLayout
        linearLayout_RateUs = view_!!.findViewById<View>(R.id.linearLayout_RateUs) as LinearLayout
        linearLayout_contactus = view_!!.findViewById<View>(R.id.linearLayout_contactus) as LinearLayout
        linearLayout_help = view_!!.findViewById<View>(R.id.linearLayout_help) as LinearLayout
        ll_blockedusers = view_!!.findViewById<View>(R.id.ll_blockedusers) as LinearLayout
        ll_mycircles = view_!!.findViewById<View>(R.id.ll_mycircles) as LinearLayout
        ll_mycirclesprofessions = view_!!.findViewById<View>(R.id.ll_mycirclesprofessions) as LinearLayout

        ll_mybusiness = view_!!.findViewById<View>(R.id.ll_mybusiness) as LinearLayout
        ll_registerbusiness = view_!!.findViewById<View>(R.id.ll_registerbusiness) as LinearLayout
        ll_family = view_!!.findViewById<View>(R.id.ll_family) as LinearLayout
        ll_relative = view_!!.findViewById<View>(R.id.ll_relative) as LinearLayout
        ll_mygroups = view_!!.findViewById<View>(R.id.ll_mygroups) as LinearLayout
        ll_shortlistedbusiness = view_!!.findViewById<View>(R.id.ll_shortlistedbusiness) as LinearLayout
        ll_notifications = view_!!.findViewById<View>(R.id.ll_notifications) as LinearLayout
        ll_products = view_!!.findViewById<View>(R.id.ll_products) as LinearLayout
        ll_callbackrequest = view_!!.findViewById<View>(R.id.ll_callbackrequest) as LinearLayout

        sw_searchable = view_!!.findViewById<View>(R.id.sw_searchable) as Switch
        sw_unit = view_!!.findViewById<View>(R.id.sw_unit) as Switch

        // Switch states are set here, before setOnCheckedChangeListener below, so this initial
        // setup does not trigger a server request. Any stored value other than "1" (compared
        // ignoring case) shows as off.
        if (isSearchable.equals("1", ignoreCase = true))
            sw_searchable!!.isChecked = true
        else
            sw_searchable!!.isChecked = false

        // A stored unit of "KM" in any letter case turns the switch on; any other value, not only
        // "Miles", is treated as miles and normalised to "Miles" in selected_unit.
        if (ConstantURI.distanceUnit.equals("KM", ignoreCase = true)) {
            sw_unit!!.isChecked = true
            selected_unit = "KM"
        } else {
            sw_unit!!.isChecked = false
            selected_unit = "Miles"
        }

        sw_searchable!!.setOnCheckedChangeListener { buttonView, isChecked ->
            // isChecked is true when the profile should be searchable
            if ((if (isChecked) "1" else "0") == isSearchable)
                return@setOnCheckedChangeListener
            if (network!!.isConnectedToInternet) {
                // The field is updated before the task starts because SetIsSearchableProfile reads
                // it in doInBackground. The preference is written only on a "true" reply, and
                // without a connection the field and the switch return to the previous state.
                isSearchable = if (isChecked) "1" else "0"
                SetIsSearchableProfile().execute()
            } else {
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
                // Example: stored "0", user switches on; isChecked is true, so isSearchable stays
                // "0" and the switch is set back to off, which refires the listener and hits the
                // early return.
                isSearchable = if (isChecked) "0" else "1"
                buttonView.isChecked = !isChecked
            }
        }

        // Unlike the searchable switch there is no early return or rollback: offline, only a toast
        // appears while the switch keeps its new position and selected_unit its old value, and a
        // failed request also leaves the switch moved.
        sw_unit!!.setOnCheckedChangeListener { buttonView, isChecked ->
            if (network!!.isConnectedToInternet) {
                // SetDistanceUnit reads selected_unit in its onPreExecute, so it must be assigned
                // before execute() is called.
                selected_unit = if (isChecked) "KM" else "Miles"
                SetDistanceUnit().execute()
            } else
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
        }

        // These views are read only later, by onResume and the tasks, so finding them after the
        // switch setup is enough.
        txtView_StatusMessage = view_!!.findViewById<View>(R.id.txtView_StatusMessage) as FontTextView
        txtView_FirstNameLastName = view_!!.findViewById<View>(R.id.txtView_FirstNameLastName) as FontTextViewBold

        imgView_ProfilePicSelf = view_!!.findViewById<View>(R.id.imgView_ProfilePicSelf) as ImageView
    }

    /**
     * Every row opens another activity. Most also set ConstantURI.is_Share_With_Friends and
     * sharewithFriendsClick so onResume skips its reload on return; blocked users, privacy,
     * status, privacy policy, terms, notification settings, contact us, help, rate us and the
     * picture do not, so returning from them rereads preferences and refetches the status.
     */
    fun setListeners() {
        ll_blockedusers!!.setOnClickListener {
            val i = Intent(activity, ActivityBlockedProfiles::class.java)
            startActivity(i)
        }

        // The only row that also sets ConstantURI.isProfileUpdated, so returning from it triggers
        // GetProfileDetails in onResume; ll_updateprofile below sends the same option without that
        // flag, so returning from it refreshes nothing unless isProfileUpdated is set elsewhere.
        ll_update_profile!!.setOnClickListener {
            ConstantURI.isProfileUpdated = true
            option = 1
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityFamily::class.java)
            i.putExtra("option", option)
            startActivity(i)
        }

        // Opens ActivityFamily with option 10; the flags make onResume skip its reload on return.
        ll_notifications!!.setOnClickListener {
            option = 10
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityFamily::class.java)
            i.putExtra("option", option)
            startActivity(i)
        }


        ll_updateprofile!!.setOnClickListener {
            option = 1
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityFamily::class.java)
            i.putExtra("option", option)
            startActivity(i)
        }

        ll_privacy!!.setOnClickListener {
            val i = Intent(activity, ActivityPrivacySettings::class.java)
            startActivity(i)
        }

        // Passes the list as filled by the last completed GetStatusMessage; if none has finished
        // yet, the extra holds an empty list.
        linearLayout_Status!!.setOnClickListener {
            val i = Intent(activity, ActivityStatusList::class.java)
            i.putExtra("arrayListStatusInfo", arrayListStatusInfo as Serializable?)
            startActivity(i)
        }

        // Privacy policy and terms open the same activity and differ only in the PageName and
        // PageNameSet extras.
        linearLayout_PrivacyPolicy!!.setOnClickListener {
            val i = Intent(activity, ActivityPrivacyPolicyAndTermsCondition::class.java)
            i.putExtra("URL", ConstantURI.Url)
            i.putExtra("PageName", "privacy")
            i.putExtra("PageNameSet", "Privacy Policy")
            startActivity(i)
        }

        linearLayout_Terms!!.setOnClickListener {
            val i = Intent(activity, ActivityPrivacyPolicyAndTermsCondition::class.java)
            i.putExtra("URL", ConstantURI.Url)
            i.putExtra("PageName", "terms")
            i.putExtra("PageNameSet", "Terms and Conditions")
            startActivity(i)
        }

        // Sends plain text through ACTION_SEND without a chooser; the flags keep onResume from
        // reloading when the user returns from the sharing app.
        linearLayout_ShareWithFriends!!.setOnClickListener {
            val appName = activity!!.packageName
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent()
            i.action = Intent.ACTION_SEND
            i.putExtra(Intent.EXTRA_TEXT, " Hello..I am using ${getString(R.string.app_name)} and getting connected to amazing people! Download and get connected for networking, chit-chat or finding a life partner! Download app from www.www.appdownload.example/App")
            i.type = "text/plain"
            startActivity(i)
        }

        LinearLayout_NotificationSettings!!.setOnClickListener {
            val i = Intent(activity, ActivityNotificationSettings_::class.java)
            startActivity(i)
        }

        linearLayout_contactus!!.setOnClickListener {
            val i = Intent(activity, ActivityContactUs::class.java)
            startActivity(i)
        }

        linearLayout_help!!.setOnClickListener {
            val i = Intent(activity, ActivityHelp::class.java)
            startActivity(i)
        }

        ll_mycircles!!.setOnClickListener {
            option = 13
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityFamily::class.java)
            i.putExtra("option", option)
            startActivity(i)
        }

        ll_mycirclesprofessions!!.setOnClickListener {
            option = 14
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityFamily::class.java)
            i.putExtra("option", option)
            startActivity(i)
        }

        ll_mybusiness!!.setOnClickListener {
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityMyBusiness::class.java)
            startActivity(i)
        }

        ll_registerbusiness!!.setOnClickListener {
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityBusinessOptions::class.java)
            startActivity(i)
        }

        // Family, relative and groups check connectivity before opening ActivityFamily with
        // options 2, 3 and 15; offline, only a toast appears and no flag is set.
        ll_family!!.setOnClickListener {
            if (network!!.isConnectedToInternet) {
                option = 2
                ConstantURI.is_Share_With_Friends = true
                sharewithFriendsClick = true

                val i = Intent(activity, ActivityFamily::class.java)
                i.putExtra("option", option)
                startActivity(i)
            } else
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
        }


        ll_relative!!.setOnClickListener {
            if (network!!.isConnectedToInternet) {
                option = 3
                ConstantURI.is_Share_With_Friends = true
                sharewithFriendsClick = true

                val i = Intent(activity, ActivityFamily::class.java)
                i.putExtra("option", option)
                startActivity(i)
            } else
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
        }

        ll_mygroups!!.setOnClickListener {
            if (network!!.isConnectedToInternet) {
                option = 15
                ConstantURI.is_Share_With_Friends = true
                sharewithFriendsClick = true

                val i = Intent(activity, ActivityFamily::class.java)
                i.putExtra("option", option)
                startActivity(i)
            } else
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show()
        }

        ll_shortlistedbusiness!!.setOnClickListener {
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityShortlistedBusiness::class.java)
            startActivity(i)
        }

        ll_products!!.setOnClickListener {
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityProductList::class.java)
            startActivity(i)
        }

        ll_callbackrequest!!.setOnClickListener {
            ConstantURI.is_Share_With_Friends = true
            sharewithFriendsClick = true
            val i = Intent(activity, ActivityRequestCalls::class.java)
            startActivity(i)
        }

        // ActivityHelp.isHelp is set before leaving for the store; startActivity throws
        // ActivityNotFoundException when no app handles the market scheme, which the catch only
        // logs, so the tap then does nothing visible.
        linearLayout_RateUs!!.setOnClickListener {
            try {
                ActivityHelp.isHelp = true
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.calrovex.checkinaround")))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Reads the picture name at tap time rather than reusing onResume's copy, so a name saved
        // by GetProfileDetails is picked up; with no stored picture the tap opens
        // ActivityUpdateProfile instead of the viewer.
        imgView_ProfilePicSelf!!.setOnClickListener {
            val profileImageDp = sharedPreferences!!.getString("ProfileImage", "")

            println("profileImageDp = $profileImageDp")

            if (profileImageDp != "") {
                val url = ConstantURI.ImageUrl + profileImageDp
                val i = Intent(activity, ActivityFullScreenViewImage::class.java)
                i.putExtra("url", url)
                startActivity(i)
            } else {
                val i = Intent(activity, ActivityUpdateProfile::class.java)
                startActivity(i)
            }
        }
    }

    //Get Status Message
    inner class GetStatusMessage : AsyncTask<Void, Void, Void>() {
        /**
         * Holds the reply's "status" string; it stays null when the connection fails, the code is
         * not 200 or the body is not JSON, and onPostExecute reports that as "Something went
         * wrong".
         */
        var getStatus: String? = null
        var jsonObject: JSONObject? = null
        var progressDialog: ProgressDialog? = null

        /**
         * Clearing happens here, on the main thread before the request, so the list never mixes
         * entries from earlier fetches. The dialog cannot be cancelled, so the screen stays
         * blocked until onPostExecute dismisses it.
         */
        override fun onPreExecute() {
            super.onPreExecute()
            if (arrayListStatusInfo != null)
                arrayListStatusInfo.clear()

            progressDialog = ProgressDialog(activity)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
            if (!progressDialog!!.isShowing)
                progressDialog!!.show()
        }

        override fun doInBackground(vararg params: Void): Void? {

            val urlString = ConstantURI.Url
            // Form-encoded body built by plain concatenation; writeBytes below sends each
            // character as a single byte.
            val urlParameters = "Action=get_status_message&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid

            println("Url ==> $urlString")
            println("urlParameters= $urlParameters")

            var connection: HttpURLConnection? = null
            var input: BufferedReader? = null
            try {
                val obj = URL(urlString)
                println(urlString)

                val con = obj.openConnection() as HttpURLConnection
                connection = con
                con.requestMethod = "POST"
                // doOutput makes the connection send a request body; the body is written and
                // closed before responseCode is read, which is where the request completes.
                con.doOutput = true

                val wr = DataOutputStream(con.outputStream)

                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                // Any code other than 200 leaves getStatus null and skips parsing.
                if (con.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = con.inputStream

                    val reader = BufferedReader(InputStreamReader(inputStream))
                    input = reader
                    val result = StringBuilder()

                    // readLine drops line breaks, so the lines are joined without separators; JSON
                    // parsing does not need them between tokens.
                    do {
                        val inputLine = reader.readLine() ?: break
                        result.append(inputLine)
                    } while (true)

                    val sbResult = result.toString()
                    println("get_status_message Response ===> $sbResult")

                    jsonObject = JSONObject(sbResult)

                    // getString throws JSONException when "status" is absent; the catch below
                    // handles it and getStatus stays null.
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e1: JSONException) {
                e1.printStackTrace()
            } finally {
                // The finally block runs on success and failure alike, closing the reader if it
                // was opened and releasing the connection.
                try {
                    input?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
                connection?.disconnect()
            }

            return null
        }

        /**
         * Runs on the main thread, so it may touch views. Example: a reply with status "true" and
         * a data.dtdata array holding one row adds one entry and shows its StatusMessage; an empty
         * dtdata array leaves the label unchanged.
         */
        override fun onPostExecute(result: Void?) {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()

            try {
                if (getStatus != null) {
                    if (getStatus == "true") {
                        val jsonArrayData = jsonObject!!.getJSONObject("data").getJSONArray("dtdata")

                        if (jsonArrayData.length() > 0) {
                            for (i in 0 until jsonArrayData.length()) {
                                val jsonObjectData = jsonArrayData.getJSONObject(i)
                                val statusMessageId = jsonObjectData.getString("StatusMessageId")
                                // This local profileId shadows the fragment field of the same
                                // name; the fragment field is not changed.
                                val profileId = jsonObjectData.getString("ProfileId")
                                val statusMessage = jsonObjectData.getString("StatusMessage")
                                val createdDate = jsonObjectData.getString("CreatedDate")

                                val statusMessageInfo = StatusMessageInfo(statusMessageId, profileId, statusMessage, createdDate)
                                arrayListStatusInfo!!.add(statusMessageInfo)
                            }

                            // The label always shows element 0, the first entry in the server's
                            // order.
                            txtView_StatusMessage!!.text = arrayListStatusInfo!![0].statusMessage
                        }

                    } else
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
                } else
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
            } catch (e: JSONException) {
                // Reached when data, dtdata or a key in any row is missing; rows added before the
                // failure stay in the list and the label keeps its previous text.
                e.printStackTrace()
            }
        }
    }

    ///////// ============  SetIsSearchableProfile =================////////////
    inner class SetIsSearchableProfile : AsyncTask<Void, Void, Void>() {
        /**
         * Null unless a 200 reply parsed as JSON with a status key; any other outcome counts as
         * failure in onPostExecute.
         */
        var getStatus: String? = null
        var jsonObject: JSONObject? = null
        var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            super.onPreExecute()

            progressDialog = ProgressDialog(activity!!)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
            if (!progressDialog!!.isShowing)
                progressDialog!!.show()
        }

        override fun doInBackground(vararg params: Void): Void? {

            val urlString = ConstantURI.Url
            // Sends isSearchable as it stands when doInBackground runs on the worker thread; the
            // switch listener has already set it to "1" or "0".
            val urlParameters = "Action=setissearchable&WSParam=" + ConstantURI.WsParam + "&Deviceid=" +
                    ConstantURI.deviceid + "&isSearchable=" + isSearchable

            println("Url ==> $urlString")
            println("urlParameters= $urlParameters")

            var connection: HttpURLConnection? = null
            var input: BufferedReader? = null
            try {
                val obj = URL(urlString)
                println(urlString)

                val con = obj.openConnection() as HttpURLConnection
                connection = con
                con.requestMethod = "POST"
                con.doOutput = true

                val wr = DataOutputStream(con.outputStream)

                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                if (con.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = con.inputStream

                    val reader = BufferedReader(InputStreamReader(inputStream))
                    input = reader
                    val result = StringBuilder()

                    do {
                        val inputLine = reader.readLine() ?: break
                        result.append(inputLine)
                    } while (true)

                    val sbResult = result.toString()
                    println("get_status_message Response ===> $sbResult")

                    jsonObject = JSONObject(sbResult)

                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e1: JSONException) {
                e1.printStackTrace()
            } finally {
                try {
                    input?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
                connection?.disconnect()
            }

            return null
        }

        /**
         * Only a "true" reply stores the new value; any other outcome, including a null status,
         * restores isSearchable and the switch from the stored preference.
         */
        override fun onPostExecute(result: Void?) {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()

            if (getStatus != null) {
                if (getStatus == "true") {
                    sharedPrefEditor!!.putString("isSearchable", isSearchable)
                    // commit writes synchronously, so the new value is on disk before
                    // onPostExecute returns.
                    sharedPrefEditor!!.commit()
                } else
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
            } else
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
            if (getStatus != "true") {
                // Example: stored "1", user turns the switch off so isSearchable is "0", the
                // request fails; isSearchable goes back to "1" and the switch is checked, which
                // refires the listener, whose early return prevents a second request.
                isSearchable = if (sharedPreferences!!.getString("isSearchable", "1").equals("1", ignoreCase = true)) "1" else "0"
                sw_searchable!!.isChecked = isSearchable == "1"
            }
        }
    }

    ///////////======== Set Distance Unit ============////////////
    inner class SetDistanceUnit : AsyncTask<Void, Void, Void>() {
        var getStatus: String? = null
        var jsonObject: JSONObject? = null
        var progressDialog: ProgressDialog? = null
        /**
         * Server code for the unit, "0" for kilometres and "1" for miles, set in onPreExecute from
         * selected_unit.
         */
        var selected_unit_api = "0"

        override fun onPreExecute() {
            super.onPreExecute()

            progressDialog = ProgressDialog(activity!!)
            progressDialog!!.setMessage("Please wait...")
            progressDialog!!.setCancelable(false)
            if (!progressDialog!!.isShowing)
                progressDialog!!.show()

            // The comparison ignores case, so "KM" maps to "0"; "Miles", or any other value, maps
            // to "1".
            if (selected_unit.equals("Km", ignoreCase = true))
                selected_unit_api = "0"
            else
                selected_unit_api = "1"
        }

        override fun doInBackground(vararg params: Void): Void? {

            val urlString = ConstantURI.Url
            // The numeric code is what goes to the server, while the "KM" or "Miles" text is what
            // gets stored locally on success.
            val urlParameters = "Action=updateprofieldistanceunit&WSParam=" + ConstantURI.WsParam +
                    "&Deviceid=" + ConstantURI.deviceid + "&DistanceUnit=" + selected_unit_api

            println("Url ==> $urlString")
            println("urlParameters= $urlParameters")

            var connection: HttpURLConnection? = null
            var input: BufferedReader? = null
            try {
                val obj = URL(urlString)
                println(urlString)

                val con = obj.openConnection() as HttpURLConnection
                connection = con
                con.requestMethod = "POST"
                con.doOutput = true

                val wr = DataOutputStream(con.outputStream)

                //writing parameters as byte[]
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                if (con.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = con.inputStream

                    val reader = BufferedReader(InputStreamReader(inputStream))
                    input = reader
                    val result = StringBuilder()

                    do {
                        val inputLine = reader.readLine() ?: break
                        result.append(inputLine)
                    } while (true)

                    val sbResult = result.toString()
                    println("get_status_message Response ===> $sbResult")

                    jsonObject = JSONObject(sbResult)

                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e1: JSONException) {
                e1.printStackTrace()
            } finally {
                try {
                    input?.close()
                } catch (e1: IOException) {
                    e1.printStackTrace()
                }
                connection?.disconnect()
            }

            return null
        }

        /**
         * On "true", both the preference and ConstantURI.distanceUnit take selected_unit, so the
         * stored value is always "KM" or "Miles"; on failure neither changes and the switch is not
         * reset.
         */
        override fun onPostExecute(result: Void?) {
            if (progressDialog!!.isShowing)
                progressDialog!!.dismiss()

            if (getStatus != null) {
                if (getStatus == "true") {
                    sharedPrefEditor!!.putString("distanceUnit", selected_unit)
                    ConstantURI.distanceUnit = selected_unit

                    println("ConstantURI.distanceUnit= " + ConstantURI.distanceUnit)

                    sharedPrefEditor!!.commit()
                } else
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
            } else
                Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
        }
    }


    //Get Profile Details
    inner class GetProfileDetails : AsyncTask<Void, Void, Void>() {
        /**
         * Same null-means-failure rule as the other tasks; this task shows no progress dialog, so
         * the screen stays usable while it runs.
         */
        var getStatus: String? = null
        var jsonObject: JSONObject? = null

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Posts get_profile_details with the same device parameters as the other tasks; only a 200
         * reply is read and parsed.
         */
        override fun doInBackground(vararg params: Void): Void? {

            val urlString = ConstantURI.Url
            val urlParameters = "Action=get_profile_details&WSParam=" + ConstantURI.WsParam + "&Deviceid=" + ConstantURI.deviceid

            println("update_profile_details ==> $urlString")
            println("update_profile_details urlParameters= $urlParameters")

            var connection: HttpURLConnection? = null
            try {
                val obj = URL(urlString)
                println(urlString)

                val con = obj.openConnection() as HttpURLConnection
                connection = con
                con.requestMethod = "POST"
                con.doOutput = true

                val wr = DataOutputStream(con.outputStream)

                //writing parameters as byte[]
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                if (con.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = con.inputStream

                    val reader = BufferedReader(InputStreamReader(inputStream))
                    val result = StringBuilder()

                    do {
                        val inputLine = reader.readLine() ?: break
                        result.append(inputLine)
                    } while (true)
                    reader.close()

                    val sbResult = result.toString()
                    println("get_profile_details===> $sbResult")

                    jsonObject = JSONObject(sbResult)

                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e1: IOException) {
                e1.printStackTrace()
            } catch (e1: JSONException) {
                e1.printStackTrace()
            } finally {
                connection?.disconnect()
            }

            return null
        }

        /**
         * Every row in dtdata repeats the same updates, so with several rows the last one's values
         * remain in preferences, ConstantURI and the views. getString throws for any absent key,
         * and the broad catch then ends processing with only a stack trace and no toast.
         */
        override fun onPostExecute(result: Void?) {

            try {
                if (getStatus != null) {
                    if (getStatus == "true") {

                        val jsonArrayData = jsonObject!!.getJSONObject("data").getJSONArray("dtdata")

                        for (i in 0 until jsonArrayData.length()) {
                            val jsonObjectData = jsonArrayData.getJSONObject(i)

                            val profileIdU = jsonObjectData.getString("ProfileId")
                            val mobileNo = jsonObjectData.getString("MobileNo")
                            val countryCode = jsonObjectData.getString("CountryCode")
                            val createdDate = jsonObjectData.getString("CreatedDate")
                            val deviceId = jsonObjectData.getString("DeviceId")
                            val isMobileVerified = jsonObjectData.getString("isMobileVerified")
                            val isEMailVerified = jsonObjectData.getString("isEMailVerified")
                            val verificationCode = jsonObjectData.getString("VerificationCode")
                            val allowNotification = jsonObjectData.getString("AllowNotification")
                            val countryName = jsonObjectData.getString("CountryName")
                            val countryId = jsonObjectData.getString("CountryId")
                            val isDateOfBirthPrivate = jsonObjectData.getString("IsDateOfBirthPrivate")
                            val iseMailAddressPrivate = jsonObjectData.getString("IseMailAddressPrivate")
                            val isProfessionPrivate = jsonObjectData.getString("IsProfessionPrivate")
                            val isActivityPrivate = jsonObjectData.getString("IsActivityPrivate")
                            val isWebsitePrivate = jsonObjectData.getString("IsWebsitePrivate")

                            val profileImage = jsonObjectData.getString("profileImage")

                            // The image load starts before the name fields are read, so a row
                            // missing FirstName, LastName or eMailAddress still updates the
                            // picture but not the stored name.
                            val profileImageInfo = ConstantURI.ImageUrl + profileImage
                            Picasso.with(activity).load(profileImageInfo)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE)
                                    .placeholder(ContextCompat.getDrawable(activity!!, R.drawable.profile_pic))
                                    .error(ContextCompat.getDrawable(activity!!, R.drawable.profile_pic))
                                    .into(imgView_ProfilePicSelf)

                            val firstName = jsonObjectData.getString("FirstName")
                            val lastName = jsonObjectData.getString("LastName")
                            val email = jsonObjectData.getString("eMailAddress")

                            // These are the keys onResume and the picture click read, so the next
                            // resume without flags shows what was saved here.
                            sharedPrefEditor!!.putString("FirstName", firstName)
                            sharedPrefEditor!!.putString("LastName", lastName)
                            sharedPrefEditor!!.putString("Email", email)
                            sharedPrefEditor!!.putString("ProfileImage", profileImage)
                            sharedPrefEditor!!.commit()

                            // Mirrors the same values into shared ConstantURI fields after the
                            // commit, then updates the name label directly.
                            ConstantURI.firstname = firstName
                            ConstantURI.lastname = lastName
                            ConstantURI.email = email
                            ConstantURI.ProfileImageUrl = profileImage
                            txtView_FirstNameLastName!!.text = "$firstName $lastName"
                        }
                    } else
                        Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()
                } else
                    Toast.makeText(activity, "Something went wrong", Toast.LENGTH_LONG).show()

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }
}

/*
 * Shows a paged, sortable list of products that it fetches by POST from ConstantURI.Url, filtered
 * by search text and by a location. The location is either a geocoded device fix or a country,
 * state, district, city and area picked through cascading spinners. Every fresh search clears
 * arrBusiness, resets pageno, endIndex and myCurrentPosition, and then runs GETMyBusiness, which
 * reads the selected_* fields, coordinates, sortby and sortorder at request time and rebuilds the
 * list adapter; scrolling appends further pages. The chosen location is saved in the
 * PREFERENCE_LOCATIONTAG preferences and restored by setLocationText before the first load. The
 * location dialog edits *_2 working copies, which only its Continue button copies back.
 */
package com.calrovex.checkinaround.business

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.net.Uri
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.HidingScrollListener
import com.calrovex.checkinaround.util.NetworkManager
import com.calrovex.checkinaround.util.PredicateLayout
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.ArrayList
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is itself the connection callback, the failure listener and the location listener
 * for the GoogleApiClient built in getCurrentLocationSetUp, so connection events and fixes arrive
 * on the overrides below (onConnected, onConnectionFailed, onLocationChanged).
 */
class ActivityProductList : AppCompatActivity() , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{
    /**
     * These lateinit views belong to the location dialog and are assigned only inside
     * showLocationDialog. The spinner listeners and the GETStateList, GETDistrictList,
     * GETCitysList and GETAreaList tasks that touch them can run only after that dialog has been
     * opened once; before that, Kotlin throws UninitializedPropertyAccessException on access.
     */
    lateinit var ll_district: LinearLayout
    lateinit var spinner_SelectDistrict: Spinner
    lateinit var tv_spinner_SelectDistrict: TextView

    lateinit var spinner_SelectState: Spinner
    lateinit var ll_area: LinearLayout
    lateinit var tv_spinner_SelectArea: TextView
    lateinit var tv_spinner_SelectCity: TextView
    lateinit var sp_country: Spinner
    lateinit var spinner_SelectArea: Spinner
    lateinit var spinner_SelectCity:Spinner


    /**
     * Backs the saved location: setLocationText reads it in onCreate, and addDataToPref, the
     * Continue button and the cancel-location icon write to it through editor_pref.
     */
    internal var preferences_loc: SharedPreferences? =null
    var flagClear=false


    /**
     * The committed location filter that GETMyBusiness sends with every request. Ids of "0" or
     * empty mean no choice at that level. setLocationText restores these values from preferences,
     * the dialog's Continue button overwrites them, and a geocoded fix or the cancel-location icon
     * resets them to "0".
     */
    var selected_country_id = "0"
    var selected_country_name = ""
    var selected_city_id = "0"
    var selected_city_name = ""
    var selected_district_id = ""
    var selected_district_name = ""
    var selected_address_id="0"
    var selected_area_id = "0"
    var selected_area_name = ""
    var selected_state_id = ""
    var selected_state_name=""

    var bt_clear: AppCompatButton?=null
    var city_1_Adapter: ArrayAdapter<String>? = null

    var adapterBusinessList_recyclerview: MyListAdapter? = null
    private val MY_PREFS_NAME = "FarmerPref"

    var arr_city_names_1: ArrayList<String> = ArrayList()
    var selected_address_id_1 = "0"
    /**
     * Working copies used while the location dialog is open. showLocationDialog seeds them from
     * the committed fields and the spinners and fetch tasks change them, so closing the dialog
     * with its cancel icon leaves the committed filter untouched; only Continue copies them back.
     */
    var selected_state_id_2 = "0"
    var selected_state_name_2 = ""
    var selected_city_id_2 = "0"
    var selected_city_name_2 = ""
    var selected_area_id_2 = "0"
    var selected_area_name_2 = ""
    var selected_district_id_2 = "0"
    var selected_district_name_2 = ""
    var selected_country_id_2 = "0"
    var selected_country_name_2 = ""

    /**
     * Parallel lists that back the dialog spinners, where the name at index i belongs to the id at
     * index i. Index 0 is the "Select" placeholder, and a spinner position indexes both lists, so
     * the two must always be filled and cleared together.
     */
    var stateNames: ArrayList<String> = ArrayList()
    var stateIds: ArrayList<String> = ArrayList()
    var citysNames: ArrayList<String> = ArrayList()
    var citysIds: ArrayList<String> = ArrayList()
    var areaNames: ArrayList<String> = ArrayList()
    var areaIds: ArrayList<String> = ArrayList()
    var districtNames: ArrayList<String> = ArrayList()
    var districtIds: ArrayList<String> = ArrayList()

    /**
     * Set true each time the dialog opens. The first selection event on the state, district or
     * city spinner only consumes the flag (the state spinner also restores the saved labels),
     * while later events reset the lower levels to "Select".
     */
    var first_time_state = true
    var first_time_district = true
    var first_time_city = true
    var makechanges = true
    /**
     * Each flag records that the parent level changed since the child list was last fetched.
     * Tapping the child label fetches again and clears the flag when it is true; otherwise the tap
     * only reopens the spinner that is already filled.
     */
    var is_state_changed = true
    var is_district_changed = true
    var is_city_changed = true

    /**
     * Created in onCreate after initUI. It is dereferenced with !! by the text watcher, the search
     * handlers and the sort dialog, so none of them may run before that assignment.
     */
    private var network: NetworkManager? = null
    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerView? = null
    private var myBusinesses: ProductInfoAllList? = null
    private var txt_noresult: TextView? = null
    /**
     * Holds the most recent suggestion request so that the next keystroke can cancel it. Because
     * AsyncTask never calls onPostExecute for a cancelled task, a superseded slower response never
     * fills the dropdown.
     */
    private var autocompleteGETMyBusiness: AutocompleteGETMyBusiness? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var editor_pref: SharedPreferences.Editor? = null
    private var progressDialog: ProgressDialog? = null
    var filter: CustomAutoCompleteTextView? = null
    var btnContinue: Button? = null
    private var ll_options: LinearLayout? = null
    private var dataAdapter: ArrayAdapter<String>? = null
    private var tv_location: TextView? = null
    private var tv_cancel_location: ImageView? = null
    private var cancel: ImageView? = null
    private var iv_search: ImageView? = null
    private var tvsortby: TextView? = null
    private var tvcat: TextView? = null
    private var ll_location: LinearLayout? = null
    private var isOptionmap: Boolean = false
    private var tv_selectlocation: TextView? = null
    /**
     * The row that the list scrolls back to after each reload. It is 0 for a fresh search and the
     * last completely visible row before a load-more, because GETMyBusiness replaces the adapter
     * and would otherwise jump to the top.
     */
    internal var myCurrentPosition = 0
    /**
     * True while a page request is in flight. It is reported to the scroll listener through
     * isLoading() and cleared in GETMyBusiness.onPostExecute whatever the outcome.
     */
    var loading_More = false
    /**
     * Set by GETMyBusiness from the size of the returned page and reported to the scroll listener
     * through isLastPage().
     */
    private var isLastPage_ = false
    /**
     * Set by the Continue button and checked a few statements later in the same handler, where it
     * is consumed to trigger a fresh load.
     */
    internal var resume_without_changes = false
    var is_destroyed = false
    var is_first_time = false
    /**
     * The last fix taken from the fused provider. It may be null right after connecting, in which
     * case getLocation asks for updates instead.
     */
    private var mLastLocation: Location? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    private var _latitude: Double = 0.toDouble()
    private var _longitude: Double = 0.toDouble()
    private var mLocationRequest: LocationRequest? = null

    /**
     * The geocoded address line shown in the subtitle as "<Km> Km around <address>". It is empty
     * for a manual location.
     */
    private var _address = ""
    /**
     * Request code passed to startResolutionForResult in settingRequest and matched again in
     * onActivityResult.
     */
    private val REQUEST_CHECK_SETTINGS = 2000

    /**
     * One-based page number sent as PageNo. Fresh searches reset it to 1 and loadMoreItems
     * increments it.
     */
    var pageno = 1
    /**
     * Grows by one page size on every load-more and goes back to one page on a fresh search. Only
     * pageno is sent to the server. ConstantURI.itemPerPage must parse as an integer here, at
     * construction, or the activity fails to instantiate.
     */
    var endIndex = Integer.parseInt(ConstantURI.itemPerPage)
    var openActionmenu = "false"
    /**
     * All rows shown so far, accumulated across pages. Fresh searches clear it, load-more appends
     * to it, and each MyListAdapter wraps this same list instance.
     */
    private var arrBusiness: ArrayList<ProductInfoAllList> = ArrayList()
    /**
     * Suggestion texts for the search box. AutocompleteGETMyBusiness clears the list and refills
     * it, skipping duplicates.
     */
    private var arr_autocompletebusinessname: ArrayList<String> = ArrayList()
    /**
     * Sort field code sent as SortBy. showfilterdialog maps "3" to recently added (the default),
     * "1" to likes and "2" to ratings.
     */
    private var sortby = "3"
    /**
     * Sort direction sent as SortOrder, where "1" is descending (the default) and "2" is
     * ascending.
     */
    private var sortorder = "1"
    private var api_searchtext = ""
    private var api_areaid=""
    private var api_talukaid=""
    private var api_cityid=""
    private var api_districtid=""
    private var api_stateid=""


    private var resultnotfound_searchtext = ""
    private var isLogin = ""

    /**
     * When true, the next successful geocoded fix reloads the list from page 1 and resets this
     * flag. The menu's current-location choice sets it back to true.
     */
    internal var is_selectcurrentloca_clicked = true
    /**
     * The current query. It comes from the intent extra, the search icon, a suggestion click or
     * the clear icon, and it is passed to GETMyBusiness, which encodes it again for each request.
     */
    var SearchText=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_productlist)


        toolbar = findViewById(R.id.toolbar)

        // The toolbar must become the support action bar before any supportActionBar!! call below,
        // because otherwise supportActionBar is null and those calls throw.
        setSupportActionBar(toolbar!!)
        //This code will enable disable backbutton on action bar
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Products")

        if (getIntent().getExtras() != null) {

            // When the intent carries any extras, it must also carry a non-null "SearchText"
            // string; otherwise the !! throws during creation.
            SearchText = getIntent().getStringExtra("SearchText")!!
            setActionbartitle(SearchText)
        } else {
            supportActionBar!!.setTitle("Products")
        }
        preferences_loc = this.getSharedPreferences("PREFERENCE_LOCATIONTAG", android.content.Context.MODE_PRIVATE)

        editor_pref = preferences_loc!!.edit()
        println("FragmentSearchBusiness oncreate view")


        // CITYID falls back to "0" and the login flag to an empty string when the shared
        // preferences have never been written.
        val sharedpreferences = this.getSharedPreferences(ConstantURI.SharedPrefName, android.content.Context.MODE_PRIVATE)
        ConstantURI.CITYID = sharedpreferences.getString("CITYID", "0")!!
        ConstantURI.CITYNAME = sharedpreferences.getString("CITYNAME", "")!!
        isLogin = sharedpreferences.getString("Login", "")!!

        println("SearchText 7= " + SearchText)

        // Resets the process-wide ConstantURI values at every creation of this screen, so values
        // left by an earlier screen are not carried over.
        ConstantURI.positionToUpdate = -1
        ConstantURI.isShortlisted = ""
        ConstantURI.isCalBack = ""
        ConstantURI.isCHanesmadeShortlistCall = false
        initUI()
        // network must be set before the search text is set and before the load task runs,
        // because the text watcher and the task's onPreExecute use it.
        network = NetworkManager(this)
        filter!!.setText(SearchText)
        println("SearchText 8= " + SearchText)
        // Loads the saved location, coordinates and ids from preferences before the first request,
        // so the initial load already carries the saved filter.
        setLocationText()
        // fetch all businesses
        if (network!!.isConnectedToInternet()) {
            // The first load runs with isClear false, so an empty result shows the "No results
            // found" label.
            GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }

    }

    // Initialize UI

    fun initUI() {
        //recycler view
        recyclerView = findViewById<View>(R.id.recyclerView) as RecyclerView
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView!!.layoutManager = linearLayoutManager

        //search
        cancel = findViewById<View>(R.id.cancel) as ImageView
        iv_search = findViewById<View>(R.id.iv_search) as ImageView

        //Search Autocomplete
        filter = findViewById<View>(R.id.filter) as CustomAutoCompleteTextView
        filter!!.hint = "Search Product / Service"

        //Bottom Option
        tv_location = findViewById<View>(R.id.tv_location) as TextView
        tv_selectlocation = findViewById<View>(R.id.tv_selectlocation) as TextView
        tvsortby = findViewById<View>(R.id.tvsortby) as TextView
        tvcat = findViewById<View>(R.id.tvcat) as TextView
        tv_cancel_location = findViewById<View>(R.id.tv_cancel_location) as ImageView
        ll_location = findViewById<View>(R.id.ll_location) as LinearLayout
        ll_options = findViewById<View>(R.id.ll_options) as LinearLayout
        val background = ll_options!!.background
        // The alpha value runs from 0 to 255, so 240 leaves the bottom options bar almost opaque.
        // The background drawable is changed in place.
        background.alpha = 240

        tvsortby!!.text = "Sort By"
        tvcat!!.text = "Select Category"
        tv_selectlocation!!.text = "Select Location"
        // Start with the country chosen at login
        tv_location!!.text = ConstantURI.CountryNameAtLogin
        // setLocationText, which runs later in onCreate, replaces this id with the value saved in
        // preferences, or with the login country again when nothing is saved.
        selected_country_id = ConstantURI.CountryIdAtLogin

        tv_selectlocation!!.setOnClickListener(SelectLocationClickListener(this))

        tvsortby!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showfilterdialog()
            }

        })

        tv_location!!.setOnClickListener(SelectLocationSimpleClickListener(this))

        filter!!.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
            }

            override fun afterTextChanged(s: Editable) {
                // s is the text after this edit is applied, so the request uses the current
                // contents; nothing is sent until that text has at least two characters.
                if (s.length > 1) {
                    // Each qualifying edit cancels the pending suggestion task and starts a new
                    // one for the full current text. For example, typing "sho" starts requests for
                    // "sh" and then "sho", and the "sh" task is cancelled if it has not finished.
                    if (network!!.isConnectedToInternet) {
                        if (autocompleteGETMyBusiness != null) {
                            autocompleteGETMyBusiness!!.cancel(true)
                        }

                        autocompleteGETMyBusiness = AutocompleteGETMyBusiness(s.toString())
                        autocompleteGETMyBusiness!!.execute()
                    } else {
                        Toast.makeText(this@ActivityProductList, "No internet connection", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
            ) {
                // The clear icon is visible exactly when the box holds text, and gone once the
                // text becomes empty.
                if (!s.toString().equals("", ignoreCase = true)) {
                    if (filter!!.text.toString() != "") {
                        cancel!!.visibility = View.VISIBLE
                        return
                    }
                }
                cancel!!.visibility = View.GONE
            }

        })

        iv_search!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                var view = iv_search
                imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // An empty box does nothing. Otherwise suggestions and rows are cleared and paging
                // is reset before execute, because doInBackground reads pageno on the worker
                // thread and a reset made after execute could race with it.
                if (filter!!.text.toString() != "") {
                    SearchText = filter!!.text.toString()
                    filter!!.clearFocus()
                    if (arr_autocompletebusinessname != null) {
                        if (arr_autocompletebusinessname.size > 0) {
                            arr_autocompletebusinessname.clear()
                        }
                    }
                    if (arrBusiness != null) {
                        arrBusiness.clear()
                    }
                    loading_More = false
                    myCurrentPosition = 0
                    endIndex = Integer.parseInt(ConstantURI.itemPerPage)
                    pageno = 1
                    GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
                }
            }

        })

        filter!!.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(filter!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Picking a suggestion puts its text into the box, so reading the box here yields
                // the chosen suggestion. That text then starts a fresh search from page 1.
                SearchText = filter!!.text.toString()
                filter!!.dismissDropDown()
                filter!!.clearFocus()

                if (arr_autocompletebusinessname != null) {
                    if (arr_autocompletebusinessname.size > 0) {
                        arr_autocompletebusinessname.clear()
                    }
                }

                if (arrBusiness != null) {
                    arrBusiness.clear()
                }

                loading_More = false
                myCurrentPosition = 0
                endIndex = Integer.parseInt(ConstantURI.itemPerPage)
                pageno = 1
                GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
            }

        })

        println("SearchText 9= $SearchText")

        // The progress dialog cannot be cancelled. GETMyBusiness and the dialog list tasks show it
        // in onPreExecute and close it in onPostExecute.
        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please Wait")
        progressDialog!!.setCancelable(false)

        txt_noresult = findViewById<View>(R.id.txt_noresult) as TextView
        txt_noresult!!.text = "No results found"

        cancel!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                var view = cancel
                imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Acts only when online and when the box held text. It empties the query and
                // reloads page 1 with isClear true, so an empty result hides both the list and the
                // "No results found" label.
                if (network!!.isConnectedToInternet) {
                    SearchText = filter!!.text.toString()
                    if (!SearchText.equals("", ignoreCase = true)) {
                        SearchText = ""
                        filter!!.setText("", true)
                        cancel!!.visibility = View.GONE
                        if (arrBusiness != null) {
                            arrBusiness.clear()
                        }
                        loading_More = false
                        myCurrentPosition = 0
                        endIndex = Integer.parseInt(ConstantURI.itemPerPage)
                        pageno = 1
                        GETMyBusiness(SearchText, ConstantURI.CITYID, true).execute()
                        arr_autocompletebusinessname.clear()
                    }
                }
            }

        })

        tv_cancel_location!!.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (network!!.isConnectedToInternet) {
                    // Drops every location filter. All ids become "0", the coordinates become 0.0
                    // and the address becomes empty, and then page 1 is reloaded with the current
                    // query.
                    isOptionmap = false
                    tv_cancel_location!!.visibility = View.GONE
                    tv_location!!.text = "Select Location"
                    selected_city_id = "0"
                    selected_country_id = "0"
                    selected_country_name = ""
                    selected_city_name = ""
                    selected_address_id = "0"
                    selected_area_id = "0"
                    selected_area_name = ""
                    selected_state_id = "0"
                    selected_state_name = ""
                    selected_district_id = "0"
                    _latitude = 0.0
                    _longitude = 0.0
                    _address = ""
                    SearchText = filter!!.text.toString()
                    if (arrBusiness != null) {
                        arrBusiness.clear()
                    }
                    loading_More = false
                    myCurrentPosition = 0
                    endIndex = Integer.parseInt(ConstantURI.itemPerPage)
                    pageno = 1
                    GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
                    arr_autocompletebusinessname.clear()
                    // Clearing the editor removes every saved location key, so setLocationText
                    // later falls to its default branch and shows the login country.
                    editor_pref!!.clear()
                    editor_pref!!.commit()
                }
            }

        })

        println("SearchText 11= $SearchText")

        // *********** for pagination start*************//
        recyclerView!!.setOnScrollListener(object : HidingScrollListener(linearLayoutManager!!, null) {
            override fun onHide() {

            }

            override fun onShow() {

            }

            // Appends the next page. It keeps arrBusiness, records the last completely visible row
            // so the rebuilt adapter can scroll back to it, bumps pageno, and marks loading so
            // that isLoading reports true until the response is handled.
            override fun loadMoreItems() {
                val myPosition = linearLayoutManager!!.findLastCompletelyVisibleItemPosition()
                myCurrentPosition = myPosition
                loading_More = true
                pageno = pageno + 1
                endIndex = endIndex + Integer.parseInt(ConstantURI.itemPerPage)
                GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
            }

            // Both flags are maintained by GETMyBusiness. isLastPage_ comes from the page size and
            // loading_More comes from the start and end of each request.
            override fun isLastPage(): Boolean {
                return isLastPage_
            }

            override fun isLoading(): Boolean {
                return loading_More
            }
        })

    }

    fun setTextToLocation() {
        // Runs only while isOptionmap is false and builds the bottom label as "area, city, state".
        // For example, area "North", city "Riverton - RT" and state "Westland" give "North,
        // Riverton, Westland". With only a city and a state the result is "Riverton, Westland".
        if (!isOptionmap) {
            // Builds "area, city, state" from the selected location details
            var _selectedLocation = ""
            if (!selected_area_name.equals("", ignoreCase = true)) {
                _selectedLocation = _selectedLocation!! + selected_area_name
            }
            if (!selected_city_name.equals("", ignoreCase = true)) {
                val city = "~~~~ 12= $selected_city_name"
                println(city)
                if (_selectedLocation!!.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                    if (selected_city_name.contains("-")) {
                        val city_name = "~~~~ 11= $selected_city_name"
                        println(city_name)
                        // A hyphenated city name keeps only the trimmed part before the first
                        // hyphen, so "Riverton - RT" splits into "Riverton " and " RT" and
                        // contributes "Riverton".
                        val spl_Part = selected_city_name.split("-".toRegex()).toTypedArray()
                        _selectedLocation = _selectedLocation + spl_Part[0].trim { it <= ' ' }
                        val name = "~~~~ = $_selectedLocation"
                        println(name)
                    } else {
                        _selectedLocation = _selectedLocation + selected_city_name
                    }
                } else {
                    if (selected_city_name.contains("-")) {
                        val city_name = "~~~~ 11= $selected_city_name"
                        println(city_name)
                        val spl_Part = selected_city_name.split("-".toRegex()).toTypedArray()
                        _selectedLocation = _selectedLocation + ", " + spl_Part[0].trim { it <= ' ' }
                        val name = "~~~~ = $_selectedLocation"
                        println(name)
                    } else {
                        _selectedLocation = _selectedLocation + ", " + selected_city_name
                    }
                }
            }
            println("~~~~ statename  =" + selected_state_name)
            val msg = "~~~~ cityname  =$_selectedLocation"
            println(msg)
            if (!selected_state_name.equals("", ignoreCase = true)) {
                if (_selectedLocation!!.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                    _selectedLocation = _selectedLocation!! + selected_state_name
                } else {
                    _selectedLocation = _selectedLocation!! + ", " + selected_state_name
                }
            }
            // Drop a leading or trailing comma
            _selectedLocation = _selectedLocation.trim { it <= ' ' }
            if (!_selectedLocation.equals("", ignoreCase = true)) {
                // Removes at most one comma character at each end; spaces next to a removed comma
                // remain.
                if (_selectedLocation!![0] == ',') {
                    _selectedLocation = _selectedLocation!!.substring(1)
                }
                if (_selectedLocation!![_selectedLocation!!.length - 1] == ',') {
                    _selectedLocation =
                        _selectedLocation!!.substring(0, _selectedLocation!!.length - 1)
                }
            }
            // A label that is empty after trimming shows "Select Location" and hides the cancel
            // icon; any other label also makes the location row visible.
            if (_selectedLocation.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                tv_cancel_location!!.visibility = View.GONE
                tv_location!!.text = "Select Location"
            } else {
                val message = "~~~~ 1 =$_selectedLocation"
                println(message)
                tv_location!!.text = _selectedLocation
                ll_location!!.visibility = View.VISIBLE
                tv_cancel_location!!.visibility = View.VISIBLE
            }
        }
    }

    // Sets the action bar title in white
    fun setActionbartitle(title: String) {
        // The title is placed inside a font tag and parsed by Html.fromHtml, so it is shown in
        // white on the toolbar.
        supportActionBar!!.title =
            Html.fromHtml("<font color='#FFFFFF'>$title</font>")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, Data: Intent?) {
        super.onActivityResult(requestCode, resultCode, Data)
        // Only REQUEST_CHECK_SETTINGS is handled. When the user accepts the settings resolution
        // dialog the fix is read, when they decline a toast is shown, and other result codes are
        // ignored.
        when (requestCode) {
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                Activity.RESULT_OK -> getLocation()
                Activity.RESULT_CANCELED -> Toast.makeText(
                    this,
                    "Location Service not Enabled",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Request code 5 matches the call in getCurrentLocationSetUp. Setup runs again only
            // when every entry in grantResults is granted; an empty array also leaves bSuc true,
            // so setup then re-checks the permissions itself.
            5 -> {
                var bSuc = true
                for (bGrant in grantResults) if (bGrant != PackageManager.PERMISSION_GRANTED) {
                    bSuc = false
                    break
                }
                if (bSuc) {
                    getCurrentLocationSetUp()
                } else {
                    Toast.makeText(this, "Please grant necessary permissions", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }


    /**
     * Builds a high-accuracy request with a 10000 ms interval and a 3000 ms fastest interval, and
     * keeps it in mLocationRequest. getLocation later reuses it for requestLocationUpdates, so
     * this must run before getLocation. The sequence is onConnected, then this method, then the
     * settings callback, then getLocation.
     */
    fun settingRequest() {
        println("!@!@!@! settingRequest")
        mLocationRequest = LocationRequest()
        mLocationRequest!!.interval = 10000
        mLocationRequest!!.fastestInterval = 3000
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest!!)

        val result = LocationServices.SettingsApi.checkLocationSettings(
            mGoogleApiClient,
            builder.build()
        )
        // On SUCCESS the fix is read at once. On RESOLUTION_REQUIRED the system dialog opens, and
        // the answer comes back through onActivityResult with REQUEST_CHECK_SETTINGS. Other status
        // codes, and a failed resolution intent, end the flow without a location.
        result.setResultCallback { result ->
            val status: Status = result.status
            val state: LocationSettingsStates? = result.locationSettingsStates
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> getLocation()
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(
                        this@ActivityProductList,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // PendingIntent unable to execute request.
                }
            }
        }
    }

    private fun getLocation() {

        // Returns early only when neither fine nor coarse location permission is granted; either
        // one alone is enough to continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            println("!@!@!@! no permission")

            return
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (mLastLocation != null) {
            println("!@!@!@! call from get location")
            ConstantURI.latitude = mLastLocation!!.latitude
            ConstantURI.longitude = mLastLocation!!.longitude
            // isFirttimeLoc is set true by getCurrentLocationSetUp and cleared here, so each setup
            // geocodes and applies a location at most once, whether the fix arrives here or in
            // onLocationChanged.
            if (ConstantURI.isFirttimeLoc) {
                ConstantURI.isFirttimeLoc = false
                try {
                    val geocoder =
                        Geocoder(applicationContext, Locale.getDefault())
                    // Asks the geocoder for at most one address. Geocoder failures such as
                    // IOException are caught by the catch block below and leave the current filter
                    // unchanged.
                    val addressList =
                        geocoder.getFromLocation(ConstantURI.latitude, ConstantURI.longitude, 1)
                    if (!addressList.isEmpty()) {
                        if (addressList.size > 0) {
                            var _name = ""
                            if (addressList[0].featureName != null && addressList[0].featureName != "") {
                                _name = addressList[0].featureName.toString()
                            }
                            if (addressList[0].locality != null && addressList[0].locality != "") {
                                _name = "$_name, " + addressList[0].locality.toString()
                            }
                            if (addressList[0].adminArea != null && addressList[0].adminArea == "") {
                                _name = """
                                            $_name
                                            ${addressList[0].adminArea}
                                            """.trimIndent()
                            }
                            if (addressList[0].countryName != null && addressList[0].countryName == "") {
                                val _country = " , " + addressList[0].countryName
                            }
                            if (addressList[0].postalCode != null && addressList[0].postalCode == "") {
                                val _zip = addressList[0].postalCode
                            }
                            // Prefers the first address line and appends a trailing space to it.
                            // When that line is empty, the fallback concatenates locality, admin
                            // area, country and postal code separated by spaces.
                            _address = addressList[0].getAddressLine(0)
                            if (_address == null || _address!!.equals("", ignoreCase = true)) {
                                _address = _address + " " + addressList[0].locality +
                                        " " + addressList[0].adminArea + " " +
                                        addressList[0].countryName + " " +
                                        addressList[0].postalCode
                            } else {
                                _address = "$_address "
                            }
                            _latitude = ConstantURI.latitude
                            _longitude = ConstantURI.longitude
                            // The radius comes from ConstantURI.DefaultKilometer, and "0" is
                            // replaced by "50". With that default the label reads "50 Km around
                            // <address>".
                            SearchOnMap.Km = ConstantURI.DefaultKilometer
                            if (SearchOnMap.Km.equals("0", ignoreCase = true)) {
                                SearchOnMap.Km = "50"
                            }
                            tv_location!!.text = "" + SearchOnMap.Km + " Km around " + _address
                            supportActionBar!!.subtitle =
                                "" + SearchOnMap.Km + " Km around " + _address
                            tv_cancel_location!!.visibility = View.VISIBLE

                            // Clears every manual selection to "0", so the next request carries
                            // only the coordinates and the radius as the location filter.
                            selected_city_id = "0"
                            selected_city_name = ""
                            selected_country_id = "0"
                            selected_country_name = ""
                            selected_address_id = "0"
                            selected_area_id = "0"
                            selected_area_name = ""
                            selected_state_id = "0"
                            selected_state_name = ""
                            selected_district_id = "0"

                            // Saves the location as type "currentlocation", so setLocationText
                            // restores the distance subtitle on the next launch.
                            addDataToPref("currentlocation", false)
                        }
                        // The reload happens only when the user asked for the current location,
                        // and only once per request, because the flag is cleared first.
                        if (is_selectcurrentloca_clicked) {
                            is_selectcurrentloca_clicked = false
                            arrBusiness?.clear()
                            loading_More = false
                            myCurrentPosition = 0
                            endIndex = ConstantURI.itemPerPage.toInt()
                            pageno = 1
                            GETMyBusiness(
                                SearchText,
                                ConstantURI.CITYID,
                                false
                            ).execute()
                        }
                    }
                } 
                catch (e: Exception) {
                    try {
                        e.printStackTrace()
                    } catch (e2: Exception) {
                    }

                }
            }
        } else {
            println("!@!@!@!  CurrentLocation No data for location found")
            // With no cached fix, the client is connected if needed and updates are requested with
            // mLocationRequest; each new fix then arrives in onLocationChanged.
            if (!mGoogleApiClient!!.isConnected) mGoogleApiClient!!.connect()
            LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest, this
            )
        }
    }

    override fun onConnected(bundle: Bundle?) {
        settingRequest()
    }

    override fun onConnectionSuspended(i: Int) {
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        println("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.errorCode)
        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show()
        if (!connectionResult.hasResolution()) {
            println(
                "Current Location = Location services connection failed with code "
                        + connectionResult.errorCode
            )
        }
    }

    override fun onLocationChanged(location: Location) {
        println("!@!@!@! onLocationChanged call")
        // Whichever branch runs here, the assignments after it overwrite ConstantURI.latitude and
        // longitude with the new fix.
        if (ConstantURI.latitude == 0.0 && mLastLocation != null) {
            println("call from location chnaged")
            ConstantURI.latitude = mLastLocation!!.latitude
            ConstantURI.longitude = mLastLocation!!.longitude
        } else {
            ConstantURI.latitude = 0.0
            ConstantURI.longitude = 0.0
        }
        println(" mainactivity main mLastLocation is null initializing location and setting lat long")
        mLastLocation = location
        ConstantURI.latitude = mLastLocation!!.latitude
        ConstantURI.longitude = mLastLocation!!.longitude
        // The same once-per-setup guard as in getLocation. Besides applying the fix, this path
        // also sets ConstantURI.isOptionmap, which is a separate flag from this activity's
        // isOptionmap field.
        if (ConstantURI.isFirttimeLoc) {
            ConstantURI.isFirttimeLoc = false
            ConstantURI.isOptionmap = true
            try {
                val geocoder = Geocoder(applicationContext, Locale.getDefault())
                val addresses: List<Address> =
                    geocoder.getFromLocation(ConstantURI.latitude, ConstantURI.longitude, 1) as List<Address>
                if (!addresses.isEmpty()) {
                    if (addresses.size > 0) {
                        var address: String? = ""
                        address += if (addresses[0].featureName != null) {
                            if (!addresses[0].featureName.equals("")) {
                                "" + addresses[0].featureName.toString()
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        address += if (addresses[0].locality != null) {
                            if (!addresses[0].locality.equals("")) {
                                ", " + addresses[0].locality.toString()
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        if (addresses[0].adminArea != null) {
                            if (addresses[0].adminArea.equals("")) {
                                address = """
                                    $address
                                    ${addresses[0].adminArea}
                                    """.trimIndent()
                            }
                        }
                        if (addresses[0].countryName != null) {
                            if (addresses[0].countryName.equals("")) {
                                val addressWithCountry = address + " , " + addresses[0].countryName
                            }
                        }
                        if (addresses[0].postalCode != null) {
                            if (addresses[0].postalCode.equals("")) {
                                addresses[0].postalCode
                            }
                        }
                        var addressstr = ""
                        // Uses the first address line plus a trailing space when it is present;
                        // otherwise it joins the individual address parts with spaces. The result
                        // becomes _address and is shown in both the bottom label and the subtitle.
                        if (addresses[0].getAddressLine(0) != null && !addresses[0].getAddressLine(0)
                                .equals("", ignoreCase = true)
                        ) {
                            addressstr = addresses[0].getAddressLine(0) + " "
                        } else {
                            addressstr =
                                (addresses[0].getAddressLine(0) + " " + addresses[0].locality + " " + addresses[0].adminArea + " " + addresses[0].countryName + " " + addresses[0].postalCode)
                        }
                        _address = addressstr
                        _latitude = ConstantURI.latitude
                        _longitude = ConstantURI.longitude
                        SearchOnMap.Km = ConstantURI.DefaultKilometer
                        if (SearchOnMap.Km.equals("0", ignoreCase = true)) {
                            SearchOnMap.Km = "50"
                        }
                        tv_location!!.setText("" + SearchOnMap.Km + " Km around " + _address)
                        supportActionBar!!.subtitle =
                            "" + SearchOnMap.Km + " Km around " + _address
                        tv_cancel_location!!.setVisibility(View.VISIBLE)
                        // As in getLocation, the manual selection is cleared and the location is
                        // saved as "currentlocation". The list reloads only if the menu requested
                        // it.
                        selected_city_id = "0"
                        selected_city_name = ""
                        selected_country_id = "0"
                        selected_country_name = ""
                        selected_address_id = "0"
                        selected_area_id = "0"
                        selected_area_name = ""
                        selected_state_id = "0"
                        selected_state_name = ""
                        selected_district_id = "0"
                        addDataToPref("currentlocation", false)
                        if (is_selectcurrentloca_clicked) {
                            is_selectcurrentloca_clicked = false
                            arrBusiness?.clear()
                            loading_More = false
                            myCurrentPosition = 0
                            endIndex = ConstantURI.itemPerPage.toInt()
                            pageno = 1
                            GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
                        }
                    }
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                }
            }
        }
    }

    override fun onStop() {
        // Disconnects the location client whenever the activity stops. getCurrentLocationSetUp
        // builds and connects a new client the next time a location is requested.
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.disconnect()
        }
        super.onStop()
    }

    ///////////////current location set utp////////////
    fun getCurrentLocationSetUp() {
        // From API 23 both coarse and fine permissions must be granted at runtime, or they are
        // requested with code 5. Below API 23 the client is built without a runtime check.
        if (Build.VERSION.SDK_INT >= 23) {
            val cur_location_permission: Int = ContextCompat.checkSelfPermission(
                this@ActivityProductList,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val cur_location_permission2: Int = ContextCompat.checkSelfPermission(
                this@ActivityProductList,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            if (cur_location_permission == PackageManager.PERMISSION_GRANTED
                && cur_location_permission2 == PackageManager.PERMISSION_GRANTED
            ) {
                // Re-arms the once-per-setup geocoding and disconnects any earlier client before a
                // new one replaces it, so only the newest client delivers callbacks.
                ConstantURI.isFirttimeLoc = true
                mGoogleApiClient?.disconnect()
                mGoogleApiClient =
                    GoogleApiClient.Builder(this@ActivityProductList)
                        .addConnectionCallbacks(this@ActivityProductList)
                        .addOnConnectionFailedListener(this@ActivityProductList)
                        .addApi(LocationServices.API).build()
                if (mGoogleApiClient != null) {
                    mGoogleApiClient!!.connect()
                } else {
                    Toast.makeText(this@ActivityProductList, "Not Connected!", Toast.LENGTH_SHORT).show()
                }
            } else {
                // request code 5 identifies the location permission request
                ActivityCompat.requestPermissions(
                    this@ActivityProductList,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    5
                )
            }
        } else {
            ConstantURI.isFirttimeLoc = true
            mGoogleApiClient?.disconnect()
            mGoogleApiClient =
                GoogleApiClient.Builder(this@ActivityProductList)
                    .addConnectionCallbacks(this@ActivityProductList)
                    .addOnConnectionFailedListener(this@ActivityProductList)
                    .addApi(LocationServices.API).build()
            if (mGoogleApiClient != null) {
                mGoogleApiClient!!.connect()
            } else {
                Toast.makeText(this@ActivityProductList, "Not Connected!", Toast.LENGTH_SHORT).show()
            }
        }
    }


    fun addDataToPref(type: String?, isClear: Boolean) {
        // With isClear true, every saved location key is removed and nothing else is written.
        // Otherwise a snapshot of the type, the ids, the names, the coordinates and the address is
        // committed together.
        if (isClear) {
            editor_pref!!.clear()
            editor_pref!!.commit()
            return
        }
        editor_pref!!.putString("selected_type_of_location", type)
        editor_pref!!.putString("selected_address_id", selected_address_id)
        editor_pref!!.putString("selected_country_id", selected_country_id)
        editor_pref!!.putString("selected_country_name", selected_country_name)
        editor_pref!!.putString("selected_area_id", selected_area_id)
        editor_pref!!.putString("selected_area_name", selected_area_name)
        editor_pref!!.putString("selected_city_id", selected_city_id)
        editor_pref!!.putString("selected_city_name", selected_city_name)
        editor_pref!!.putString("selected_state_id", selected_state_id)
        editor_pref!!.putString("selected_state_name", selected_state_name)
        editor_pref!!.putString("selected_district_id", selected_district_id)
        editor_pref!!.putString("latitude", "" + _latitude.toString())
        editor_pref!!.putString("longitude", "" + _longitude.toString())
        editor_pref!!.putString("address", _address)
        editor_pref!!.commit()
    }

    // Bottom dialog for picking country, state, district, city and area by hand.
    fun showLocationDialog() {
        var isClear: Boolean=false
        // Builds a full-width dialog pinned to the bottom of the screen. FLAG_DIM_BEHIND is
        // removed with a bitwise and of its inverse, so the list behind the dialog is not
        // darkened.
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.getWindow()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val wlp = window!!.attributes
        wlp.gravity = Gravity.BOTTOM
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_select_location)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val tv_title = dialog.findViewById<View>(R.id.tv7) as TextView
        val tv_district = dialog.findViewById<View>(R.id.tv_district) as TextView

        // Seeds the working copies from the committed filter, so edits made in the dialog stay
        // separate until Continue copies them back.
        selected_country_name_2 = selected_country_name
        selected_country_id_2 = selected_country_id

        selected_state_name_2 = selected_state_name
        selected_state_id_2 = selected_state_id

        selected_city_name_2 = selected_city_name
        selected_city_id_2 = selected_city_id

        selected_district_name_2 = selected_district_name
        selected_district_id_2 = selected_district_id

        selected_area_name_2 = selected_area_name
        selected_area_id_2 = selected_area_id

        // Re-arms the first-selection behaviour of the state, district and city spinners for this
        // opening of the dialog.
        first_time_state = true
        first_time_district = true
        first_time_city = true
        sp_country = dialog.findViewById<Spinner>(R.id.sp_country)

        (dialog.findViewById<View>(R.id.iv_cancel_dialog) as ImageView).setOnClickListener(LocationDialogDismissListener(dialog))


        val aa = ArrayAdapter(
            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
            ConstantURI.arr_countrynames
        )
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_country!!.setAdapter(aa)
        // Preselects the saved country by looking its id up in ConstantURI.arr_countryids. This
        // also writes the matching name to the committed selected_country_name, and the spinner's
        // selection callback then fetches that country's states.
        val index = ConstantURI.arr_countryids.lastIndexOf(
            selected_country_id_2
        )
        if (index != -1) {
            selected_country_name = ConstantURI.arr_countrynames.get(index)
            sp_country!!.setSelection(index)
        }

        spinner_SelectState = dialog.findViewById<Spinner>(R.id.spinner_SelectState)
        spinner_SelectCity = dialog.findViewById<Spinner>(R.id.spinner_SelectCity)
        spinner_SelectArea = dialog.findViewById<Spinner>(R.id.spinner_SelectArea)
        spinner_SelectDistrict = dialog.findViewById<Spinner>(R.id.spinner_SelectDistrict)

        ll_area = dialog.findViewById<LinearLayout>(R.id.ll_area)
        ll_district = dialog.findViewById<LinearLayout>(R.id.ll_district)


        spinner_SelectDistrict = dialog.findViewById<Spinner>(R.id.spinner_SelectDistrict)


        tv_spinner_SelectCity = dialog.findViewById<TextView>(R.id.tv_spinner_SelectCity)
        tv_spinner_SelectArea = dialog.findViewById<TextView>(R.id.tv_spinner_SelectArea)
        tv_spinner_SelectDistrict = dialog.findViewById<TextView>(R.id.tv_spinner_SelectDistrict)
        btnContinue = dialog.findViewById<View>(R.id.asloc_btn_save) as AppCompatButton
        bt_clear = dialog.findViewById<View>(R.id.bt_clear) as AppCompatButton
        btnContinue!!.text = "Continue"
        sp_country!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>?,
                arg1: View?,
                arg2: Int,
                arg3: Long
            ) {
                // ConstantURI.arr_countryobjs and ConstantURI.arr_countrynames are indexed by the
                // same spinner position, so both lists must stay in the same order.
                selected_country_id_2 = ConstantURI.arr_countryobjs.get(arg2).getcId()
                selected_country_name_2 = ConstantURI.arr_countrynames.get(arg2)

                // Only the country whose id equals ConstantURI.CountryIdIndia shows the district
                // and area rows. For any other country those rows are hidden and their working
                // values are reset to "0" and empty.
                if (!selected_country_id_2.equals(ConstantURI.CountryIdIndia)) {
                    ll_area!!.visibility = View.GONE
                    ll_district!!.visibility = View.GONE
                    selected_area_id_2 = "0"
                    selected_area_name_2 = ""
                    selected_district_id_2 = "0"
                    selected_district_name_2 = ""
                } else {
                    ll_area!!.visibility = View.VISIBLE
                    ll_district!!.visibility = View.VISIBLE
                }

                // Every country selection, including the one made while the dialog is set up,
                // fetches a fresh state list for selected_country_id_2.
                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {
                    GETStateList().execute()
                } else {
                    Toast.makeText(this@ActivityProductList, "No Internet Connection", Toast.LENGTH_LONG).show()
                }

            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)




        spinner_SelectState.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view1: View?,
                position: Int,
                l: Long
            ) {
                val imm =
                    this@ActivityProductList.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(spinner_SelectState.windowToken, 0)
                is_state_changed = true
                println("sp@@@ 0")
                // The guard skips events that arrive while the lists are empty, for example after
                // GETStateList.onPreExecute has cleared them and before its response has refilled
                // them.
                if (stateIds.size > 0) {
                    println("sp@@@ 1")
                    selected_state_id_2 = stateIds.get(position)
                    selected_state_name_2 = stateNames.get(position)

                    // Choosing the "Select" placeholder blanks the working state name; the id
                    // taken from index 0 is "0".
                    if (selected_state_name_2.equals("Select", true)) {
                        println("sp@@@ 2")
                        selected_state_name_2 = ""
                    }
                    else {
                        println("sp@@@ 3")
                        if (!makechanges) {
                            println("sp@@@ 4")
                            makechanges = true
                        }
                    }

                    // On the first state event after the dialog opens, the saved district, city
                    // and area labels are restored, and any level without both an id and a name
                    // falls back to "Select" with id "0". Every later state change resets all
                    // three labels to "Select".
                    if (first_time_state) {
                        println("sp@@@ 5")
                        first_time_state = false
                        println("sp@@@ 6")
                        if (selected_district_id_2.equals("", true)
                            || selected_district_id_2.equals("0")
                            || selected_district_name_2.equals("")
                        ) {
                            selected_district_id_2 = "0"
                            tv_spinner_SelectDistrict!!.text = "Select"
                        } else {
                            println("!!Selecteddistrictame=" + selected_district_name_2 + "  selected_district_id_2=" + selected_district_id_2)
                            tv_spinner_SelectDistrict!!.text = selected_district_name_2
                        }
                        if (selected_city_id_2.equals("", true)
                            || selected_city_id_2.equals("0")
                            || selected_city_name_2.equals("")
                        ) {
                            selected_city_id_2 = "0"
                            tv_spinner_SelectCity!!.text = "Select"
                        } else {
                            println("!!SelectedCityName=" + selected_city_name_2)
                            tv_spinner_SelectCity!!.text = selected_city_name_2
                        }
                        if (selected_area_id_2.equals("", true)
                            || selected_area_id_2.equals("0")
                            || selected_area_name_2.equals("")
                        ) {
                            selected_area_id_2= "0"
                            tv_spinner_SelectArea!!.text = "Select"
                        } else {
                            println("!!SelectedAreaName=" + selected_area_name_2)
                            tv_spinner_SelectArea!!.text = selected_area_name_2
                        }
                    } else {
                        println("sp@@@ 8")
                        tv_spinner_SelectDistrict!!.text = "Select"
                        tv_spinner_SelectCity!!.text = "Select"
                        println("sp@@@ 9")
                        tv_spinner_SelectArea!!.text = "Select"
                    }


                }
            }


            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)



        spinner_SelectDistrict!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View?,
                position: Int,
                l: Long
            ) {

                // The district id is taken from the same position as the label. Index 0 holds
                // "Select" as its id, as filled by GETDistrictList, and the Continue button later
                // turns that value into "0".
                if (districtIds.size > 0) {
                    selected_district_id_2 = districtIds.get(position)

                    is_district_changed = true

                    tv_spinner_SelectDistrict!!.text = districtNames.get(position)
                    if (first_time_district) {
                        first_time_district = false
                    } else {
                        // A real district change replaces the city list with the single
                        // placeholder ("Select", "0") and resets the city and area labels. Because
                        // is_district_changed is now true, the next tap on the city label fetches
                        // a fresh list.
                        citysNames.clear()
                        citysIds.clear()
                        citysNames.add("Select")
                        citysIds.add("0")

                        val city_Adapter = ArrayAdapter(
                            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                            citysNames
                        )
                        city_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner_SelectCity!!.adapter = city_Adapter
                        tv_spinner_SelectCity!!.text = "Select"
                        tv_spinner_SelectArea!!.text = "Select"
                    }


                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)




        spinner_SelectCity!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?, position: Int, l: Long
            ) {

                if (citysIds.size > 0) {
                    selected_city_id_2 = citysIds.get(position)

                    is_city_changed = true

                    tv_spinner_SelectCity!!.text = citysNames.get(position)
                    if (first_time_city) {
                        first_time_city = false
                    } else {
                        // A real city change replaces the area list with the single placeholder
                        // ("Select", "0") and resets the area label. Because is_city_changed is
                        // now true, the next tap on the area label fetches a fresh list.
                        areaNames.clear()
                        areaIds.clear()
                        areaNames.add("Select")
                        areaIds.add("0")

                        val area_1_Adapter = ArrayAdapter(
                            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                            areaNames
                        )
                        area_1_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner_SelectArea!!.adapter = area_1_Adapter
                        tv_spinner_SelectArea!!.text = "Select"
                    }


                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)


        spinner_SelectArea!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View?, position: Int, l: Long
            ) {

                // The area is the last level, so a selection only records the id and updates the
                // label.
                if (areaIds.size > 0) {
                    selected_area_id_2 = areaIds.get(position)
                    tv_spinner_SelectArea!!.text = areaNames.get(position)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)

        tv_spinner_SelectDistrict!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var fields = ""
                // Districts require a chosen state. With no state the message is built from
                // "State,": the ", $" pattern does not match because no space follows the comma,
                // the trailing comma is cut, and a period is added, giving "Please Select State."
                if (selected_state_id_2.equals("0", true))
                    fields = fields + "State" + ","

                if (!fields.equals("", true)) {
                    var fields = fields.replace(Regex(", $"), "");
                    if (fields.endsWith(","))
                        fields = fields.substring(0, fields.length - 1);
                    fields = fields + ".";
                    fields.trim()

                    val builder = AlertDialog.Builder(this@ActivityProductList)
                    builder.setMessage("Please Select " + fields)
                    builder.setPositiveButton(
                        "Ok",
                        LocationDialogCancelListener7)
                    builder.create().show()

                    return
                }


                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {
                    // Districts are fetched again only when the state changed since the last
                    // fetch; otherwise the tap opens the district spinner that is already filled.
                    if (is_state_changed == true) {
                        is_state_changed = false
                        GETDistrictList().execute()
                    } else {
                        spinner_SelectDistrict!!.performClick()
                    }
                } else {
                    Toast.makeText(
                        this@ActivityProductList,
                        "No Internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        tv_spinner_SelectCity!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var fields = ""
                if (selected_state_id_2.equals("0", true))
                    fields = fields + "State" + ","

                // For example, with no state chosen in that country, fields becomes
                // "State,District,", and the trimming below turns it into "Please Select
                // State,District."
                if (ConstantURI.CountryIdIndia.equals(selected_country_id_2)
                    && selected_district_id_2.equals("0", true))
                    // This appends, so when both state and district are missing the message
                    // names both.
                    fields = fields + "District" + ","

                if (!fields.equals("", true)) {
                    var fields = fields.replace(Regex(", $"), "");
                    if (fields.endsWith(","))
                        fields = fields.substring(0, fields.length - 1);
                    fields = fields + ".";
                    fields.trim()

                    val builder = AlertDialog.Builder(this@ActivityProductList)
                    builder.setMessage("Please Select " + fields)
                    builder.setPositiveButton(
                        "Ok",
                        LocationDialogCancelListener8)
                    builder.create().show()

                    return
                }


                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {

                    // Cities come from the district for that country and from the state for every
                    // other country, and each source has its own change flag deciding whether to
                    // fetch again.
                    if (ConstantURI.CountryIdIndia.equals(selected_country_id_2)) {
                        if (is_district_changed == true) {
                            is_district_changed = false
                            GETCitysListForIndia().execute()
                        } else {
                            spinner_SelectCity!!.performClick()
                        }
                    } else {
                        if (is_state_changed == true) {
                            is_state_changed = false
                            GETCitysList().execute()
                        } else {
                            spinner_SelectCity!!.performClick()
                        }
                    }
                } else {
                    Toast.makeText(
                        this@ActivityProductList,
                        "No Internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        tv_spinner_SelectArea!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var fields = ""
                if (selected_state_id_2.equals("0", true))
                    fields = fields + "State" + ","

                // City is appended with a leading space. With neither state nor city chosen,
                // "State, City," becomes "Please Select State, City."
                if (selected_city_id_2.equals("0", true))
                    fields = fields + " City" + ","

                if (!fields.equals("", true)) {
                    var fields = fields.replace(Regex(", $"), "");
                    if (fields.endsWith(","))
                        fields = fields.substring(0, fields.length - 1);
                    fields = fields + ".";
                    fields.trim()

                    val builder = AlertDialog.Builder(this@ActivityProductList)
                    builder.setMessage("Please Select " + fields)
                    builder.setPositiveButton(
                        "Ok",
                        LocationDialogCancelListener9)
                    builder.create().show()

                    return
                }




                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {
                    if (is_city_changed == true) {
                        is_city_changed = false
                        GETAreaList().execute()
                    } else {
                        spinner_SelectArea!!.performClick()
                    }
                } else {
                    Toast.makeText(
                        this@ActivityProductList,
                        "No Internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })


        city_1_Adapter = ArrayAdapter(
            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
            arr_city_names_1
        )


        btnContinue!!.setOnClickListener {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(btnContinue!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            resume_without_changes = true
            // The state name comes from the spinner's current item, or stays as the working copy
            // when nothing is selected. The placeholder then becomes an empty name and id "0".
            selected_state_name_2 = spinner_SelectState.selectedItem?.toString() ?: selected_state_name_2

            if (selected_state_name_2.equals("Select", true)) {
                selected_state_name_2 = ""
            }
            if (selected_state_id_2.equals("Select", true)) {
                selected_state_id_2 = "0"
            }



            // District, city and area names are read from their label views, which the listeners
            // and fetch tasks keep in step with the spinners. A "Select" label clears the name and
            // sets the id to "0"; this also covers the "Select" ids that the fetch tasks place at
            // index 0.
            selected_district_name_2 = tv_spinner_SelectDistrict!!.text.toString()
            if (selected_district_name_2.equals("Select", true) || tv_spinner_SelectDistrict!!.text.toString().equals("Select")) {
                selected_district_name_2 = ""
            }
            if (selected_district_id_2.equals("Select", true) || tv_spinner_SelectDistrict!!.text.toString().equals("Select")){
                selected_district_id_2 = "0"
            }



            selected_city_name_2 = tv_spinner_SelectCity!!.text.toString()
            if (selected_city_name_2.equals("Select", true) || tv_spinner_SelectCity!!.text.toString().equals("Select")) {
                selected_city_name_2 = ""
            }
            if (selected_city_id_2.equals("Select", true)|| tv_spinner_SelectCity!!.text.toString().equals("Select")){
                selected_city_id_2 = "0"
            }



            selected_area_name_2 = tv_spinner_SelectArea!!.text.toString()
            if (selected_area_name_2.equals("Select", true) || tv_spinner_SelectArea!!.text.toString().equals("Select")) {
                selected_area_name_2 = ""
            }
            if (selected_area_id_2.equals("Select", true) || tv_spinner_SelectArea!!.text.toString().equals("Select")){
                selected_area_id_2 = "0"
            }



            // Copies every working value into the committed filter, so from here on GETMyBusiness
            // requests use the dialog's choices.
            selected_address_id = selected_address_id_1
            selected_area_id = selected_area_id_2
            selected_area_name = selected_area_name_2
            selected_city_id = selected_city_id_2
            selected_city_name = selected_city_name_2
            selected_district_id = selected_district_id_2
            selected_district_name = selected_district_name_2
            selected_state_id = selected_state_id_2
            selected_state_name = selected_state_name_2
            selected_country_id = selected_country_id_2
            selected_country_name = selected_country_name_2

            // A manual location carries no coordinates. Setting the radius to "0" also makes the
            // subtitle fall back to 50 the next time a current location is shown.
            _address = ""
            _latitude = 0.0
            _longitude = 0.0
            SearchOnMap.Km = "0"

            // Saves type "manual" together with every id and name, and includes the district name,
            // so setLocationText can rebuild "area, city, district, state, country" on the next
            // launch.
            editor_pref!!.putString("selected_type_of_location", "manual")
            editor_pref!!.putString("selected_address_id", selected_address_id)
            editor_pref!!.putString("selected_area_id", selected_area_id)
            editor_pref!!.putString("selected_area_name", selected_area_name)
            editor_pref!!.putString("selected_district_id", selected_district_id)
            editor_pref!!.putString("selected_district_name", selected_district_name)
            editor_pref!!.putString("selected_city_id", selected_city_id)
            editor_pref!!.putString("selected_city_name", selected_city_name)
            editor_pref!!.putString("selected_state_id", selected_state_id)
            editor_pref!!.putString("selected_state_name", selected_state_name)
            editor_pref!!.putString("selected_country_id", selected_country_id)
            editor_pref!!.putString("selected_country_name", selected_country_name)



            println("selected_country_name  sp!!! = $selected_country_name")

            editor_pref!!.putString("latitude", "" + _latitude)
            editor_pref!!.putString("longitude", "" + _longitude)
            editor_pref!!.putString("address", _address)

            editor_pref!!.commit()


            dialog.dismiss()
            // The subtitle is rebuilt from the preferences just committed, and then the bottom
            // label is rebuilt from the committed fields.
            setLocationText()
            setTextToLocation()

            // Restores the query that the menu handler stored in ConstantURI.SearchText before
            // opening this dialog.
            if (ConstantURI.SearchText.equals("",true)) filter!!.setText("",true)
            else filter!!.setText(ConstantURI.SearchText,true)

            println("resume_without_changes= $resume_without_changes")

            // The flag was set true at the start of this handler and nothing in between clears it,
            // so Continue always reloads page 1 here.
            if (resume_without_changes) {
                resume_without_changes = false

                ConstantURI.searchTextTag = filter!!.text.toString()

                ConstantURI.SearchText=filter!!.text.toString()
                if (arrBusiness != null)
                    arrBusiness!!.clear()


                loading_More = false


                myCurrentPosition = 0
                endIndex = ConstantURI.itemPerPage.toInt()
                pageno = 1


                // The reload uses ConstantURI.SearchText, which was just copied from the search
                // box.
                GETMyBusiness(
                    ConstantURI.SearchText,
                    ConstantURI.CITYID,
                    false
                ).execute()

                arr_autocompletebusinessname.clear()

            }
        }

        bt_clear!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Resets the state list to the single placeholder ("Select", "0"), moves every
                // spinner to position 0 and resets the labels. The working copies change only
                // through the spinner callbacks that follow these selections.
                isClear=true
                stateNames.clear()
                stateIds.clear()
                stateNames.add("Select")
                stateIds.add("0")

               val state_1_Adapter = ArrayAdapter(
                   this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                   stateNames
               )
                state_1_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                spinner_SelectState.adapter = state_1_Adapter
                spinner_SelectState.setSelection(0)
                spinner_SelectDistrict.setSelection(0)
                spinner_SelectCity.setSelection(0)
                spinner_SelectArea.setSelection(0)

                tv_spinner_SelectDistrict!!.text = "Select"
                tv_spinner_SelectCity!!.text = "Select"
                tv_spinner_SelectArea!!.text = "Select"


            }
        })
        dialog.show()

    }

    // Shows the saved location (current or manually chosen) as the action bar subtitle
    fun setLocationText() {
        // The saved type picks the subtitle. "currentlocation" gives "<Km> Km around <address>",
        // "manual" gives a comma-joined place name, and anything else shows the login country and
        // resets selected_country_id to the login country's id.
        val selected_type_of_location = preferences_loc!!.getString("selected_type_of_location", "")
        _latitude = preferences_loc!!.getString("latitude", "0")!!.toDouble()
        _longitude = preferences_loc!!.getString("longitude", "0")!!.toDouble()

        _address = preferences_loc!!.getString("address", "").toString()
        selected_address_id = preferences_loc!!.getString("selected_address_id", "0").toString()
        selected_area_id = preferences_loc!!.getString("selected_area_id", "0").toString()
        selected_area_name = preferences_loc!!.getString("selected_area_name", "").toString()
        selected_city_id = preferences_loc!!.getString("selected_city_id", "0").toString()
        selected_city_name = preferences_loc!!.getString("selected_city_name", "").toString()
        selected_district_id = preferences_loc!!.getString("selected_district_id", "0").toString()
        selected_district_name = preferences_loc!!.getString("selected_district_name", "").toString()
        selected_country_id = preferences_loc!!.getString("selected_country_id", "0").toString()
        selected_country_name = preferences_loc!!.getString("selected_country_name", "").toString()
        selected_state_id = preferences_loc!!.getString("selected_state_id", "0").toString()
        selected_state_name = preferences_loc!!.getString("selected_state_name", "").toString()

        println("typeofloc= "+selected_type_of_location)
        println("selected_country_name!!! = "+selected_country_name)
        
        when(selected_type_of_location) {
            "currentlocation" -> {

                // A current-location entry without an address clears the subtitle and stops; a
                // radius of "0" is shown as 50.
                if(_address.equals("",true))
                {
                    supportActionBar!!.setSubtitle("")
                    return
                }

                if(SearchOnMap.Km.equals("0",true))
                {
                    SearchOnMap.Km = "50"
                }
                supportActionBar!!.setSubtitle(SearchOnMap.Km + " Km around " +  _address)
            }
            "manual" -> {

                // Joins area, city, district, state and country in that order, keeping only the
                // part before the first hyphen of a city or district. For example, an empty area,
                // city "Riverton", state "Westland" and no country first build ", Riverton,
                // Westland"; then the leading comma is dropped and the result is trimmed to
                // "Riverton, Westland".
                var locAddr = ""


                if (!selected_area_name.equals("",true)) {
                    locAddr = locAddr + selected_area_name
                }



                if(!selected_city_name.equals("",true)) {
                    println("~~~~ 13 = "+selected_city_name)
                    if(selected_city_name.contains("-")) {
                        var AreaCnty = selected_city_name.split("-".toRegex()).toTypedArray()
                        locAddr = locAddr + ", " + AreaCnty[0].trim()
                        println("~~~~ 14 = "+locAddr)
                    } else {
                        println("~~~~ 15 = "+selected_city_name)
                        locAddr = locAddr + ", " + selected_city_name
                    }
                    println("~~~~ 16 = "+locAddr)
                }


                if (!selected_district_name.equals("",true)) {
                    println("~~~~ 13 = "+selected_district_name)
                    if(selected_district_name.contains("-")) {
                        var AreaCnty = selected_district_name.split("-".toRegex()).toTypedArray()
                        locAddr = locAddr + ", " + AreaCnty[0].trim()
                        println("~~~~ 14 = "+locAddr)
                    } else {
                        println("~~~~ 15 = "+selected_district_name)
                        locAddr = locAddr + ", " + selected_district_name
                    }
                    println("~~~~ 16 = "+locAddr)
                }

                println("~~~~ 17 ="+selected_state_name)
                if (!selected_state_name.equals("",true)) {
                    if(!locAddr.trim().equals("",true))
                        locAddr =  locAddr + ", " + selected_state_name
                    else
                        locAddr =  locAddr + selected_state_name
                }


                if (!selected_country_name.equals("",true)) {
                    if(!locAddr.trim().equals("",true))
                        locAddr =  locAddr + ", " + selected_country_name
                    else
                        locAddr =  locAddr + selected_country_name
                }

                if(!locAddr.equals("",true)){
                    if(locAddr[0] == ','){
                        locAddr = locAddr.substring(1)
                    }
                    if (locAddr[locAddr.length - 1] == ',') {
                        locAddr = locAddr.substring(0, locAddr.length - 1 )
                    }
                }
                println("~~~~ 16 @= "+locAddr)
                // When every saved name is empty, the subtitle asks the user to select a location.
                if(locAddr.trim().equals("",true))
                {
                    supportActionBar!!.setSubtitle("Select Location")
                    return
                }
                println("~~~~ 18 ="+locAddr)
                supportActionBar!!.setSubtitle(locAddr.trim())
            }
            else -> {

                supportActionBar!!.setSubtitle(ConstantURI.CountryNameAtLogin)
                selected_country_id = ConstantURI.CountryIdAtLogin
            }


        }


    }

    /**
     * This screen's menu shows only the location entry; the search and filter entries from the
     * shared menu resource are hidden.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = getMenuInflater()
        inflater.inflate(R.menu.menu_search, menu)

        val menuitemsearch = menu!!.findItem(R.id.menu_search)
        menuitemsearch.isVisible = false

        val menuitemsetting = menu.findItem(R.id.menu_location)
        menuitemsetting.isVisible = true

        val filteritem = menu.findItem(R.id.menu_filter)
        filteritem.isVisible=false

        return super.onCreateOptionsMenu(menu)
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        when (item.getItemId())
        {


            // The home arrow finishes the activity. The call still falls through to the superclass
            // at the end of this method.
            android.R.id.home -> {
                finish()
            }


            R.id.menu_location -> {
                // Stores the current query in ConstantURI.SearchText, which the dialog's Continue
                // button puts back into the search box after it runs.
                ConstantURI.SearchText = filter!!.getText().toString()

                val items = arrayOf("Select Current Location", "Select Manually")

                val builder = AlertDialog.Builder(this as Context)
                builder.setTitle("Select Location")
                builder.setItems(items, object:DialogInterface.OnClickListener {
                    override fun onClick(dialog:DialogInterface, which:Int) {
                        when(which)
                        {
                            // Choice 0 asks for a fresh device location and lets the first
                            // geocoded fix reload the list. Choice 1 opens the manual location
                            // dialog.
                            0 ->
                            {
                                is_selectcurrentloca_clicked = true

                                getCurrentLocationSetUp()

                            }
                            1 -> {
                                showLocationDialog()
                            }
                        }
                    }

                });
                builder.show();
            }

            R.id.menu_filter -> {
                showfilterdialog()
            }

        }


        return super.onOptionsItemSelected(item)
    }

    // Shows the "Sort By" dialog and reloads the list with the chosen sort field and order.
    fun showfilterdialog() {


        // Builds the sort dialog with the same bottom-pinned, undimmed, full-width window setup as
        // the location dialog.
        val dialog_sortby = Dialog(this, R.style.Theme_Dialog)
        dialog_sortby.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog_sortby.window

        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val wlp = window.attributes

        wlp.gravity = Gravity.BOTTOM
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp


        dialog_sortby.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_sortby.setCancelable(false)
        dialog_sortby.setContentView(R.layout.dialog_filter_search_business)

        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        val tv_title = dialog_sortby.findViewById<View>(R.id.tv_title) as TextView

        val rb_recentlyadded = dialog_sortby.findViewById<View>(R.id.rb_recentlyadded) as RadioButton
        val rb_likes = dialog_sortby.findViewById<View>(R.id.rb_likes) as RadioButton
        val rb_rating = dialog_sortby.findViewById<View>(R.id.rb_rating) as RadioButton

        val rb_descending = dialog_sortby.findViewById<View>(R.id.rb_descending) as RadioButton
        val rb_ascending = dialog_sortby.findViewById<View>(R.id.rb_ascending) as RadioButton

        val bt_apply = dialog_sortby.findViewById<View>(R.id.bt_apply) as Button

        val iv_cancel = dialog_sortby.findViewById<View>(R.id.iv_cancel_dialog) as ImageView

        iv_cancel.setOnClickListener(FilterDialogDismissListener(dialog_sortby))
        tv_title.text = "Sort By"

        rb_recentlyadded.text = "Recently Added"
        rb_likes.text = "Likes"
        rb_rating.text = "Ratings"

        rb_descending.text = "Desc"
        rb_ascending.text = "Asc"

        bt_apply.text = "Apply"


        // Pre-checks the radio buttons for the current sortby and sortorder, so the dialog opens
        // showing the active sort.
        when (sortby) {
            "3" -> {
                rb_recentlyadded.isChecked = true

            }
            "1" -> {
                rb_likes.isChecked = true

            }
            "2" -> {
                rb_rating.isChecked = true

            }
        }

        when (sortorder) {
            "1" -> {
                rb_descending.isChecked = true

            }
            "2" -> {
                rb_ascending.isChecked = true

            }
        }

        bt_apply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The checked buttons are mapped back to the same codes. The sort is applied even
                // when the list then cannot reload because the device is offline, and the next
                // search uses it.
                if (rb_recentlyadded.isChecked) {
                    sortby = "3"
                }
                if (rb_likes.isChecked) {
                    sortby = "1"
                }
                if (rb_rating.isChecked) {
                    sortby = "2"
                }

                if (rb_descending.isChecked) {
                    sortorder = "1"
                }

                if (rb_ascending.isChecked) {
                    sortorder = "2"
                }

                if (network!!.isConnectedToInternet) {

                    if (arrBusiness != null) {
                        arrBusiness.clear()
                    }
                    loading_More = false
                    myCurrentPosition = 0
                    endIndex = ConstantURI.itemPerPage.toInt()
                    pageno = 1
                    GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()

                } else {
                    Toast.makeText(this@ActivityProductList, "No Internet Connection", Toast.LENGTH_SHORT)
                            .show()
                }
                // The dialog closes whether or not a reload was started.
                dialog_sortby.dismiss()
            }
        })


        dialog_sortby.show()

    }


    /**
     * Fetches one page of products for the query and the committed location. Its fields hold the
     * values of the row currently being parsed, and each row is copied into a ProductInfoAllList
     * that is appended to arrBusiness.
     */
    inner class GETMyBusiness(SearchText: String, City_ID: String, isClear: Boolean) : AsyncTask<Void, Void, Void>() {
        lateinit var jsonObject: JSONObject
        lateinit var jsonArray: JSONArray
        lateinit var data: JSONObject
        var getStatus = ""
        var RowNum = ""
        var ProductId = ""
        var ProductName = ""
        var AddedBy = ""
        var AddedDate = ""
        var BrandId = ""
        var DepartmentId = ""
        var SectionId = ""
        var UnitId = ""
        var UnitValue = ""
        var ProductBarcode = ""
        var ProductASINNo = ""
        var isApproved = ""
        var ApprovedBy = ""
        var ApprovedOn = ""
        var UnitPriceCurrencyId = ""
        var UnitPrice = ""
        var MPN = ""
        var Model = ""
        var ManufacturerId = ""
        var Color = ""
        var PackageQty = ""
        var Dimension = ""
        var ProductDescription = ""
        var ProductImageCount = ""
        var hasFeatures = ""
        var BusinessProductImage = ""
        var BrandName = ""
        var ManufacturerName = ""
        var CurrencyNameSymbol = ""
        var UnitName = ""
        var ImageFolderName = ""
        var MobileMidImageName = ""
        var CountryName = ""

        var SearchText: String = SearchText
        var City_ID: String = City_ID
        var isClear: Boolean = isClear
        var Searchtextbefore_encode = ""

        /**
         * Shows progress, puts the query back into the search box, which fires the text watcher
         * and therefore an autocomplete request for two or more characters, encodes the query for
         * the request, and normalizes empty area, country and city ids to "0".
         */
        override fun onPreExecute() {
            progressDialog!!.show()


            Searchtextbefore_encode = this.SearchText

            try {
                filter!!.setText(this.SearchText)
                SearchText = this.SearchText
                SearchText = URLEncoder.encode(SearchText, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // The URLEncoder result above is replaced here, so the request carries Uri.encode of
            // the original text. For example, "red shoes" is sent as "red%20shoes".
            this.SearchText = Uri.encode(Searchtextbefore_encode)


            if (selected_area_id.equals("", ignoreCase = true)) {
                selected_area_id = "0"
            }

            if (selected_country_id.equals("", ignoreCase = true)) {
                selected_country_id = "0"
            }

            if (selected_city_id.equals("", ignoreCase = true)) {
                selected_city_id = "0"
            }
        }
        override fun doInBackground(vararg voids: Void?): Void? {
            // Builds a form-encoded POST body. Only SearchText is encoded; the ids, coordinates,
            // sort codes, page number and radius are inserted as they are.
            loading_More = true
            val url = ConstantURI.Url
            val urlParameters =
                "Action=loadmoresearchproduct&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid + "&ItemPerPage=" + ConstantURI.itemPerPage + "&PageNo=" + pageno + "&SearchText=" + SearchText + "&SortBy=" + sortby + "&SortOrder=" + sortorder + "&Latitude=" + _latitude + "&Longitude=" + _longitude + "&Km=" + SearchOnMap.Km + "&CountryId=" + selected_country_id + "&StateId=" + selected_state_id + "&DistrictId=" + selected_district_id + "&CityId=" + selected_city_id + "&AreaId=" + selected_area_id
            println("loadmoresearchbusiness urlParameters = $urlParameters")
            var connection: HttpURLConnection? = null
            try {
                val url1: URL = URL(url)
                connection = url1.openConnection() as HttpURLConnection
                connection.requestMethod = "POST" // HEADER POST

                // Send post request
                connection.doOutput = true
                val wr: DataOutputStream = DataOutputStream(connection.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                // Only an HTTP 200 response is read and parsed. On any other code, or on an IO or
                // JSON error, getStatus stays empty and onPostExecute only closes the progress
                // dialog.
                if (connection.responseCode == HttpURLConnection.HTTP_OK) { // 200 means response OK
                    val inputStream: InputStream = connection.inputStream
                    val rd = BufferedReader(InputStreamReader(inputStream))
                    val response = StringBuilder()
                    var line: String?
                    while ((rd.readLine().also { line = it }) != null) {
                        response.append(line)
                    }
                    rd.close()

                    //print result
                    println("loadmoresearchbusiness Response == $response")
                    //parse json string to json object
                    jsonObject = JSONObject(response.toString())

                    //Get the Status Value from json object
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
            //check status value is true OR false
            if (getStatus != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        //Get the data value from json object
                        data = jsonObject!!.getJSONObject("data")

                        //get the dtData value from data json object
                        jsonArray = data!!.getJSONArray("dtData")
                        if (pageno == 1) {
                            jsonArray!!.length()
                            resultnotfound_searchtext = ""
                        }
                        // The page counts as the last one unless the server returns more rows than
                        // one page size. For example, with itemPerPage "10", 11 rows keep paging
                        // open and only the first 10 are shown, while 7 rows mark the last page.
                        if (jsonArray!!.length() > ConstantURI.itemPerPage.toInt()) {
                            //allow load more data
                            isLastPage_ = false
                        } else {
                            //prevent load more  data
                            isLastPage_ = true
                        }

                        for (i in 0 until jsonArray!!.length()) {
                            try {
                                val jsonObject1 = JSONObject(jsonArray!!.get(i).toString())
                                RowNum = jsonObject1.getString("RowNum")
                                ProductId = jsonObject1.getString("ProductId")
                                ProductName = jsonObject1.getString("ProductName")
                                AddedBy = jsonObject1.getString("AddedBy")
                                AddedDate = jsonObject1.getString("AddedDate")
                                BrandId = jsonObject1.getString("BrandId")
                                DepartmentId = jsonObject1.getString("DepartmentId")
                                SectionId = jsonObject1.getString("SectionId")
                                UnitId = jsonObject1.getString("UnitId")
                                UnitValue = jsonObject1.getString("UnitValue")
                                ProductBarcode = jsonObject1.getString("ProductBarcode")
                                ProductASINNo = jsonObject1.getString("ProductASINNo")
                                isApproved = jsonObject1.getString("isApproved")
                                ApprovedBy = jsonObject1.getString("ApprovedBy")
                                // ApprovedOn is read only when the row has that key.
                                if (jsonObject1.has("ApprovedOn"))
                                {
                                    ApprovedOn = jsonObject1.getString("ApprovedOn")
                                }

                                UnitPriceCurrencyId = jsonObject1.getString("UnitPriceCurrencyId")
                                UnitPrice = jsonObject1.getString("UnitPrice")
                                MPN = jsonObject1.getString("MPN")
                                Model = jsonObject1.getString("Model")
                                ManufacturerId = jsonObject1.getString("ManufacturerId")
                                Color = jsonObject1.getString("Color")
                                PackageQty = jsonObject1.getString("PackageQty")
                                Dimension = jsonObject1.getString("Dimension")
                                ProductDescription = jsonObject1.getString("ProductDescription")
                                ProductImageCount = jsonObject1.getString("ProductImageCount")
                                hasFeatures = jsonObject1.getString("hasFeatures")
                                BusinessProductImage =
                                    jsonObject1.getString("BusinessProductImage")
                                BrandName = jsonObject1.getString("BrandName")
                                ManufacturerName = jsonObject1.getString("ManufacturerName")
                                CurrencyNameSymbol = jsonObject1.getString("CurrencyNameSymbol")
                                UnitName = jsonObject1.getString("UnitName")
                                ImageFolderName = jsonObject1.getString("ImageFolderName")
                                MobileMidImageName = jsonObject1.getString("MobileMidImageName")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // Only indexes below the page size become list items, so the extra row
                            // that signals another page is never displayed.
                            if (i < ConstantURI.itemPerPage.toInt()) {
                                myBusinesses = ProductInfoAllList(
                                    RowNum,
                                    ProductId,
                                    ProductName,
                                    AddedBy,
                                    AddedDate,
                                    BrandId,
                                    DepartmentId,
                                    SectionId,
                                    UnitId,
                                    UnitValue,
                                    ProductBarcode,
                                    ProductASINNo,
                                    isApproved,
                                    ApprovedBy,
                                    ApprovedOn,
                                    UnitPriceCurrencyId,
                                    UnitPrice,
                                    MPN,
                                    Model,
                                    ManufacturerId,
                                    Color,
                                    PackageQty,
                                    Dimension,
                                    ProductDescription,
                                    ProductImageCount,
                                    hasFeatures,
                                    BusinessProductImage,
                                    BrandName,
                                    ManufacturerName,
                                    CurrencyNameSymbol,
                                    UnitName,
                                    ImageFolderName,
                                    MobileMidImageName
                                )
                                if (i != ConstantURI.itemPerPage.toInt()) {
                                    arrBusiness.add(myBusinesses!!)
                                }
                            }
                        }

                        //connect businessArrayList to adapter
                        adapterBusinessList_recyclerview = MyListAdapter(arrBusiness, this@ActivityProductList)
                        recyclerView!!.adapter = adapterBusinessList_recyclerview
                        //restore the current scroll position
                        recyclerView!!.layoutManager!!.scrollToPosition(myCurrentPosition)

                        //check if array empty or not
                        if (arrBusiness.size == 0) {
                            if (isClear) {
                                txt_noresult!!.visibility = View.GONE

                            } else {
                                txt_noresult!!.visibility = View.VISIBLE
                            }
                            recyclerView!!.visibility = View.GONE
                        } else {
                            txt_noresult!!.visibility = View.GONE
                            recyclerView!!.visibility = View.VISIBLE
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // The progress dialog closes and loading ends on every path, including failed
            // requests, so paging can be triggered again.
            progressDialog!!.cancel()
            loading_More = false
        }
    }

    /**
     * Loads search suggestions for the typed text from the gettagsearchcombined action. The query
     * is form-encoded with URLEncoder, so "red shoes" is sent as "red+shoes".
     */
    inner class AutocompleteGETMyBusiness(var SearchText: String) : AsyncTask<Void, Void, Void>() {
        lateinit var jsonObject: JSONObject
        lateinit var jsonArray: JSONArray
        lateinit var data: JSONObject
        var getStatus: String? = null

        override fun onPreExecute() {
            // Empties the current suggestions and notifies the old adapter, so stale entries
            // disappear while the new request runs.
            if (arr_autocompletebusinessname != null)
                arr_autocompletebusinessname.clear()
            dataAdapter?.notifyDataSetChanged()
        }

        override fun doInBackground(vararg p0: Void?): Void? {

            val url = ConstantURI.Url
            val urlParameters = "Action=gettagsearchcombined&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid + "&SearchText=" + URLEncoder.encode(SearchText, "UTF-8")


            println("professionautocomplete urlParameters -->$urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val httpURL = URL(url)
                conn = httpURL.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    val bis = BufferedReader(InputStreamReader(inputStream))
                    val out = StringBuilder()
                    var line: String? = null
                    while ({ line = bis.readLine();line}() != null) {
                        out.append(line)
                    }
                    bis.close()
                    val getcitylistforstateresponse = out.toString()
                    println("getcitylistforstate Response ==>" + getcitylistforstateresponse!!)
                    jsonObject = JSONObject(getcitylistforstateresponse.toString())
                    getStatus = jsonObject.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus() != null) {
                if (getStatus == "true") {
                    try {
                        if (getStatus == "true") {
                            data = jsonObject.getJSONObject("data")
                            jsonArray = data.getJSONArray("dtData")

                            // Collects every TagName and drops duplicates with a linear contains
                            // check. A row that fails to parse is skipped without stopping the
                            // loop.
                            for (i in 0 until jsonArray.length()) {
                                try {
                                    val strdata = jsonArray[i].toString()
                                    val obj = JSONObject(strdata)
                                    val autocompletedata = obj.getString("TagName")

                                    if (!arr_autocompletebusinessname.contains(autocompletedata))
                                        arr_autocompletebusinessname.add(autocompletedata)
                                } catch (e1: JSONException) {
                                    e1.printStackTrace()
                                }

                            }

                            // A new adapter is attached only when at least one suggestion arrived,
                            // so an empty response leaves the emptied list in place.
                            if (arr_autocompletebusinessname.size > 0) {
                                dataAdapter = ArrayAdapter(
                                    this@ActivityProductList,
                                    android.R.layout.simple_spinner_dropdown_item,
                                    arr_autocompletebusinessname
                                )
                                filter!!.setAdapter(dataAdapter)
                                dataAdapter!!.notifyDataSetChanged()
                            }

                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            }
        }
    }

    /**
     * Posts a shortlistbusiness request with the given BusinessId and records the returned status
     * string.
     */
    inner class AddToShortlist(var businessid: String) : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null
        var getStatus: String? = null

        override fun onPreExecute() {}

        override fun doInBackground(vararg p0: Void?): Void? {

            val url = ConstantURI.Url
            val urlParameters = ("Action=shortlistbusiness&WSParam="
                    + ConstantURI.WsParam + "&DeviceId="
                    + ConstantURI.deviceid + "&BusinessId=" + businessid)


            println("Get city  URL-->$urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val httpURL = URL(url)
                conn = httpURL.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    // read the response
                    val bis = BufferedReader(InputStreamReader(
                        inputStream))
                    val out = StringBuilder()
                    var line: String? = null
                    while ({ line = bis.readLine();line}() != null) {
                        out.append(line)
                    }
                    bis.close()
                    val getcitylistforstateresponse = out.toString()
                    println("Get city autocomplete==>$getcitylistforstateresponse")
                    jsonObject = JSONObject(getcitylistforstateresponse.toString())
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus() != null) {
                if (getStatus == "true") {


                }
            }
        }
    }

    /**
     * Posts a removefromshortlistbusiness request with the given BusinessId and records the
     * returned status string.
     */
    inner class RemoveFromShortlist(var businessid: String) : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null
        var getStatus: String? = null

        override fun onPreExecute() {}

        override fun doInBackground(vararg p0: Void?): Void? {

            val url = ConstantURI.Url
            val urlParameters = ("Action=removefromshortlistbusiness&WSParam="
                    + ConstantURI.WsParam + "&DeviceId="
                    + ConstantURI.deviceid + "&BusinessId=" + businessid)


            println("Get city  URL-->$urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val httpURL = URL(url)
                conn = httpURL.openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream
                    // read the response
                    val bis = BufferedReader(InputStreamReader(
                        inputStream))
                    val out = StringBuilder()
                    var line: String? = null
                    while ({ line = bis.readLine();line}() != null) {
                        out.append(line)
                    }
                    bis.close()
                    val getcitylistforstateresponse = out.toString()
                    println("Get city autocomplete==>$getcitylistforstateresponse")
                    jsonObject = JSONObject(getcitylistforstateresponse.toString())
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus() != null) {
                if (getStatus == "true") {


                }
            }
        }
    }


    /**
     * Pager adapter that shows one image per URL with an "n/total" counter. For example, position
     * 0 of three images shows "1/3".
     */
    inner class CustomPagerAdapter_(var mContext: Context, var mResources: ArrayList<String>) : PagerAdapter() {
        var mLayoutInflater: LayoutInflater
        private val options: RequestOptions


        init {
            mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            this.options = RequestOptions()
            options.isMemoryCacheable
            options.placeholder(android.R.color.transparent)
        }

        override fun getCount(): Int {
            return mResources.size
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            // Assumes the root of R.layout.pager_item is a LinearLayout; both this method and
            // destroyItem cast to that type.
            return view === `object` as LinearLayout
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false)

            val imageView = itemView.findViewById<View>(R.id.imageView) as TouchImageView
            val tvcount = itemView.findViewById<View>(R.id.tvcount) as TextView
            tvcount.text = (position + 1).toString() + "/" + mResources.size
            println("image= " + mResources[position])

            if (imageView != null) {
                var strimage = mResources[position]
                // Load the full-size image instead of the thumbnail
                strimage = strimage.replace(Regex("Thumb"), "Org")
                println("After replace url= $strimage")
                try {
                    Glide.with(this@ActivityProductList).setDefaultRequestOptions(options).load(strimage).into(imageView)
                    imageView.visibility = View.VISIBLE
                } catch (e: Exception) {
                    println("Picasso error $e")
                }

            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_launcher_background))
            }
            container.addView(itemView)

            return itemView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as LinearLayout)
        }
    }

    /**
     * List adapter for arrBusiness that binds product details and a picture to each row and
     * provides the image pager dialog and the tag line helper.
     */
    inner class MyListAdapter(arrBusiness: ArrayList<ProductInfoAllList>, context: Context) : RecyclerView.Adapter<MyListAdapter.ViewHolder>() {

        var arrBusiness = ArrayList<ProductInfoAllList>()
        var context: Context
        var options: RequestOptions
        val activity get() = this@ActivityProductList

        init {
            this.arrBusiness = arrBusiness
            this.context = context
            this.options = RequestOptions()
            options.isMemoryCacheable
            options.placeholder(android.R.color.transparent)
        }

        // Row holder for the product list: looks up each row's views by id and exposes them as properties.
        inner class ViewHolder(convertView: View) :
            RecyclerView.ViewHolder(convertView) {

            var ll_parent: LinearLayout             // Component Type - LinearLayout
            var tv_productname: TextView
            var tv_moredetails: TextView
            var tv_manufacturere_title: TextView
            var tv_manufacturere_value: TextView
            var tv_brand_title: TextView
            var tv_brand_value: TextView
            var tv_packof_title: TextView
            var tv_packof_value: TextView
            var tv_unitprice_title: TextView
            var tv_unitprice_value: TextView
            var tv_dimensions_title: TextView
            var tv_dimensions_value: TextView
            var tv_color_title: TextView
            var tv_color_value: TextView
            var tv_weight_title: TextView
            var tv_weight_value: TextView
            var tv_rate: TextView
            var tv_original_rate: TextView
            var tv_afterdiscount_rate: TextView
            var tv_discount: TextView
            var image_edit: ImageView
            var image_delete: ImageView
            var ImgView_BusinessImg: ImageView
            var tvcount: TextView
            var lltags: PredicateLayout
            var cardView: CardView                      // Component Type - CardView

            init {
                ll_parent = convertView.findViewById(R.id.ll_parent)
                tv_productname = convertView.findViewById(R.id.tv_productname)
                tv_moredetails = convertView.findViewById(R.id.tv_moredetails)
                tv_manufacturere_title = convertView.findViewById(R.id.tv_manufacturere_title)
                tv_manufacturere_value = convertView.findViewById(R.id.tv_manufacturere_value)
                tv_brand_title = convertView.findViewById(R.id.tv_brand_title)
                tv_brand_value = convertView.findViewById(R.id.tv_brand_value)
                tv_packof_title = convertView.findViewById(R.id.tv_packof_title)
                tv_packof_value = convertView.findViewById(R.id.tv_packof_value)
                tv_unitprice_title = convertView.findViewById(R.id.tv_unitprice_title)
                tv_unitprice_value = convertView.findViewById(R.id.tv_unitprice_value)
                tv_dimensions_title = convertView.findViewById(R.id.tv_dimensions_title)
                tv_dimensions_value = convertView.findViewById(R.id.tv_dimensions_value)
                tv_color_title = convertView.findViewById(R.id.tv_color_title)
                tv_color_value = convertView.findViewById(R.id.tv_color_value)
                tv_weight_title = convertView.findViewById(R.id.tv_weight_title)
                tv_weight_value = convertView.findViewById(R.id.tv_weight_value)
                tv_rate = convertView.findViewById(R.id.tv_rate)
                tv_original_rate = convertView.findViewById(R.id.tv_original_rate)
                tv_afterdiscount_rate = convertView.findViewById(R.id.tv_afterdiscount_rate)
                tv_discount = convertView.findViewById(R.id.tv_discount)
                image_edit = convertView.findViewById(R.id.image_edit)
                image_delete = convertView.findViewById(R.id.image_delete)
                ImgView_BusinessImg = convertView.findViewById(R.id.ImgView_BusinessImg)
                tvcount = convertView.findViewById(R.id.tvcount)
                lltags = convertView.findViewById(R.id.lltags)
                cardView = convertView.findViewById(R.id.cardView)
            }
        }

        /**
         * Inflate the layout for your item/row and return the new ViewHolder
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // Each new holder replaces the shared options with a center-cropped request that shows
            // the launcher background while loading and on error, and onBindViewHolder loads every
            // image with these options.
            options = RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher_background)
                    .error(R.drawable.ic_launcher_background)
            val inflater = LayoutInflater.from(parent.context)
            val photoView = inflater.inflate(R.layout.item_productinfo_all_list, parent, false)
            return ViewHolder(photoView)
        }

        /**
         * Populate the views with data/image
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            holder.tv_moredetails!!.setText("More Details")
            // Manufacturer and brand are shown in their title views as "Manufacturer: " or "Brand:
            // " followed by the value in black, and the separate value views stay hidden.
            if (arrBusiness[position].manufacturerName != "") {
                holder.tv_manufacturere_title!!.setText(Html.fromHtml("Manufacturer: <font color=black>" + arrBusiness[position].manufacturerName + "</font>"))
                holder.tv_manufacturere_title!!.setVisibility(View.VISIBLE)
                holder.tv_manufacturere_value!!.setVisibility(View.GONE)
            } else {
                holder.tv_manufacturere_title!!.setVisibility(View.GONE)
                holder.tv_manufacturere_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].brandName != "") {
                holder.tv_brand_title!!.setText(Html.fromHtml("Brand: <font color=black>" + arrBusiness[position].brandName + "</font>"))
                holder.tv_brand_title!!.setVisibility(View.VISIBLE)
                holder.tv_brand_value!!.setVisibility(View.GONE)
            } else {
                holder.tv_brand_title!!.setVisibility(View.GONE)
                holder.tv_brand_value!!.setVisibility(View.GONE)
            }
            // Package quantity is hidden when it is empty or equals the literal "Package Qty".
            if (arrBusiness[position].packageQty != ""
                    && !arrBusiness[position].packageQty.equals("Package Qty")) {
                holder.tv_packof_value!!.setText(arrBusiness[position].packageQty)
                holder.tv_packof_title!!.setVisibility(View.VISIBLE)
                holder.tv_packof_value!!.setVisibility(View.VISIBLE)
            } else {
                holder.tv_packof_title!!.setVisibility(View.GONE)
                holder.tv_packof_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].unitPrice != "") {
                // Every ".00" is removed from the price, and a price that ends up as "0" is
                // hidden. For example, "250.00" with symbol "$" shows "$250", while "0.00" hides
                // both price views.
                var unitprice = arrBusiness[position].unitPrice
                if(unitprice.contains(".00")){
                    unitprice=unitprice.replace(".00","")
                }
                if (!unitprice.equals("0")) {
                    holder.tv_unitprice_value!!.setText(arrBusiness[position].currencyNameSymbol + unitprice)
                    holder.tv_unitprice_title!!.setVisibility(View.VISIBLE)
                    holder.tv_unitprice_value!!.setVisibility(View.VISIBLE)
                } else {
                    holder.tv_unitprice_title!!.setVisibility(View.GONE)
                    holder.tv_unitprice_value!!.setVisibility(View.GONE)
                }
            } else {
                holder.tv_unitprice_title!!.setVisibility(View.GONE)
                holder.tv_unitprice_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].dimension != "") {
                holder.tv_dimensions_value!!.setText(arrBusiness[position].dimension)
                holder.tv_dimensions_title!!.setVisibility(View.VISIBLE)
                holder.tv_dimensions_value!!.setVisibility(View.VISIBLE)
            } else {
                holder.tv_dimensions_title!!.setVisibility(View.GONE)
                holder.tv_dimensions_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].color != "") {
                holder.tv_color_value!!.setText(arrBusiness[position].color)
                holder.tv_color_title!!.setVisibility(View.VISIBLE)
                holder.tv_color_value!!.setVisibility(View.VISIBLE)
            } else {
                holder.tv_color_title!!.setVisibility(View.GONE)
                holder.tv_color_value!!.setVisibility(View.GONE)
            }
            if (arrBusiness[position].unitValue != "") {
                var s = arrBusiness[position].unitValue
                // strip trailing zero decimals only
                if(s.endsWith(".000")){
                    s=s.removeSuffix(".000")
                }
                if(s.endsWith(".00")){
                    s=s.removeSuffix(".00")
                }
                if(s.endsWith(".0")){
                    s=s.removeSuffix(".0")
                }
                if (!s.equals("0")&&!s.equals("00")) {
                    holder.tv_weight_value!!.setText(s+" "+arrBusiness[position].unitName)
                    holder.tv_weight_title!!.setVisibility(View.VISIBLE)
                    holder.tv_weight_value!!.setVisibility(View.VISIBLE)
                } else {
                    holder.tv_weight_title!!.setVisibility(View.GONE)
                    holder.tv_weight_value!!.setVisibility(View.GONE)
                }
            } else {
                holder.tv_weight_title!!.setVisibility(View.GONE)
                holder.tv_weight_value!!.setVisibility(View.GONE)
            }
            // Rows on this screen never show the edit and delete icons.
            holder.image_edit!!.setVisibility(View.GONE)
            holder.image_delete!!.setVisibility(View.GONE)
            holder.tv_productname!!.setText(arrBusiness[position].productName)
            // The counter always starts at the first image, so a count of "4" shows "1/4".
            if (arrBusiness[position].productImageCount != "") {
                holder.tvcount!!.setText("1/" + arrBusiness[position].productImageCount)
                holder.tvcount!!.setVisibility(View.VISIBLE)
            } else {
                holder.tvcount!!.setVisibility(View.INVISIBLE)
            }
           // The product folder image is used when the count is not "0" and no business image is
           // set; its path is ProfileImage + "Admin_Product_Images/<folder>/<productId>/<image>".
           // A set business image loads from "Business_Images/<image>", and otherwise the picture
           // card is hidden.
           if (!arrBusiness[position].productImageCount.equals("0") && arrBusiness[position].businessProductImage.equals("")) {
            holder.cardView!!.setVisibility(View.VISIBLE)
            val baseUrl = ConstantURI.ProfileImage
            val folderName = arrBusiness[position].imageFolderName
            val productId = arrBusiness[position].productId
            val imageName = arrBusiness[position].mobileMidImageName
            val concat = baseUrl + "Admin_Product_Images" +
                    "/" + folderName +
                    "/" + productId +
                    "/" + imageName
            val finalImagePath = concat
            println("FinalImagePath-->$finalImagePath")
            Glide.with(context).setDefaultRequestOptions(options).load(finalImagePath).into(holder.ImgView_BusinessImg!!)
        } else if (!arrBusiness[position].businessProductImage.equals("") &&
                arrBusiness[position].businessProductImage != null &&
                !arrBusiness[position].businessProductImage.equals("", true)
        ) {

            holder.cardView!!.setVisibility(View.VISIBLE)
            val baseUrl = ConstantURI.ProfileImage
            val businessImage = arrBusiness[position].businessProductImage
            val finalImagePath = baseUrl + "Business_Images" + "/" + businessImage
            println("FinalImagePath-->$finalImagePath")
            Glide.with(context).setDefaultRequestOptions(options).load(finalImagePath).into(holder.ImgView_BusinessImg!!)

        } else {
            holder.cardView!!.setVisibility(View.GONE)
            holder.ImgView_BusinessImg!!.setImageResource(R.drawable.ic_launcher_background)
        }
            holder.ll_parent!!.setOnClickListener(ProductItemClickListener(this, position))

        }
        override fun getItemId(position: Int): Long {
            return super.getItemId(position)
        }

        override fun getItemViewType(position: Int): Int {
            return super.getItemViewType(position)
        }

        /**
         * Return the size of your dataset (invoked by the layout manager)
         */
        override fun getItemCount(): Int {
            return arrBusiness.size
        }


        /****** Function to show popup image *****/
        fun createViewPagerDialog(ImagePaths: ArrayList<String>) {
            // Opens a cancelable full-image dialog whose pager uses CustomPagerAdapter_, so each
            // path is shown with "Thumb" replaced by "Org".
            val dialog = Dialog(context, R.style.Theme_Dialog_)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_images)
            val viewPager = dialog.findViewById<View>(R.id.pager) as ViewPager
            val close = dialog.findViewById<View>(R.id.declineButton) as ImageView
            val adapter = CustomPagerAdapter_(context, ImagePaths)
            viewPager.adapter = adapter
            close.setOnClickListener(ViewPagerDialogDismissListener(dialog))
            dialog.show()
        }

        fun AddTagsLayout(
                predicateLayout: LinearLayout,
                TagName: ArrayList<String>,
                remove_tagIds: ArrayList<String>?
        ) {
            var tag_str = ""
            val counter_size = TagName.size
            val myPredicateView = TextView(context)
            myPredicateView.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            predicateLayout.removeAllViews()
            // Joins the tags with ", " into one text that is capped at three lines with an
            // ellipsis; for example, "a", "b" and "c" become "a, b, c". An empty list still adds
            // one empty text view after the old ones are removed.
            for (i in 0 until counter_size) {
                val next_id = i.toString()
                val last = next_id.lastIndexOf(':')
                if (i == counter_size - 1) {
                    tag_str = tag_str + TagName[i]
                } else {
                    // comma added between tags
                    tag_str = tag_str + TagName[i] + ", "
                }
            }
            println("all_tag_str= $tag_str")
            myPredicateView.textSize = 14F
            myPredicateView.setSingleLine(false)
            myPredicateView.ellipsize = TextUtils.TruncateAt.END
            myPredicateView.setTextColor(ContextCompat.getColor(this@ActivityProductList, R.color.blue))
            myPredicateView.text = tag_str
            myPredicateView.maxLines = 3
            myPredicateView.setOnClickListener(AddTagsLayoutClickListener)
            predicateLayout.addView(myPredicateView, LinearLayout.LayoutParams(LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT)))
        }
    }

    // Fetches the states of the selected country and fills the state spinner.
    inner class GETStateList : AsyncTask<Void, Void, Void>() {
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var jsonObject: JSONObject? = null
        var getStatus: String = ""


        override fun onPreExecute() {

            // Emptying both lists makes the state listener ignore selection events until the
            // response has refilled them.
            stateIds.clear()
            stateNames.clear()

            println(
                "!!  selected_city_id=$selected_city_id selected_area=$selected_area_name selected_district_id=$selected_district_id"
            )

        }

        override fun doInBackground(vararg params: Void?): Void? {
            val requestURL = ConstantURI.Url
            var urlParameters = ""
            // The request uses the dialog's working country id, so a country chosen in the spinner
            // is applied before Continue.
            urlParameters = "Action=getstatelist&WSParam=" + ConstantURI.WsParam + "&CountryId=" + selected_country_id_2
            println("Action=getstatelist urlParameters== $urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val url = URL(requestURL)
                conn = url.openConnection() as HttpURLConnection
                conn.setRequestMethod("POST")
                conn.setDoOutput(true)
                val wr = DataOutputStream(conn.getOutputStream())
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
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
            } finally {
                conn?.disconnect()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus() != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        // Index 0 is always the ("Select", "0") placeholder, added either alone
                        // when there are no rows or before the first state row.
                        if (jsonArray!!.length() == 0) {
                            stateNames.add("Select")
                            stateIds.add("0")
                        } else {
                            val index = jsonArray!!.length()
                            for (i in 0 until index) {
                                try {
                                    val `object` = JSONObject(jsonArray!!.get(i).toString())
                                    if (i == 0) {
                                        stateNames.add("Select")
                                        stateIds.add("0")
                                    }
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
                        // Reselects the working state when it can be found. The resulting
                        // selection event is the first one, so the state listener restores the
                        // saved lower-level labels instead of resetting them.
                        if (spinner_SelectState.getVisibility() == View.VISIBLE && (selected_state_id_2 != "" && selected_state_id_2 != "0")) {
                            is_first_time = true
                            val position_item = stateIds.indexOf(selected_state_id_2)
                            if (position_item != -1)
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

                        // Each lower level keeps its label only when both its working id and name
                        // are set; otherwise the id becomes "0" and the label shows "Select".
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
            progressDialog!!.show()
            districtIds.clear()
            districtNames.clear()
            // Unlike the state list, the district placeholder uses "Select" as its id, which the
            // Continue button maps to "0".
            districtIds.add("Select")
            districtNames.add("Select")

        }

        override fun doInBackground(vararg params: Void?): Void? {
            val requestURL = ConstantURI.Url
            var urlParameters = ""
            urlParameters = "Action=filldistricts&WSParam=" + ConstantURI.WsParam + "&StateId=" + selected_state_id_2
            println("Action=fillCityss urlParameters== $urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val url = URL(requestURL)
                conn = url.openConnection() as HttpURLConnection
                conn.setRequestMethod("POST")
                conn.setDoOutput(true)
                val wr = DataOutputStream(conn.getOutputStream())
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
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
            } finally {
                conn?.disconnect()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // The progress dialog is closed before the response is checked and is skipped while
            // the activity is finishing.
            if (progressDialog != null && progressDialog!!.isShowing()) {
                if (!isFinishing()) progressDialog!!.dismiss()
            }
            if (getStatus() != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        val index = jsonArray!!.length()
                        for (i in 0 until index) {
                            try {
                                val `object` = JSONObject(jsonArray!!.get(i).toString())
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
                        tv_spinner_SelectDistrict.text = "Select"
                        println("!!districtapi is called " + "selected_district_id_2 =" + selected_district_id_2)
                        if (spinner_SelectDistrict.visibility == View.VISIBLE) {
                            println("!!districtapi spinner visible " + "=" + selected_district_id_2)
                            // Reselects the working district when one is set, and copies the
                            // spinner's item into the label only when that id is present in the
                            // new list.
                            if (selected_district_id_2 != "" && selected_district_id_2 != "0") {
                                val Districtposition = districtIds.indexOf(selected_district_id_2)

                                println("!!districtapi spinner Districtposition " + "=" + Districtposition)
                                spinner_SelectDistrict.setSelection(Districtposition)
                                if (Districtposition != -1) {
                                    tv_spinner_SelectDistrict.text = spinner_SelectDistrict.selectedItem.toString()
                                }
                            }

                        }
                        // Opening the spinner right after it is filled means one tap on the label
                        // both loads the districts and shows them.
                        spinner_SelectDistrict.performClick()
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }

        }

    }


    /**
     * Fetches the cities of the working district through the fillcitiesfordistrict action. Like
     * the district list, it puts a "Select" placeholder with id "Select" at index 0, reselects the
     * working city if it is present, and then opens the spinner.
     */
    inner class GETCitysListForIndia : AsyncTask<Void, Void, Void>() {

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


            val urlParameters = (("Action=" + "fillcitiesfordistrict"
                    + "&WSParam=" + ConstantURI.WsParam) + "&DistrictId=" + selected_district_id_2)

            println("Action=" + "fillcitiesfordistrict" + " urlParameters== " + urlParameters)

            var conn: HttpURLConnection? = null
            try {
                val obj = URL(url1)

                conn = obj.openConnection() as HttpURLConnection

                conn.requestMethod = "POST"

                conn.doOutput = true

                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    val inputStream = conn.inputStream

                    val response = ConstantURI.streamToString(inputStream)
                    println("Action=" + "fillcitiesfordistrict" + " Response== " + response)
                    jsonObject = JSONObject(response)
                    getStatus = jsonObject!!.getString("status")
                }

            } catch (e: IOException) {
                e.printStackTrace()


            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                conn?.disconnect()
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

                        // A visibility of 0 is View.VISIBLE, so the working city is reselected
                        // only while the city spinner is shown and a city id is set.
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
     * Fetches the cities of the working state through the fillcityforstate action. It is used for
     * every country other than the one whose id is ConstantURI.CountryIdIndia and follows the same
     * placeholder, reselect and open steps as GETCitysListForIndia.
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


            val urlParameters = (("Action=" + "fillcityforstate"
                    + "&WSParam=" + ConstantURI.WsParam) + "&StateId=" + selected_state_id_2)

            println("Action=" + "fillcityforstate" + " urlParameters== " + urlParameters)

            var conn: HttpURLConnection? = null
            try {
                val obj = URL(url1)

                conn = obj.openConnection() as HttpURLConnection

                conn.requestMethod = "POST"

                conn.doOutput = true

                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) {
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
            } finally {
                conn?.disconnect()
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
     * Fetches the areas through the fillareas action, sending the committed selected_country_id
     * and the working city id. It fills the area spinner after a "Select" placeholder, reselects
     * the working area if present, and opens the spinner.
     */
    inner class GETAreaList : AsyncTask<Void, Void, Void>() {

        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null

        var getStatus: String = ""

        override fun onPreExecute() {
            progressDialog!!.show()

            areaIds?.clear()
            areaNames?.clear()
            areaNames.add("Select")
            areaIds.add("Select")
        }

        override fun doInBackground(vararg args: Void): Void? {


            val url1 = ConstantURI.Url


            // CountryId here is the committed selected_country_id, while CityId is the dialog's
            // working city id.
            val urlParameters = (("Action=" + "fillareas"
                    + "&WSParam=" + ConstantURI.WsParam) + "&CountryId=" + selected_country_id + "&CityId=" + selected_city_id_2)

            println("Action=" + "fillAreas" + " urlParameters== " + urlParameters)

            var conn: HttpURLConnection? = null
            try {
                val obj = URL(url1)

                conn = obj.openConnection() as HttpURLConnection

                conn.requestMethod = "POST"

                conn.doOutput = true

                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                val responseCode = conn.responseCode

                if (responseCode == HttpURLConnection.HTTP_OK) {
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
            } finally {
                conn?.disconnect()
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

                        if (spinner_SelectArea.getVisibility() == 0 && (selected_area_id_2 != "" && selected_area_id_2 != "0")) {

                            val spinnerPosition = areaIds.indexOf(selected_area_id_2)
                            //set the default according to value
                            spinner_SelectArea.setSelection(spinnerPosition)

                            if (spinnerPosition != -1)
                                tv_spinner_SelectArea.setText(spinner_SelectArea.getSelectedItem().toString())

                        }
                        spinner_SelectArea.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
        }
    }

    companion object {

        /**
         * Companion properties exist once per process, so every instance of this activity, and any
         * code that imports them, shares the same lists and the same flag.
         */
        var listoflocationtitle = ArrayList<String>()
        var listoflocation_rant =  ArrayList<String>()
        var listoflocation_lng =  ArrayList<String>()
        var listoflocation_lat =  ArrayList<String>()
        var listoflocation_addressline1 =  ArrayList<String>()
        var listoflocation_addressline2 =  ArrayList<String>()
        var listoflocation_addressline3 =  ArrayList<String>()
        var isProductSearch:Boolean = false

    }
}

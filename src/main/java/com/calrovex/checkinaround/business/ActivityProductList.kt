package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.content.SharedPreferences
import android.location.Location
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.util.NetworkManager

/**
 * The activity is its own Play services connection and location listener, so connection results
 * and location updates arrive on this instance.
 */
class ActivityProductList : AppCompatActivity() , GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{
    /**
     * Reading any lateinit view before it is assigned throws UninitializedPropertyAccessException.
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


    internal var preferences_loc: SharedPreferences? =null
    var flagClear=false


    var selected_country_id = "0"
    var selected_country_name = ""
    var selected_city_id = "0"
    var selected_city_name = ""
    /**
     * State and district ids default to "" while the other ids default to "0", so a check against
     * "0" never matches their unset state.
     */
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
     * Every id in this second set defaults to "0", unlike the first set.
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

    var StateNames: ArrayList<String> = ArrayList()
    var StateIds: ArrayList<String> = ArrayList()
    var CitysNames: ArrayList<String> = ArrayList()
    var CitysIds: ArrayList<String> = ArrayList()
    var AreaNames: ArrayList<String> = ArrayList()
    var AreaIds: ArrayList<String> = ArrayList()
    var DistrictNames: ArrayList<String> = ArrayList()
    var DistrictIds: ArrayList<String> = ArrayList()

    var first_time_state = true
    var first_time_district = true
    var first_time_city = true
    var makechanges = true
    var is_state_changed = true
    var is_district_changed = true
    var is_city_changed = true

    private var network: NetworkManager? = null
    private var toolbar: Toolbar? = null
    private var recyclerView: RecyclerView? = null
    private var myBusinesses: ProductInfoAllList? = null
    private var txt_noresult: TextView? = null
    private var autocompleteGETMyBusiness: AutocompleteGETMyBusiness? = null
    private var linearLayoutManager: LinearLayoutManager? = null
    private var editor_pref: SharedPreferences.Editor? = null
    private var progressDialog: ProgressDialog? = null
    private var filter: CustomAutoCompleteTextView? = null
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
    internal var myCurrentPosition = 0
    private var loading_More = false
    private var isLastPage_ = false
    internal var resume_without_changes = false
    var is_destroyed = false
    var is_first_time = false
    private var mLastLocation: Location? = null
    private var mGoogleApiClient: GoogleApiClient? = null
    /**
     * Starts at 0.0, which is also a valid coordinate, so a zero value alone cannot tell "no fix
     * yet" apart from a real position at 0,0.
     */
    private var _latitude: Double = 0.toDouble()
    private var _longitude: Double = 0.toDouble()
    private var mLocationRequest: LocationRequest? = null

    private var _address = ""
    /**
     * Request code used to match a returned result; FragmentActivity rejects codes outside the
     * lower 16 bits, and 2000 is within that range.
     */
    private val REQUEST_CHECK_SETTINGS = 2000

    private var pageno = 1
    /**
     * Parsed when the activity object is constructed, so ConstantURI.itemPerPage must be a plain
     * decimal integer or construction throws NumberFormatException; for "10" this starts at 10.
     */
    private var endIndex = Integer.parseInt(ConstantURI.itemPerPage)
    /**
     * Holds text rather than a Boolean, so comparisons must use the exact string "false" or
     * "true".
     */
    private var openActionmenu = "false"
    private var arrBusiness: ArrayList<ProductInfoAllList> = ArrayList()
    private var arr_autocompletebusinessname: ArrayList<String> = ArrayList()
    private var sortby = "3"
    private var sortorder = "1"
    private var api_searchtext = ""
    private var api_areaid=""
    private var api_talukaid=""
    private var api_cityid=""
    private var api_districtid=""
    private var api_stateid=""


    private var resultnotfound_searchtext = ""
    private var isLogin = ""

    internal var is_selectcurrentloca_clicked = true
    private var SearchText=""


}

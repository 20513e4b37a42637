package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Location
import android.os.AsyncTask
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.RequestQueue
import com.facebook.drawee.view.SimpleDraweeView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.NetworkManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.ArrayList

/**
 * Screen that lists products matching a search text, loaded from the server for the city saved in
 * shared preferences.
 */
class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    var toolbar: Toolbar? = null
    var _latitude: Double = 0.toDouble()
    var _longitude: Double = 0.toDouble()

    var loading_More: Boolean = false
    var adapterBusinessList_recyclerview: MyListAdapter? = null

    var openActionmenu: String = ""
    var pageno: Int = 0
    private var network: NetworkManager? = null


    var sortby: String = ""
    var sortorder: String = ""
    var api_searchtext: String = ""
    var api_areaid: String = ""
    var api_talukaid: String = ""
    var api_cityid: String = ""
    var api_districtid: String = ""
    var api_stateid: String = ""
    var is_selectcurrentloca_clicked: Boolean = false
    var SearchText: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_productlist)


        toolbar = findViewById(R.id.toolbar)

        setSupportActionBar(toolbar!!)
        //This code will enable disable backbutton on action bar
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Products")

        if (getIntent().getExtras() != null) {

            // When extras are present they must carry SearchText, or the non-null assertion
            // throws.
            SearchText = getIntent().getStringExtra("SearchText")!!
            setActionbartitle(SearchText)
        } else {
            supportActionBar!!.setTitle("Products")
        }
        // Location tag settings live in their own preference file, apart from the city and login
        // values read below.
        preferences_loc = this.getSharedPreferences("PREFERENCE_LOCATIONTAG", android.content.Context.MODE_PRIVATE)

        editor_pref = preferences_loc!!.edit()
        println("FragmentSearchBusiness oncreate view")


        val sharedpreferences = this.getSharedPreferences(ConstantURI.SharedPrefName, android.content.Context.MODE_PRIVATE)
        // With no stored city, CITYID becomes "0".
        ConstantURI.CITYID = sharedpreferences.getString("CITYID", "0")!!
        ConstantURI.CITYNAME = sharedpreferences.getString("CITYNAME", "")!!
        isLogin = sharedpreferences.getString("Login", "")!!

        println("SearchText 7= " + SearchText)

        // These shared flags are reset every time this screen is created, before any load starts.
        ConstantURI.positionToUpdate = -1
        ConstantURI.isShortlisted = ""
        ConstantURI.isCalBack = ""
        ConstantURI.isCHanesmadeShortlistCall = false
        // Views must be found before anything reads them; setLocationText below reads tv_location.
        initUI()
        filter!!.setText(SearchText)
        println("SearchText 8= " + SearchText)
        // network must be set before the load task runs, because its onPreExecute uses it.
        network = NetworkManager(this)
        setLocationText()
        // fetch all businesses
        if (network!!.isConnectedToInternet()) {
            // Loads the first page for the saved city; the false flag marks it as an initial load,
            // not a touch-triggered one.
            GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
        } else {
            Toast.makeText(this, "No Internet Connection", Toast.LENGTH_SHORT).show()
        }

    }


    var isLastPage_: Boolean = false

    var myBusinesses: ProductInfoAllList? = null
    var _address: String = ""
    var linearLayoutManager: LinearLayoutManager? = null
    var endIndex: Int = 0
    var dataAdapter: ArrayAdapter<String>? = null
    var isOptionmap: Boolean = false
    var filter: CustomAutoCompleteTextView? = null
    var myCurrentPosition: Int = 0


    var arr_autocompletebusinessname: ArrayList<String> = ArrayList()
    var mLocationRequest: LocationRequest? = null
    var arrBusiness: ArrayList<ProductInfoAllList> = ArrayList()
    var recyclerView: RecyclerView? = null
    var resume_without_changes: Boolean = false
    lateinit var tv_spinner_SelectDistrict: TextView
    var ll_location: LinearLayout? = null
    var ll_options: LinearLayout? = null

    var txt_noresult: TextView? = null
    var tv_location: TextView? = null
    var tv_selectlocation: TextView? = null
    var tv_cancel_location: ImageView? = null
    var editor_pref: SharedPreferences.Editor? = null
    var preferences_loc: SharedPreferences? = null

    var iv_search: ImageView? = null
    var cancel: ImageView? = null
    var resultnotfound_searchtext: String = ""
    var tvcat: TextView? = null
    var tvsortby: TextView? = null

    var isLogin: String = ""
    var autocompleteGETMyBusiness: AutocompleteGETMyBusiness? = null


    override fun onConnected(bundle: Bundle?) {
    }

    override fun onConnectionSuspended(i: Int) {
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
    }

    override fun onLocationChanged(location: Location) {
    }

    fun setActionbartitle(s: String) {
        var Title = "Search venues for "
        if (isProductSearch) {
            Title = Title + s + " products"
        } else {
            Title = Title + s
        }
        supportActionBar!!.setTitle(s)
    }


    /**
     * Needs initUI to have run, since it reads tv_location.
     */
    fun setLocationText() {
        preferences_loc!!.getString("tag_position", "1")?.let { println("tag_position value" + tv_location!!.getText()) }
    }

    /**
     * Keeps the list passed in by reference, so add and remove change the caller's list too.
     */
    inner class MyListAdapter : RecyclerView.Adapter<MyListAdapter.ViewHolder> {
        lateinit var mContext: Context

        lateinit var b: ArrayList<ProductInfoAllList>

        inner class ViewHolder : RecyclerView.ViewHolder, View.OnClickListener {
            var aProgressBar: ProgressBar? = null
            var tvBName: TextView

            constructor(view: View) : super(view) {
                aProgressBar = view.findViewById(R.id.progress_wheel) as ProgressBar
                tvBName = view.findViewById(R.id.tv_b_name)

            }

            // The tapped item goes into ConstantURI.B_INFO_PROD before the product screen starts,
            // since it is not put in the intent.
            override fun onClick(v: View) {
                var position: Int = getAdapterPosition()
                var intentToStartBinfoActivity: Intent? = null
                val p: ProductInfoAllList = getItem(position)
                if (myBusinesses != null) {
                    myCurrentPosition = position
                    intentToStartBinfoActivity = Intent(mContext, ActivityProductInfo::class.java)
                    ConstantURI.B_INFO_PROD = p
                    startActivity(intentToStartBinfoActivity)
                }

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            }
        }

        constructor(mContext: Context, b: ArrayList<ProductInfoAllList>) : super() {
            this.mContext = mContext
            this.b = b
        }

        /**
         * Does not notify the adapter; callers must refresh the view after adding.
         */
        fun add(item: ProductInfoAllList) {
            b.add(item)
        }


        fun getData(): ArrayList<ProductInfoAllList> {
            return b
        }

        fun addAll(elements: List<ProductInfoAllList>) {
            for (item in elements) {
                add(item)
            }
        }

        fun remove(item: ProductInfoAllList) {
            val position = b.indexOf(item)
            // indexOf gives -1 for an item not in the list; such a call changes nothing.
            if (position != -1) {
                b.removeAt(position)
                notifyItemRemoved(position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyListAdapter.ViewHolder {
            val inflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.list_item_business_card_product, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: MyListAdapter.ViewHolder, position: Int) {
            val p = getItem(position)
            // Shows the name with its row count, e.g. "Rice [12]".
            holder.tvBName!!.text =  p.name_english_1 + " [" + p.prodrowcount + "]"
        }

        override fun getItemCount(): Int {
            // The adapter reports rows only when list mode is selected; in any other mode the list
            // stays empty even when b holds data.
            if (ConstantURI.isListOrGrid === ConstantURI.LIST_VIEW)
                return b!!.size
            return 0
        }

        fun getItem(position: Int): ProductInfoAllList {
            return b!![position]
        }
    }

    inner class GETMyBusiness : AsyncTask<Void, Void, Void>{

        var sd_terminal: SimpleDraweeView? = null
        var linearLayout_terminal: LinearLayout? = null
        var tv_llterminal: TextView? = null
        var searchQuery: String? = null

        lateinit var dialog: ProgressDialog
        internal var dots: String? = null
        internal var b_city_id: String? = null
        internal var isLoadOnTouch: Boolean = false
        private var isConnected: Boolean = false
        var genaratedtoken_product = ""+ConstantURI.Bashir


        constructor(aName: String, aCity_id: String, aLoadOnTouch: Boolean) : super() {
            this.dots = "."
            this.searchQuery = aName
            this.b_city_id = aCity_id
            this.isLoadOnTouch = aLoadOnTouch
        }

        /**
         * This form replaces the default token from ConstantURI.Bashir with aText and leaves dots
         * unset.
         */
        constructor(aName: String,aCity_id: String, aText: String, aShortListed : Boolean):super(){
            this.searchQuery=aName
            this.genaratedtoken_product = aText
            this.b_city_id = aCity_id
            this.isLoadOnTouch = aShortListed
        }

        override fun onPreExecute() {
            super.onPreExecute()
            // Read once before the background step, which then skips the request when offline.
            isConnected = network!!.isConnectedToInternet()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            // Each run resets paging, so this task always fetches the first page.
            pageno = 0
            if (isConnected == false) {
                return null
            }

            val service = ApiClient.retrofit.create(ConstantURI.CheckinAroundApiInterface::class.java)

            // The search text is lowercased before it is sent; the paging argument is always 0
            // here.
            val callBack = service.getProductInfoAll(searchQuery!!.toLowerCase(), ConstantURI.CITYID, api_searchtext, api_areaid, api_districtid, pageno, api_stateid, genaratedtoken_product,"Products","",""
            )


            // enqueue returns at once and the callback runs later on the main thread, so
            // doInBackground ends before any result arrives.
            val ResponseInfo = callBack.enqueue(object : Callback<ArrayList<ProductInfoAllList>> {

                override fun onResponse(call: Call<ArrayList<ProductInfoAllList>>, response: Response<ArrayList<ProductInfoAllList>>) {
                    if (response.isSuccessful()) {

                        arrBusiness = response.body() as ArrayList<ProductInfoAllList>

                        if (arrBusiness != null) {
                            println("38" + arrBusiness.size)
                            if (arrBusiness.size > 0)
                                isLastPage_ = false
                        }

                        // An empty or missing body marks the end of the results, which stops
                        // further page loads.
                        if (arrBusiness == null || arrBusiness.size <= 0) {
                            isLastPage_ = true
                        }

                        println("loadMoreItems" + isLastPage_)
                        // setBusinesses is called only for a non-empty page, so an empty result
                        // keeps the rows already shown and only sets isLastPage_.
                        if (!arrBusiness.isEmpty()) {
                            setBusinesses(arrBusiness, isLoadOnTouch)
                        }

                    } else if (response.code() == 404) {
                        Toast.makeText(this@ActivityProductList, "No records.", Toast.LENGTH_LONG).show()
                        println("Response Else" + response.code())
                    } else if (response.code() == 500) {
                        Toast.makeText(this@ActivityProductList, "Cannot Connect to Server ", Toast.LENGTH_LONG).show()
                        println("Response Else" + response.code())
                    } else {
                        Toast.makeText(this@ActivityProductList, "Contact to Developer ", Toast.LENGTH_LONG).show()
                        println("Contact to Developer " + response.code())
                    }
                }


                // Transport failures are only logged; the user sees no message.
                override fun onFailure(call: Call<ArrayList<ProductInfoAllList>>, t: Throwable) {
                    println("Response Failed" + call.toString() + t.message)

                }
            })

            return null
        }

        /**
         * This runs right after the request is queued, before any response, so it can only handle
         * the offline case found in onPreExecute.
         */
        override fun onPostExecute(aVoid: Void?) {
            super.onPostExecute(aVoid)

            if (!isConnected) {

                val connectedToNetworkDialog = SpecificConstants.Companion.networkAlertDialog(this@ActivityProductList,
                        "Not Connected to Network",
                        "Please turn on your Internet option in your device")

                connectedToNetworkDialog.show()
            }

        }
    }

    inner class AutocompleteGETMyBusiness: AsyncTask<Void, Void, Void>{
        var searchQuery_: String
        var apiarr_autocompletebusinessname: ArrayList<String>
        var apicategoryid: String
        var apicategoryname: String
        var apilatitude: String
        var apilongitude: String
        var apiperformsearch: String
        var apicity: String
        var apitype: String
        var apidistrict: String

        val b_city_id: String = "5"
        lateinit var requestQueue: RequestQueue



        constructor(searchQuery_: String, arr_autocompletebusinessname: ArrayList<String>, apicategoryid: String, apicategoryname: String, apilatitude: String, apilongitude: String, apiperformsearch: String, apicity: String, apitype: String, apidistrict: String) : super() {
            this.searchQuery_ = searchQuery_
            this.apiarr_autocompletebusinessname = arr_autocompletebusinessname
            this.apicategoryid = apicategoryid
            this.apicategoryname = apicategoryname
            this.apilatitude = apilatitude
            this.apilongitude = apilongitude
            this.apiperformsearch = apiperformsearch
            this.apicity = apicity
            this.apitype = apitype
            this.apidistrict = apidistrict
        }


        override fun doInBackground(vararg params: Void?): Void? {
            return null
        }

    }


    fun initUI() {

        tv_location = findViewById(R.id.tv_location) as TextView
        tv_cancel_location =findViewById(R.id.tv_cancel_location) as ImageView
        tv_selectlocation = findViewById(R.id.tv_selectlocation) as TextView


        txt_noresult = findViewById(R.id.txt_noresult) as TextView

        recyclerView = findViewById (R.id.business_list) as RecyclerView?

        ll_location = findViewById (R.id.ll_location) as LinearLayout?

        ll_options = findViewById (R.id.ll_options)  as LinearLayout? //Options

        iv_search= findViewById(R.id.iv_search) as ImageView
        cancel = findViewById(R.id.cancel) as ImageView
        tv_spinner_SelectDistrict = findViewById (R.id.tv_spinner_SelectDistrict) as TextView

        // The layout manager must be attached before the RecyclerView can show any rows.
        linearLayoutManager=LinearLayoutManager(this)
        recyclerView!!.setLayoutManager(linearLayoutManager)
        tvcat = findViewById (R.id.tvcat) as TextView
        tvsortby = findViewById (R.id.tvsortby) as TextView

    }

    companion object {

        var listoflocationtitle = ArrayList<String>()
        var listoflocation_rant =  ArrayList<String>()
        var listoflocation_lng =  ArrayList<String>()
        var listoflocation_lat =  ArrayList<String>()
        var listoflocation_addressline1 =  ArrayList<String>()
        var listoflocation_addressline2 =  ArrayList<String>()
        var listoflocation_addressline3 =  ArrayList<String>()
        /**
         * Shared by all instances of this screen; setActionbartitle reads it to choose the title
         * wording.
         */
        var isProductSearch:Boolean = false

    }
}

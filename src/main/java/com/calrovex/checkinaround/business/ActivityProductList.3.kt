package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.content.Context
import android.content.SharedPreferences
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.HidingScrollListener
import com.calrovex.checkinaround.util.NetworkManager

class ActivityProductList : AppCompatActivity(),
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    // Search
    private var cancel: ImageView? = null
    private var progressDialog: ProgressDialog? = null
    private var txt_noresult: TextView? = null
    private var iv_search: ImageView? = null
    private var network: NetworkManager? = null
    /**
     * Query shared by the first request and every page after it; set on search, on picking a
     * suggestion, and emptied on clear.
     */
    private var SearchText: String? = null

    // Search Autocomplete
    private var filter: CustomAutoCompleteTextView? = null
    /**
     * The one suggestion task that may be running; each keystroke replaces it.
     */
    private var autocompleteGETMyBusiness: AutocompleteGETMyBusiness? = null

    // Bottom View
    private var tvsortby: TextView? = null
    private var tvcat: TextView? = null
    private var tv_selectlocation: TextView? = null // City Location

    // List
    private var recyclerView: RecyclerView? = null
    private var linearLayoutManager: LinearLayoutManager? = null

    // Pagination
    private var isLastPage_ = false

    // Shared Preference
    private var editor_pref: SharedPreferences.Editor? = null

    // CountryId in case of select country
    private var selected_country_id = "0"
    private var tv_location: TextView? = null
    private var tv_cancel_location: ImageView? = null
    private var ll_location: LinearLayout? = null
    private var ll_options: LinearLayout? = null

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
        // 240 of 255 makes the options bar slightly translucent over the list.
        background.alpha = 240

        tvsortby!!.text = "Sort By"
        tvcat!!.text = "Select Category"
        tv_selectlocation!!.text = "Select Location"
        // Start with the country chosen at login
        tv_location!!.text = ConstantURI.CountryNameAtLogin
        // The location filter starts from the country picked at login; "0" is what clearing the
        // location resets it to.
        selected_country_id = ConstantURI.CountryIdAtLogin

        tv_selectlocation!!.setOnClickListener(object:LocationPickerClickListener(){

        })

        tvsortby!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                showfilterdialog()
            }

        })

        tv_location!!.setOnClickListener(object:LocationSelectClickListener(){

        })

        filter!!.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
            ) {
                // s is the text before this edit is applied, so the request uses the previous
                // contents; nothing is sent until that text has at least two characters.
                if (s.length > 1) {
                    if (network!!.isConnectedToInternet) {
                        // Only the newest suggestion request may run, so any earlier task is
                        // cancelled before a new one replaces it.
                        if (getAutocompleteGETMyBusiness() != null) {
                            getAutocompleteGETMyBusiness()!!.cancel(true)
                        }

                        setAutocompleteGETMyBusiness(AutocompleteGETMyBusiness(s.toString()))
                        getAutocompleteGETMyBusiness()!!.execute()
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
                // The clear button shows only while the field holds text; on any empty value it is
                // hidden.
                if (!s.toString().equals("", ignoreCase = true)) {
                    if (getFilter()!!.text.toString() != "") {
                        getCancel()!!.visibility = View.VISIBLE
                        return
                    }
                }
                getCancel()!!.visibility = View.GONE
            }

        })

        iv_search!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                var view = getIv_search()
                imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // The keyboard is hidden even when the field is empty; a search runs only for
                // non-empty text.
                if (getFilter()!!.text.toString() != "") {
                    setSearchText(getFilter()!!.text.toString())
                    getFilter()!!.clearFocus()
                    if (getArr_autocompletebusinessname() != null) {
                        if (getArr_autocompletebusinessname().size > 0) {
                            getArr_autocompletebusinessname().clear()
                        }
                    }
                    if (getArrBusiness() != null) {
                        getArrBusiness().clear()
                    }
                    setLoading_More(false)
                    setMyCurrentPosition(0)
                    // Every new search restarts paging: lists emptied, loading off, position 0,
                    // page 1 and the end index back to one page (itemPerPage "10" gives 10). This
                    // must all happen before execute() so the task reads page-one state. parseInt
                    // throws if itemPerPage is not a whole number.
                    setEndIndex(Integer.parseInt(ConstantURI.itemPerPage))
                    setPageno(1)
                    GETMyBusiness(getSearchText(), ConstantURI.CITYID, false).execute()
                }
            }

        })

        filter!!.setOnItemClickListener(object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                imm.hideSoftInputFromWindow(getFilter()!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // The field already holds the chosen suggestion, so that text becomes the query.
                setSearchText(getFilter()!!.text.toString())
                getFilter()!!.dismissDropDown()
                getFilter()!!.clearFocus()

                if (getArr_autocompletebusinessname() != null) {
                    if (getArr_autocompletebusinessname().size > 0) {
                        getArr_autocompletebusinessname().clear()
                    }
                }

                if (getArrBusiness() != null) {
                    getArrBusiness().clear()
                }

                setLoading_More(false)
                setMyCurrentPosition(0)
                setEndIndex(Integer.parseInt(ConstantURI.itemPerPage))
                setPageno(1)

                GETMyBusiness(getSearchText(), ConstantURI.CITYID, false).execute()
            }

        })

        println("SearchText 9= $SearchText")

        progressDialog = ProgressDialog(this)
        progressDialog!!.setMessage("Please Wait")
        // The dialog cannot be dismissed with Back, so it stays until code hides it.
        progressDialog!!.setCancelable(false)

        txt_noresult = findViewById<View>(R.id.txt_noresult) as TextView
        txt_noresult!!.text = "No results found"

        cancel!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val imm = getSystemService(
                        Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager
                var view = getCancel()
                imm.hideSoftInputFromWindow(view!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                // Does nothing offline or when the field is already empty; otherwise the query is
                // cleared and the unfiltered list reloads from page one.
                if (network!!.isConnectedToInternet) {
                    setSearchText(getFilter()!!.text.toString())
                    if (!getSearchText().equals("", ignoreCase = true)) {
                        setSearchText("")
                        // The second argument is true here, unlike the other searches, which pass
                        // false.
                        getFilter()!!.setText("", true)
                        getCancel()!!.visibility = View.GONE
                        if (getArrBusiness() != null) {
                            getArrBusiness().clear()
                        }
                        setLoading_More(false)
                        setMyCurrentPosition(0)
                        setEndIndex(Integer.parseInt(ConstantURI.itemPerPage))
                        setPageno(1)
                        GETMyBusiness(getSearchText(), ConstantURI.CITYID, true).execute()
                        getArr_autocompletebusinessname().clear()
                    }
                }
            }

        })

        tv_cancel_location!!.setOnClickListener (object : View.OnClickListener{
            override fun onClick(v: View?) {
                if (network!!.isConnectedToInternet) {
                    // Drops every location choice: ids go back to "0" and names to "" before the
                    // list reloads for the current query.
                    setOptionmap(false)
                    getTv_cancel_location()!!.visibility = View.GONE
                    getTv_location()!!.text = "Select Location"
                    setSelected_city_id("0")
                    setSelected_country_id("0")
                    setSelected_country_name("")
                    setSelected_city_name("")
                    setSelected_address_id("0")
                    setSelected_area_id("0")
                    setSelected_area_name("")
                    setSelected_state_id("0")
                    setSelected_state_name("")

                    setSearchText(getFilter()!!.text.toString())
                    if (getArrBusiness() != null) {
                        getArrBusiness().clear()
                    }
                    setLoading_More(false)
                    setMyCurrentPosition(0)
                    setEndIndex(Integer.parseInt(ConstantURI.itemPerPage))
                    setPageno(1)
                    GETMyBusiness(getSearchText(), ConstantURI.CITYID, false).execute()
                    getArr_autocompletebusinessname().clear()
                    // Removes every key in this preferences file, not only location keys; commit()
                    // writes synchronously on the calling thread.
                    getEditor_pref()!!.clear()
                    getEditor_pref()!!.commit()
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

            override fun loadMoreItems() {
                // Remembers the last fully visible row, so the list position is known when the
                // next page arrives.
                val myPosition = getLinearLayoutManager()!!.findLastCompletelyVisibleItemPosition()
                setMyCurrentPosition(myPosition)
                // Set before the request starts so isLoading() returns true and the scroll
                // listener asks for no further page until the flag is cleared.
                setLoading_More(true)
                // Each page moves the page number up by one and the end index by one page size,
                // e.g. page 1/end 10 becomes page 2/end 20.
                setPageno(getPageno() + 1)
                setEndIndex(getEndIndex() + Integer.parseInt(ConstantURI.itemPerPage))
                GETMyBusiness(getSearchText(), ConstantURI.CITYID, false).execute()
            }

            override fun isLastPage(): Boolean {
                return isLastPage_()
            }

            override fun isLoading(): Boolean {
                return getLoading_More()
            }
        })

    }

}

package com.calrovex.checkinaround.business

import android.app.Dialog
import android.app.ProgressDialog
import android.net.Uri
import android.os.AsyncTask
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.NetworkManager
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    var filter: CustomAutoCompleteTextView? = null

    var sortorder: String = ""
    var sortby: String = ""

    var SearchText: String = ""

    private var network: NetworkManager? = null
    private var progressDialog: ProgressDialog? = null

    // Shows the "Sort By" dialog and reloads the list with the chosen sort field and order.
    fun showfilterdialog() {


        val dialog_sortby = Dialog(this, R.style.Theme_Dialog)
        dialog_sortby.requestWindowFeature(Window.FEATURE_NO_TITLE)

        val window = dialog_sortby.window

        window!!.setBackgroundDrawableResource(android.R.color.transparent)

        val wlp = window.attributes

        wlp.gravity = Gravity.BOTTOM
        // Clearing FLAG_DIM_BEHIND keeps the screen behind the bottom sheet undimmed.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp


        dialog_sortby.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_sortby.setCancelable(false)
        dialog_sortby.setContentView(R.layout.dialog_filter_search_business)

        // The size is set after setContentView so the dialog spans the full width and its height
        // follows the layout.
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

        iv_cancel.setOnClickListener { dialog_sortby.dismiss() }
        tv_title.text = "Sort By"

        rb_recentlyadded.text = "Recently Added"
        rb_likes.text = "Likes"
        rb_rating.text = "Ratings"

        rb_descending.text = "Desc"
        rb_ascending.text = "Asc"

        bt_apply.text = "Apply"


        // Sort field codes: "3" is recently added, "1" is likes, "2" is ratings. Any other value,
        // such as the initial "", leaves no option checked.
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

        // Sort order codes: "1" is descending, "2" is ascending. An empty value leaves both
        // unchecked.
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
                // If no option is checked, sortby and sortorder keep their previous values.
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

                // Throws if network has not been assigned before the dialog is used.
                if (network!!.isConnectedToInternet) {

                    // Paging is reset before the reload, so results are fetched again from page 1
                    // into an empty list.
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
                // The dialog is dismissed whether or not a request was started.
                dialog_sortby.dismiss()
            }
        })


        dialog_sortby.show()

    }


    /**
     * An inner class, so it reads and writes the activity's filter, progressDialog and selected_*
     * fields.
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

        /**
         * These properties shadow the constructor parameters. Inside the task, SearchText always
         * means this property.
         */
        var SearchText: String = SearchText
        var City_ID: String = City_ID
        var isClear: Boolean = isClear
        var Searchtextbefore_encode = ""

        /**
         * onPreExecute runs on the UI thread, so touching the dialog and filter view here is
         * allowed.
         */
        override fun onPreExecute() {
            progressDialog!!.show()


            // The raw text is kept so the search box shows what the user typed, not the encoded
            // form.
            Searchtextbefore_encode = this.SearchText

            try {
                filter!!.setText(this.SearchText)
                SearchText = this.SearchText
                SearchText = URLEncoder.encode(SearchText, "utf-8")
            } catch (e: UnsupportedEncodingException) {
                e.printStackTrace()
            }

            // This replaces the URLEncoder result. Uri.encode turns "tea shop" into "tea%20shop",
            // where URLEncoder would give "tea+shop".
            this.SearchText = Uri.encode(Searchtextbefore_encode)


            // An empty id becomes "0", so the request never carries a blank value.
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

        override fun doInBackground(vararg arg0: Void?): Void? {
            return null
        }
    }

}

/*
 * Shows the detail screen for one product handed in through the launching intent, then loads and
 * lists the businesses that sell it. onCreate reads the product and the location ids from the
 * intent, resets shared flags in ConstantURI, and calls initUI, which fills the fixed fields
 * straight from that product. If the device is online, GETBusinessComments posts the product and
 * location ids to ConstantURI.Url, parses one Sellers per reply row into arr_sellers, and hands
 * that list to AdapterCommentsList, which draws sale price, struck-through MRP, discount and
 * business name for each row. CustomPagerAdapter_ is a separate image pager over a list of URL
 * strings.
 */
package com.calrovex.checkinaround.business

import android.app.ProgressDialog
import android.content.Context
import android.graphics.Paint
import android.os.AsyncTask
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.NetworkManager
import com.calrovex.checkinaround.util.NonScrollListView
import com.calrovex.checkinaround.util.PredicateLayout
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * productInfo must be set from the intent before initUI runs, because every section of initUI
 * reads it; the sellers list can only appear after the background request finishes.
 */
class ActivityProductListDetail : AppCompatActivity() {

    /**
     * Checked once in onCreate; there is no retry if the device comes online later.
     */
    private var network: NetworkManager? = null
    /**
     * Kept so onDestroy can cancel the request and close its dialog.
     */
    private var sellersTask: GETBusinessComments? = null

    /**
     * Default Glide options for the header image load; only the transparent placeholder is set on
     * them.
     */
    lateinit var options: RequestOptions
    private lateinit var progressDialog: ProgressDialog

    var resultnotfound_searchtext: String = ""
    var isLogin: String = ""
    var SearchText: String = ""
    /**
     * Location ids default to "0" until the intent overwrites them, and are sent unchanged as
     * request parameters.
     */
    var CountryId: String = "0"
    var StateId: String = "0"
    var DistrictId: String = "0"
    var TalukaId: String = "0"
    var CityId: String = "0"
    var AreaId: String = "0"

    lateinit var productInfo: ProductInfoAllList
    /**
     * The adapter receives this same list instance, so clearing it in onPreExecute also empties
     * the adapter's data.
     */
    var arr_sellers: ArrayList<Sellers> = ArrayList()

    lateinit var list_sellers: NonScrollListView

    var adapterCommentsList: AdapterCommentsList? = null

    var tv_productname: TextView? = null
    var tv_moredetails: TextView? = null
    var tv_manufacturere_title: TextView? = null
    var tv_manufacturere_value: TextView? = null
    var tv_brand_title: TextView? = null
    var tv_brand_value: TextView? = null
    var tv_packof_title: TextView? = null
    var tv_packof_value: TextView? = null
    var tv_unitprice_title: TextView? = null
    var tv_unitprice_value: TextView? = null
    var tv_dimensions_title: TextView? = null
    var tv_dimensions_value: TextView? = null
    var tv_color_title: TextView? = null
    var tv_color_value: TextView? = null
    var tv_weight_title: TextView? = null
    var tv_weight_value: TextView? = null
    var tv_rate: TextView? = null
    var tv_original_rate: TextView? = null
    var tv_afterdiscount_rate: TextView? = null
    var tv_discount: TextView? = null
    var image_edit: ImageView? = null
    var image_delete: ImageView? = null
    var ImgView_BusinessImg: ImageView? = null
    var tvcount: TextView? = null
    var lltags: PredicateLayout? = null
    var cardView: CardView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_productlist_detail)

        // Enables the up arrow; pressing it reaches onOptionsItemSelected as android.R.id.home,
        // which finishes the screen.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)

        // When extras exist, every key read below must be present: getStringExtra returns null for
        // a missing key and the !! then throws. When there are no extras at all, productInfo stays
        // uninitialised and the first access in initUI throws.
        if (intent.extras != null) {
            SearchText = intent.getStringExtra("SearchText")!!
            productInfo = intent.getSerializableExtra("productInfo") as ProductInfoAllList
            CountryId = intent.getStringExtra("CountryId")!!
            StateId = intent.getStringExtra("StateId")!!
            DistrictId = intent.getStringExtra("DistrictId")!!
            TalukaId = intent.getStringExtra("TalukaId")!!
            CityId = intent.getStringExtra("CityId")!!
            AreaId = intent.getStringExtra("AreaId")!!

        }

        // The title is built as HTML in white; SearchText goes in unescaped, so any markup it
        // contains is rendered.
        supportActionBar!!.setTitle(
            Html.fromHtml(
                "<font color='#FFFFFF'>" + SearchText + "</font>"
            )
        )
        println("SearchText==== $SearchText")
        setActionbartitle(SearchText)

        options = RequestOptions()
        options.isMemoryCacheable()
        options.placeholder(android.R.color.transparent)
        println("FragmentSearchBusiness oncreate view")

        // City id and name are copied from the app's shared preferences into ConstantURI statics,
        // defaulting to "0" and an empty string; isLogin defaults to an empty string when no login
        // has been stored.
        val sharedpreferences = getSharedPreferences(
            ConstantURI.SharedPrefName,
            Context.MODE_PRIVATE
        )
        ConstantURI.CITYID = sharedpreferences.getString("CITYID", "0")!!
        ConstantURI.CITYNAME =sharedpreferences.getString("CITYNAME", "")!!
        this.isLogin = sharedpreferences.getString("Login", "")!!

        // Resets these shared static fields to their neutral values each time this screen is
        // created.
        ConstantURI.positionToUpdate=-1
        ConstantURI.isShortlisted=""
        ConstantURI.isCalBack=""

        ConstantURI.isCHanesmadeShortlistCall=false
        initUI()

        // When offline, no request is made and no dialog is shown, so the sellers list simply
        // stays empty.
        network = NetworkManager(this)
        if (network!!.isConnectedToInternet) {
            sellersTask = GETBusinessComments()
            sellersTask!!.execute()
        }


    }

    /**
     * cancel(true) interrupts the background work and makes AsyncTask skip onPostExecute, so no
     * adapter is attached to a destroyed activity. That also skips the dialog cancel at the end of
     * onPostExecute, which is why the task's dialog is dismissed here, before the window goes
     * away.
     */
    override fun onDestroy() {
        sellersTask?.cancel(true)
        sellersTask?.progressDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Binds every view and then shows or hides each title/value pair according to whether
     * productInfo holds a usable value for it. An empty string hides the pair; some fields also
     * treat zero or placeholder text as empty.
     */
    fun initUI() {
        progressDialog = ProgressDialog(this)
        progressDialog.setMessage("Please Wait")
        progressDialog.setCancelable(false)

        list_sellers = findViewById<View>(R.id.list_sellers) as NonScrollListView
        tv_productname = findViewById<View>(R.id.tv_productname) as TextView
        tv_moredetails = findViewById<View>(R.id.tv_moredetails) as TextView
        tv_manufacturere_title = findViewById<View>(R.id.tv_manufacturere_title) as TextView
        tv_manufacturere_value = findViewById<View>(R.id.tv_manufacturere_value) as TextView
        tv_brand_title = findViewById<View>(R.id.tv_brand_title) as TextView
        tv_brand_value = findViewById<View>(R.id.tv_brand_value) as TextView
        tv_packof_title = findViewById<View>(R.id.tv_packof_title) as TextView
        tv_packof_value = findViewById<View>(R.id.tv_packof_value) as TextView
        tv_unitprice_title = findViewById<View>(R.id.tv_unitprice_title) as TextView
        tv_unitprice_value = findViewById<View>(R.id.tv_unitprice_value) as TextView
        tv_dimensions_title = findViewById<View>(R.id.tv_dimensions_title) as TextView
        tv_dimensions_value = findViewById<View>(R.id.tv_dimensions_value) as TextView
        tv_color_title = findViewById<View>(R.id.tv_color_title) as TextView
        tv_color_value = findViewById<View>(R.id.tv_color_value) as TextView
        tv_weight_title = findViewById<View>(R.id.tv_weight_title) as TextView
        tv_weight_value = findViewById<View>(R.id.tv_weight_value) as TextView

        tv_rate = findViewById<View>(R.id.tv_rate) as TextView
        tv_original_rate = findViewById<View>(R.id.tv_original_rate) as TextView
        tv_afterdiscount_rate = findViewById<View>(R.id.tv_afterdiscount_rate) as TextView
        tv_discount = findViewById<View>(R.id.tv_discount) as TextView
        image_edit = findViewById<View>(R.id.image_edit) as ImageView
        image_delete = findViewById<View>(R.id.image_delete) as ImageView

        ImgView_BusinessImg = findViewById<View>(R.id.ImgView_BusinessImg) as ImageView
        tvcount = findViewById<View>(R.id.tvcount) as TextView
        lltags = findViewById<View>(R.id.lltags) as PredicateLayout
        cardView = findViewById<View>(R.id.cardView) as CardView


        // The manufacturer name is rendered inside the title view as "Manufacturer: " followed by
        // the name in black, so the value view stays hidden in both branches.
        if (productInfo.manufacturerName != "") {
            tv_manufacturere_title!!.setText(Html.fromHtml("Manufacturer: " + "<font color=black>" + productInfo.manufacturerName + "</font>"))
            tv_manufacturere_title!!.visibility = View.VISIBLE
            tv_manufacturere_value!!.visibility = View.GONE
        } else {
            tv_manufacturere_title!!.visibility = View.GONE
            tv_manufacturere_value!!.visibility = View.GONE
        }

        // Same pattern as the manufacturer: the brand name goes into the title view and the value
        // view is always hidden.
        if (productInfo.brandName != "") {
            tv_brand_title!!.setText(Html.fromHtml("Brand: " + "<font color=black>" + productInfo.brandName + "</font>"))
            tv_brand_title!!.visibility = View.VISIBLE
            tv_brand_value!!.visibility = View.GONE
        } else {
            tv_brand_title!!.visibility = View.GONE
            tv_brand_value!!.visibility = View.GONE
        }

        // The literal text "Package Qty" is treated as no value, so the pair is hidden just as for
        // an empty string.
        if (productInfo.packageQty != "" && !productInfo.packageQty.equals("Package Qty")) {
            tv_packof_value!!.text = productInfo.packageQty
            tv_packof_title!!.visibility = View.VISIBLE
            tv_packof_value!!.visibility = View.VISIBLE
        } else {
            tv_packof_title!!.visibility = View.GONE
            tv_packof_value!!.visibility = View.GONE
        }

        if (productInfo.unitPrice != "") {

            // replace removes every ".00" in the string, not only the last one. For example
            // "250.00" becomes "250" and shows with the currency symbol, while "0.00" becomes "0"
            // and hides the row.
            var value_unitPrice = productInfo.unitPrice

            // Drop only a trailing zero fraction
            if (value_unitPrice.endsWith(".00")) {
                value_unitPrice = value_unitPrice.replace(".00", "")
            }
            if (!value_unitPrice.equals("0")) {
                tv_unitprice_value!!.text = """${productInfo.currencyNameSymbol}$value_unitPrice"""
                tv_unitprice_title!!.visibility = View.VISIBLE
                tv_unitprice_value!!.visibility = View.VISIBLE
            } else {
                tv_unitprice_title!!.visibility = View.GONE
                tv_unitprice_value!!.visibility = View.GONE
            }

        } else {
            tv_unitprice_title!!.visibility = View.GONE
            tv_unitprice_value!!.visibility = View.GONE
        }

        if (productInfo.dimension != "") {
            tv_dimensions_value!!.text = productInfo.dimension
            tv_dimensions_title!!.visibility = View.VISIBLE
            tv_dimensions_value!!.visibility = View.VISIBLE
        } else {
            tv_dimensions_title!!.visibility = View.GONE
            tv_dimensions_value!!.visibility = View.GONE
        }

        if (productInfo.color != "") {
            tv_color_value!!.text = productInfo.color
            tv_color_title!!.visibility = View.VISIBLE
            tv_color_value!!.visibility = View.VISIBLE
        } else {
            tv_color_title!!.visibility = View.GONE
            tv_color_value!!.visibility = View.GONE
        }

        // Trailing zeros are trimmed in the order ".000", ".00", ".0". For example "5.000" becomes
        // "5" and "2.0" becomes "2", while "1.50" matches none of the three and stays as it is.
        // The result is shown followed by a space and productInfo.unitName.
        if (productInfo.unitValue != "") {
            var value_unitvalue = productInfo.unitValue
            if (value_unitvalue.endsWith(".000")) {
                value_unitvalue = value_unitvalue.replace(".000", "")
            }
            if (value_unitvalue.endsWith(".00")) {
                value_unitvalue = value_unitvalue.replace(".00", "")
            }
            if (value_unitvalue.endsWith(".0")) {
                value_unitvalue = value_unitvalue.replace(".0", "")
            }

            // After trimming, both "0" and "00" count as no weight and hide the pair.
            if (!value_unitvalue.equals("0") && !value_unitvalue.equals("00")) {
                tv_weight_value!!.text = "$value_unitvalue ${productInfo.unitName}"
                tv_weight_title!!.visibility = View.VISIBLE
                tv_weight_value!!.visibility = View.VISIBLE
            } else {
                tv_weight_title!!.visibility = View.GONE
                tv_weight_value!!.visibility = View.GONE
            }

        } else {
            tv_weight_title!!.visibility = View.GONE
            tv_weight_value!!.visibility = View.GONE
        }

        tv_productname!!.text = productInfo.productName

        // Shows the counter starting at the first image, e.g. "1/4" for a count of "4". INVISIBLE
        // keeps the counter's space in the layout when the count is empty.
        if (productInfo.productImageCount != "") {
            tvcount!!.text = "1/" + productInfo.productImageCount
        } else {
            tvcount!!.visibility = View.INVISIBLE
        }

        // Picks the header image. A non-zero image count with no business image loads the product
        // image; a non-empty business image loads that image and shows the card; anything else
        // hides the card and sets a bundled drawable.
        if(!productInfo.productImageCount.equals("0") || !productInfo.businessProductImage.equals("")) {
            if (!productInfo.productImageCount.equals("0") && productInfo.businessProductImage.equals("")){
                // The product image path is ConstantURI.ProfileImage, then
                // "Admin_Product_Images/", then the image folder, the product id and the mobile
                // mid-size image name, separated by slashes.
                val FinalImagePath =ConstantURI.ProfileImage + "Admin_Product_Images/" + productInfo.imageFolderName + "/" + productInfo.productId + "/" + productInfo.mobileMidImageName
                println("FinalImagePath-->$FinalImagePath")
                Glide.with(this)
                    .setDefaultRequestOptions(options)
                    .load(FinalImagePath)
                    .into(ImgView_BusinessImg!!)
            } else if (!productInfo.businessProductImage.equals("") && productInfo.businessProductImage != null && !productInfo.businessProductImage.equals("",ignoreCase = true)){
                cardView!!.visibility = View.VISIBLE
                // The business image name is appended to ConstantURI.ProfileImage under
                // "Business_Images/".
                val FinalImagePath =ConstantURI.ProfileImage + "Business_Images/" + productInfo.businessProductImage
                println("FinalImagePath-->$FinalImagePath")
                Glide.with(this)
                    .setDefaultRequestOptions(options)
                    .load(FinalImagePath)
                    .into(ImgView_BusinessImg!!)
            } else {
                cardView!!.visibility = View.GONE

                ImgView_BusinessImg!!.setImageResource(R.drawable.ic_launcher_background)
            }
        }else{
            cardView!!.visibility = View.GONE

                ImgView_BusinessImg!!.setImageResource(R.drawable.ic_launcher_background)
        }

        // The edit and delete icons from the layout are always hidden on this screen.
        image_edit!!.visibility = View.GONE
        image_delete!!.visibility = View.GONE
    }

    /**
     * Reuses the shared search menu but hides its search, location and filter items, so only the
     * items left visible by that menu and the up arrow remain.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_search, menu)

        val ab_search = menu!!.findItem(R.id.menu_search)
        ab_search.isVisible = false

        val ab_location = menu.findItem(R.id.menu_location)
        ab_location.isVisible = false

        val ab_filter = menu.findItem(R.id.menu_filter)
        ab_filter.isVisible = false

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Finishes on the up arrow, then still passes the item to the superclass, whose result is
        // returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets the action bar title as white HTML text; the title is inserted without escaping.
     */
    fun setActionbartitle(title: String) {
        supportActionBar!!.setTitle(
            Html.fromHtml(
                "<font color='#FFFFFF'>" + title + "</font>"
            )
        )
    }

    /**
     * Fetches the seller rows for productInfo.productId within the chosen location and fills
     * arr_sellers. The string fields below are scratch space: they are overwritten for each JSON
     * row and then copied into a new Sellers.
     */
    inner class GETBusinessComments : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var jsonArrayImagePaths: JSONArray? = null

        /**
         * Stays empty unless a 200 response parses and carries a status; onPostExecute builds the
         * list only when it equals "true".
         */
        var getStatus = ""
        var ProductId = ""
        var ProductName = ""
        var BrandId = ""
        var DepartmentId = ""
        var SectionId = ""
        var ProductBarcode = ""
        var ProductASINNo = ""
        var MPN = ""
        var Model = ""
        var ManufacturerId = ""
        var Color = ""
        var UnitId = ""
        var UnitValue = ""
        var PackageQty = ""
        var Dimension = ""
        var ReleaseDate = ""
        var ProductImageCount = ""
        var hasFeatures = ""
        var BusinessXProductId = ""
        var BusinessId = ""
        var AddedDate = ""
        var PhotoCount = ""
        var ThumbImageName = ""
        var OriginalImageName = ""
        var MobileMidImageName = ""
        var WebMidImageName = ""
        var DefaultImageId = ""
        var WebMaxImageName = ""
        var ProductSKUNumber = ""
        var CurrencyId = ""
        var SaleRate = ""
        var ProductMRP = ""
        var DiscountType = ""
        var Discount = ""
        var PerUnitPrice = ""
        var BusinessName = ""
        var AreaName = ""
        var ImageFolderName = ""
        var Sequence = ""
        var BusinessProductImage = ""
        var BrandName = ""
        var ManufacturerName = ""
        var CurrencyNameSymbol = ""
        var UnitName = ""
        var ImageFolderNameMaster = ""
        var MobileMidImageNameMaster = ""

        /**
         * A separate dialog from the activity's own; it is shown in onPreExecute and closed in
         * onPostExecute or onDestroy.
         */
        var progressDialog: ProgressDialog? = null

        override fun onPreExecute() {
            progressDialog = ProgressDialog(this@ActivityProductListDetail)
            progressDialog!!.setMessage("Please Wait")
            progressDialog!!.setCancelable(false)
            progressDialog!!.show()
            // Clears any earlier rows so a repeated run does not append duplicates to the shared
            // list.
            arr_sellers!!.clear()
        }

        override fun doInBackground(vararg params: Void): Void? {
            val url = ConstantURI.Url

            // A form-style body built by plain concatenation; the values are not URL-encoded.
            val urlParameters = ("Action=loadsearchedproductdetails"
                    + "&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid
                    + "&ProductId=" + productInfo.productId
                    + "&CountryId=" + this@ActivityProductListDetail.CountryId
                    + "&StateId=" + this@ActivityProductListDetail.StateId
                    + "&CityId=" + this@ActivityProductListDetail.CityId
                    + "&TalukaId=" + this@ActivityProductListDetail.TalukaId
                    + "&DistrictId=" + this@ActivityProductListDetail.DistrictId
                    + "&AreaId=" + this@ActivityProductListDetail.AreaId)

            println("Action=getbusinesscomments urlParameters = $urlParameters")

            var connection: HttpURLConnection? = null
            try {
                val url_ = URL(url)
                connection = url_.openConnection() as HttpURLConnection

                connection.requestMethod = "POST"
                connection.doOutput = true

                // writeBytes writes only the low byte of each char, so the body goes out as single
                // bytes per character.
                val wr = DataOutputStream(connection.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()

                // Only HTTP 200 is read; any other code leaves jsonObject null and getStatus
                // empty, so onPostExecute skips straight to closing the dialog.
                val response_code = connection.responseCode

                if (response_code == HttpURLConnection.HTTP_OK) {
                    val input = connection.inputStream
                    val reader = BufferedReader(InputStreamReader(input))
                    val result = StringBuilder()
                    // use closes the reader after the loop. Lines are joined without separators,
                    // which does not change a JSON payload.
                    reader.use {
                    while (true) {
                        val each_line = reader.readLine() ?: break
                        result.append(each_line)
                    }
                    }
                    println("Action=getbusinesscomments Response ==$result")

                    // Malformed JSON or a missing "status" key throws JSONException, which is
                    // caught below and leaves getStatus empty.
                    jsonObject = JSONObject(result.toString())
                    getStatus = jsonObject!!.getString("status")

                }

            } catch (ex: IOException) {
                ex.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                connection?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (getStatus != null && getStatus == "true") {
                try {
                    if (getStatus == "true") {
                        // The rows come from data.dtData. If either key is missing, a
                        // JSONException is thrown and caught, and no adapter is set.
                        val jsonArray = jsonObject!!.getJSONObject("data").getJSONArray("dtData")

                        run {
                            var i = 0
                            val l = jsonArray.length()
                            while (i < l) {
                                val json = jsonArray.getJSONObject(i)
                                ProductId = json.getString("ProductId")
                                ProductName = json.getString("ProductName")
                                BrandId = json.getString("BrandId")
                                DepartmentId = json.getString("DepartmentId")
                                SectionId = json.getString("SectionId")
                                ProductBarcode = json.getString("ProductBarcode")
                                ProductASINNo = json.getString("ProductASINNo")
                                MPN = json.getString("MPN")
                                Model = json.getString("Model")
                                ManufacturerId = json.getString("ManufacturerId")
                                Color = json.getString("Color")
                                UnitId = json.getString("UnitId")
                                UnitValue = json.getString("UnitValue")
                                PackageQty = json.getString("PackageQty")
                                Dimension = json.getString("Dimension")
                                // ReleaseDate is the only optional key; getString on any other
                                // missing key throws. Rows added before that point stay in
                                // arr_sellers, but the adapter below is never attached in that
                                // case.
                                if (json.has("ReleaseDate"))
                                    ReleaseDate = json.getString("ReleaseDate")
                                else
                                    ReleaseDate = ""
                                ProductImageCount = json.getString("ProductImageCount")
                                hasFeatures = json.getString("hasFeatures")
                                BusinessXProductId = json.getString("BusinessXProductId")
                                BusinessId = json.getString("BusinessId")
                                AddedDate = json.getString("AddedDate")
                                PhotoCount = json.getString("PhotoCount")
                                ThumbImageName = json.getString("ThumbImageName")
                                OriginalImageName = json.getString("OriginalImageName")
                                MobileMidImageName = json.getString("MobileMidImageName")
                                WebMidImageName = json.getString("WebMidImageName")
                                DefaultImageId = json.getString("DefaultImageId")
                                WebMaxImageName = json.getString("WebMaxImageName")
                                ProductSKUNumber = json.getString("ProductSKUNumber")
                                CurrencyId = json.getString("CurrencyId")
                                SaleRate = json.getString("SaleRate")
                                ProductMRP = json.getString("ProductMRP")
                                DiscountType = json.getString("DiscountType")
                                Discount = json.getString("Discount")
                                PerUnitPrice = json.getString("PerUnitPrice")
                                BusinessName = json.getString("BusinessName")
                                AreaName = json.getString("AreaName")
                                ImageFolderName = json.getString("ImageFolderName")
                                Sequence = json.getString("Sequence")
                                BusinessProductImage = json.getString("BusinessProductImage")
                                BrandName = json.getString("BrandName")
                                ManufacturerName = json.getString("ManufacturerName")
                                CurrencyNameSymbol = json.getString("CurrencyNameSymbol")
                                UnitName = json.getString("UnitName")
                                ImageFolderNameMaster = json.getString("ImageFolderNameMaster")
                                MobileMidImageNameMaster = json.getString("MobileMidImageNameMaster")



                                // Arguments are positional, so their order must match the Sellers
                                // constructor exactly.
                                val sellers = Sellers(
                                    ProductId,
                                    ProductName,
                                    BrandId,
                                    DepartmentId,
                                    SectionId,
                                    ProductBarcode,
                                    ProductASINNo,
                                    MPN,
                                    Model,
                                    ManufacturerId,
                                    Color,
                                    UnitId,
                                    UnitValue,
                                    PackageQty,
                                    Dimension,
                                    ReleaseDate,
                                    ProductImageCount,
                                    hasFeatures,
                                    BusinessXProductId,
                                    BusinessId,
                                    AddedDate,
                                    PhotoCount,
                                    ThumbImageName,
                                    OriginalImageName,
                                    MobileMidImageName,
                                    WebMidImageName,
                                    DefaultImageId,
                                    WebMaxImageName,
                                    ProductSKUNumber,
                                    CurrencyId,
                                    SaleRate,
                                    ProductMRP,
                                    DiscountType,
                                    Discount,
                                    PerUnitPrice,
                                    BusinessName,
                                    AreaName,
                                    ImageFolderName,
                                    Sequence,
                                    BusinessProductImage,
                                    BrandName,
                                    ManufacturerName,
                                    CurrencyNameSymbol,
                                    UnitName,
                                    ImageFolderNameMaster,
                                    MobileMidImageNameMaster
                                )


                                arr_sellers!!.add(sellers)
                                i++
                            }
                        }

                        // A new adapter is created on each successful run and handed the shared
                        // arr_sellers instance.
                        adapterCommentsList = AdapterCommentsList(
                            this@ActivityProductListDetail,
                            arr_sellers)
                        list_sellers!!.setAdapter(adapterCommentsList)
                        adapterCommentsList!!.notifyDataSetChanged()
                        println("@@@@@@@ arr_sellers size= " + arr_sellers!!.size)



                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }
            // Runs on success and on failure alike, so the dialog never outlives a finished
            // request.
            progressDialog!!.cancel()
        }///////////////////  END onPostExecute ///////////////////////////
    }

    /**
     * Builds one row per seller, showing sale price, struck-through MRP, discount and business
     * name. It reads the same ArrayList the task fills.
     */
    inner class AdapterCommentsList(
        var context: Context,  var arr_sellers: ArrayList<Sellers>) : BaseAdapter() {
        var inflater: LayoutInflater
        val activity get() = this@ActivityProductListDetail

        override fun getCount(): Int {
            return arr_sellers!!.size
        }

        override fun getItem(i: Int): Any {
            return arr_sellers!![i]
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * Inflates a fresh row on every call and ignores the recycled view, so no state carries
         * over between rows. That is why the MRP branch without a sale price needs no step to
         * clear the strike-through.
         */
        override fun getView(
            position: Int,
            view: View?,
            viewGroup: ViewGroup
        ): View {


            val holder = Holder()
            val rowView: View? = inflater.inflate(R.layout.item_seller, null)
            holder.tv_price1 = rowView!!.findViewById<View>(R.id.tv_price1) as TextView
            holder.tv_price2 = rowView!!.findViewById<View>(R.id.tv_price2) as TextView
            holder.tv_price3 = rowView!!.findViewById<View>(R.id.tv_price3) as TextView
            holder.tv_business = rowView!!.findViewById<View>(R.id.tv_business) as TextView

            // A sale rate that is empty or exactly "0" hides the sale price. Otherwise trailing
            // zeros are trimmed as for weight, e.g. "450.00" becomes "450" and shows as the
            // currency symbol followed by 450.
            if (arr_sellers!![position].saleRate != "" && !arr_sellers!![position].saleRate.equals("0")){
                var value_saleRate = arr_sellers!![position].saleRate

                // Drop only a trailing zero fraction
                if (value_saleRate.endsWith(".000")) {
                    value_saleRate = value_saleRate.replace(".000", "")
                }
                if (value_saleRate.endsWith(".00")) {
                    value_saleRate = value_saleRate.replace(".00", "")
                }
                if (value_saleRate.endsWith(".0")) {
                    value_saleRate = value_saleRate.replace(".0", "")
                }

                if (!value_saleRate.equals("0") && !value_saleRate.equals("00")) {
                    holder.tv_price1!!.text = arr_sellers!![position].currencyNameSymbol + value_saleRate
                    holder.tv_price1!!.visibility = View.VISIBLE
                } else {
                    holder.tv_price1!!.visibility = View.GONE
                }
            } else{
                holder.tv_price1!!.visibility = View.GONE
            }

            // Uses the same sale-rate test as above, so the MRP is struck through, and a discount
            // shown, only when a sale price is also present.
            if (arr_sellers!![position].saleRate != "" && !arr_sellers!![position].saleRate.equals("0")){
                var value_productMRP = arr_sellers!![position].productMRP

                if (value_productMRP.endsWith(".000")) {
                    value_productMRP = value_productMRP.replace(".000", "")
                }
                if (value_productMRP.endsWith(".00")) {
                    value_productMRP = value_productMRP.replace(".00", "")
                }
                if (value_productMRP.endsWith(".0")) {
                    value_productMRP = value_productMRP.replace(".0", "")
                }
                if (!value_productMRP.equals("0") && !value_productMRP.equals("00")) {
                    holder.tv_price2!!.text = arr_sellers!![position].currencyNameSymbol + value_productMRP
                    holder.tv_price2!!.visibility = View.VISIBLE
                } else {
                    holder.tv_price2!!.visibility = View.GONE
                }
                // The strike-through flag is added even when the MRP view has just been hidden.
                holder.tv_price2!!.setPaintFlags(holder.tv_price2!!.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)

                var value_discount = arr_sellers!![position].discount

                if (value_discount.endsWith(".000")) {
                    value_discount = value_discount.replace(".000", "")
                }
                if (value_discount.endsWith(".00")) {
                    value_discount = value_discount.replace(".00", "")
                }
                if (value_discount.endsWith(".0")) {
                    value_discount = value_discount.replace(".0", "")
                }

                // The discount is trimmed the same way; "0", "00" or an empty value leaves
                // tv_price3 with its layout text. For example "10.0" becomes "10".
                if (!value_discount.equals("0") && !value_discount.equals("00") && !value_discount.equals("")) {
                    // DiscountType "2" shows a currency amount, e.g. "(₹10 OFF)" when the symbol
                    // is ₹; any other type shows a percentage, e.g. "(10 %OFF)".
                    if (arr_sellers!![position].discountType.equals("2")) {
                        holder.tv_price3!!.text = "(" + arr_sellers!![position].currencyNameSymbol + value_discount + " OFF)"
                    } else {
                        holder.tv_price3!!.text = "($value_discount %OFF)"
                    }
                }

            }else{
                // Without a sale price, the trimmed MRP is shown alone; the row is freshly
                // inflated, so it carries no strike-through.
                var value_productMRP = arr_sellers!![position].productMRP

                if (value_productMRP.endsWith(".000")) {
                    value_productMRP = value_productMRP.replace(".000", "")
                }
                if (value_productMRP.endsWith(".00")) {
                    value_productMRP = value_productMRP.replace(".00", "")
                }
                if (value_productMRP.endsWith(".0")) {
                    value_productMRP = value_productMRP.replace(".0", "")
                }
                if (!value_productMRP.equals("0") && !value_productMRP.equals("00")) {
                    holder.tv_price2!!.text = arr_sellers!![position].currencyNameSymbol + value_productMRP
                    holder.tv_price2!!.visibility = View.VISIBLE
                } else {
                    holder.tv_price2!!.visibility = View.GONE
                }
            }

            // A non-empty area is appended to the business name in grey parentheses through HTML.
            if (arr_sellers!![position].areaName.equals("")) {
                holder.tv_business!!.text = arr_sellers!![position].businessName
            } else {

                holder.tv_business!!.text = Html.fromHtml(arr_sellers!![position].businessName + "<font color=#B4B4B4> (" + arr_sellers!![position].areaName + ")</font>")

            }

            // Tapping the business name opens that seller's business page.
            holder.tv_business!!.setOnClickListener(SellerClickListener(this, position))

            return rowView
        }

        /**
         * Holds the four row views for a single getView call only; it is not stored on the row as
         * a tag.
         */
        inner class Holder {
            var tv_price1: TextView? = null
            var tv_price2: TextView? = null
            var tv_price3: TextView? = null
            var tv_business: TextView? = null


        }

        /**
         * Gets the inflater from the context handed in, which is this activity.
         */
        init {
            inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        }
    }

    /**
     * Pages through images whose URLs are given as strings, one page per entry in mResources, with
     * its own Glide options that use a transparent placeholder.
     */
    inner class CustomPagerAdapter_(var mContext: Context, var mResources: ArrayList<String>) : PagerAdapter() {
        var mLayoutInflater: LayoutInflater

       private val options : RequestOptions

        init {
            mLayoutInflater = mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            options = RequestOptions()
            options.isMemoryCacheable()
            options.placeholder(android.R.color.transparent)
        }

        override fun getCount(): Int {
            return mResources.size
        }

        /**
         * The page root must be a LinearLayout; any other root makes this cast throw
         * ClassCastException.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view === `object` as LinearLayout
        }

        /**
         * Inflates pager_item, labels it with a one-based counter such as "3/5" for position 2 of
         * five, loads the image and adds the page to the container.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false)

            val imageView = itemView.findViewById<View>(R.id.imageView) as TouchImageView

            val tvcount = itemView.findViewById<View>(R.id.tvcount) as TextView
            tvcount.setText("" + (position + 1) + "/" + mResources.size)


            println("image= " + mResources[position])

            if(imageView != null) {

               val url = mResources[position]
                // Every "Thumb" in the URL is replaced with "Org", e.g. "img/Thumb/a.jpg" becomes
                // "img/Org/a.jpg", and the result is what Glide loads.
                val at = Regex("Thumb").replace(url,"Org")

                println("After replace url= $at")

                try {
                    Glide.with(this@ActivityProductListDetail)
                        .setDefaultRequestOptions(options)
                        .load(at)
                        .into(imageView)
                    imageView.visibility = (View.VISIBLE)
                }catch (e:Exception){
                    println("Picasso error $e")
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.ic_launcher_background))
            }


            // The page must be added to the container here, because the pager only displays views
            // that instantiateItem attaches itself.
            container.addView(itemView)

            return itemView
        }

        /**
         * Removes the page view that instantiateItem returned, cast back to its LinearLayout root.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as LinearLayout)
        }
    }

}

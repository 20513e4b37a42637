/*
 * Shows a form for creating or editing one product of a business and saves it to the server in a
 * single multipart request. onCreate binds the views and wires the listeners. When the intent
 * carries a ProductInfo, it copies the values into the selected_* fields and the form, trimming
 * zero decimals from numbers. Each list picker loads its list through its own AsyncTask, which
 * puts a placeholder first in parallel id and name lists, binds the spinner and opens it. The
 * spinner listener then copies the chosen id and name into selected_* fields. Submit reads every
 * text field back into those same fields before Upload_business_logobase64 posts them, so the
 * selected_* fields are the state shared by the form, the listeners and the tasks.
 */
package com.calrovex.checkinaround.business

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.PredicateLayout
import com.calrovex.checkinaround.util.toast
import com.waspar.falert.Falert
import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.charset.Charset
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import org.apache.http.client.ClientProtocolException
import org.apache.http.client.HttpClient
import org.apache.http.client.methods.HttpPost
import org.apache.http.entity.mime.HttpMultipartMode
import org.apache.http.entity.mime.MultipartEntity
import org.apache.http.entity.mime.content.StringBody
import org.apache.http.impl.client.DefaultHttpClient
import org.apache.http.protocol.BasicHttpContext
import org.apache.http.protocol.HttpContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Views are lateinit because they can only be bound after the layout is set, not at
 * construction.
 */
class ActivityAddBusinessProduct : AppCompatActivity() {
    /**
     * Created once in inItUi over arr_sectionnames and kept for the life of the screen. The
     * department listener and GetSections change that list in place and call notifyDataSetChanged
     * on this adapter instead of building a new one.
     */
    lateinit var adapter_section: ArrayAdapter<*>
    /**
     * Assigned in onCreate after the extras block. The ed_filter TextWatcher dereferences it with
     * !!, which works because that watcher only fires on edits made after onCreate has returned.
     */
    private var network: NetworkManager? = null
    lateinit var sp_brand: Spinner
    lateinit var ed_productname: EditText
    lateinit var ed_mpn: EditText
    lateinit var ed_model: EditText
    lateinit var ed_skuno: EditText
    lateinit var ed_asnno: EditText
    lateinit var ed_qty: EditText
    lateinit var ed_color: EditText
    lateinit var ed_dimensions: EditText
    lateinit var ed_releasedate: TextView
    lateinit var ed_productdescription: EditText
    lateinit var tv_brand: TextView
    lateinit var sp_manufacturer: Spinner
    lateinit var tv_manufacturer: TextView
    lateinit var sp_unitweight: Spinner
    lateinit var tv_unitweight: TextView
    lateinit var tv_weight: TextView
    lateinit var sp_weight: Spinner
    lateinit var tv_productmrp: TextView
    lateinit var sp_mrp: Spinner
    lateinit var ed_mrp: EditText
    lateinit var ed_unitweight: EditText
    lateinit var ed_weight: EditText
    lateinit var tv_discount: TextView
    lateinit var ed_discount: EditText
    lateinit var sp_discount: Spinner
    lateinit var ed_salerate: EditText
    /**
     * Holds the tag rows. It is nullable but bound in inItUi, and each call site passes it to
     * addTagsLayout with !!.
     */
    var predicateLayout: PredicateLayout? = null
    lateinit var lldepartmentsectiontags: PredicateLayout
    lateinit var btn_addtags: Button
    lateinit var btn_add_dept_section: Button
    /**
     * Read from the "isEdit" extra. After a successful save it chooses between closing with a
     * toast (true) and offering photos through showSuccessDialog (false). It stays false when the
     * extra is absent, even if productInfo is given.
     */
    private var isEdit: Boolean = false
    lateinit var datepicker: DatePickerDialog
    lateinit var btn_submit: Button
    lateinit var tv_department: TextView
    lateinit var sp_department: Spinner
    lateinit var tv_section: TextView
    lateinit var sp_section: Spinner
    /**
     * Suggestion adapter for ed_filter. AutocompleteGETMyBusiness replaces it whenever a reply
     * yields at least one tag, and notifies it when a new lookup empties the list it wraps.
     */
    var dataAdapter: ArrayAdapter<String>? = null
    var isLocalDefaultSet = false
    lateinit var ed_filter: CustomAutoCompleteTextView
    /**
     * One non-cancelable dialog shared by the list tasks and the upload. It is created in
     * onCreate, and those tasks are started only from clicks, which come later.
     */
    lateinit var progressDialog: ProgressDialog
    lateinit var iv_info_tags: ImageView
    lateinit var ed_perunitrate: EditText

    /**
     * The most recent suggestion lookup, kept so the TextWatcher can cancel it before starting a
     * new one.
     */
    var autocompleteGETMyBusiness: AutocompleteGETMyBusiness? = null
    private val REQUEST_CHECK_SETTINGS = 2000
    /**
     * Suggestion names for ed_filter. Each lookup clears the list at its start and refills it
     * without duplicates from the reply.
     */
    var arr_autocompletebusinessname = ArrayList<String>()

    /**
     * Assigned only in onCreate's extras branch and read only there, so the add path never touches
     * it.
     */
    lateinit var productInfo: ProductInfo

    /**
     * Tag names shown in predicateLayout. The add button, suggestion clicks and each row's remove
     * icon edit the list in place, and submit joins it with commas.
     */
    var arrayListTagName = ArrayList<String>()
    /**
     * Entries of the form "department - section" shown in lldepartmentsectiontags. Submit joins
     * them with "#".
     */
    var arrayListDeptSection = ArrayList<String>()

    lateinit var scrollView: ScrollView

    val READ_EXTERNAL_PERMISSION = 2
    val WRITE_EXTERNAL_PERMISSION = 3
    val REQUEST_CODE_GALLERY = 0x1
    val REQUEST_CODE_TAKE_PICTURE = 0x2
    val REQUEST_CODE_CROP_IMAGE = 0x3
    val TEMP_PHOTO_FILE_NAME = "temp_photo.jpg"

    private val EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"

    private val SELECT_PICTURE = 1

    private val ZXING_Gallery_PERMISSION = 234
    var selected_MasterCategoryId = ArrayList<String>()


    private val ZXING_CAMERA_PERMISSION = 233
    private val ZXING_LOCATION_PERMISSION = 236
    private val CAMERA_PERMISSION = 59
    private val PERMISSION_int = 198

    private val IMGID_DL = 7
    private val CAMERAID_DL = 8

    var selectedImagePath: String = ""
    /**
     * "0" on the add path. In edit mode it is taken from productInfo, then sent as BusinessId with
     * the save and with GetProductDetails.
     */
    var BusinessId = "0"
    var businessName = ""
        private set
    private var BusinessAddress = ""
    private var Pincode = ""
    private var Landmark = ""

    var i: Int = 0


    /**
     * Parallel lists: the name at an index belongs to the id at the same index. Once GetUnits has
     * started, index 0 holds the "Select"/"0" placeholder. Spinner positions index both lists
     * directly, so they must always grow and shrink together.
     */
    private var arr_weightids = ArrayList<String>()
    private var arr_weightnames = ArrayList<String>()
    /**
     * Currency ids and short names for the MRP picker, kept aligned the same way as the weight
     * lists.
     */
    private var arr_currency_id = ArrayList<String>()
    private var arr_currency_name = ArrayList<String>()

    /**
     * Filled once in inItUi and never reloaded, so tapping tv_discount only opens the spinner and
     * never fetches.
     */
    private var arr_discount_ids = ArrayList<String>()
    private var arr_discount_names = ArrayList<String>()

    /**
     * Filled by GetManufacturers, with the placeholder at index 0 and server rows after it.
     */
    private var arr_ManufacturerNames = ArrayList<String>()
    private var arr_ManufacturerIds = ArrayList<String>()

    /**
     * Filled by GetBrands. A failed load empties both lists so the next tap on tv_brand fetches
     * again.
     */
    private var arr_BrandNames = ArrayList<String>()
    private var arr_BrandIds = ArrayList<String>()

    /**
     * Per-unit weight lists, filled by GetUnitsDuplicate from the same unit request as the weight
     * lists but kept separate from them.
     */
    private var arr_UnitNames = ArrayList<String>()
    private var arr_UnitIds = ArrayList<String>()

    /**
     * Section lists depend on selected_departmentid. They are emptied whenever a department is
     * picked, so the next tap on tv_section loads the sections of that department.
     */
    private var arr_Departmentids = ArrayList<String>()
    private var arr_DepartmentNames = ArrayList<String>()
    private var arr_sectionids = ArrayList<String>()
    private var arr_sectionnames = ArrayList<String>()


    /**
     * Product id sent as ProductId. It is "0" on the add path until productInfo or a successful
     * save sets it. After a save, onPostExecute stores the server's id here so the photo screen
     * receives it.
     */
    private var receivedProductid = "0"
    /**
     * Sent with each save and with GetProductDetails. A successful save reply replaces it with the
     * server's value.
     */
    private var BusinessXProductId = "0"
    private var selected_product_barcode = ""
    private var selected_product_asin_no = "0"
    private var selected_product_name = ""

    /**
     * The selected_* fields mirror the form. Spinner listeners write ids and names as soon as a
     * choice is made, and submit copies the text fields in just before the upload reads them. An
     * id of "0" means nothing is chosen.
     */
    private var selected_weightid = "0"
    private var selected_weightname = ""
    private var selected_weightvalue = ""

    private var selected_currencyid_mrp = "0"
    private var selected_currencyname_mrp = ""
    private var selected_mrpvalue = ""

    private var selected_perunitsalerate = ""

    /**
     * Uses the same values as arr_discount_ids: "1" and "2" match spinner positions 1 and 2, which
     * onCreate relies on when restoring a product.
     */
    private var selected_discountid = "0"
    private var selected_discountname = ""
    private var selected_discountvalue = ""

    private var selected_manufactureid = "0"
    private var selected_manufacturename = ""

    private var selected_brandid = "0"
    private var selected_brandname = ""

    private var selected_product_sku_no = "0"
    private var selected_product_mpn = ""
    private var selected_product_model = ""
    private var selected_product_color = ""
    private var selected_product_quantity = "0"

    private var selected_perunitweightid = "0"
    private var selected_perunitweightname = ""
    private var selected_perunitweightvalue = ""
    private var selected_per_unit_rate = "0"


    private var selected_dimensions = ""
    private var selected_releasedate = ""
    private var selected_product_description = ""

    private var selected_tags = ""
    /**
     * Rebuilt on submit only when arrayListDeptSection is non-empty; otherwise it keeps its
     * previous value, which starts as "". Nothing in onCreate reads it from productInfo.
     */
    private var selected_dept_section = ""

    private var selected_departmentid = "0"
    private var selected_deprtmentname = ""
    private var selected_sectionid = "0"
    private var selected_sectionname = ""
    /**
     * The name the product had when the screen opened in edit mode. It is sent as oldProductName
     * next to the possibly edited ProductName, and it stays "" on the add path.
     */
    private var selected_old_productname = ""

    private var selected_has_features = ""

    /**
     * Sent as DefaultImageId. It starts as "0" and onCreate sets it from the last entry of
     * productInfo.productImages. GetProductDetails may replace it again with the last image id the
     * server returns.
     */
    private var defaultimageid = "0"

    /**
     * Order matters. inItUi binds every lateinit view plus the discount and section adapters,
     * setListeners needs those, and the extras block then writes into the views, including
     * predicateLayout and sp_discount. progressDialog and network are created only after that
     * block.
     */
    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // supportActionBar is null when the activity theme has no action bar, so these !! calls
        // require a theme that provides one.
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.setElevation(0f)

        supportActionBar!!.show()

        // Keeps the soft keyboard closed when the form first opens, even though the form starts
        // with text fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        this.setContentView(R.layout.activity_add_business_product)

        val context = this@ActivityAddBusinessProduct

        inItUi()
        setListeners()

        // Any extras are treated as edit mode, so productInfo must be present. The cast below has
        // no null check and throws on a missing or wrongly typed value.
        if (intent.extras != null) {

            // Only an explicit "isEdit" extra sets the flag; otherwise it keeps its default of
            // false.
            if (intent.extras!!.containsKey("isEdit")) {
                isEdit = intent.getBooleanExtra("isEdit", false)
            }

            val serializableExtra = intent.getSerializableExtra("productInfo")
            productInfo = serializableExtra as ProductInfo

            // productImages is a comma separated list of "id:#:name" entries. The loop overwrites
            // defaultimageid on every pass, so the last entry wins: "11:#:a.jpg,12:#:b.jpg" gives
            // "12". An entry without ":#:" yields the whole entry as the id.
            if (productInfo.productImages!="")
            {
                for (imageids in productInfo.productImages.split(",".toRegex()).toTypedArray()) {
                    val imgageres =
                        imageids.split(":#:".toRegex()).toTypedArray()
                    defaultimageid = imgageres[0]
                    println("defaultimageid=$defaultimageid")
                }
            }

            BusinessId = productInfo.BusinessId
            BusinessXProductId = productInfo.BusinessXProductId
            receivedProductid = productInfo.productId
            selected_product_barcode = productInfo.productBarcode
            selected_product_asin_no = productInfo.productASINNo
            selected_product_name = productInfo.productName
            selected_weightid = productInfo.unitId
            selected_weightname = productInfo.unitName
            selected_weightvalue = productInfo.unitValue
            selected_currencyid_mrp = productInfo.unitPriceCurrencyId
            selected_currencyname_mrp = productInfo.currencyNameSymbol
            selected_mrpvalue = productInfo.productMRP

            selected_perunitsalerate = productInfo.saleRate
            selected_discountid = productInfo.discountType

            // This only moves the spinner to Percent or Amount. The listener from setListeners
            // copies the id and name and updates tv_discount when the spinner reports that
            // selection. Any other value leaves the spinner at position 0.
            if (selected_discountid == "1") {
                sp_discount!!.setSelection(1)
            }

            if (selected_discountid == "2") {
                sp_discount!!.setSelection(2)
            }

            selected_discountvalue = productInfo.discount


            selected_manufactureid = productInfo.manufacturerId

            // An empty manufacturer id becomes "0", the value the pickers treat as nothing chosen,
            // so GetManufacturers does not try to preselect it.
            if (selected_manufactureid.equals("")) {
                selected_manufactureid = "0"
            }

            selected_manufacturename = productInfo.manufacturerName
            selected_brandid = productInfo.brandId
            selected_brandname = productInfo.brandName
            selected_product_sku_no = productInfo.productSKUNumber
            selected_product_mpn = productInfo.mpn
            selected_product_model = productInfo.model
            selected_product_color = productInfo.color
            selected_product_quantity = productInfo.packageQty
            selected_perunitweightid = productInfo.perUnitId
            selected_perunitweightname = productInfo.perUnitName
            selected_perunitweightvalue = productInfo.perUnitValue
            selected_per_unit_rate = productInfo.perUnitPrice
            selected_dimensions = productInfo.dimension
            selected_releasedate = productInfo.releaseDate
            selected_product_description = productInfo.productDescription

            selected_tags = productInfo.productTags
            // list receives the ids and arrayListTagName the names. Only the names are shown and
            // later sent as Tags.
            val list = ArrayList<String>()

            // Tags are comma separated "id:#:name" pairs
            for (tag in selected_tags.replace(",$".toRegex(), "").split(",".toRegex()).toTypedArray()) {
                val temp = tag.split(":#:".toRegex()).toTypedArray()
                // Entries that do not split into exactly two parts are skipped, so an empty
                // productTags adds no tags. For example, "4:#:red,9:#:new," gives ["red","new"]
                // once the trailing comma has been stripped.
                if (temp.size == 2) {
                    list.add(temp[0])
                    arrayListTagName.add(temp[1])
                }
            }

            // Draws the restored tags right away, so they appear before any user action.
            addTagsLayout(context, predicateLayout!!, arrayListTagName)

            selected_departmentid = productInfo.departmentId
            selected_deprtmentname = productInfo.departmentName
            selected_sectionid = productInfo.sectionId
            selected_sectionname = productInfo.sectionName
            selected_old_productname = productInfo.productName

            // ed_barcode is looked up by id here and again on submit instead of being kept in a
            // field.
            findViewById<EditText>(R.id.ed_barcode).setText(selected_product_barcode)
            ed_asnno!!.setText(selected_product_asin_no)
            ed_productname!!.setText(selected_product_name)
            ed_productdescription!!.setText(selected_product_description)

            // Values arrive with decimal places, and these steps drop zero decimals so the field
            // shows a plain number. "250.000" becomes "250" at the first step and "7.00" becomes
            // "7" at the second. "12.50" matches none of the three and stays as it is.
            if (selected_weightvalue.contains(".000")) {
                selected_weightvalue = selected_weightvalue.replace(".000", "")
            }

            if (selected_weightvalue.endsWith(".00")) {
                selected_weightvalue = selected_weightvalue.removeSuffix(".00")
            }

            // The longest suffix is removed first. For "250.000", removing ".0" first would give
            // "25000", while this order gives "250". ".0" is removed only at the end, so "2.05"
            // stays as it is.
            if (selected_weightvalue.endsWith(".0")) {
                selected_weightvalue = selected_weightvalue.removeSuffix(".0")
            }

            // When the stored name is empty, the label keeps the text from the layout.
            if (selected_weightname != "") {
                tv_weight!!.text = selected_weightname
            }

            // The weight goes through the same three steps a second time. For values that left the
            // first pass as "250" or "12.5", none of the steps matches, so the result is the same.
            if (selected_weightvalue.contains(".000")) {
                selected_weightvalue = selected_weightvalue.replace(".000", "")
            }

            if (selected_weightvalue.endsWith(".00")) {
                selected_weightvalue = selected_weightvalue.removeSuffix(".00")
            }

            if (selected_weightvalue.endsWith(".0")) {
                selected_weightvalue = selected_weightvalue.removeSuffix(".0")
            }

            // An empty weight leaves the field untouched rather than setting it to "".
            if (selected_weightvalue != "") {
                ed_weight!!.setText(selected_weightvalue)
            }

            // The MRP label shows the currency symbol name from productInfo. The matching id stays
            // in selected_currencyid_mrp until GetCurrency or the spinner changes it.
            if (selected_currencyname_mrp != "") {
                tv_productmrp!!.text = selected_currencyname_mrp
            }

            // The same trimming as the weight, applied to the MRP: "499.00" becomes "499", while
            // "99.5" stays.
            if (selected_mrpvalue.contains(".000")) {
                selected_mrpvalue = selected_mrpvalue.replace(".000", "")
            }

            if (selected_mrpvalue.endsWith(".00")) {
                selected_mrpvalue = selected_mrpvalue.removeSuffix(".00")
            }

            if (selected_mrpvalue.endsWith(".0")) {
                selected_mrpvalue = selected_mrpvalue.removeSuffix(".0")
            }

            if (selected_mrpvalue != "") {
                ed_mrp!!.setText(selected_mrpvalue)
            }

            // A discount of "10.00" shows as "10". Whether it means percent or amount was already
            // decided above from selected_discountid.
            if (selected_discountvalue.contains(".000")) {
                selected_discountvalue = selected_discountvalue.replace(".000", "")
            }

            if (selected_discountvalue.endsWith(".00")) {
                selected_discountvalue = selected_discountvalue.removeSuffix(".00")
            }

            if (selected_discountvalue.endsWith(".0")) {
                selected_discountvalue = selected_discountvalue.removeSuffix(".0")
            }

            if (selected_discountvalue != "") {
                ed_discount!!.setText(selected_discountvalue)
            }

            println("selected_per_unit_rate= $selected_per_unit_rate")

            // The per unit rate, sale rate and per unit weight below go through the same trimming.
            // Each field is filled only when the trimmed text is non-empty.
            if (selected_per_unit_rate.contains(".000")) {
                selected_per_unit_rate = selected_per_unit_rate.replace(".000", "")
            }

            if (selected_per_unit_rate.endsWith(".00")) {
                selected_per_unit_rate = selected_per_unit_rate.removeSuffix(".00")
            }

            if (selected_per_unit_rate.endsWith(".0")) {
                selected_per_unit_rate = selected_per_unit_rate.removeSuffix(".0")
            }

            if (selected_per_unit_rate != "") {
                ed_perunitrate!!.setText(selected_per_unit_rate)
            }

            if (selected_perunitsalerate.contains(".000")) {
                selected_perunitsalerate = selected_perunitsalerate.replace(".000", "")
            }

            if (selected_perunitsalerate.endsWith(".00")) {
                selected_perunitsalerate = selected_perunitsalerate.removeSuffix(".00")
            }

            if (selected_perunitsalerate.endsWith(".0")) {
                selected_perunitsalerate = selected_perunitsalerate.removeSuffix(".0")
            }

            if (selected_perunitsalerate != "") {
                ed_salerate!!.setText(selected_perunitsalerate)
            }

            if (selected_manufacturename != "") {
                tv_manufacturer!!.text = selected_manufacturename
            }

            if (selected_brandname != "") {
                tv_brand!!.text = selected_brandname
            }

            // SKU, MPN, model, colour and quantity are copied as they are, without trimming, so a
            // quantity keeps any decimals it arrives with.
            ed_skuno!!.setText(selected_product_sku_no)

            ed_mpn!!.setText(selected_product_mpn)
            ed_model!!.setText(selected_product_model)

            ed_color!!.setText(selected_product_color)
            ed_qty!!.setText(selected_product_quantity)

            if (selected_perunitweightname != "") {
                tv_unitweight!!.text = selected_perunitweightname
            }


            if (selected_perunitweightvalue.contains(".000")) {
                selected_perunitweightvalue = selected_perunitweightvalue.replace(".000", "")
            }

            if (selected_perunitweightvalue.endsWith(".00")) {
                selected_perunitweightvalue = selected_perunitweightvalue.removeSuffix(".00")
            }

            if (selected_perunitweightvalue.endsWith(".0")) {
                selected_perunitweightvalue = selected_perunitweightvalue.removeSuffix(".0")
            }

            if (selected_perunitweightvalue != "") {
                ed_unitweight!!.setText(selected_perunitweightvalue)
            }
            ed_dimensions!!.setText(selected_dimensions)

            // The server date in "yyyy-MM-dd" is shown as day, abbreviated month and year.
            // getDatefrom_yyyymmdd_toyyyymmdd_lables turns it back on submit. parse throws
            // ParseException on any other shape, and onCreate does not catch it. The month name is
            // formatted in the device locale.
            if (selected_releasedate != "") {
                val srcFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
                val dstFormat: DateFormat = SimpleDateFormat("dd MMM yyyy")
                val date: Date = srcFormat.parse(selected_releasedate)
                val newDateString = dstFormat.format(date)
                ed_releasedate!!.text = newDateString
            }

            println("selected_deprtmentname= " + selected_deprtmentname + " selected_sectionname=" + selected_sectionname)

            if (selected_deprtmentname != "") {
                tv_department!!.text = selected_deprtmentname
            }

            if (selected_sectionname != "") {
                tv_section!!.text = selected_sectionname
            }

        }

        // The dialog cannot be cancelled by the user, so it stays up until a task dismisses it.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Please Wait")
        progressDialog.setCancelable(false)

        network = NetworkManager(context)

        // Any extras switch the title to update mode and start GetProductDetails, which only
        // refreshes defaultimageid because the form is already filled from productInfo. Without a
        // connection only a toast appears, and defaultimageid keeps the value taken from
        // productImages.
        if (intent.extras != null) {
            supportActionBar!!.setTitle(Html.fromHtml("<font color='#FFFFFF'>Update Product Details</font>"))
            if (network!!.isConnectedToInternet()) {
                GetProductDetails().execute()
            } else {
                Toast.makeText(
                    this@ActivityAddBusinessProduct,
                    "No Internet Connection",
                    Toast.LENGTH_LONG
                ).show()
            }
        } else {
            supportActionBar!!.setTitle(Html.fromHtml("<font color='#FFFFFF'>Add Products</font>"))
        }
    }

    // Wires the pickers (a label opens its spinner or loads its data first) and the submit button.
    private fun setListeners() {

        // Every list picker follows the same pattern. The first tap fetches the list, and the task
        // opens the spinner itself once the list is loaded. Later taps open it directly because
        // the list is no longer empty. A failed load empties the list, so the next tap fetches
        // again.
        tv_weight!!.setOnClickListener {
            if (arr_weightids.size > 0) {
                sp_weight.performClick()
            } else {
                GetUnits().execute()
            }
        }

        // Spinner positions index arr_weightids and arr_weightnames together. The size check keeps
        // a selection reported before any data from reading empty lists. Position 0 picks the
        // placeholder, which sets the id to "0" and the label to "Select".
        sp_weight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_weightids.size > 0) {
                    selected_weightid = arr_weightids[position]
                    selected_weightname = arr_weightnames[position]
                    tv_weight!!.text = selected_weightname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // The currency picker works like the weight picker, with GetCurrency as the loader.
        tv_productmrp!!.setOnClickListener {
            if (arr_currency_id.size > 0) {
                sp_mrp!!.performClick()
            } else {
                GetCurrency().execute()
            }
        }

        sp_mrp!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_currency_id.size > 0) {
                    selected_currencyid_mrp = arr_currency_id[position]
                    selected_currencyname_mrp = arr_currency_name[position]
                    tv_productmrp!!.text = selected_currencyname_mrp
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // There is no fetch here, because the discount lists are filled in inItUi and never
        // cleared, so a tap always opens the spinner.
        tv_discount!!.setOnClickListener {
            if (arr_discount_ids.size > 0) {
                sp_discount!!.performClick()
            }
        }

        sp_discount!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_discount_ids.size > 0) {
                    selected_discountid = arr_discount_ids[position]
                    selected_discountname = arr_discount_names[position]
                    tv_discount!!.text = selected_discountname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // Manufacturer and brand pickers work the same way. Their ids and names both go into the
        // upload, so a picked manufacturer or brand sends its id and its name together.
        tv_manufacturer!!.setOnClickListener {
            if (arr_ManufacturerIds.size > 0) {
                sp_manufacturer.performClick()
            } else {
                GetManufacturers().execute()
            }
        }

        sp_manufacturer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_ManufacturerIds.size > 0) {
                    selected_manufactureid = arr_ManufacturerIds[position]
                    selected_manufacturename = arr_ManufacturerNames[position]
                    tv_manufacturer!!.text = selected_manufacturename
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        tv_brand!!.setOnClickListener {
            if (arr_BrandNames.size > 0) {
                sp_brand.performClick()
            } else {
                GetBrands().execute()
            }
        }

        sp_brand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_BrandIds.size > 0) {
                    selected_brandid = arr_BrandIds[position]
                    selected_brandname = arr_BrandNames[position]
                    tv_brand!!.text = selected_brandname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // GetUnitsDuplicate loads the same unit request into arr_UnitIds and arr_UnitNames, so the
        // per-unit weight choice is kept apart from the weight choice.
        tv_unitweight!!.setOnClickListener {
            if (arr_UnitIds.size > 0) {
                sp_unitweight.performClick()
            } else {
                GetUnitsDuplicate().execute()
            }

        }

        sp_unitweight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_UnitIds.size > 0) {
                    selected_perunitweightid = arr_UnitIds[position]
                    selected_perunitweightname = arr_UnitNames[position]
                    tv_unitweight!!.text = selected_perunitweightname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // Department
        tv_department!!.setOnClickListener {
            if (arr_Departmentids.size > 0) {
                sp_department.performClick()
            } else {
                GetDepartment().execute()
            }
        }

        sp_department.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_Departmentids.size > 0) {
                    selected_departmentid = arr_Departmentids[position]
                    selected_deprtmentname = arr_DepartmentNames[position]
                    tv_department!!.text = selected_deprtmentname
                    // A new department invalidates the chosen section
                    selected_sectionid = "0"
                    selected_sectionname = ""
                    if (arr_sectionids != null) {
                        arr_sectionids.clear()
                    }
                    if (arr_sectionnames != null) {
                        arr_sectionnames.clear()
                    }
                    // adapter_section wraps arr_sectionnames directly. Without this call,
                    // sp_section would keep showing rows for the previous department after the
                    // lists were emptied.
                    adapter_section.notifyDataSetChanged()
                    tv_section!!.text = "Select"
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        //Section
        tv_section!!.setOnClickListener {
            // Sections are fetched per department, so a department must be chosen first. "0" means
            // none has been chosen.
            if (selected_departmentid != "0") {
                if (arr_sectionids.size > 0) {
                    sp_section.performClick()
                } else {
                    GetSections().execute()
                }
            } else {
                toast(this, "Please select Department")
            }
        }

        sp_section.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View?, position: Int, arg3: Long) {
                if (arr_sectionids.size > 0) {
                    selected_sectionid = arr_sectionids[position]
                    selected_sectionname = arr_sectionnames[position]
                    tv_section!!.text = selected_sectionname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // Every text field is read back into its selected_* field here, overwriting the values
        // restored from productInfo, so the upload sends exactly what the form shows.
        btn_submit!!.setOnClickListener {

            val imm = this@ActivityAddBusinessProduct
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(btn_submit!!.windowToken, 0)

            selected_product_barcode = findViewById<EditText>(R.id.ed_barcode).text.toString()

            selected_product_asin_no = ed_asnno!!.text.toString()
            selected_product_name = ed_productname!!.text.toString()

            selected_weightvalue = ed_weight!!.text.toString()

            selected_mrpvalue = ed_mrp!!.text.toString()

            selected_perunitsalerate = ed_salerate!!.text.toString()

            selected_product_sku_no = ed_skuno!!.text.toString()

            selected_product_mpn = ed_mpn!!.text.toString()

            selected_product_model = ed_model!!.text.toString()

            selected_product_color = ed_color!!.text.toString()

            selected_product_quantity = ed_qty!!.text.toString()

            selected_perunitweightvalue = ed_unitweight!!.text.toString()

            selected_per_unit_rate = ed_perunitrate!!.text.toString()

            selected_dimensions = ed_dimensions!!.text.toString()

            selected_product_description = ed_productdescription!!.text.toString()

            selected_discountvalue = ed_discount!!.text.toString()

            // The label text is converted back to "yyyy-MM-dd", and an empty label gives "". Both
            // shapes the label can hold, the one set in onCreate and the one set by the picker,
            // are accepted.
            selected_releasedate = getDatefrom_yyyymmdd_toyyyymmdd_lables(ed_releasedate.text.toString())

            // Tags are joined with commas, e.g. ["red","new"] becomes "red,new". An empty list
            // sends no tags, so tags removed in edit mode are removed on the server too.
            if (arrayListTagName.size > 0) {
                selected_tags = TextUtils.join(",", arrayListTagName)
            } else {
                selected_tags = ""
            }
            // Entries are joined with "#": ["Food - Dairy","Home - Bath"] becomes "Food -
            // Dairy#Home - Bath". An empty list leaves selected_dept_section as it was.
            if (arrayListDeptSection.size > 0) {
                selected_dept_section = TextUtils.join("#", arrayListDeptSection)
            }

            // The product name is the only required field. When a name is present, the upload
            // starts only if ConstantURI.isInternetConnected returns true; otherwise this handler
            // starts nothing.
            if (selected_product_name == "") {
                val builder = AlertDialog.Builder(this@ActivityAddBusinessProduct)
                builder.setTitle("Alert")
                builder.setMessage("Please enter product name")
                builder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                builder.create().show()
            } else if (ConstantURI.isInternetConnected(this@ActivityAddBusinessProduct)) {
                Upload_business_logobase64().execute()
            }

        }

    }

    /**
     * Binds every view to its lateinit field and sets up the fixed discount list, the shared
     * section adapter, and the listeners for tags, department-sections, suggestions and the
     * release date. It must run before setListeners and before anything reads these fields, which
     * throw UninitializedPropertyAccessException until they are assigned.
     */
    private fun inItUi() {
        sp_weight = findViewById(R.id.sp_weight)
        predicateLayout = findViewById(R.id.lltags)
        lldepartmentsectiontags = findViewById(R.id.lldepartmentsectiontags)
        sp_manufacturer = findViewById(R.id.sp_manufacturer)
        sp_brand = findViewById(R.id.sp_brand)
        sp_department = findViewById(R.id.sp_department)
        sp_section = findViewById(R.id.sp_section)
        sp_unitweight = findViewById(R.id.sp_unitweight)

        scrollView = findViewById(R.id.scrollView)

        ed_asnno = findViewById(R.id.ed_asnno)
        ed_productname = findViewById(R.id.ed_productname)
        ed_weight = findViewById(R.id.ed_weight)
        ed_skuno = findViewById(R.id.ed_skuno)
        ed_mrp = findViewById(R.id.ed_mrp)
        ed_discount = findViewById(R.id.ed_discount)
        ed_salerate = findViewById(R.id.ed_salerate)
        ed_mpn = findViewById(R.id.ed_mpn)
        ed_qty = findViewById(R.id.ed_qty)
        ed_unitweight = findViewById(R.id.ed_unitweight)
        ed_model = findViewById(R.id.ed_model)
        ed_perunitrate = findViewById(R.id.ed_perunitrate)
        ed_dimensions = findViewById(R.id.ed_dimensions)
        ed_releasedate = findViewById(R.id.ed_releasedate)

        tv_weight = findViewById(R.id.tv_weight)
        tv_productmrp = findViewById(R.id.tv_productmrp)
        tv_discount = findViewById(R.id.tv_discount)
        tv_brand = findViewById(R.id.tv_brand)
        tv_unitweight = findViewById(R.id.tv_unitweight)
        tv_manufacturer = findViewById(R.id.tv_manufacturer)
        tv_department = findViewById(R.id.tv_department)
        tv_section = findViewById(R.id.tv_section)

        ed_filter = findViewById(R.id.ed_filter)
        ed_productdescription = findViewById(R.id.ed_productdescription)
        ed_color = findViewById(R.id.ed_color)

        btn_submit = findViewById(R.id.btn_submit)
        btn_addtags = findViewById(R.id.btn_addtags)
        btn_add_dept_section = findViewById(R.id.btn_add_dept_section)
        sp_mrp = findViewById(R.id.sp_mrp)
        sp_discount = findViewById(R.id.sp_discount)

        iv_info_tags = findViewById(R.id.iv_info_tags)

        btn_addtags.setText("Add")
        btn_submit.setText("Save")

        // Index 0 is the placeholder. Ids "1" and "2" are the values onCreate maps to positions 1
        // and 2.
        arr_discount_names.add("Select")
        arr_discount_names.add("Percent")
        arr_discount_names.add("Amount")

        arr_discount_ids.add("0")
        arr_discount_ids.add("1")
        arr_discount_ids.add("2")

        // sp_discount gets its adapter here, before onCreate's extras block calls setSelection on
        // it.
        var adapter: ArrayAdapter<String> = ArrayAdapter(this, R.layout.spinner_item_16sp, arr_discount_names)
        adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_discount?.adapter = adapter

        // Bound to arr_sectionnames itself, so changes to that list appear after
        // notifyDataSetChanged.
        adapter_section = ArrayAdapter(this, R.layout.invisible_textview, arr_sectionnames)
        adapter_section?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_section.adapter = adapter_section

        // Adds the typed text as a tag and redraws the tag rows. Empty text adds nothing, and
        // nothing checks for duplicates, so the same tag can appear twice. The field is cleared
        // either way, which leaves fewer than two characters and so starts no lookup.
        btn_addtags.setOnClickListener(View.OnClickListener {
            it?.let { view ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }

            var name: String
            name = ed_filter.text.toString()
            if (name != "") {
                arrayListTagName.add(name)
                addTagsLayout(this, predicateLayout!!, arrayListTagName)
            }
            ed_filter.setText("")
        })

        // A department and a section must both be chosen. The pair is stored as "department -
        // section", for example "Food - Dairy". The same pair can be added more than once, and
        // both selections stay set after adding.
        btn_add_dept_section.setOnClickListener(View.OnClickListener {
            it?.let { view ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }
            if (selected_departmentid.equals("0")) {
                toast(this, "Select Department")
                return@OnClickListener
            }
            if (selected_sectionid.equals("0")) {
                toast(this, "Select Section")
                return@OnClickListener
            }
            var name: String
            name = selected_deprtmentname + " - " + selected_sectionname
            if (name != "") {
                arrayListDeptSection.add(name)
                addDeptSectionLayout(this, lldepartmentsectiontags!!, arrayListDeptSection)
            }
        })

        // Restarts the tag suggestion lookup once more than one character is present
        ed_filter.addTextChangedListener(object : TextWatcher {
            // Android calls this after the edit is applied, so s and its length are the current
            // content. Any running lookup is cancelled first so only the newest one runs.
            override fun afterTextChanged(s: Editable) {
                // Typing "r" starts nothing. "re" starts a lookup for "re", and each further
                // character starts a new lookup with the longer text.
                if (s.length > 1) {
                    if (network!!.isConnectedToInternet()) {
                        if (autocompleteGETMyBusiness != null) {
                            autocompleteGETMyBusiness!!.cancel(true)
                        }
                        autocompleteGETMyBusiness = AutocompleteGETMyBusiness(s.toString())
                        autocompleteGETMyBusiness!!.execute()
                    } else {
                        Toast.makeText(this@ActivityAddBusinessProduct, "No internet connection", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Picking a suggestion puts its text in the field before this listener runs, so the
        // field's text is the chosen tag. Clearing the field afterwards fires afterTextChanged
        // with length 0, which starts no lookup.
        ed_filter.setOnItemClickListener(AdapterView.OnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            val `in` = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            `in`.hideSoftInputFromWindow(ed_filter.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            ed_filter.dismissDropDown()
            ed_filter.clearFocus()
            var name: String
            name = ed_filter.text.toString()
            if (name != "") {
                arrayListTagName.add(name)
                addTagsLayout(this, predicateLayout!!, arrayListTagName)
            }
            ed_filter.setText("")
        })

        // The picker opens on today's date, or on the date already in the label. The parts come
        // from the "yyyy-MM-dd" form, and the month is reduced by one because DatePickerDialog
        // counts months from 0.
        ed_releasedate.setOnClickListener(View.OnClickListener {
            val c: Calendar = Calendar.getInstance()
            var mDay = c.get(Calendar.DAY_OF_MONTH)
            var mMonth = c.get(Calendar.MONTH)
            var mYear = c.get(Calendar.YEAR)

            val m_selected = getDatefrom_yyyymmdd_toyyyymmdd_lables(ed_releasedate.text.toString())
            var ds: DatePickerDialog
            if (m_selected != "") {
                val parts = m_selected.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                mYear = parts[0].toInt()
                mMonth = parts[1].toInt() - 1
                mDay = parts[2].toInt()
            }
                ds = DatePickerDialog(
                        this,
                        DatePickerDialog.OnDateSetListener { dp, year, month, dayOfMonth ->
                            val selected_month = month + 1
                            // month is 0-based, so one is added. Only the day is padded, so month
                            // index 2 and day 5 give "Y-3-05".
                            // getDatefrom_yyyymmdd_toyyyymmdd_lables accepts the unpadded month
                            // through its "yyyy-M-d" pattern.
                            var selected_day = "" + dayOfMonth
                            if (selected_day.length == 1) {
                                selected_day = "0$selected_day"
                            }
                            ed_releasedate.setText("" + year + "-" + selected_month + "-" + selected_day)
                        },
                        mYear,
                        mMonth,
                        mDay
                )
                // Dates before a fixed earliest date cannot be picked. minDate takes milliseconds,
                // which is why .time is used.
                ds.datePicker.minDate = getDateyyyymmdd("2020-12-16").time
                ds.show()
        })

    }

    // Field text ("dd MMM yyyy" as filled from the product, or "yyyy-M-dd" as picked) to "yyyy-MM-dd"; "" if empty.
    private fun getDatefrom_yyyymmdd_toyyyymmdd_lables(text: String): String {
        if (text == "") return ""
        // A "-" marks the picker's form; anything else is taken as the "dd MMM yyyy" label from
        // onCreate. "Y-3-05" comes out as "Y-03-05". Both parsers throw ParseException on other
        // text, and the month name is read in the device locale, the same one used to write it.
        val d = if (text.contains("-")) SimpleDateFormat("yyyy-M-d").parse(text) else SimpleDateFormat("dd MMM yyyy").parse(text)
        return SimpleDateFormat("yyyy-MM-dd").format(d)
    }

    /**
     * SimpleDateFormat parses in the default time zone, so the result is local midnight of that
     * day.
     */
    private fun getDateyyyymmdd(text: String): Date = SimpleDateFormat("yyyy-MM-dd").parse(text)

    override fun onResume() {
        super.onResume()
    }


    /**
     * The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen. Other
     * items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Redraws every row from the list. removeAllViews runs first, so calling this after any change
     * never leaves duplicates. Each row's remove icon removes its own index and redraws, which
     * renumbers the rows: removing index 0 from ["a","b"] makes "b" index 0 with a new listener.
     */
    fun addTagsLayout(context: Context, predicateLayout: PredicateLayout, arrayListTagName: java.util.ArrayList<String>) {
        predicateLayout.removeAllViews()
        for (i in 0 until arrayListTagName.size) {
            val inflater =
                context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Rows are inflated without a parent, so the layout params passed to addView below are
            // the only ones the row gets.
            val v = inflater.inflate(R.layout.simple_txt, null)
            val filter = v.findViewById(R.id.filter) as TextView
            val iv = v.findViewById(R.id.widget_title_icon) as ImageView
            // Removes the tag at this position and rebuilds the layout
            iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // i is the loop index at the time the row was built. That is still correct
                    // here because every removal redraws all rows with fresh indexes.
                    arrayListTagName.removeAt(i)
                    addTagsLayout(context,predicateLayout,arrayListTagName)

                }
            })
            val Key_IS_TAG_SELECTED = i.toString() + ""

            val index = Key_IS_TAG_SELECTED.lastIndexOf(':')
            filter.text = arrayListTagName[i]
            filter.isSingleLine = true
            filter.tag = arrayListTagName[i]
            // Tapping a tag's text does nothing; only the icon removes it.
            filter.setOnClickListener(View.OnClickListener { })
            predicateLayout.addView(
                v,
                ViewGroup.LayoutParams(2, 0)
            )
        }

    }
    /**
     * Does the same redraw as addTagsLayout, for arrayListDeptSection. The remove icon redraws
     * through addTagsLayout using this layout and list. Both methods inflate the same row, so the
     * rows look the same and later removals still act on the department-section list.
     */
    fun addDeptSectionLayout(context: Context, predicateLayout_: PredicateLayout, arrayListTagName: java.util.ArrayList<String>) {
        predicateLayout_.removeAllViews()
        for (i in 0 until arrayListTagName.size) {
            val inflater =
                context.applicationContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            val v = inflater.inflate(R.layout.simple_txt, null)
            val filter = v.findViewById(R.id.filter) as TextView
            val iv = v.findViewById(R.id.widget_title_icon) as ImageView
            // Removes the entry at this position and rebuilds the layout
            iv.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    arrayListTagName.removeAt(i)
                    addTagsLayout(context,predicateLayout_,arrayListTagName)

                }
            })
            val Key_IS_TAG_SELECTED = i.toString() + ""

            val index = Key_IS_TAG_SELECTED.lastIndexOf(':')
            filter.text = arrayListTagName[i]
            filter.isSingleLine = true
            filter.tag = arrayListTagName[i]
            filter.setOnClickListener(View.OnClickListener { })
            predicateLayout_.addView(
                v,
                ViewGroup.LayoutParams(2, 0)
            )
        }

    }


    /**
     * Shown after a successful save in add mode. It needs BusinessXProductId and receivedProductid
     * already replaced with the server's values, which onPostExecute does first. Both buttons call
     * dismissAlert and then finish this screen.
     */
    fun showSuccessDialog() {

        val inflater =
            getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customView = inflater.inflate(R.layout.dialog_sucess, null, false)
        val builder = Falert(this@ActivityAddBusinessProduct)
            .customView(customView)
            .setAutoDismiss(false)
            .setCancelableTouchOutside(false)
            .setHeaderIcon(resources.getDrawable(R.drawable.succesfull))
            .setAlertRadius(40)
            .setHeaderIconEnable(true)
            .setButtonEnable(false)

        val but_later = customView.findViewById(R.id.bt_later) as Button
        val but_yes = customView.findViewById(R.id.bt_yes) as Button
        val txt_info = customView.findViewById(R.id.tv_title1) as TextView
        val txt_title = customView.findViewById(R.id.textView3) as TextView
        val txt_info2 = customView.findViewById(R.id.textView4) as TextView

        txt_info.setText("Product has been added scuccessfully")
        txt_title.text = "Do you want to add photos for this product?"
        txt_info2.text = "You may add photos later from 'My Business' section"

        but_yes.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                builder.dismissAlert()
                // Assigns this Activity's own intent property before starting the new screen. The
                // screen finishes right after, so nothing reads the replaced intent. The photo
                // screen receives the ids from the save and isEdit set to false.
                intent = Intent(this@ActivityAddBusinessProduct, ActivityAddProductImages::class.java)
                intent.putExtra("BusinessId",BusinessId)
                intent.putExtra("BusinessXProductId",BusinessXProductId)
                intent.putExtra("ProductId",receivedProductid)
                intent.putExtra("isEdit",false)
                startActivity(intent)
                finish()
            }
        })
        but_later.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                builder.dismissAlert()
                finish()
            }
        })



        builder.show(supportFragmentManager, "")


    }

    // Background task that uploads the product details as a multipart request,
    // reads the server reply and updates the screen.
    inner class Upload_business_logobase64 : AsyncTask<Void, Void, Void>() {
        var ImageData: ByteArray? = null
        /**
         * The reply parsed in doInBackground, read again in onPostExecute for the new ids. It
         * stays null if the request or the parsing failed.
         */
        var jsonObject: JSONObject? = null
        /**
         * The reply's "status" text. It stays "" on any failure, which onPostExecute handles the
         * same way as a reply that is not "true".
         */
        var getStatus = ""
        var FileName = ""

        override fun onPreExecute() {
            println("Upload_business_logobase64 call")
            // The dialog is shown only if it is not already up, because the same dialog object is
            // shared with the list tasks.
            if (!progressDialog!!.isShowing) {
                progressDialog!!.show()
            }
        }

        override fun doInBackground(vararg voids: Void): Void? {
            // A new client is created for each upload, and the finally block below shuts it down.
            val httpClient: HttpClient = DefaultHttpClient()
            try {
                val httpContext: HttpContext = BasicHttpContext()
                // Every part goes to ConstantURI.Url in a single POST. The "Action" part selects
                // the server operation, and WSParam and DeviceId are sent with every request this
                // screen makes.
                val httppost = HttpPost(ConstantURI.Url)
                val multipartEntity = MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE)
                println("New Business Registeration")
                multipartEntity.addPart("Action", StringBody("addupdateproduct"))
                multipartEntity.addPart("WSParam", StringBody(ConstantURI.WsParam))
                multipartEntity.addPart("DeviceId", StringBody(ConstantURI.deviceid))
                // The id parts take the current values of BusinessXProductId and
                // receivedProductid. onPostExecute overwrites both after a successful save.
                multipartEntity.addPart("BusinessXProductId", StringBody(BusinessXProductId))
                multipartEntity.addPart("BusinessId", StringBody(BusinessId))

                // The product id is sent as it stands: "0" on the add path, or the existing id
                // when editing or after an earlier successful save.
                multipartEntity.addPart("ProductDescription", StringBody(selected_product_description, Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductId", StringBody(receivedProductid))
                multipartEntity.addPart("ProductBarcode", StringBody(selected_product_barcode, Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductASINNo", StringBody(selected_product_asin_no, Charset.forName("UTF-8")))
                // Free-text fields and names are sent as UTF-8. Parts built without a charset (ids,
                // numbers and dates) use the library default.
                multipartEntity.addPart("ProductName", StringBody(selected_product_name, Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductSKUNumber", StringBody(selected_product_sku_no, Charset.forName("UTF-8")))
                multipartEntity.addPart("Currency", StringBody(selected_currencyid_mrp))
                multipartEntity.addPart("SaleRate", StringBody(selected_perunitsalerate, Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductMRP", StringBody(selected_mrpvalue))
                multipartEntity.addPart("ManufacturerId", StringBody(selected_manufactureid))
                multipartEntity.addPart("ManufacturerName", StringBody(selected_manufacturename, Charset.forName("UTF-8")))
                multipartEntity.addPart("BrandId", StringBody(selected_brandid))
                multipartEntity.addPart("BrandName", StringBody(selected_brandname, Charset.forName("UTF-8")))
                multipartEntity.addPart("DepartmentId", StringBody(selected_departmentid))
                multipartEntity.addPart("DepartmentName", StringBody(selected_deprtmentname, Charset.forName("UTF-8")))
                multipartEntity.addPart("SectionId", StringBody(selected_sectionid))
                multipartEntity.addPart("SectionName", StringBody(selected_sectionname, Charset.forName("UTF-8")))
                multipartEntity.addPart("Unit", StringBody(selected_weightid))
                multipartEntity.addPart("UnitValue", StringBody(selected_weightvalue))
                multipartEntity.addPart("PerUnitPrice", StringBody(selected_per_unit_rate))
                multipartEntity.addPart("MPN", StringBody(selected_product_mpn, Charset.forName("UTF-8")))
                multipartEntity.addPart("Model", StringBody(selected_product_model, Charset.forName("UTF-8")))
                multipartEntity.addPart("Color", StringBody(selected_product_color, Charset.forName("UTF-8")))

                multipartEntity.addPart("PackageQty", StringBody(selected_product_quantity))
                multipartEntity.addPart("Dimension", StringBody(selected_dimensions, Charset.forName("UTF-8")))
                multipartEntity.addPart("DiscountType", StringBody(selected_discountid))
                multipartEntity.addPart("Discount", StringBody(selected_discountvalue))
                multipartEntity.addPart("PerUnit", StringBody(selected_perunitweightid))
                multipartEntity.addPart("PerUnitValue", StringBody(selected_perunitweightvalue))
                multipartEntity.addPart("oldProductName", StringBody(selected_old_productname, Charset.forName("UTF-8")))
                multipartEntity.addPart("ReleaseDate", StringBody(selected_releasedate))
                multipartEntity.addPart("Tags", StringBody(selected_tags,
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("ProductDeptSec", StringBody(selected_dept_section,
                        Charset.forName("UTF-8")))
                // HasFeatures, PhotoCount and DefaultImageName are the same fixed values on every
                // save; only DefaultImageId changes.
                multipartEntity.addPart("HasFeatures", StringBody("False",
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("PhotoCount", StringBody("0",
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("DefaultImageId", StringBody(defaultimageid,
                        Charset.forName("UTF-8")))
                multipartEntity.addPart("DefaultImageName", StringBody(""))

                println("Actionaddupdateproduct")
                println("WSParam" + ConstantURI.WsParam)
                println("DeviceId" + ConstantURI.deviceid)
                println("BusinessXProductId" + BusinessXProductId)
                println("BusinessId" + BusinessId)
                println("ProductDescription" + selected_product_description)
                println("ProductId" + receivedProductid)
                println("ProductBarcode" + selected_product_barcode)
                println("ProductASINNo" + selected_product_asin_no)
                println("ProductName" + selected_product_name)
                println("ProductSKUNumber" + selected_product_sku_no)
                println("Currency" + selected_currencyid_mrp)
                println("SaleRate" + selected_perunitsalerate)
                println("ProductMRP" + selected_mrpvalue)
                println("ManufacturerId" + selected_manufactureid)
                println("ManufacturerName" + selected_manufacturename)
                println("BrandId" + selected_brandid)
                println("BrandName" + selected_brandname)
                println("DepartmentId" + selected_departmentid)
                println("DepartmentName" + selected_deprtmentname)
                println("SectionId" + selected_sectionid)
                println("SectionName" + selected_sectionname)
                println("Unit" + selected_weightid)
                println("UnitValue" + selected_weightvalue)
                println("PerUnitPrice" + selected_per_unit_rate)
                println("MPN" + selected_product_mpn)
                println("Model" + selected_product_model)
                println("Color" + selected_product_color)

                println("PackageQty" + selected_product_quantity)
                println("Dimension" + selected_dimensions)
                println("DiscountType" + selected_discountid)
                println("Discount" + selected_discountvalue)
                println("PerUnit" + selected_perunitweightid)
                println("PerUnitValue" + selected_perunitweightvalue)
                println("oldProductName" + selected_old_productname)
                println("ReleaseDate" + selected_releasedate)
                println("Tags" + selected_tags)
                println("ProductDeptSec" + selected_dept_section)
                println("HasFeatures" + "False")
                println("PhotoCount" + "0")
                println("DefaultImageId=" + defaultimageid)

                httppost.setEntity(multipartEntity)
                // The reply is read line by line and joined without line breaks, which JSONObject
                // does not need.
                val response = httpClient.execute(httppost, httpContext)
                val resEntity = response.entity
                val `is` = resEntity.content
                val reader = BufferedReader(InputStreamReader(`is`))
                val sb = StringBuilder()
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line)
                }
                reader.close()
                val result = sb.toString()
                println("upload_business_logo Response-->$result")
                // Throws JSONException when the body is not JSON or has no "status" field. The
                // handler below then leaves getStatus as "".
                jsonObject = JSONObject(result)
                getStatus = jsonObject!!.getString("status")
                println("getStatus-->$getStatus")
            } catch (e: ClientProtocolException) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                e.printStackTrace()
            } catch (e: IOException) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                e.printStackTrace()
            } catch (e: JSONException) {
                if (progressDialog!!.isShowing) {
                    progressDialog!!.dismiss()
                }
                e.printStackTrace()
            } finally {
                // Shutting down the connection manager closes its connections whether the request
                // succeeded or not.
                httpClient.connectionManager.shutdown()
            }
            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            try {
                // These flags are raised before the status is checked, so they are set even when
                // the save fails.
                ActivityBusinessName.BUSINESS_DELETED = true
                ActivityAddProduct.AddProductWebServiceCall = true

                // On success the new ids replace the local ones before showSuccessDialog reads
                // them and passes them to the photo screen.
                if (getStatus == "true") {
                    BusinessXProductId = jsonObject!!.getString("BusinessXProductId")
                    receivedProductid = jsonObject!!.getString("ProductId")
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    if (isEdit) {
                        Toast.makeText(this@ActivityAddBusinessProduct,
                                "product Details Updated", Toast.LENGTH_SHORT).show()
                        finish()
                    } else {
                        showSuccessDialog()
                    }
                } else {
                    if (progressDialog!!.isShowing) {
                        progressDialog!!.dismiss()
                    }
                    Toast.makeText(this@ActivityAddBusinessProduct, "Something Went Wrong", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                progressDialog!!.cancel()
            }
        }
    }

    /**
     * Loads the unit list for the weight picker into arr_weightids and arr_weightnames, binds a
     * new adapter to sp_weight and opens it. tv_weight starts it only while the lists are empty.
     */
    internal
    inner class GetUnits : AsyncTask<Void, Void, Void>() {
        var getStatus: String = ""
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null

        var jsonObject: JSONObject? = null

        /**
         * Runs on the main thread before the request. The lists are reset to the placeholder
         * alone, so position 0 is always "Select"/"0" and server rows start at index 1.
         */
        override fun onPreExecute() {
            progressDialog!!.show()
            if (arr_weightids != null)
                arr_weightids!!.clear()
            if (arr_weightnames != null)
                arr_weightnames!!.clear()
            arr_weightnames.add("Select")
            arr_weightids.add("0")
        }

        override fun doInBackground(vararg p0: Void): Void? {
            val Url_AddLocation: String
            Url_AddLocation = ConstantURI.Url
            // The body is form-encoded by hand and sent as the POST body. The same three fields
            // start every list request in this screen.
            val urlParameters = ("Action=getunitmaster"
                    + "&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid)
            println("Action=fillAreas urlParameters== $urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val urlRegister = URL(Url_AddLocation)
                conn = urlRegister
                        .openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                // Only an HTTP 200 reply is read. Any other code leaves getStatus as "".
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val `in` = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(`in`))
                    val out = StringBuilder()
                    var line: String?
                    line = reader.readLine()
                    while (line != null) {
                        out.append(line)
                        line = reader.readLine()
                    }
                    reader.close()
                    val result = out.toString()
                    println("Action=getunitmaster Response== $result")
                    try {
                        jsonObject = JSONObject(result)
                        getStatus = jsonObject!!
                                .getString("status")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            if (progressDialog != null && progressDialog!!.isShowing)
                progressDialog!!.dismiss()
            // getStatus stays "" after an I/O error, a non-200 reply or unparsable JSON. In those
            // cases, and on a "false" status, the dialog is dismissed and the lists are emptied.
            if (getStatus != null && getStatus == "true") {
                try {

                    if (getStatus == "true") {
                        // Rows come from data.dtData. A row missing UnitId or UnitName is skipped
                        // by the inner catch and the remaining rows still load. The id and name
                        // are added together, so the two lists stay aligned.
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        var i = 0
                        val l = jsonArray!!.length()
                        while (i < l) {
                            var jObj: JSONObject? = null
                            try {
                                val strJson = jsonArray!!.get(i).toString()
                                jObj = JSONObject(strJson)
                                val unitId = jObj.getString("UnitId")
                                val unitName = jObj.getString("UnitName")
                                arr_weightnames.add(unitName)
                                arr_weightids.add(unitId)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }
                        // A new adapter is built over arr_weightnames on every load. The spinner
                        // reports selections by position, and that position indexes both lists.
                        val adapter = ArrayAdapter(this@ActivityAddBusinessProduct, R.layout.invisible_textview, arr_weightnames)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        sp_weight!!.adapter = adapter

                        // When editing, the saved selected_weightid is looked up and preselected.
                        // If it is not in the list, indexOf gives -1 and the label keeps its text.
                        if (sp_weight!!.visibility == View.VISIBLE) {
                            if (!selected_weightid.equals("") && !selected_weightid.equals("0")) {

                                val selectedPosition1 = arr_weightids.indexOf(selected_weightid)
                                sp_weight!!.setSelection(selectedPosition1)
                                if (selectedPosition1 != -1) {
                                    tv_weight!!.text = sp_weight!!.selectedItem.toString()
                                }

                            }
                        }
                        // Opens the list for the tap that started this load, so the user does not
                        // have to tap again.
                        sp_weight!!.performClick()// Open Popup Spinner
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()


                }
            } else {
                // Only the placeholder is left. Emptying both lists makes the next tap load again.
                arr_weightids.clear()
                arr_weightnames.clear()
            }


        }
    }


    /**
     * Loads the currency list for the MRP picker. Ids go to arr_currency_id and short names to
     * arr_currency_name, with the placeholder at index 0.
     */
    internal inner class GetCurrency : AsyncTask<Void, Void, Void>() {
        var position: Int = 0
        var getStatus: String = ""

        var jsonObject: JSONObject? = null

        override fun onPreExecute() {
            progressDialog!!.show()
            if (arr_currency_id != null)
                arr_currency_id!!.clear()
            if (arr_currency_name != null)
                arr_currency_name!!.clear()
            arr_currency_name.add("Select")
            arr_currency_id.add("0")

        }

        override fun doInBackground(vararg p0: Void): Void? {
            val Url_AddLocation: String
            Url_AddLocation = ConstantURI.Url
            val urlParameters = ("Action=getcurrencymasterlist"
                    + "&WSParam=" + ConstantURI.WsParam
                    + "&DeviceId=" + ConstantURI.deviceid)
            println("my_posts url param =$urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val urlRegister = URL(Url_AddLocation)
                conn = urlRegister
                        .openConnection() as HttpURLConnection
                conn.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                if (conn.responseCode == HttpURLConnection.HTTP_OK) {
                    val `is` = conn.inputStream
                    val jsonString = ConstantURI.streamToString(`is`)
                    println("jsonString Country List==$jsonString")

                    try {
                        jsonObject = JSONObject(jsonString)
                        getStatus = jsonObject!!
                                .getString("status")

                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            progressDialog!!.dismiss()
            if (getStatus != null && getStatus == "true") {
                try {

                    if (getStatus == "true") {
                        var CurrencyId: String
                        var CurrencyNameShort: String
                        var CurrencyNameLong: String
                        var CurrencyNameSymbol: String
                        var DisplaySequence: String
                        var IsActive: String

                        val data = jsonObject!!.getJSONObject("data")
                        val jsonArray = data.getJSONArray("dtData")
                        var i = 0
                        val l = jsonArray.length()
                        while (i < l) {
                            var jObj: JSONObject? = null
                            try {
                                val strJson = jsonArray.get(i).toString()
                                jObj = JSONObject(strJson)
                                // Only CurrencyId and CurrencyNameShort are kept, but all six
                                // fields must be present. A missing one throws before the row is
                                // added, and the row is skipped.
                                CurrencyId = jObj.getString("CurrencyId")
                                CurrencyNameShort = jObj.getString("CurrencyNameShort")
                                CurrencyNameLong = jObj.getString("CurrencyNameLong")
                                CurrencyNameSymbol = jObj.getString("CurrencyNameSymbol")
                                DisplaySequence = jObj.getString("DisplaySequence")
                                IsActive = jObj.getString("IsActive")
                                arr_currency_id.add(CurrencyId)
                                arr_currency_name.add(CurrencyNameShort)


                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }
                        val adapter = ArrayAdapter(this@ActivityAddBusinessProduct, R.layout.invisible_textview, arr_currency_name)
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                        sp_mrp!!.adapter = adapter

                        // A saved currency id is preselected and its short name replaces the
                        // symbol name that onCreate put in the label.
                        if (sp_mrp!!.visibility == View.VISIBLE) {
                            if (!selected_currencyid_mrp.equals("") && !selected_currencyid_mrp.equals("0")) {
                                val selectedPosition1 = arr_currency_id.indexOf(selected_currencyid_mrp)
                                sp_mrp!!.setSelection(selectedPosition1)
                                if (selectedPosition1 != -1) {

                                    tv_productmrp!!.text = sp_mrp!!.selectedItem.toString()
                                }

                            }
                        }
                        sp_mrp!!.performClick()// Open Popup Spinner
                    }


                } catch (e: JSONException) {
                    e.printStackTrace()


                }
            } else {
                arr_currency_id.clear()
                arr_currency_name.clear()
            }


        }
    }

    // Fetches the manufacturer list from the server and fills sp_manufacturer.
    internal inner class GetManufacturers : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var getStatus: String = ""
        /**
         * Same reset as the other list tasks: the placeholder alone, so server rows start at index
         * 1.
         */
        override fun onPreExecute() {
            progressDialog!!.show()

            if (arr_ManufacturerIds != null)
                arr_ManufacturerIds!!.clear()

            if (arr_ManufacturerNames != null)
                arr_ManufacturerNames!!.clear()

            arr_ManufacturerNames.add("Select")
            arr_ManufacturerIds.add("0")
        }

        /**
         * Here a JSON error is caught by the outer handler instead of an inner one; either way
         * getStatus stays "".
         */
        override fun doInBackground(vararg p0: Void?): Void? {
            val url = ConstantURI.Url
            val urlParameters = "Action=getmanufacturermaster&WSParam=" +ConstantURI.WsParam+ "&DeviceId=" + ConstantURI.deviceid
            println("Action=fillAreas urlParameters== $urlParameters")
            var con: HttpURLConnection? = null
            try {
                val obj = URL(url)
                con = obj.openConnection() as HttpURLConnection

                con.requestMethod = "POST"
                con.doOutput = true
                val wr = DataOutputStream(con.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val responseCode = con.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    val inputStream = con.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))

                    val sb = StringBuilder()
                    var line: String? = bufferedReader.readLine()
                    while (line != null) {
                        sb.append(line)
                        line = bufferedReader.readLine()
                    }
                    bufferedReader.close()
                    val lr = sb.toString()
                    println("Action=fillAreas Response== $lr")
                    jsonObject = JSONObject(lr)
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                con?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {

            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }



            // status is this task's own AsyncTask.Status, not the reply text, so the branch is
            // decided by getStatus alone.
            if (status != null && getStatus.equals("true")) {
                try {
                    if (getStatus.equals("true")) {
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        for (i in 0 until jsonArray!!.length()) {
                            var manufid: String? = null
                            var manufname: String? = null

                            try {
                                val `object` = JSONObject(jsonArray!!.get(i).toString())
                                manufid = `object`.getString("ManufacturerId")
                                manufname = `object`.getString("ManufacturerName")
                                arr_ManufacturerNames.add(manufname)
                                arr_ManufacturerIds.add(manufid)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                        val countryAdapter = ArrayAdapter<String>(this@ActivityAddBusinessProduct,
                                R.layout.invisible_textview, arr_ManufacturerNames)
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        sp_manufacturer!!.adapter = countryAdapter

                        // The saved manufacturer is preselected only while the spinner is visible
                        // and an id other than "" or "0" is set.
                        if (sp_manufacturer!!.visibility == View.VISIBLE && (selected_manufactureid != "" && selected_manufactureid != "0")) {
                            var pos: Int = arr_ManufacturerIds.indexOf(selected_manufactureid)
                            sp_manufacturer!!.setSelection(pos)
                            if (pos != -1) {
                                tv_manufacturer!!.setText(sp_manufacturer!!.selectedItem.toString())
                            }
                        }


                        sp_manufacturer!!.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                arr_ManufacturerIds.clear()
                arr_ManufacturerNames.clear()
            }
        }
    }


    // Fetches the brand list from the server and fills sp_brand.
    internal inner class GetBrands : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        var getStatus: String = ""
        override fun onPreExecute() {
            progressDialog!!.show()

            if (arr_BrandIds != null)
                arr_BrandIds!!.clear()

            if (arr_BrandNames != null)
                arr_BrandNames!!.clear()

            // The placeholder id and name are added together, keeping index 0 aligned in both
            // lists.
            arr_BrandIds.add("0")
            arr_BrandNames.add("Select")
        }

        override fun doInBackground(vararg p0: Void?): Void? {
            val url = ConstantURI.Url
            val urlParameters = "Action=getbrandmaster&WSParam=" +ConstantURI.WsParam+ "&DeviceId=" + ConstantURI.deviceid
            println("Action=fillAreas urlParameters== $urlParameters")
            var con: HttpURLConnection? = null
            try {
                val obj = URL(url)
                con = obj.openConnection() as HttpURLConnection

                con.requestMethod = "POST"
                con.doOutput = true
                val wr = DataOutputStream(con.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val responseCode = con.responseCode
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    val inputStream = con.inputStream
                    val bufferedReader = BufferedReader(InputStreamReader(inputStream))

                    val sb = StringBuilder()
                    var line: String? = bufferedReader.readLine()
                    while (line != null) {
                        sb.append(line)
                        line = bufferedReader.readLine()
                    }
                    bufferedReader.close()
                    val lr = sb.toString()
                    println("Action=getbrandmaster Response== $lr")
                    jsonObject = JSONObject(lr)
                    getStatus = jsonObject!!.getString("status")
                }
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: JSONException) {
                e.printStackTrace()
            } finally {
                con?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {

            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }



            // As in GetManufacturers, status is the task's AsyncTask.Status and getStatus decides
            // the branch.
            if (status != null && getStatus.equals("true")) {
                try {
                    if (getStatus.equals("true")) {
                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        for (i in 0 until jsonArray!!.length()) {
                            var areaid: String? = null
                            var areaname: String? = null

                            try {
                                val `object` = JSONObject(jsonArray!!.get(i).toString())
                                areaid = `object`.getString("BrandId")
                                areaname = `object`.getString("BrandName")
                                arr_BrandNames.add(areaname)
                                arr_BrandIds.add(areaid)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }


                        val countryAdapter = ArrayAdapter<String>(this@ActivityAddBusinessProduct,
                                R.layout.invisible_textview, arr_BrandNames)
                        countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        sp_brand!!.adapter = countryAdapter

                        if (sp_brand!!.visibility == View.VISIBLE && (selected_brandid != "" && selected_brandid != "0")) {
                            var pos: Int = arr_BrandIds.indexOf(selected_brandid)
                            sp_brand!!.setSelection(pos)
                            if (pos != -1) {
                                tv_brand!!.setText(sp_brand!!.selectedItem.toString())
                            }
                        }


                        sp_brand!!.performClick()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            } else {
                arr_BrandIds.clear()
                arr_BrandNames.clear()
            }
        }
    }

   /**
    * Sends the same unit request as GetUnits, but fills arr_UnitIds and arr_UnitNames for
    * sp_unitweight and preselects selected_perunitweightid, so the two unit pickers keep separate
    * lists and choices.
    */
   inner class GetUnitsDuplicate : AsyncTask<Void, Void, Void>() {
        var getStatus = ""
        var jsonObject: JSONObject? = null
        var data: JSONObject? = null
        var jsonArray: JSONArray? = null
        protected override fun onPreExecute() {

            progressDialog.show()
            if (arr_UnitIds != null) {
                arr_UnitIds!!.clear()
            }
            if (arr_UnitNames != null) {
                arr_UnitNames!!.clear()
            }


            arr_UnitIds!!.add("0")
            arr_UnitNames!!.add("Select")


        }

        protected override fun doInBackground(vararg p0: Void): Void? {

            val address = ConstantURI.Url
            val urlParameters = "Action=getunitmaster&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid

            println("Action=fillAreas urlParameters== $urlParameters")
            var connection: HttpURLConnection? = null
            try {

                val url = URL(address)
                connection = url.openConnection() as HttpURLConnection

                connection.requestMethod = "POST"
                connection.doOutput = true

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
                        // readLine returns null at the end of the body, and the elvis operator
                        // then leaves the loop.
                        val line = bufferedReader.readLine() ?: break
                        jsonString.append(line)
                    }
                    bufferedReader.close()
                    println("Action=getunitmaster Response== $jsonString")
                    jsonObject = JSONObject(jsonString.toString())
                    var status = jsonObject!!.getString("status")

                    getStatus = status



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
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss()
            }


            if (getStatus == "true") {

                try {
                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        var i = 0
                        val len = jsonArray!!.length()
                        while (i < len) {
                            try {
                                val row = JSONObject(jsonArray!![i].toString())

                                var UnitId = row.getString("UnitId")
                                var UnitName = row.getString("UnitName")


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

                        // The preselect only happens while sp_unitweight is visible and a per-unit
                        // id other than "" or "0" is set.
                        if (sp_unitweight!!.getVisibility() == View.VISIBLE && (selected_perunitweightid != "" && selected_perunitweightid != "0")) {

                            val selectedPosition =
                                arr_UnitIds!!.indexOf(selected_perunitweightid)
                            sp_unitweight!!.setSelection(selectedPosition)

                            if (selectedPosition != -1) {

                                tv_unitweight!!.setText(
                                    sp_unitweight!!.selectedItem.toString()
                                )

                            }
                        }


                        sp_unitweight!!.performClick()


                    }
                } catch (e: JSONException) {


                    e.printStackTrace()
                }

            } else {
                arr_UnitIds.clear()
                arr_UnitNames.clear()
            }//status


        }


    }


    /**
     * Loads departments into arr_Departmentids and arr_DepartmentNames, binds a new adapter to
     * sp_department and opens it.
     */
    inner class GetDepartment : AsyncTask<Void, Void, Void>() {
        var getStatus = ""
        var jsonObject: JSONObject? = null
        var position: Int = 0

        override fun onPreExecute() {

            progressDialog.show()

            // The placeholder is added without clearing first. tv_department starts this task only
            // when arr_Departmentids is empty, so the placeholder still lands at index 0.
            arr_Departmentids!!.add("0")
            arr_DepartmentNames!!.add("Select")
        }

        protected override fun doInBackground(vararg p0: Void): Void? {


            val address = ConstantURI.Url

            val urlParameters = "Action=getproductdepartmentmaster&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid

            println("getproductdepartmentmaster=$urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val url = URL(address)
                conn = url.openConnection() as HttpURLConnection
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
                    println("jsonString Country List==$jsonString")

                    jsonObject = JSONObject(jsonString)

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

        protected override fun onPostExecute(aVoid: Void?) {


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
                                val row = JSONObject(jsonArray[i].toString())

                                val DepartmentId = row.getString("DepartmentId")
                                val DepartmentName = row.getString("DepartmentName")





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

                        // When editing, the saved department is preselected and its name written
                        // to the label if it is found.
                        if (sp_department!!.getVisibility() == View.VISIBLE && (selected_departmentid != "" && selected_departmentid != "0")) {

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

            } else {
                arr_Departmentids.clear()
                arr_DepartmentNames.clear()
            }//status


        }


    }

    /**
     * Loads the sections of selected_departmentid, sent as DepartmentId, into the lists behind
     * adapter_section and opens sp_section.
     */
    inner class GetSections : AsyncTask<Void, Void, Void>() {
        var getStatus = ""
        var jsonObject: JSONObject? = null
        var position: Int = 0

        override fun onPreExecute() {

            progressDialog.show()

            // No clear is needed before the placeholder: tv_section starts this task only when
            // arr_sectionids is empty, and choosing a department empties both section lists.
            arr_sectionnames!!.add("Select")
            arr_sectionids!!.add("0")

        }

        protected override fun doInBackground(vararg p0: Void): Void? {


            val address = ConstantURI.Url

            // Reads selected_departmentid on the background thread. It was set by the department
            // listener before tv_section could start this task.
            val urlParameters = "Action=getsectionmaster&WSParam=" + ConstantURI.WsParam +
                    "&DeviceId=" + ConstantURI.deviceid+"&DepartmentId="+selected_departmentid

            println("getproductdepartmentmaster=$urlParameters")
            var conn: HttpURLConnection? = null
            try {
                val url = URL(address)
                conn = url.openConnection() as HttpURLConnection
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
            } finally {
                conn?.disconnect()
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
                                    val row = JSONObject(jsonArray[i].toString())

                                    val SectionId = row.getString("SectionId")
                                    val SectionName = row.getString("SectionName")





                                    arr_sectionids!!.add(SectionId)
                                    arr_sectionnames!!.add(SectionName)


                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }

                                i++
                            }

                            // No new adapter is made. adapter_section already wraps
                            // arr_sectionnames, so notifying it is enough to show the new rows.
                            adapter_section!!.notifyDataSetChanged()


                            // When editing, the saved section is preselected if it belongs to the
                            // loaded department. Otherwise indexOf gives -1 and the label keeps
                            // its text.
                            if (sp_section!!.getVisibility() == View.VISIBLE && (selected_sectionid != "" && selected_sectionid != "0")) {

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
            } else {
                // As in the other list tasks, the emptied lists make the next tap on tv_section
                // fetch again.
                arr_sectionids.clear()
                arr_sectionnames.clear()
            }

        }
    }

    // Loads the product's images; the id of the last image becomes the default image id.
    inner class GetProductDetails : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var getStatus: String? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null

        /**
         * Nothing is shown while this loads. The only state it changes is defaultimageid.
         */
        override fun onPreExecute() {

        }

        override fun doInBackground(vararg voids: Void): Void? {
            val myurl = ConstantURI.Url
            var conn: HttpURLConnection? = null
            // BusinessId and BusinessXProductId were copied from productInfo in onCreate before
            // this task was started.
            val urlParameters = "Action=getproductdetailstoedit&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid+ "&BusinessId=" + BusinessId+ "&BusinessXProductId=" + BusinessXProductId
            println("professionautocomplete urlParameters -->$urlParameters")
            try {
                val url = URL(myurl)
                conn = url.openConnection() as HttpURLConnection
                conn!!.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val resCode = conn.responseCode
                if (resCode == HttpURLConnection.HTTP_OK) {
                    val ins = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(ins))
                    val `it` = StringBuilder()
                    var line = reader.readLine()
                    while (line != null) {
                        `it`.append(line)
                        line = reader.readLine()
                    }
                    reader.close()
                    val result = `it`.toString()
                    println("getproductdetailstoedit Response ==>$result")
                    jsonObject = JSONObject(result)
                    getStatus = jsonObject!!.getString("status")

                }
            } catch (err: IOException) {
                err.printStackTrace()
            } catch (errr: JSONException) {
                errr.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // A failed reply, or one whose status is not "true", leaves defaultimageid as onCreate
            // set it from productImages. An empty dtImages also leaves it unchanged.
            if (getStatus != null && getStatus == "true") {
                try {


                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtImages")
                        var i = 0
                        val s = jsonArray!!.length()
                        while (i < s) {
                            try {
                                // The loop's jsonObject is a single image row and shadows the
                                // task's field of the same name.
                                val jsonObject = JSONObject(jsonArray!!.get(i).toString())
                                defaultimageid = jsonObject.getString("ImageId")
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }

                    }


                } catch (errr: JSONException) {
                    errr.printStackTrace()
                }
            }

        }
    }

    // Fetches business and product tag suggestions for the search text and shows them in the filter's dropdown.
    inner class  AutocompleteGETMyBusiness(var SearchText:String) : AsyncTask<Void, Void, Void>() {
        var jsonObject: JSONObject? = null
        var getStatus: String? = null
        var jsonArray: JSONArray? = null
        var data: JSONObject? = null

        /**
         * Empties the shared suggestion list before the request, so the dropdown's old entries
         * disappear even if this lookup fails.
         */
        override fun onPreExecute() {
            arr_autocompletebusinessname.clear()
            dataAdapter?.notifyDataSetChanged()
        }

        override fun doInBackground(vararg voids: Void): Void? {
            val myurl = ConstantURI.Url
            var conn: HttpURLConnection? = null
            // Only the search text is URL-encoded; "red shoes" is sent as "red+shoes".
            val urlParameters = "Action=getbusinessandproducttagautocomplete&WSParam=" + ConstantURI.WsParam + "&DeviceId=" + ConstantURI.deviceid+ "&SearchText=" + URLEncoder.encode(SearchText, "UTF-8")
            println("professionautocomplete urlParameters -->$urlParameters")
            try {
                val url = URL(myurl)
                conn = url.openConnection() as HttpURLConnection
                conn!!.requestMethod = "POST"
                conn.doOutput = true
                val wr = DataOutputStream(conn.outputStream)
                wr.writeBytes(urlParameters)
                wr.flush()
                wr.close()
                val resCode = conn.responseCode
                if (resCode == HttpURLConnection.HTTP_OK) {
                    val ins = conn.inputStream
                    val reader = BufferedReader(InputStreamReader(ins))
                    val `it` = StringBuilder()
                    var line = reader.readLine()
                    while (line != null) {
                        `it`.append(line)
                        line = reader.readLine()
                    }
                    reader.close()
                    val result = `it`.toString()
                    println("getcitylistforstate Response ==>$result")
                    jsonObject = JSONObject(result)
                    getStatus = jsonObject!!.getString("status")

                }
            } catch (err: IOException) {
                err.printStackTrace()
            } catch (errr: JSONException) {
                errr.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return null
        }

        override fun onPostExecute(aVoid: Void?) {
            // A task cancelled by the TextWatcher gets onCancelled instead of this method, so a
            // cancelled lookup does not fill the list.
            if (getStatus != null && getStatus == "true") {
                try {


                    if (getStatus == "true") {

                        data = jsonObject!!.getJSONObject("data")
                        jsonArray = data!!.getJSONArray("dtData")
                        var i = 0
                        val s = jsonArray!!.length()
                        while (i < s) {
                            try {
                                val jsonObject = JSONObject(jsonArray!!.get(i).toString())
                                val getValue = jsonObject.getString("TagName")
                                // The same TagName returned twice appears only once in the
                                // dropdown.
                                if (!arr_autocompletebusinessname.contains(getValue)) {
                                    arr_autocompletebusinessname.add(getValue)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            i++
                        }
                        // With no suggestions the old adapter stays on ed_filter, still wrapping
                        // the list emptied in onPreExecute, so the dropdown has nothing to show.
                        if (arr_autocompletebusinessname.size > 0) {
                            dataAdapter = ArrayAdapter(this@ActivityAddBusinessProduct,
                                    android.R.layout.simple_spinner_dropdown_item, arr_autocompletebusinessname)
                            ed_filter!!.setAdapter<ArrayAdapter<String>>(dataAdapter)
                            dataAdapter!!.notifyDataSetChanged()


                        }

                    }


                } catch (errr: JSONException) {
                    errr.printStackTrace()
                }
            }

        }
    }
}

package com.calrovex.checkinaround.business

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.util.PredicateLayout
import java.util.ArrayList

/**
 * Views are nullable or lateinit because they can only be bound after the layout is set, not at
 * construction.
 */
class ActivityAddBusinessProduct : AppCompatActivity() {
    /**
     * With a star-projected type, items can be read from this adapter but nothing can be added
     * through this reference.
     */
    lateinit var adapter_section: ArrayAdapter<*>
    private var network: NetworkManager? = null
    lateinit var sp_brand: Spinner
    var ed_productname: EditText? = null
    var ed_mpn: EditText? = null
    var ed_model: EditText? = null
    var ed_skuno: EditText? = null
    var ed_asnno: EditText? = null
    var ed_qty: EditText? = null
    var ed_color: EditText? = null
    var ed_dimensions: EditText? = null
    var ed_releasedate: TextView? = null
    var ed_productdescription: EditText? = null
    var tv_brand: TextView? = null
    lateinit var sp_manufacturer: Spinner
    var tv_manufacturer: TextView? = null
    lateinit var sp_unitweight: Spinner
    var tv_unitweight:TextView? = null
    var tv_weight: TextView? = null
    lateinit var sp_weight: Spinner
    var tv_productmrp: TextView? = null
    var sp_mrp: Spinner? = null
    var ed_mrp: EditText? = null
    var ed_unitweight: EditText? = null
    var ed_weight: EditText? = null
    var tv_discount: TextView? = null
    var ed_discount: EditText? = null
    var sp_discount: Spinner? = null
    var ed_salerate: EditText? = null
    var predicateLayout: PredicateLayout? = null
    var lldepartmentsectiontags: PredicateLayout? = null
    var btn_addtags: Button? = null
    var btn_add_dept_section: Button? = null
    private var isEdit: Boolean = false
    /**
     * Reading any lateinit property before it is assigned throws
     * UninitializedPropertyAccessException, so assignment must come before first use.
     */
    lateinit var datepicker: DatePickerDialog
    var btn_submit: Button? = null
    var tv_department: TextView? = null
    lateinit var sp_department: Spinner
    var tv_section: TextView? = null
    lateinit var sp_section: Spinner
    var dataAdapter: ArrayAdapter<String>? = null
    var isLocalDefaultSet = false
    var ed_filter: CustomAutoCompleteTextView? = null
    lateinit var progressDialog: ProgressDialog
    var iv_info_tags: ImageView? = null
    var ed_perunitrate: EditText? = null

    var autocompleteGETMyBusiness: AutocompleteGETMyBusiness? = null
    private val REQUEST_CHECK_SETTINGS = 2000
    var arr_autocompletebusinessname = ArrayList<String>()

    lateinit var productInfo: ProductInfo

    var arrayListTagName = ArrayList<String>()
    var arrayListDeptSection = ArrayList<String>()

    var scrollView: ScrollView? = null

    val READ_EXTERNAL_PERMISSION = 2
    val WRITE_EXTERNAL_PERMISSION = 3
    /**
     * Hex literals here are just 1, 2 and 3.
     */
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
    var BusinessId = "0"
    var businessName = ""
        /**
         * Other classes can read the business name, but only this activity can change it.
         */
        private set
    private var BusinessAddress = ""
    private var Pincode = ""
    private var Landmark = ""

    var i: Int = 0


    private var arr_weightids = ArrayList<String>()
    private var arr_weightnames = ArrayList<String>()
    private var arr_currency_id = ArrayList<String>()
    private var arr_currency_name = ArrayList<String>()

    private var arr_discount_ids = ArrayList<String>()
    private var arr_discount_names = ArrayList<String>()

    private var arr_ManufacturerNames = ArrayList<String>()
    private var arr_ManufacturerIds = ArrayList<String>()

    private var arr_BrandNames = ArrayList<String>()
    private var arr_BrandIds = ArrayList<String>()

    private var arr_UnitNames = ArrayList<String>()
    private var arr_UnitIds = ArrayList<String>()

    private var arr_Departmentids = ArrayList<String>()
    private var arr_DepartmentNames = ArrayList<String>()
    private var arr_sectionids = ArrayList<String>()
    private var arr_sectionnames = ArrayList<String>()


    /**
     * Ids and quantities are held as strings that start at "0", while names and free-text values
     * start empty; a check for "not yet chosen" has to test the matching default for each kind.
     */
    private var receivedProductid = "0"
    private var BusinessXProductId = "0"
    private var selected_product_barcode = ""
    private var selected_product_asin_no = "0"
    private var selected_product_name = ""

    private var selected_weightid = "0"
    private var selected_weightname = ""
    private var selected_weightvalue = ""

    private var selected_currencyid_mrp = "0"
    private var selected_currencyname_mrp = ""
    private var selected_mrpvalue = ""

    private var selected_perunitsalerate = ""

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
    private var selected_dept_section = ""

    private var selected_departmentid = "0"
    private var selected_deprtmentname = ""
    private var selected_sectionid = "0"
    private var selected_sectionname = ""
    private var selected_old_productname = ""

    private var selected_has_features = ""

    private var defaultimageid = "0"

}

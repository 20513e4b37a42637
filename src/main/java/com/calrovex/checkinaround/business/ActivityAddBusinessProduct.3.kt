package com.calrovex.checkinaround.business

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.os.Bundle
import android.text.Html
import android.view.WindowManager
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.PredicateLayout
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date

// Loads the details of a product passed in through the intent into the form fields, then creates the
// progress dialog and network helper and sets the action bar title before the product details are fetched.
class ActivityAddBusinessProduct : AppCompatActivity() {

    private var network: NetworkManager? = null
    lateinit var progressDialog: ProgressDialog
    lateinit var productInfo: ProductInfo
    /**
     * This and the other lateinit ids are assigned only when the intent has extras. In add mode
     * they stay uninitialised, and reading them throws.
     */
    private lateinit var BusinessId: String
    private lateinit var BusinessXProductId: String
    private lateinit var receivedProductid: String
    private var predicateLayout: PredicateLayout? = null
    private var arrayListTagName: ArrayList<String> = ArrayList()
    private var defaultimageid: String = ""

    private var i: Int = 0
    private var isEdit: Boolean = false

    private var ed_productname: EditText? = null
    private var tv_unitweight: TextView? = null
    private var tv_manufacturer: TextView? = null
    private var tv_brand: TextView? = null
    private var tv_weight: TextView? = null
    private var tv_productmrp: TextView? = null
    private var sp_discount: Spinner? = null
    private var ed_discount: EditText? = null
    private var ed_skuno: EditText? = null
    private var ed_perunitrate: EditText? = null
    private var ed_salerate: EditText? = null
    private var ed_mpn: EditText? = null
    private var ed_model: EditText? = null
    private var ed_color: EditText? = null
    private var ed_qty: EditText? = null
    private var ed_dimensions: EditText? = null
    private var ed_releasedate: TextView? = null
    private var ed_weight: EditText? = null
    private var ed_mrp: EditText? = null
    private var ed_productdescription: EditText? = null
    private var ed_unitweight: EditText? = null
    private var tv_department: TextView? = null
    private var tv_section: TextView? = null
    private var ed_asnno: EditText? = null

    private var selected_product_name: String = ""
    private var selected_product_description: String = ""
    private var selected_product_asin_no: String = ""
    private var selected_product_barcode: String = ""

    private lateinit var selected_weightid: String
    private var selected_weightname: String = ""
    private var selected_weightvalue: String = ""

    private lateinit var selected_currencyid_mrp: String
    private var selected_currencyname_mrp: String = ""
    private var selected_mrpvalue: String = ""
    private var selected_perunitsalerate: String = ""

    private var selected_discountid: String = ""
    private var selected_discountvalue: String = ""

    private lateinit var selected_manufactureid: String
    private var selected_manufacturename: String = ""

    private lateinit var selected_brandid: String
    private var selected_brandname: String = ""

    private var selected_product_sku_no: String = ""
    private var selected_product_mpn: String = ""
    private var selected_product_model: String = ""
    private var selected_product_color: String = ""
    private var selected_product_quantity: String = ""

    private lateinit var selected_perunitweightid: String
    private var selected_perunitweightname: String = ""
    private var selected_perunitweightvalue: String = ""
    private var selected_per_unit_rate: String = ""

    private var selected_dimensions: String = ""
    private var selected_releasedate: String = ""

    private var selected_tags: String = ""
    private lateinit var selected_departmentid: String
    private var selected_deprtmentname: String = ""
    private lateinit var selected_sectionid: String
    private var selected_sectionname: String = ""
    private lateinit var selected_old_productname: String

    @SuppressLint("WrongConstant")
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp)
        supportActionBar!!.setElevation(0f)

        supportActionBar!!.show()

        // The keyboard starts hidden even though the layout opens on editable fields.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)

        this.setContentView(R.layout.activity_add_business_product)

        val context = this@ActivityAddBusinessProduct

        // Both calls must run before the intent is read below, because the form fields and
        // predicateLayout are used there with !! and are assigned by inItUi.
        inItUi()
        setListeners()

        if (intent.extras != null) {

            // isEdit keeps false unless the key is present.
            if (intent.extras!!.containsKey("isEdit")) {
                isEdit = intent.getBooleanExtra("isEdit", false)
            }

            // Any extras at all are taken to include a ProductInfo under "productInfo". If it is
            // missing or of another type, the cast throws.
            val serializableExtra = intent.getSerializableExtra("productInfo")
            productInfo = serializableExtra as ProductInfo

            // The empty check skips the loop, so defaultimageid keeps "" when there are no images.
            if (productInfo.productImages!="")
            {
                // Every entry overwrites defaultimageid, so the text before the first ":#:" of the
                // last entry wins. For "11:#:a,12:#:b" this gives "12".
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

            // Discount type "1" and "2" select spinner positions 1 and 2. Any other value leaves
            // the spinner at its initial selection.
            if (selected_discountid == "1") {
                sp_discount!!.setSelection(1)
            }

            if (selected_discountid == "2") {
                sp_discount!!.setSelection(2)
            }

            selected_discountvalue = productInfo.discount


            selected_manufactureid = productInfo.manufacturerId

            // An empty manufacturer id is stored as "0".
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
            val list = ArrayList<String>()

            // Tags are comma separated "id:#:name" pairs
            for (tag in selected_tags.replace(",$".toRegex(), "").split(",".toRegex()).toTypedArray()) {
                val temp = tag.split(":#:".toRegex()).toTypedArray()
                if (temp.size == 2) {
                    list.add(temp[0])
                    arrayListTagName.add(temp[1])
                }
            }

            // Only the tag names reach the layout, in the order they appeared in productTags.
            addTagsLayout(context, predicateLayout!!, arrayListTagName)

            selected_departmentid = productInfo.departmentId
            selected_deprtmentname = productInfo.departmentName
            selected_sectionid = productInfo.sectionId
            selected_sectionname = productInfo.sectionName
            // This keeps the name as received, apart from selected_product_name.
            selected_old_productname = productInfo.productName

            findViewById<EditText>(R.id.ed_barcode).setText(selected_product_barcode)
            ed_asnno!!.setText(selected_product_asin_no)
            ed_productname!!.setText(selected_product_name)
            ed_productdescription!!.setText(selected_product_description)

            if (selected_weightvalue.contains(".000")) {
                selected_weightvalue = selected_weightvalue.replace(".000", "")
            }

            if (selected_weightvalue.contains(".00")) {
                selected_weightvalue = selected_weightvalue.replace(".00", "")
            }

            // The longest suffix is removed first. For "250.000", removing ".0" first would give
            // "25000", while this order gives "250". Any ".0" is replaced anywhere in the string,
            // not only at the end.
            if (selected_weightvalue.contains(".0")) {
                selected_weightvalue = selected_weightvalue.replace(".0", "")
            }

            // Labels are overwritten only when the value is non-empty, so the layout's own text
            // stays for empty values.
            if (selected_weightname != "") {
                tv_weight!!.text = selected_weightname
            }

            if (selected_weightvalue.contains(".000")) {
                selected_weightvalue = selected_weightvalue.replace(".000", "")
            }

            if (selected_weightvalue.contains(".00")) {
                selected_weightvalue = selected_weightvalue.replace(".00", "")
            }

            if (selected_weightvalue.contains(".0")) {
                selected_weightvalue = selected_weightvalue.replace(".0", "")
            }

            // When the stripped value is empty, the field keeps whatever text the layout gave it.
            if (selected_weightvalue != "") {
                ed_weight!!.setText(selected_weightvalue)
            }

            if (selected_currencyname_mrp != "") {
                tv_productmrp!!.text = selected_currencyname_mrp
            }

            if (selected_mrpvalue.contains(".000")) {
                selected_mrpvalue = selected_mrpvalue.replace(".000", "")
            }

            if (selected_mrpvalue.contains(".00")) {
                selected_mrpvalue = selected_mrpvalue.replace(".00", "")
            }

            if (selected_mrpvalue.contains(".0")) {
                selected_mrpvalue = selected_mrpvalue.replace(".0", "")
            }

            if (selected_mrpvalue != "") {
                ed_mrp!!.setText(selected_mrpvalue)
            }

            if (selected_discountvalue.contains(".000")) {
                selected_discountvalue = selected_discountvalue.replace(".000", "")
            }

            if (selected_discountvalue.contains(".00")) {
                selected_discountvalue = selected_discountvalue.replace(".00", "")
            }

            if (selected_discountvalue.contains(".0")) {
                selected_discountvalue = selected_discountvalue.replace(".0", "")
            }

            if (selected_discountvalue != "") {
                ed_discount!!.setText(selected_discountvalue)
            }

            println("selected_per_unit_rate= $selected_per_unit_rate")

            if (selected_per_unit_rate.contains(".000")) {
                selected_per_unit_rate = selected_per_unit_rate.replace(".000", "")
            }

            if (selected_per_unit_rate.contains(".00")) {
                selected_per_unit_rate = selected_per_unit_rate.replace(".00", "")
            }

            if (selected_per_unit_rate.contains(".0")) {
                selected_per_unit_rate = selected_per_unit_rate.replace(".0", "")
            }

            if (selected_per_unit_rate != "") {
                ed_perunitrate!!.setText(selected_per_unit_rate)
            }

            if (selected_perunitsalerate.contains(".000")) {
                selected_perunitsalerate = selected_perunitsalerate.replace(".000", "")
            }

            if (selected_perunitsalerate.contains(".00")) {
                selected_perunitsalerate = selected_perunitsalerate.replace(".00", "")
            }

            if (selected_perunitsalerate.contains(".0")) {
                selected_perunitsalerate = selected_perunitsalerate.replace(".0", "")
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

            if (selected_perunitweightvalue.contains(".00")) {
                selected_perunitweightvalue = selected_perunitweightvalue.replace(".00", "")
            }

            if (selected_perunitweightvalue.contains(".0")) {
                selected_perunitweightvalue = selected_perunitweightvalue.replace(".0", "")
            }

            if (selected_perunitweightvalue != "") {
                ed_unitweight!!.setText(selected_perunitweightvalue)
            }
            ed_dimensions!!.setText(selected_dimensions)

            // Release dates arrive as "yyyy-MM-dd" and are shown as "dd MMM yyyy". No Locale is
            // passed, so the month abbreviation follows the device default. Text that does not
            // match the source pattern makes parse throw ParseException.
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

        // The dialog and NetworkManager are created after the form is filled but before
        // GetProductDetails runs. The dialog cannot be dismissed by the user.
        progressDialog = ProgressDialog(context)
        progressDialog.setMessage("Please Wait")
        progressDialog.setCancelable(false)

        network = NetworkManager(context)

        // Update or add mode is chosen by whether extras exist, not by isEdit.
        if (intent.extras != null) {
            supportActionBar!!.setTitle(Html.fromHtml("<font color='#FFFFFF'>Update Product Details</font>"))
            // Details are fetched only with a connection. Otherwise a toast is shown and the form
            // keeps the values copied from productInfo.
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
}

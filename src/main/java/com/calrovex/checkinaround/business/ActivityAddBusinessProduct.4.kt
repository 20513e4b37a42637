package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.toast

class ActivityAddBusinessProduct : AppCompatActivity() {
    lateinit var sp_department: Spinner
    lateinit var sp_section: Spinner
    lateinit var sp_unitweight: Spinner
    lateinit var sp_manufacturer: Spinner
    lateinit var sp_brand: Spinner
    lateinit var sp_weight: Spinner
    var sp_mrp: Spinner? = null
    var sp_discount: Spinner? = null

    var tv_department: TextView? = null
    var tv_section: TextView? = null
    var ed_productname: EditText? = null
    var ed_productdescription: EditText? = null
    var tv_unitweight: TextView? = null
    var ed_perunitrate: EditText? = null
    var tv_manufacturer: TextView? = null
    var ed_mpn: EditText? = null
    var tv_brand: TextView? = null
    var tv_weight: TextView? = null
    var ed_weight: EditText? = null
    var ed_model: EditText? = null
    var tv_productmrp: TextView? = null
    var ed_mrp: EditText? = null
    var ed_dimensions: EditText? = null
    var ed_color: EditText? = null
    var tv_discount: TextView? = null
    var ed_discount: EditText? = null
    var ed_salerate: EditText? = null
    var ed_asnno: EditText? = null
    var ed_skuno: EditText? = null
    var ed_qty: EditText? = null
    var ed_unitweight: EditText? = null
    var btn_submit: Button? = null

    // Wires the pickers (a label opens its spinner or loads its data first) and the submit button.
    private fun setListeners() {

        tv_weight!!.setOnClickListener {
            // An empty id list means there is nothing to pick yet, so the tap starts a load
            // instead of opening an empty spinner.
            if (arr_weightids.size > 0) {
                sp_weight.performClick()
            } else {
                GetUnits().execute()
            }
        }

        sp_weight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                // Ids and names are read at the same position, so both lists must stay the same
                // length and in the same order as the spinner's adapter. The size check only
                // covers the empty case.
                if (arr_weightids.size > 0) {
                    selected_weightid = arr_weightids[position]
                    selected_weightname = arr_weightnames[position]
                    tv_weight!!.text = selected_weightname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        tv_productmrp!!.setOnClickListener {
            if (arr_currency_id.size > 0) {
                sp_mrp!!.performClick()
            } else {
                GetCurrency().execute()
            }
        }

        sp_mrp!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (arr_currency_id.size > 0) {
                    selected_currencyid_mrp = arr_currency_id[position]
                    selected_currencyname_mrp = arr_currency_name[position]
                    tv_productmrp!!.text = selected_currencyname_mrp
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        // Discounts have no loader here, so the tap does nothing while arr_discount_ids is empty.
        tv_discount!!.setOnClickListener {
            if (arr_discount_ids.size > 0) {
                sp_discount!!.performClick()
            }
        }

        sp_discount!!.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (arr_discount_ids.size > 0) {
                    selected_discountid = arr_discount_ids[position]
                    selected_discountname = arr_discount_names[position]
                    tv_discount!!.text = selected_discountname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        tv_manufacturer!!.setOnClickListener {
            if (arr_ManufacturerIds.size > 0) {
                sp_manufacturer.performClick()
            } else {
                GetManufacturers().execute()
            }
        }

        sp_manufacturer.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (arr_ManufacturerIds.size > 0) {
                    selected_manufactureid = arr_ManufacturerIds[position]
                    selected_manufacturename = arr_ManufacturerNames[position]
                    tv_manufacturer!!.text = selected_manufacturename
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        tv_brand!!.setOnClickListener {
            // This tap checks arr_BrandNames, but the selection below checks arr_BrandIds. Both
            // lists must be filled together for the two checks to agree.
            if (arr_BrandNames.size > 0) {
                sp_brand.performClick()
            } else {
                GetBrands().execute()
            }
        }

        sp_brand.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (arr_BrandIds.size > 0) {
                    selected_brandid = arr_BrandIds[position]
                    selected_brandname = arr_BrandNames[position]
                    tv_brand!!.text = selected_brandname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        tv_unitweight!!.setOnClickListener {
            if (arr_UnitIds.size > 0) {
                sp_unitweight.performClick()
            } else {
                // Per-unit weight fills arr_UnitIds through its own task, separate from the weight
                // list behind tv_weight.
                GetUnitsDuplicate().execute()
            }

        }

        sp_unitweight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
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

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (arr_Departmentids.size > 0) {
                    selected_departmentid = arr_Departmentids[position]
                    selected_deprtmentname = arr_DepartmentNames[position]
                    tv_department!!.text = selected_deprtmentname
                    // A new department invalidates the chosen section
                    selected_sectionid = "0"
                    selected_sectionname = ""
                    // Clearing both section lists makes the next tap on the section label fetch
                    // sections for the new department instead of reopening the old ones. Spinners
                    // also report a selection when they are first populated, so this reset can run
                    // without a user tap.
                    if (arr_sectionids != null) {
                        arr_sectionids.clear()
                    }
                    if (arr_sectionnames != null) {
                        arr_sectionnames.clear()
                    }
                    adapter_section.notifyDataSetChanged()
                    tv_section!!.text = "Select"
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        //Section
        tv_section!!.setOnClickListener {
            // "0" means no department is chosen yet. Sections depend on the department, so they
            // are not loaded without one.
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

            override fun onItemSelected(arg0: AdapterView<*>?, arg1: View, position: Int, arg3: Long) {
                if (arr_sectionids.size > 0) {
                    selected_sectionid = arr_sectionids[position]
                    selected_sectionname = arr_sectionnames[position]
                    tv_section!!.text = selected_sectionname
                }
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }

        btn_submit!!.setOnClickListener {

            // The keyboard is hidden first so it does not cover the alert dialog that may follow.
            val imm = this@ActivityAddBusinessProduct
                .getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(btn_submit!!.windowToken, 0)

            // The barcode field has no property and is looked up on every submit.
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

            // Tags are joined with commas, e.g. ["red","new"] becomes "red,new". When the list is
            // empty, selected_tags is not overwritten and keeps its earlier value.
            if (arrayListTagName.size > 0) {
                selected_tags = TextUtils.join(",", arrayListTagName)
            }
            // Department/section pairs are joined with "#", e.g. ["a","b"] becomes "a#b". An empty
            // list leaves the earlier value in place.
            if (arrayListDeptSection.size > 0) {
                selected_dept_section = TextUtils.join("#", arrayListDeptSection)
            }

            // Only the product name is checked before upload, and an empty string is the only
            // value rejected. All other fields may be blank.
            if (selected_product_name == "") {
                val builder = AlertDialog.Builder(this@ActivityAddBusinessProduct)
                builder.setTitle("Alert")
                builder.setMessage("Please enter product name")
                builder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, _ -> dialog.dismiss() })
                builder.create().show()
            } else if (ConstantURI.isInternetConnected(this@ActivityAddBusinessProduct)) {
                // The upload runs only after every selected_* value above has been copied from the
                // form.
                Upload_business_logobase64().execute()
            }

        }

    }

}

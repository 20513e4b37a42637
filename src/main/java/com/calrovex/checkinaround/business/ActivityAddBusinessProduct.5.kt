package com.calrovex.checkinaround.business

import android.app.DatePickerDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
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
import com.calrovex.checkinaround.Classes.NetworkManager
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.util.PredicateLayout
import com.calrovex.checkinaround.util.toast
import java.util.ArrayList
import java.util.Calendar

/**
 * Product entry form. Every view field is bound in inItUi, so none of the lateinit views can be
 * read before it runs.
 */
class ActivityAddBusinessProduct : AppCompatActivity() {

    private var predicateLayout: PredicateLayout? = null
    private lateinit var lldepartmentsectiontags: PredicateLayout
    private lateinit var sp_mrp: Spinner
    private lateinit var sp_discount: Spinner
    lateinit var sp_section: Spinner
    lateinit var sp_department: Spinner

    private lateinit var tv_weight: TextView
    private lateinit var tv_productmrp: TextView
    private lateinit var tv_discount: TextView
    private lateinit var tv_brand: TextView
    private lateinit var tv_unitweight: TextView
    private lateinit var tv_manufacturer: TextView
    private lateinit var tv_department: TextView
    private lateinit var tv_section: TextView

    private lateinit var ed_weight: EditText
    private lateinit var ed_asnno: EditText
    private lateinit var ed_skuno: EditText
    private lateinit var ed_productname: EditText
    private lateinit var ed_mrp: EditText
    private lateinit var ed_discount: EditText
    private lateinit var ed_salerate: EditText
    private lateinit var ed_perunitrate: EditText
    private lateinit var ed_qty: EditText
    private lateinit var ed_model: EditText
    private lateinit var ed_dimensions: EditText
    private lateinit var ed_color: EditText
    private lateinit var ed_productdescription: EditText
    private lateinit var ed_unitweight: EditText
    private lateinit var ed_mpn: EditText
    private lateinit var ed_releasedate: TextView
    private lateinit var ed_filter: CustomAutoCompleteTextView

    private lateinit var iv_info_tags: ImageView
    lateinit var sp_manufacturer: Spinner
    lateinit var sp_brand: Spinner
    lateinit var sp_unitweight: Spinner
    lateinit var sp_weight: Spinner

    private lateinit var btn_add_dept_section: Button
    private lateinit var btn_submit: Button
    private lateinit var btn_addtags: Button

    lateinit var adapter_section: ArrayAdapter<*>
    private val arr_discount_names = ArrayList<String>()
    private val arr_discount_ids = ArrayList<String>()
    private val arr_sectionnames = ArrayList<String>()

    private var autocompleteGETMyBusiness: AutocompleteGETMyBusiness? = null

    private var network: NetworkManager? = null

    private lateinit var scrollView: ScrollView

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

        // The discount names and ids are parallel lists: the name at index i has the id at index
        // i, so "Select" pairs with "0". Keep both lists the same length and order.
        arr_discount_names.add("Select")
        arr_discount_names.add("Percent")
        arr_discount_names.add("Amount")

        arr_discount_ids.add("0")
        arr_discount_ids.add("1")
        arr_discount_ids.add("2")

        var adapter: ArrayAdapter<String> = ArrayAdapter(this, R.layout.spinner_item_16sp, arr_discount_names)
        adapter?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_discount?.adapter = adapter

        // The closed section spinner draws its item with invisible_textview, while the dropdown
        // uses the standard layout. The adapter is built over arr_sectionnames, which starts empty
        // here.
        adapter_section = ArrayAdapter(this, R.layout.invisible_textview, arr_sectionnames)
        adapter_section?.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_section.adapter = adapter_section

        btn_addtags.setOnClickListener(View.OnClickListener {
            // The click can hand in a null view, so the keyboard is hidden only when a view is
            // present.
            it?.let { view ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }

            var name: String
            name = getEd_filter().text.toString()
            // Empty filter text adds no tag. A name already in the list is added again. The field
            // is cleared either way.
            if (name != "") {
                getArrayListTagName().add(name)
                addTagsLayout(this, predicateLayout!!, getArrayListTagName())
            }
            getEd_filter().setText("")
        })

        btn_add_dept_section.setOnClickListener(View.OnClickListener {
            it?.let { view ->
                val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0)
            }
            // An id of "0" stops the add with a toast. Department is checked first, so only one
            // message shows at a time.
            if (getSelected_departmentid().equals("0")) {
                toast(this, "Select Department")
                return@OnClickListener
            }
            if (getSelected_sectionid().equals("0")) {
                toast(this, "Select Section")
                return@OnClickListener
            }
            var name: String
            // The label joins the two names as "Department - Section". Because the separator is
            // always there, the string is never empty.
            name = getSelected_deprtmentname() + " - " + getSelected_sectionname()
            if (name != "") {
                getArrayListDeptSection().add(name)
                addDeptSectionLayout(this, lldepartmentsectiontags!!, getArrayListDeptSection())
            }
        })

        // Restarts the tag suggestion lookup once more than one character is present
        ed_filter.addTextChangedListener(object : TextWatcher {
            // Android calls this before the edit is applied, so s and its length are the previous
            // content. Any running lookup is cancelled first so only the newest one runs.
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                if (s.length > 1) {
                    if (network!!.isConnectedToInternet()) {
                        if (getAutocompleteGETMyBusiness() != null) {
                            getAutocompleteGETMyBusiness()!!.cancel(true)
                        }
                        setAutocompleteGETMyBusiness(AutocompleteGETMyBusiness(s.toString()))
                        getAutocompleteGETMyBusiness()!!.execute()
                    } else {
                        Toast.makeText(this@ActivityAddBusinessProduct, "No internet connection", Toast.LENGTH_LONG).show()
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })

        // Choosing a suggestion hides the keyboard, closes the dropdown and drops focus. The tag
        // is then taken from the field's text, not from the adapter item, and the field is
        // cleared.
        ed_filter.setOnItemClickListener(AdapterView.OnItemClickListener { parent: AdapterView<*>, view: View, position: Int, id: Long ->
            val `in` = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            `in`.hideSoftInputFromWindow(getEd_filter().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
            getEd_filter().dismissDropDown()
            getEd_filter().clearFocus()
            var name: String
            name = getEd_filter().text.toString()
            if (name != "") {
                getArrayListTagName().add(name)
                addTagsLayout(this, predicateLayout!!, getArrayListTagName())
            }
            getEd_filter().setText("")
        })

        ed_releasedate.setOnClickListener(View.OnClickListener {
            // The picker starts at today unless the field already holds a date.
            val c: Calendar = Calendar.getInstance()
            var mDay = c.get(Calendar.DAY_OF_MONTH)
            var mMonth = c.get(Calendar.MONTH)
            var mYear = c.get(Calendar.YEAR)

            val m_selected = getDatefrom_yyyymmdd_toyyyymmdd_lables(ed_releasedate.text.toString())
            var ds: DatePickerDialog
            if (m_selected != "") {
                // The stored text is year-month-day split on "-". Calendar months count from 0, so
                // a month of 3 in the text is passed to the picker as 2.
                val parts = m_selected.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                mYear = parts[0].toInt()
                mMonth = parts[1].toInt() - 1
                mDay = parts[2].toInt()
                ds = DatePickerDialog(
                        this,
                        DatePickerDialog.OnDateSetListener { dp, year, month, dayOfMonth ->
                            val selected_month = month + 1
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
                // Dates before this minimum cannot be picked in the dialog.
                ds.datePicker.minDate = getDateyyyymmdd("2020-12-16").time
                ds.show()
            }
        })

    }

    override fun onResume() {
        super.onResume()
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.getItemId()) {
            // The up arrow closes the screen, and the item still goes on to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

}

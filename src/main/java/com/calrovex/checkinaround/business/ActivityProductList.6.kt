package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R

class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private var arr_city_names_1: ArrayList<String> = ArrayList()
    var selected_country_id: String = "0"
    var selected_country_name: String = ""
    var selected_city_id: String = "0"
    var selected_city_name: String = ""
    lateinit var ll_area: LinearLayout
    lateinit var ll_district: LinearLayout

    lateinit var tv_spinner_SelectCity: TextView
    lateinit var spinner_SelectArea: Spinner
    lateinit var spinner_SelectCity: Spinner
    lateinit var spinner_SelectDistrict: Spinner
    lateinit var spinner_SelectState: Spinner
    lateinit var tv_spinner_SelectArea: TextView
    lateinit var tv_spinner_SelectDistrict: TextView
    var selected_district_id: String = ""
    var selected_district_name: String = ""
    var selected_area_id: String = "0"
    var selected_area_name: String = ""
    var selected_state_id: String = ""
    var selected_state_name: String = ""
    var selected_state_id_2: String = ""
    var selected_state_name_2: String = ""
    var selected_city_id_2: String = ""
    var selected_city_name_2: String = ""
    var selected_area_id_2: String = ""
    var selected_area_name_2: String = ""
    var selected_district_id_2: String = ""
    var selected_district_name_2: String = ""
    var selected_country_id_2: String = ""
    var selected_country_name_2: String = ""
    var city_1_Adapter: ArrayAdapter<String>? = null

    lateinit var sp_country: Spinner
    var first_time_state = false
    var first_time_district = false
    var first_time_city = false
    var is_state_changed = false
    var is_district_changed = false
    var is_city_changed = false
    var btnContinue: Button? = null
    private var bt_clear: AppCompatButton? = null
    private var SearchText: String? = null
    var filter: CustomAutoCompleteTextView? = null
    var editor_pref: SharedPreferences.Editor? = null

    // Bottom dialog for picking country, state, district, city and area by hand.
    fun showLocationDialog() {
        var isClear: Boolean=false
        val dialog = Dialog(this, R.style.Theme_Dialog)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.getWindow()
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val wlp = window!!.attributes
        wlp.gravity = Gravity.BOTTOM
        // Clearing FLAG_DIM_BEHIND keeps the screen behind this bottom sheet at full brightness.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be dismissed by back or an outside tap. Only the close icon or
        // Continue ends it.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_select_location)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        val right_grabit = dialog.findViewById<View>(R.id.tv7) as TextView
        val tv5 = dialog.findViewById<View>(R.id.tv_district) as TextView

        // The dialog edits only these _2 working copies of the saved selection. Continue copies
        // them back, and the close icon discards them, so closing leaves the saved location
        // untouched.
        selected_country_name_2 = selected_country_name
        selected_country_id_2 = selected_country_id

        selected_state_name_2 = selected_state_name
        selected_state_id_2 = selected_state_id

        selected_city_name_2 = selected_city_name
        selected_city_id_2 = selected_city_id

        selected_district_name_2 = selected_district_name
        selected_district_id_2 = selected_district_id

        selected_area_name_2 = selected_area_name
        selected_area_id_2 = selected_area_id

        // These flags mark the first selection callback after the dialog opens. That first
        // callback restores the saved district, city and area labels instead of resetting them to
        // "Select".
        first_time_state = true
        first_time_district = true
        first_time_city = true
        sp_country = dialog.findViewById<Spinner>(R.id.sp_country)

        (dialog.findViewById<View>(R.id.iv_cancel_dialog) as ImageView).setOnClickListener {
            // Closing here discards the working copies.
            dialog.dismiss()
        }


        val aa = ArrayAdapter(
            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
            ConstantURI.arr_countrynames
        )
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        sp_country!!.setAdapter(aa)
        // Spinner positions follow arr_countryids. If the saved id is not found, the spinner stays
        // at position 0 and that country's states are loaded.
        val index = ConstantURI.arr_countryids.lastIndexOf(
            selected_country_id_2
        )
        if (index != -1) {
            selected_country_name = ConstantURI.arr_countrynames.get(index)
            sp_country!!.setSelection(index)
        }

        spinner_SelectState = dialog.findViewById<Spinner>(R.id.spinner_SelectState)
        spinner_SelectCity = dialog.findViewById<Spinner>(R.id.spinner_SelectCity)
        spinner_SelectArea = dialog.findViewById<Spinner>(R.id.spinner_SelectArea)
        spinner_SelectDistrict = dialog.findViewById<Spinner>(R.id.spinner_SelectDistrict)

        ll_area = dialog.findViewById<LinearLayout>(R.id.ll_area)
        ll_district = dialog.findViewById<LinearLayout>(R.id.ll_district)


        spinner_SelectDistrict = dialog.findViewById<Spinner>(R.id.spinner_SelectDistrict)


        tv_spinner_SelectCity = dialog.findViewById<TextView>(R.id.tv_spinner_SelectCity)
        tv_spinner_SelectArea = dialog.findViewById<TextView>(R.id.tv_spinner_SelectArea)
        tv_spinner_SelectDistrict = dialog.findViewById<TextView>(R.id.tv_spinner_SelectDistrict)
        btnContinue = dialog.findViewById<View>(R.id.asloc_btn_save) as AppCompatButton
        bt_clear = dialog.findViewById<View>(R.id.bt_clear) as AppCompatButton
        btnContinue!!.text = "Continue"
        sp_country!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                arg0: AdapterView<*>?,
                arg1: View,
                arg2: Int,
                arg3: Long
            ) {
                // The id comes from arr_countryobjs and the name from arr_countrynames at the same
                // position, so both lists must be in the same order as arr_countryids.
                selected_country_id_2 = ConstantURI.arr_countryobjs.get(arg2).getcId()
                selected_country_name_2 = ConstantURI.arr_countrynames.get(arg2)

                // Only India uses the district and area levels. For other countries they are
                // hidden and zeroed so Continue saves none.
                if (!selected_country_id_2.equals(ConstantURI.CountryIdIndia)) {
                    ll_area!!.visibility = View.GONE
                    ll_district!!.visibility = View.GONE
                    selected_area_id_2 = "0"
                    selected_area_name_2 = ""
                    selected_district_id_2 = "0"
                    selected_district_name_2 = ""
                } else {
                    ll_area!!.visibility = View.VISIBLE
                    ll_district!!.visibility = View.VISIBLE
                }

                // This listener also fires for the spinner's initial selection once it is laid
                // out, so opening the dialog always loads the state list.
                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {
                    GETStateList().execute()
                } else {
                    Toast.makeText(this@ActivityProductList, "No Internet Connection", Toast.LENGTH_LONG).show()
                }

            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)




        spinner_SelectState.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view1: View,
                position: Int,
                l: Long
            ) {
                // Picking a state hides any soft keyboard still open over the dialog.
                val imm =
                    this@ActivityProductList.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(spinner_SelectState.windowToken, 0)
                is_state_changed = true
                println("sp@@@ 0")
                // Before a state list has been fetched, the id and name lists may be empty, and
                // position would not index into them.
                if (stateIds.size > 0) {
                    println("sp@@@ 1")
                    selected_state_id_2 = stateIds.get(position)
                    selected_state_name_2 = stateNames.get(position)

                    // The "Select" placeholder at the top of the list is kept as an empty name
                    // rather than saved as a state.
                    if (selected_state_name_2.equals("Select", true)) {
                        println("sp@@@ 2")
                        selected_state_name_2 = ""
                    }
                    else {
                        println("sp@@@ 3")
                        if (!makechanges) {
                            println("sp@@@ 4")
                            makechanges = true
                        }
                    }

                    // On the first state callback the saved lower levels are shown again. On any
                    // later state change they belong to the previous state, so their labels go
                    // back to "Select", and Continue then saves them as id "0".
                    if (first_time_state) {
                        println("sp@@@ 5")
                        first_time_state = false
                        println("sp@@@ 6")
                        // An empty id, "0" or a blank name all count as no saved district.
                        if (selected_district_id_2.equals("", true)
                            || selected_district_id_2.equals("0")
                            || selected_district_name_2.equals("")
                        ) {
                            selected_district_id_2 = "0"
                            tv_spinner_SelectDistrict!!.text = "Select"
                        } else {
                            val xsss = "!!Selecteddistrictame=" + selected_district_name_2 + "  selected_district_id_2=" + selected_district_id_2

                            println(xsss)
                            tv_spinner_SelectDistrict!!.text = selected_district_name_2
                        }
                        if (selected_city_id_2.equals("", true)
                            || selected_city_id_2.equals("0")
                            || selected_city_name_2.equals("")
                        ) {
                            selected_city_id_2 = "0"
                            tv_spinner_SelectCity!!.text = "Select"
                        } else {
                            val vvd = "!!SelectedCityName=" + selected_city_name_2

                            println(vvd)
                            tv_spinner_SelectCity!!.text = selected_city_name_2
                        }
                        if (selected_area_id_2.equals("", true)
                            || selected_area_id_2.equals("0")
                            || selected_area_name_2.equals("")
                        ) {
                            selected_area_id_2= "0"
                            tv_spinner_SelectArea!!.text = "Select"
                        } else {
                            val vvds = "!!SelectedAreaName=" + selected_area_name_2

                            println(vvds)
                            tv_spinner_SelectArea!!.text = selected_area_name_2
                        }
                    } else {
                        println("sp@@@ 8")
                        tv_spinner_SelectDistrict!!.text = "Select"
                        tv_spinner_SelectCity!!.text = "Select"
                        println("sp@@@ 9")
                        tv_spinner_SelectArea!!.text = "Select"
                    }


                }
            }


            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)



        spinner_SelectDistrict!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?,
                view: View,
                position: Int,
                l: Long
            ) {

                if (districtIds.size > 0) {
                    selected_district_id_2 = districtIds.get(position)

                    is_district_changed = true

                    tv_spinner_SelectDistrict!!.text = districtNames.get(position)
                    if (first_time_district) {
                        first_time_district = false
                    } else {
                        // The city spinner is cut back to the lone "Select" entry so cities from
                        // the previous district cannot be picked. The real list is fetched on the
                        // next city tap because is_district_changed is now set.
                        citysNames.clear()
                        citysIds.clear()
                        citysNames.add("Select")
                        citysIds.add("0")

                        val city_Adapter = ArrayAdapter(
                            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                            citysNames
                        )
                        city_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner_SelectCity!!.adapter = city_Adapter
                        tv_spinner_SelectCity!!.text = "Select"
                        tv_spinner_SelectArea!!.text = "Select"
                    }


                }
            }
            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)




        spinner_SelectCity!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View, position: Int, l: Long
            ) {

                if (citysIds.size > 0) {
                    selected_city_id_2 = citysIds.get(position)

                    is_city_changed = true

                    tv_spinner_SelectCity!!.text = citysNames.get(position)
                    if (first_time_city) {
                        first_time_city = false
                    } else {
                        // Same reset for areas after a city change. The new list is fetched when
                        // the area label is tapped.
                        areaNames.clear()
                        areaIds.clear()
                        areaNames.add("Select")
                        areaIds.add("0")

                        val area_1_Adapter = ArrayAdapter(
                            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                            areaNames
                        )
                        area_1_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                        spinner_SelectArea!!.adapter = area_1_Adapter
                        tv_spinner_SelectArea!!.text = "Select"
                    }


                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)


        spinner_SelectArea!!.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                adapterView: AdapterView<*>?, view: View, position: Int, l: Long
            ) {

                if (areaIds.size > 0) {
                    selected_area_id_2 = areaIds.get(position)
                    tv_spinner_SelectArea!!.text = areaNames.get(position)
                }
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {}
        }
                as AdapterView.OnItemSelectedListener?)

        // Tapping a label checks that the parent levels are chosen. It then fetches the list only
        // if the parent changed since the last fetch, and otherwise opens the cached spinner list.
        tv_spinner_SelectDistrict!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var fields = ""
                if (selected_state_id_2.equals("0", true))
                    fields = fields + "State" + ","

                if (!fields.equals("", true)) {
                    // Trailing separators are trimmed and a full stop is added. For example,
                    // "State," becomes "State." and "State, City," becomes "State, City.".
                    var fields = fields.replace(Regex(", $"), "");
                    if (fields.endsWith(","))
                        fields = fields.substring(0, fields.length - 1);
                    fields = fields + ".";
                    fields.trim()

                    val builder = AlertDialog.Builder(this@ActivityProductList)
                    builder.setMessage("Please Select " + fields)
                    builder.setPositiveButton(
                        "Ok",
                        DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                    builder.create().show()

                    return
                }


                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {
                    // The change flag is cleared when the fetch starts, so repeated taps reuse the
                    // fetched list until the parent changes again.
                    if (is_state_changed == true) {
                        is_state_changed = false
                        GETDistrictList().execute()
                    } else {
                        spinner_SelectDistrict!!.performClick()
                    }
                } else {
                    Toast.makeText(
                        this@ActivityProductList,
                        "No Internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        tv_spinner_SelectCity!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var fields = ""
                if (selected_state_id_2.equals("0", true))
                    fields = fields + "State" + ","

                if (ConstantURI.CountryIdIndia.equals(selected_country_id_2)
                    && selected_district_id_2.equals("0", true))
                    // This assigns rather than appends, so when both state and district are
                    // missing the message names only District.
                    fields = "District" + ","

                if (!fields.equals("", true)) {
                    var fields = fields.replace(Regex(", $"), "");
                    if (fields.endsWith(","))
                        fields = fields.substring(0, fields.length - 1);
                    fields = fields + ".";
                    fields.trim()

                    val builder = AlertDialog.Builder(this@ActivityProductList)
                    builder.setMessage("Please Select " + fields)
                    builder.setPositiveButton(
                        "Ok",
                        DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                    builder.create().show()

                    return
                }


                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {

                    // In India cities hang under a district, so the city fetch waits on a district
                    // change. Elsewhere cities hang directly under the state.
                    if (ConstantURI.CountryIdIndia.equals(selected_country_id_2)) {
                        if (is_district_changed == true) {
                            is_district_changed = false
                            GETCitysListForIndia().execute()
                        } else {
                            spinner_SelectCity!!.performClick()
                        }
                    } else {
                        if (is_state_changed == true) {
                            is_state_changed = false
                            GETCitysList().execute()
                        } else {
                            spinner_SelectCity!!.performClick()
                        }
                    }
                } else {
                    Toast.makeText(
                        this@ActivityProductList,
                        "No Internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
        tv_spinner_SelectArea!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                var fields = ""
                if (selected_state_id_2.equals("0", true))
                    fields = fields + "State" + ","

                if (selected_city_id_2.equals("0", true))
                    fields = fields + " City" + ","

                if (!fields.equals("", true)) {
                    var fields = fields.replace(Regex(", $"), "");
                    if (fields.endsWith(","))
                        fields = fields.substring(0, fields.length - 1);
                    fields = fields + ".";
                    fields.trim()

                    val builder = AlertDialog.Builder(this@ActivityProductList)
                    builder.setMessage("Please Select " + fields)
                    builder.setPositiveButton(
                        "Ok",
                        DialogInterface.OnClickListener { dialogInterface, _ -> dialogInterface.dismiss() })
                    builder.create().show()

                    return
                }




                if (ConstantURI.isInternetConnected(this@ActivityProductList)) {
                    if (is_city_changed == true) {
                        is_city_changed = false
                        GETAreaList().execute()
                    } else {
                        spinner_SelectArea!!.performClick()
                    }
                } else {
                    Toast.makeText(
                        this@ActivityProductList,
                        "No Internet Connection",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })


        city_1_Adapter = ArrayAdapter(
            this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
            arr_city_names_1
        )


        btnContinue!!.setOnClickListener {
            val imm =
                getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(btnContinue!!.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            resume_without_changes = true
            // The state name comes from the spinner itself. District, city and area names come
            // from their labels, because those spinners are only opened through the labels.
            selected_state_name_2 = spinner_SelectState.selectedItem.toString()

            if (selected_state_name_2.equals("Select", true)) {
                selected_state_name_2 = ""
            }
            if (selected_state_id_2.equals("Select", true)) {
                selected_state_id_2 = "0"
            }



            selected_district_name_2 = tv_spinner_SelectDistrict!!.text.toString()
            // The label text is what decides "nothing chosen" here. A parent change resets the
            // label to "Select" but leaves the old id in place, so the id is forced to "0"
            // whenever the label still reads "Select".
            if (selected_district_name_2.equals("Select", true) || tv_spinner_SelectDistrict!!.text.toString().equals("Select")) {
                selected_district_name_2 = ""
            }
            if (selected_district_id_2.equals("Select", true) || tv_spinner_SelectDistrict!!.text.toString().equals("Select")){
                selected_district_id_2 = "0"
            }



            selected_city_name_2 = tv_spinner_SelectCity!!.text.toString()
            if (selected_city_name_2.equals("Select", true) || tv_spinner_SelectCity!!.text.toString().equals("Select")) {
                selected_city_name_2 = ""
            }
            if (selected_city_id_2.equals("Select", true)|| tv_spinner_SelectCity!!.text.toString().equals("Select")){
                selected_city_id_2 = "0"
            }



            selected_area_name_2 = tv_spinner_SelectArea!!.text.toString()
            if (selected_area_name_2.equals("Select", true) || tv_spinner_SelectArea!!.text.toString().equals("Select")) {
                selected_area_name_2 = ""
            }
            if (selected_area_id_2.equals("Select", true) || tv_spinner_SelectArea!!.text.toString().equals("Select")){
                selected_area_id_2 = "0"
            }



            // Only here do the working copies become the saved selection.
            selected_address_id = selected_address_id_1
            selected_area_id = selected_area_id_2
            selected_area_name = selected_area_name_2
            selected_city_id = selected_city_id_2
            selected_city_name = selected_city_name_2
            selected_district_id = selected_district_id_2
            selected_district_name = selected_district_name_2
            selected_state_id = selected_state_id_2
            selected_state_name = selected_state_name_2
            selected_country_id = selected_country_id_2
            selected_country_name = selected_country_name_2

            // A manual pick drops any map-based position: the address is blanked, the coordinates
            // are set to 0.0 and Km is set to "0".
            _address = ""
            _latitude = 0.0
            _longitude = 0.0
            SearchOnMap.Km = "0"

            // "manual" marks this location as picked by hand rather than taken from the map.
            editor_pref!!.putString("selected_type_of_location", "manual")
            editor_pref!!.putString("selected_address_id", selected_address_id)
            editor_pref!!.putString("selected_area_id", selected_area_id)
            editor_pref!!.putString("selected_area_name", selected_area_name)
            editor_pref!!.putString("selected_district_id", selected_district_id)
            editor_pref!!.putString("selected_district_name", selected_district_name)
            editor_pref!!.putString("selected_city_id", selected_city_id)
            editor_pref!!.putString("selected_city_name", selected_city_name)
            editor_pref!!.putString("selected_state_id", selected_state_id)
            editor_pref!!.putString("selected_state_name", selected_state_name)
            editor_pref!!.putString("selected_country_id", selected_country_id)
            editor_pref!!.putString("selected_country_name", selected_country_name)



            println("selected_country_name  sp!!! = $selected_country_name")

            // Coordinates are stored as strings, so 0.0 is saved as "0.0".
            editor_pref!!.putString("latitude", "" + _latitude)
            editor_pref!!.putString("longitude", "" + _longitude)
            editor_pref!!.putString("address", _address)

            // commit() writes synchronously, so the new location is stored before the business
            // list is reloaded below.
            editor_pref!!.commit()


            dialog.dismiss()
            setLocationText()

            if (ConstantURI.searchTextTag.equals("",true)) filter!!.setText("",true)
            else filter!!.setText(ConstantURI.searchTextTag,true)

            println("resume_without_changes= $resume_without_changes")

            // resume_without_changes is set to true at the start of this handler, so the reload
            // below always runs after Continue.
            if (resume_without_changes) {
                resume_without_changes = false

                ConstantURI.searchTextTag = filter!!.text.toString()

                ConstantURI.SearchText=filter!!.text.toString()
                // The old results are dropped so the first page for the new location does not get
                // appended to them.
                if (arrBusiness != null)
                    arrBusiness!!.clear()


                loading_More = false


                // Paging restarts from the first page. For example, an itemPerPage of "10" gives
                // positions 0 to 10 on page 1.
                myCurrentPosition = 0
                endIndex = ConstantURI.itemPerPage.toInt()
                pageno = 1


                GETMyBusiness(
                    ConstantURI.SearchText,
                    ConstantURI.CITYID,
                    false
                ).execute()

                arr_autocompletebusinessname.clear()

            }
        }

        // Clear leaves only the "Select" state entry and puts every label back to "Select".
        // Nothing is saved until Continue, which turns those labels into id "0".
        bt_clear!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                isClear=true
                stateNames.clear()
                stateIds.clear()
                stateNames.add("Select")
                stateIds.add("0")

               val state_1_Adapter = ArrayAdapter(
                   this@ActivityProductList, R.layout.item_invisible_etxview_16dp,
                   stateNames
               )
                state_1_Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                // Swapping in the one-item adapter and selecting position 0 makes the state
                // listener store id "0" and an empty name.
                spinner_SelectState.adapter = state_1_Adapter
                spinner_SelectState.setSelection(0)
                spinner_SelectDistrict.setSelection(0)
                spinner_SelectCity.setSelection(0)
                spinner_SelectArea.setSelection(0)

                tv_spinner_SelectDistrict!!.text = "Select"
                tv_spinner_SelectCity!!.text = "Select"
                tv_spinner_SelectArea!!.text = "Select"


            }
        })
        dialog.show()

    }
}

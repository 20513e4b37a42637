package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.calrovex.checkinaround.Classes.ConstantURI
import com.calrovex.checkinaround.R

class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private var _latitude: Double = 0.toDouble()
    private var _longitude: Double = 0.toDouble()
    private var filter: CustomAutoCompleteTextView? = null
    private var preferences_loc: SharedPreferences? = null

    private var selected_country_id: String = "0"
    private var selected_country_name: String = ""
    private var selected_city_id: String = "0"
    private var selected_city_name: String = ""
    private var selected_district_id: String = ""
    private var selected_district_name: String = ""
    private var selected_address_id: String = "0"
    private var selected_area_id: String = "0"
    private var selected_area_name: String = ""
    private var selected_state_id: String = ""
    private var selected_state_name: String = ""
    private var _address: String? = null
    private var SearchText: String? = null


    // Shows the saved location (current or manually chosen) as the action bar subtitle
    fun setLocationText() {
        val selected_type_of_location = preferences_loc!!.getString("selected_type_of_location", "")
        _latitude = preferences_loc!!.getString("latitude", "0")!!.toDouble()
        _longitude = preferences_loc!!.getString("longitude", "0")!!.toDouble()

        _address = preferences_loc!!.getString("address", "").toString()
        selected_address_id = preferences_loc!!.getString("selected_address_id", "0").toString()
        selected_area_id = preferences_loc!!.getString("selected_area_id", "0").toString()
        selected_area_name = preferences_loc!!.getString("selected_area_name", "").toString()
        selected_city_id = preferences_loc!!.getString("selected_city_id", "0").toString()
        selected_city_name = preferences_loc!!.getString("selected_city_name", "").toString()
        selected_district_id = preferences_loc!!.getString("selected_district_id", "0").toString()
        selected_district_name = preferences_loc!!.getString("selected_district_name", "").toString()
        selected_country_id = preferences_loc!!.getString("selected_country_id", "0").toString()
        selected_country_name = preferences_loc!!.getString("selected_country_name", "").toString()
        selected_state_id = preferences_loc!!.getString("selected_state_id", "0").toString()
        selected_state_name = preferences_loc!!.getString("selected_state_name", "").toString()

        println("typeofloc= "+selected_type_of_location)
        println("selected_country_name!!! = "+selected_country_name)
        
        // Any other type, including the empty default, falls back to the login country.
        when(selected_type_of_location) {
            "currentlocation" -> {

                // With no saved address, the subtitle is cleared and the method returns early, so
                // a radius line is never shown without an address.
                if(_address.equals("",true))
                {
                    supportActionBar!!.setSubtitle("")
                    return
                }

                // This writes 50 back into the shared SearchOnMap.Km, so later readers also see
                // 50. Only the exact value "0" is replaced; an empty Km is left as is.
                if(SearchOnMap.Km.equals("0",true))
                {
                    SearchOnMap.Km = "50"
                }
                supportActionBar!!.setSubtitle(SearchOnMap.Km + " Km around " +  _address)
            }
            "manual" -> {

                var locAddr = ""


                if (!selected_area_name.equals("",true)) {
                    locAddr = locAddr + selected_area_name
                }



                if(!selected_city_name.equals("",true)) {
                    println("~~~~ 13 = "+selected_city_name)
                    // Only the part before the first hyphen is kept, trimmed. For example, "A - B"
                    // shows as "A".
                    if(selected_city_name.toString().contains("-")) {
                        var AreaCnty = selected_city_name.split("-".toRegex()).toTypedArray()
                        // The separator is added even when nothing precedes it, so the address can
                        // start with ", ". The comma check further down handles that case.
                        locAddr = locAddr + ", " + AreaCnty[0].trim()
                        println("~~~~ 14 = "+locAddr)
                    } else {
                        println("~~~~ 15 = "+selected_city_name)
                        locAddr = locAddr + ", " + selected_city_name
                    }
                    println("~~~~ 16 = "+locAddr)
                }


                if (!selected_district_name.equals("",true)) {
                    println("~~~~ 13 = "+selected_district_name)
                    if(selected_district_name.toString().contains("-")) {
                        var AreaCnty = selected_district_name.split("-".toRegex()).toTypedArray()
                        locAddr = locAddr + ", " + AreaCnty[0].trim()
                        println("~~~~ 14 = "+locAddr)
                    } else {
                        println("~~~~ 15 = "+selected_district_name)
                        locAddr = locAddr + ", " + selected_district_name
                    }
                    println("~~~~ 16 = "+locAddr)
                }

                println("~~~~ 17 ="+selected_state_name)
                if (!selected_state_name.equals("",true)) {
                    // The check uses trimmed text so that state or country never gets a leading ",
                    // " when it is the first part.
                    if(!locAddr.trim().equals("",true))
                        locAddr =  locAddr + ", " + selected_state_name
                    else
                        locAddr =  locAddr + selected_state_name
                }


                if (!selected_country_name.equals("",true)) {
                    if(!locAddr.trim().equals("",true))
                        locAddr =  locAddr + ", " + selected_country_name
                    else
                        locAddr =  locAddr + selected_country_name
                }

                if(!locAddr.equals("",true)){
                    // Only one leading comma is stripped, leaving a leading space that the trim
                    // below removes. For example, with no area and city "X", the text builds as ",
                    // X", then " X", and is shown as "X".
                    if(locAddr[0] == ','){
                        locAddr = locAddr.substring(1)
                    }
                    if (locAddr[locAddr.length - 1] == ',') {
                        locAddr = locAddr.substring(0, locAddr.length - 1 )
                    }
                }
                println("~~~~ 16 @= "+locAddr)
                // An address that is empty or only spaces shows the prompt instead.
                if(locAddr.trim().equals("",true))
                {
                    supportActionBar!!.setSubtitle("Select Location")
                    return
                }
                println("~~~~ 18 ="+locAddr)
                supportActionBar!!.setSubtitle(locAddr.trim())
            }
            else -> {

                supportActionBar!!.setSubtitle(ConstantURI.CountryNameAtLogin)
                // This overwrites the country id just loaded from preferences.
                selected_country_id = ConstantURI.CountryIdAtLogin
            }


        }


    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val inflater = getMenuInflater()
        inflater.inflate(R.menu.menu_search, menu)

        val menuitemsearch = menu!!.findItem(R.id.menu_search)
        // Only the location item stays visible on this screen.
        menuitemsearch.isVisible = false

        val menuitemsetting = menu.findItem(R.id.menu_location)
        menuitemsetting.isVisible = true

        val filteritem = menu.findItem(R.id.menu_filter)
        filteritem.isVisible=false

        return super.onCreateOptionsMenu(menu)
    }



    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Handle item selection
        when (item.getItemId())
        {


            android.R.id.home -> {
                finish()
            }


            R.id.menu_location -> {
                // The current filter text is captured before either location path runs. This
                // throws if filter was never set.
                ConstantURI.SearchText = filter!!.getText().toString()

                val items = arrayOf("Select Current Location", "Select Manually")

                val builder = AlertDialog.Builder(this as Context)
                builder.setTitle("Select Location")
                builder.setItems(items, object:DialogInterface.OnClickListener {
                    override fun onClick(dialog:DialogInterface, which:Int) {
                        // The indices follow the order of items above, so reordering the labels
                        // needs this mapping changed too.
                        when(which)
                        {
                            0 ->
                            {
                                // The flag is set before the setup call so that code run from it
                                // can see a current-location request is under way.
                                is_selectcurrentloca_clicked = true

                                getCurrentLocationSetUp()

                            }
                            1 -> {
                                showLocationDialog()
                            }
                        }
                    }

                });
                builder.show();
            }

            R.id.menu_filter -> {
                showfilterdialog()
            }

        }


        // Handled items still go on to super, and its result is returned.
        return super.onOptionsItemSelected(item)
    }


}

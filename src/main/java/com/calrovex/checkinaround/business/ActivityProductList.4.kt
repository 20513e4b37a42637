package com.calrovex.checkinaround.business

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.calrovex.checkinaround.Classes.ConstantURI
import java.util.Locale

/**
 * Activity that is its own GoogleApiClient callback and LocationListener. Location flows from the
 * permission result (request 5), through the settings check in settingRequest, to getLocation.
 */
class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private var tv_location: TextView? = null

    private var tv_cancel_location: ImageView? = null
    private var _latitude = 0.0
    private var _longitude = 0.0

    private val REQUEST_CHECK_SETTINGS = 0
    private var mLocationRequest: LocationRequest? = null
    private var myCurrentPosition = 0

    private var loading_More = false

    private var SearchText: String? = null

    private var ll_location: LinearLayout? = null

    /**
     * endIndex, pageno and myCurrentPosition are paging state. getLocation resets them to page 1
     * before reloading the list.
     */
    private var endIndex = 0
    private var pageno = 0

    private var arrBusiness: ArrayList<ProductInfoAllList>? = null

    private var isOptionmap = false

    private var mLastLocation: Location? = null

    private var _address: String? = null
    private var mGoogleApiClient: GoogleApiClient? = null

    /**
     * Ids of "0" and empty names mean no manual location is picked. getLocation writes these
     * values back when it switches to the current position.
     */
    private var selected_city_name = ""
    private var selected_city_id = "0"
    private var selected_country_name = ""
    private var selected_country_id = "0"
    private var selected_address_id = "0"
    private var selected_area_id = "0"
    private var selected_area_name = ""
    private var selected_state_id = ""
    private var selected_state_name = ""

    private var is_selectcurrentloca_clicked = false


    fun setTextToLocation() {
        // When isOptionmap is set, the label is left as it is.
        if (!isOptionmap) {
            // Builds "area, city, state" from the selected location details
            var _selectedLocation = ""
            if (!selected_area_name.equals("", ignoreCase = true)) {
                _selectedLocation = _selectedLocation!! + selected_area_name
            }
            if (!selected_city_name.equals("", ignoreCase = true)) {
                val city = "~~~~ 12= $selected_city_name"
                println(city)
                if (_selectedLocation!!.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                    // Only the part before the first hyphen is kept, so "Pune - West" shows as
                    // "Pune".
                    if (selected_city_name.toString().contains("-")) {
                        val city_name = "~~~~ 11= $selected_city_name"
                        println(city_name)
                        val spl_Part = selected_city_name.split("-".toRegex()).toTypedArray()
                        _selectedLocation = _selectedLocation + spl_Part[0].trim { it <= ' ' }
                        val name = "~~~~ = $_selectedLocation"
                        println(name)
                    } else {
                        _selectedLocation = _selectedLocation + selected_city_name
                    }
                } else {
                    // Same hyphen rule as above, joined to the area with ", ".
                    if (selected_city_name.toString().contains("-")) {
                        val city_name = "~~~~ 11= $selected_city_name"
                        println(city_name)
                        val spl_Part = selected_city_name.split("-".toRegex()).toTypedArray()
                        _selectedLocation = _selectedLocation + ", " + spl_Part[0].trim { it <= ' ' }
                        val name = "~~~~ = $_selectedLocation"
                        println(name)
                    } else {
                        _selectedLocation = _selectedLocation + ", " + selected_city_name
                    }
                }
            }
            val msgf = "~~~~ statename  =" + selected_state_name
            println(msgf)
            val msg = "~~~~ cityname  =$_selectedLocation"
            println(msg)
            if (!selected_state_name.equals("", ignoreCase = true)) {
                if (_selectedLocation!!.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                    _selectedLocation = _selectedLocation!! + selected_state_name
                } else {
                    _selectedLocation = _selectedLocation!! + ", " + selected_state_name
                }
            }
            // Drop a leading or trailing comma
            _selectedLocation = _selectedLocation.trim { it <= ' ' }
            if (!_selectedLocation.equals("", ignoreCase = true)) {
                // The length check above guarantees index 0 exists. Only one leading and one
                // trailing comma are removed.
                if (_selectedLocation!![0] == ',') {
                    _selectedLocation = _selectedLocation!!.substring(1)
                }
                if (_selectedLocation!![_selectedLocation!!.length - 1] == ',') {
                    _selectedLocation =
                        _selectedLocation!!.substring(0, _selectedLocation!!.length - 1)
                }
            }
            // With no area, city or state, the placeholder text is shown and the cancel icon is
            // hidden.
            if (_selectedLocation.trim { it <= ' ' }.equals("", ignoreCase = true)) {
                tv_cancel_location!!.visibility = View.GONE
                tv_location!!.text = "Select Location"
            } else {
                val message = "~~~~ 1 =$_selectedLocation"
                println(message)
                tv_location!!.text = _selectedLocation
                ll_location!!.visibility = View.VISIBLE
                tv_cancel_location!!.visibility = View.VISIBLE
            }
        }
    }

    // Sets the action bar title in white
    fun setActionbartitle(title: String) {
        supportActionBar!!.title =
            Html.fromHtml("<font color='#FFFFFF'>$title</font>")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, Data: Intent?) {
        super.onActivityResult(requestCode, resultCode, Data)
        when (requestCode) {
            // The result of the settings dialog started in settingRequest arrives here. Other
            // result codes are ignored.
            REQUEST_CHECK_SETTINGS -> when (resultCode) {
                Activity.RESULT_OK -> getLocation()
                Activity.RESULT_CANCELED -> Toast.makeText(
                    this,
                    "Location Service not Enabled",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            5 -> {
                var bSuc = true
                // Every entry must be granted. With an empty grantResults the loop never runs,
                // bSuc stays true and setup proceeds.
                for (bGrant in grantResults) if (bGrant != PackageManager.PERMISSION_GRANTED) {
                    bSuc = false
                    break
                }
                if (bSuc) {
                    getCurrentLocationSetUp()
                } else {
                    Toast.makeText(this, "Please grant necessary permissions", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }


    fun settingRequest() {
        println("!@!@!@! settingRequest")
        mLocationRequest = LocationRequest()
        // Updates come every 10 s, and never faster than every 3 s.
        mLocationRequest!!.interval = 10000
        mLocationRequest!!.fastestInterval = 3000
        mLocationRequest!!.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest!!)

        val result = LocationServices.SettingsApi.checkLocationSettings(
            mGoogleApiClient,
            builder.build()
        )
        result.setResultCallback { result ->
            val status: Status = result.status
            val state: LocationSettingsStates? = result.locationSettingsStates
            // Status codes other than SUCCESS and RESOLUTION_REQUIRED are ignored, so no location
            // is fetched for them.
            when (status.statusCode) {
                LocationSettingsStatusCodes.SUCCESS -> getLocation()
                LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                    // Show the dialog by calling startResolutionForResult(), and check the result
                    // in onActivityResult().
                    status.startResolutionForResult(
                        this@ActivityProductList,
                        REQUEST_CHECK_SETTINGS
                    )
                } catch (e: IntentSender.SendIntentException) {
                    // PendingIntent unable to execute request.
                }
            }
        }
    }

    private fun getLocation() {

        // Either fine or coarse permission is enough. Without both, this returns silently and does
        // not prompt.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            println("!@!@!@! no permission")

            return
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient)
        if (mLastLocation != null) {
            println("!@!@!@! call from get location")
            ConstantURI.latitude = mLastLocation!!.latitude
            ConstantURI.longitude = mLastLocation!!.longitude
            // The flag is cleared before geocoding, so a geocoder failure is not retried on later
            // calls.
            if (ConstantURI.isFirttimeLoc) {
                ConstantURI.isFirttimeLoc = false
                try {
                    val geocoder =
                        Geocoder(applicationContext, Locale.getDefault())
                    // At most one address is requested.
                    val addressList =
                        geocoder.getFromLocation(ConstantURI.latitude, ConstantURI.longitude, 1)
                    if (!addressList.isEmpty()) {
                        if (addressList.size > 0) {
                            var _name = ""
                            if (addressList[0].featureName != null && addressList[0].featureName != "") {
                                _name = addressList[0].featureName.toString()
                            }
                            if (addressList[0].locality != null && addressList[0].locality != "") {
                                _name = "$_name, " + addressList[0].locality.toString()
                            }
                            if (addressList[0].adminArea != null && addressList[0].adminArea == "") {
                                _name = """
                                            $_name
                                            ${addressList[0].adminArea}
                                            """.trimIndent()
                            }
                            if (addressList[0].countryName != null && addressList[0].countryName == "") {
                                val _country = " , " + addressList[0].countryName
                            }
                            if (addressList[0].postalCode != null && addressList[0].postalCode == "") {
                                val _zip = addressList[0].postalCode
                            }
                            // When the first address line is null or empty, the label is built
                            // from locality, admin area, country and postal code, joined by
                            // spaces.
                            _address = addressList[0].getAddressLine(0)
                            if (_address == null || _address!!.equals("", ignoreCase = true)) {
                                _address = _address + " " + addressList[0].locality +
                                        " " + addressList[0].adminArea + " " +
                                        addressList[0].countryName + " " +
                                        addressList[0].postalCode
                            } else {
                                _address = "$_address "
                            }
                            _latitude = ConstantURI.latitude
                            _longitude = ConstantURI.longitude
                            // A default radius of "0" is replaced by 50, giving text like "50 Km
                            // around <address>".
                            SearchOnMap.Km = ConstantURI.DefaultKilometer
                            if (SearchOnMap.Km.equals("0", ignoreCase = true)) {
                                SearchOnMap.Km = "50"
                            }
                            tv_location!!.text = "" + SearchOnMap.Km + " Km around " + _address
                            supportActionBar!!.subtitle =
                                "" + SearchOnMap.Km + " Km around " + _address
                            tv_cancel_location!!.visibility = View.VISIBLE

                            // Clears any manually selected location so the current position takes
                            // over the search.
                            selected_city_id = "0"
                            selected_city_name = ""
                            selected_country_id = "0"
                            selected_country_name = ""
                            selected_address_id = "0"
                            selected_area_id = "0"
                            selected_area_name = ""
                            selected_state_id = "0"
                            selected_state_name = ""

                            addDataToPref("currentlocation", false)
                        }
                        // Only a user tap on "current location" reloads the list, starting from
                        // page 1 with one page of itemPerPage items.
                        if (is_selectcurrentloca_clicked) {
                            is_selectcurrentloca_clicked = false
                            arrBusiness?.clear()
                            loading_More = false
                            myCurrentPosition = 0
                            endIndex = ConstantURI.itemPerPage.toInt()
                            pageno = 1
                            GETMyBusiness(
                                SearchText,
                                ConstantURI.CITYID,
                                false
                            ).execute()
                        }
                    }
                } 
                catch (e: Exception) {
                    // Any failure, including the geocoder, is only logged, so the label and list
                    // keep their previous values.
                    try {
                        e.printStackTrace()
                    } catch (e2: Exception) {
                    }

                }
            }
        } else {
            println("!@!@!@!  CurrentLocation No data for location found")
            // No cached fix is available, so this asks for live updates with this activity as the
            // listener. mLocationRequest must already be set by settingRequest.
            if (!mGoogleApiClient!!.isConnected) mGoogleApiClient!!.connect()
            LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient,
                mLocationRequest, this
            )
        }
    }
}

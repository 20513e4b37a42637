package com.calrovex.checkinaround.business

import android.Manifest
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationServices
import com.calrovex.checkinaround.Classes.ConstantURI
import java.util.ArrayList
import java.util.Locale

/**
 * Screen that takes one location fix through Google Play services, turns it into an address, and
 * stores it as the current search location.
 */
class ActivityProductList : AppCompatActivity(), GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener, LocationListener {
    private var isOptionmap = false
    private var tv_location: TextView? = null
    private var tv_cancel_location: ImageView? = null
    private var _latitude = 0.0
    private var _longitude = 0.0
    private var _address: String? = null
    private var editor_pref: SharedPreferences.Editor? = null
    private var myCurrentPosition = 0

    private var loading_More = false
    private var mGoogleApiClient: GoogleApiClient? = null
    private var mLastLocation: Location? = null


    private var selected_country_id = "0"
    private var selected_country_name = ""
    private var selected_city_id = "0"
    private var selected_city_name = ""
    private var selected_address_id = "0"
    private var selected_area_id = "0"
    private var selected_area_name = ""
    private var selected_state_id = ""
    private var selected_state_name = ""

    private var pageno = 0
    private var endIndex = 0
    private var arrBusiness: ArrayList<ProductInfoAllList>? = null
    private var is_selectcurrentloca_clicked = false
    private var SearchText: String? = null
    /**
     * Location work starts only once the client has connected.
     */
    override fun onConnected(bundle: Bundle?) {
        settingRequest()
    }

    override fun onConnectionSuspended(i: Int) {
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show()
    }

    override fun onConnectionFailed(connectionResult: ConnectionResult) {
        println("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.errorCode)
        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show()
        if (!connectionResult.hasResolution()) {
            println(
                "Current Location = Location services connection failed with code "
                        + connectionResult.errorCode
            )
        }
    }

    override fun onLocationChanged(location: Location) {
        println("!@!@!@! onLocationChanged call")
        if (ConstantURI.latitude == 0.0 && mLastLocation != null) {
            println("call from location chnaged")
            ConstantURI.latitude = mLastLocation!!.latitude
            ConstantURI.longitude = mLastLocation!!.longitude
        } else {
            ConstantURI.latitude = 0.0
            ConstantURI.longitude = 0.0
        }
        println(" mainactivity main mLastLocation is null initializing location and setting lat long")
        // From here on, ConstantURI holds the coordinates of this latest fix, whatever the branch
        // above wrote.
        mLastLocation = location
        ConstantURI.latitude = mLastLocation!!.latitude
        ConstantURI.longitude = mLastLocation!!.longitude
        // Only the first fix after getCurrentLocationSetUp is geocoded; the flag is cleared first,
        // so later fixes only refresh the coordinates.
        if (ConstantURI.isFirttimeLoc) {
            ConstantURI.isFirttimeLoc = false
            ConstantURI.isOptionmap = true
            try {
                // Asks for one result; a geocoder failure such as a network error lands in the
                // catch below and leaves the screen unchanged.
                val geocoder = Geocoder(applicationContext, Locale.getDefault())
                val addresses: List<Address> =
                    geocoder.getFromLocation(ConstantURI.latitude, ConstantURI.longitude, 1) as List<Address>
                if (!addresses.isEmpty()) {
                    if (addresses.size > 0) {
                        // Builds "featureName, locality", e.g. "12" and "Pune" give "12, Pune"; an
                        // empty featureName leaves a leading ", ".
                        var address: String? = ""
                        address += if (addresses[0].featureName != null) {
                            if (!addresses[0].featureName.equals("")) {
                                "" + addresses[0].featureName.toString()
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        address += if (addresses[0].locality != null) {
                            if (!addresses[0].locality.equals("")) {
                                ", " + addresses[0].locality.toString()
                            } else {
                                ""
                            }
                        } else {
                            ""
                        }
                        if (addresses[0].adminArea != null) {
                            if (addresses[0].adminArea.equals("")) {
                                address = """
                                    $address
                                    ${addresses[0].adminArea}
                                    """.trimIndent()
                            }
                        }
                        if (addresses[0].countryName != null) {
                            if (addresses[0].countryName.equals("")) {
                                val addressWithCountry = address + " , " + addresses[0].countryName
                            }
                        }
                        if (addresses[0].postalCode != null) {
                            if (addresses[0].postalCode.equals("")) {
                                addresses[0].postalCode
                            }
                        }
                        // The shown address is addressstr, not address: the first address line
                        // plus a space, else the parts joined by spaces.
                        var addressstr = ""
                        if (addresses[0].getAddressLine(0) != null && !addresses[0].getAddressLine(0)
                                .equals("", ignoreCase = true)
                        ) {
                            addressstr = addresses[0].getAddressLine(0) + " "
                        } else {
                            addressstr =
                                (addresses[0].getAddressLine(0) + " " + addresses[0].locality + " " + addresses[0].adminArea + " " + addresses[0].countryName + " " + addresses[0].postalCode)
                        }
                        _address = addressstr
                        _latitude = ConstantURI.latitude
                        _longitude = ConstantURI.longitude
                        // A default radius of "0" is shown as 50, so the label reads "50 Km around
                        // <address>" rather than 0 km.
                        SearchOnMap.Km = ConstantURI.DefaultKilometer
                        if (SearchOnMap.Km.equals("0", ignoreCase = true)) {
                            SearchOnMap.Km = "50"
                        }
                        tv_location!!.setText("" + SearchOnMap.Km + " Km around " + _address)
                        supportActionBar!!.subtitle =
                            "" + SearchOnMap.Km + " Km around " + _address
                        tv_cancel_location!!.setVisibility(View.VISIBLE)
                        // Manual country, state, city and area choices are reset so the current
                        // location alone drives the search; state ids become "0" here though they
                        // start as "".
                        selected_city_id = "0"
                        selected_city_name = ""
                        selected_country_id = "0"
                        selected_country_name = ""
                        selected_address_id = "0"
                        selected_area_id = "0"
                        selected_area_name = ""
                        selected_state_id = "0"
                        selected_state_name = ""
                        // Saved with type "currentlocation" so the stored selection matches this
                        // fix.
                        addDataToPref("currentlocation", false)
                        // The list reloads only when the user asked for the current location;
                        // paging restarts at page 1.
                        if (is_selectcurrentloca_clicked) {
                            is_selectcurrentloca_clicked = false
                            arrBusiness?.clear()
                            loading_More = false
                            myCurrentPosition = 0
                            // E.g. itemPerPage "10" gives endIndex 10; a non-numeric value throws
                            // and is caught below.
                            endIndex = ConstantURI.itemPerPage.toInt()
                            pageno = 1
                            GETMyBusiness(SearchText, ConstantURI.CITYID, false).execute()
                        }
                    }
                }
            } catch (e: Exception) {
                try {
                    e.printStackTrace()
                } catch (e1: Exception) {
                }
            }
        }
    }

    /**
     * Disconnecting here stops location callbacks once the screen is no longer visible.
     */
    override fun onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient!!.disconnect()
        }
        super.onStop()
    }

    ///////////////current location set utp////////////
    fun getCurrentLocationSetUp() {
        // From API 23 location permission is granted at runtime; below that it is granted at
        // install.
        if (Build.VERSION.SDK_INT >= 23) {
            val cur_location_permission: Int = ContextCompat.checkSelfPermission(
                this@ActivityProductList,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
            val cur_location_permission2: Int = ContextCompat.checkSelfPermission(
                this@ActivityProductList,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            // Both coarse and fine permission must be granted before the client is built.
            if (cur_location_permission == PackageManager.PERMISSION_GRANTED
                && cur_location_permission2 == PackageManager.PERMISSION_GRANTED
            ) {
                // Set before connecting so the first fix that arrives is geocoded.
                ConstantURI.isFirttimeLoc = true
                mGoogleApiClient =
                    GoogleApiClient.Builder(this@ActivityProductList)
                        .addConnectionCallbacks(this@ActivityProductList)
                        .addOnConnectionFailedListener(this@ActivityProductList)
                        .addApi(LocationServices.API).build()
                if (mGoogleApiClient != null) {
                    mGoogleApiClient!!.connect()
                } else {
                    Toast.makeText(this@ActivityProductList, "Not Connected!", Toast.LENGTH_SHORT).show()
                }
            } else {
                // request code 5 identifies the location permission request
                ActivityCompat.requestPermissions(
                    this@ActivityProductList,
                    arrayOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ),
                    5
                )
            }
        } else {
            // Same setup as the granted-permission branch above.
            ConstantURI.isFirttimeLoc = true
            mGoogleApiClient =
                GoogleApiClient.Builder(this@ActivityProductList)
                    .addConnectionCallbacks(this@ActivityProductList)
                    .addOnConnectionFailedListener(this@ActivityProductList)
                    .addApi(LocationServices.API).build()
            if (mGoogleApiClient != null) {
                mGoogleApiClient!!.connect()
            } else {
                Toast.makeText(this@ActivityProductList, "Not Connected!", Toast.LENGTH_SHORT).show()
            }
        }
    }


    /**
     * editor_pref must be set before this is called. With isClear every key in the preference file
     * is removed and type is ignored; otherwise the current selection and coordinates overwrite
     * the stored ones.
     */
    fun addDataToPref(type: String?, isClear: Boolean) {
        if (isClear) {
            editor_pref!!.clear()
            editor_pref!!.commit()
            return
        }
        editor_pref!!.putString("selected_type_of_location", type)
        editor_pref!!.putString("selected_address_id", selected_address_id)
        editor_pref!!.putString("selected_country_id", selected_country_id)
        editor_pref!!.putString("selected_country_name", selected_country_name)
        editor_pref!!.putString("selected_area_id", selected_area_id)
        editor_pref!!.putString("selected_area_name", selected_area_name)
        editor_pref!!.putString("selected_city_id", selected_city_id)
        editor_pref!!.putString("selected_city_name", selected_city_name)
        editor_pref!!.putString("selected_state_id", selected_state_id)
        editor_pref!!.putString("selected_state_name", selected_state_name)
        // Coordinates are stored as strings, e.g. 18.52 becomes "18.52"; readers must parse them
        // back.
        editor_pref!!.putString("latitude", "" + _latitude.toString())
        editor_pref!!.putString("longitude", "" + _longitude.toString())
        editor_pref!!.putString("address", _address)
        // commit writes synchronously before returning, so a read right after sees these values.
        editor_pref!!.commit()
    }
}

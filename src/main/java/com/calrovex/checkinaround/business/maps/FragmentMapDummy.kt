/*
 * Shows one business's name, joined address and coordinates, and offers a geo: intent only when
 * the coordinates are not both the zero text.
 */
package com.calrovex.checkinaround.business.maps

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.calrovex.checkinaround.R
import com.calrovex.checkinaround.business.MyBusinesses

/**
 * Where a business is ("mybusiness" extra, from the business page): its name, address and coordinates; Navigate hands the
 * location to a maps app. An Activity, despite its name.
 */
class FragmentMapDummy : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_dummy)
        // The cast throws if the extra is missing, so the screen cannot open without it.
        val business = intent.getSerializableExtra("mybusiness") as MyBusinesses
        // A Businessname extra, when present, replaces the stored name in the title, the label and
        // the map query.
        val name = intent.getStringExtra("Businessname") ?: business.businessName
        title = name
        findViewById<TextView>(R.id.tv_name).text = name
        // Only exactly empty strings are dropped, so an empty area and pincode leave address,
        // city, state and country joined by commas.
        findViewById<TextView>(R.id.tv_address).text = listOf(business.businessAddress, business.areaName, business.cityName,
            business.stateName, business.countryName, business.pincode).filter { it != "" }.joinToString(", ")
        // This compares text, not numbers: the location counts as unknown only when both values
        // read exactly "0.0000000", so "0" or "0.0" would count as known.
        val known = business.latitude != "0.0000000" || business.longitude != "0.0000000"
        findViewById<TextView>(R.id.tv_location).text =
            if (known) business.latitude + ", " + business.longitude else getString(R.string.business_no_location)
        val navigate = findViewById<View>(R.id.bt_navigate)
        navigate.visibility = if (known) View.VISIBLE else View.GONE
        navigate.setOnClickListener {
            val at = business.latitude + "," + business.longitude
            // With latitude 18.52, longitude 73.85 and name Cafe this opens
            // geo:18.52,73.85?q=18.52,73.85(Cafe), asking the maps app for a labelled pin at that
            // point.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:$at?q=$at(" + Uri.encode(name) + ")")))
        }
    }
}

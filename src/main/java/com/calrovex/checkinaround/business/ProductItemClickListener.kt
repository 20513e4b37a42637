/*
 * Opens the product detail screen for the list entry at a position fixed when the listener is
 * made. It passes that entry along with the activity's selected location ids.
 */
package com.calrovex.checkinaround.business

import android.content.Intent
import android.view.View

import java.io.Serializable

internal class ProductItemClickListener(private val adapter: ActivityProductList.MyListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(adapter.context, ActivityProductListDetail::class.java)
        // The cast throws ClassCastException unless the entry is Serializable, and position must
        // still be a valid index into arrBusiness when the click happens.
        intent.putExtra("productInfo", adapter.arrBusiness[position] as Serializable)
        intent.putExtra("CountryId", adapter.activity.selected_country_id)
        intent.putExtra("StateId", adapter.activity.selected_state_id)
        intent.putExtra("DistrictId", adapter.activity.selected_district_id)
        intent.putExtra("TalukaId", "0")
        intent.putExtra("CityId", adapter.activity.selected_city_id)
        intent.putExtra("AreaId", adapter.activity.selected_area_id)
        intent.putExtra("SearchText", adapter.arrBusiness[position].productName)
        adapter.context.startActivity(intent)
    }
}

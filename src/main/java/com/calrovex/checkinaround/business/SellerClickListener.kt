/*
 * Opens the business screen for the seller at the position given at construction, passing that
 * seller's businessId under the key BUSINESSID.
 */
package com.calrovex.checkinaround.business

import android.content.Intent
import android.view.View

internal class SellerClickListener(private val adapter: ActivityProductListDetail.AdapterCommentsList, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val intent = Intent(adapter.activity, ActivityBusinessName::class.java)
        intent.putExtra("BUSINESSID", adapter.arr_sellers[position].businessId)
        adapter.activity.startActivity(intent)
    }
}

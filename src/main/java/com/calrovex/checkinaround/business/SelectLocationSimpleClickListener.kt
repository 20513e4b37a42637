/*
 * Offers the same current-or-manual location choice and saves the filter box text into
 * ConstantURI.SearchText first, but sets no current-location flag before setup.
 */
package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.view.View
import com.calrovex.checkinaround.Classes.ConstantURI

internal class SelectLocationSimpleClickListener(private val activity: ActivityProductList) : View.OnClickListener {

    override fun onClick(view: View) {

        ConstantURI.SearchText = activity.filter!!.text.toString()
        val items = arrayOf("Select Current Location", "Select Manually")
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Select Location")
        // Indexes 0 and 1 match the order of the items array; any other index does nothing.
        builder.setItems(items) { dialog, item ->
            when (item) {
                0 -> activity.getCurrentLocationSetUp()
                1 -> activity.showLocationDialog()
            }
        }
        builder.show()
    }
}

/*
 * Offers a choice between using the current location and picking one manually, after saving the
 * filter box text into the shared ConstantURI.SearchText.
 */
package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.view.View
import com.calrovex.checkinaround.Classes.ConstantURI

internal class SelectLocationClickListener(private val activity: ActivityProductList) : View.OnClickListener {

    override fun onClick(view: View) {

        ConstantURI.SearchText = activity.filter!!.text.toString()
        val items = arrayOf("Select Current Location", "Select Manually")
        val builder = AlertDialog.Builder(activity)
        builder.setTitle("Select Location")
        builder.setItems(items) { dialog, item ->
            when (item) {
                0 -> {
                    // The flag is set before setup begins, so it is already true while
                    // getCurrentLocationSetUp runs; item indexes follow the order of the items
                    // array.
                    activity.is_selectcurrentloca_clicked = true
                    activity.getCurrentLocationSetUp()
                }
                1 -> activity.showLocationDialog()
            }
        }
        builder.show()
    }
}

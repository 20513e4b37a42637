/*
 * Shows a picker of the given tag names and, when one is chosen, restarts the product search for
 * that tag in the current city. The activity's paging and search fields are reset and the list is
 * emptied before the new request is started.
 */
package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.view.View
import android.widget.ArrayAdapter

import com.calrovex.checkinaround.Classes.ConstantURI

internal class AddTagsClickListener(private val adapter: ActivityProductList.MyListAdapter, private val tagName: ArrayList<String>) : View.OnClickListener {

    override fun onClick(view: View) {
        val dlgAlert = AlertDialog.Builder(adapter.activity)
        val modeAdapter = ArrayAdapter<String>(adapter.activity, android.R.layout.simple_list_item_1, tagName)
        dlgAlert.setNegativeButton("Cancel"
        ) { dialog, _ -> dialog.dismiss() }

        dlgAlert.setAdapter(modeAdapter) { dialog, which ->
            val businessType = modeAdapter.getItem(which)
            adapter.activity.openActionmenu = "true"
            adapter.activity.pageno = 1
            adapter.activity.loading_More = false
            adapter.activity.endIndex = Integer.parseInt(ConstantURI.itemPerPage)
            adapter.activity.myCurrentPosition = 0

            // The trim drops leading and trailing characters at or below a space, so " Cafe\n"
            // becomes "Cafe"; the request below still sends the untrimmed text.
            adapter.activity.SearchText = businessType.toString().trim { it <= ' ' }
            adapter.activity.filter!!.setText(adapter.activity.SearchText)
            adapter.arrBusiness.clear()

            adapter.activity.GETMyBusiness(businessType.toString(), ConstantURI.CITYID, false).execute()

        }

        dlgAlert.show()
    }


}

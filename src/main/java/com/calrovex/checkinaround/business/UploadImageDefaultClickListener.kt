/*
 * Marks the image at a fixed list position as the business's default. Local images are updated in
 * memory and the list is redrawn. Server images are changed through the adapter's
 * SetDefaultBusinessImage task when online; otherwise a toast is shown.
 */
package com.calrovex.checkinaround.business

import android.view.View
import android.widget.Toast

internal class UploadImageDefaultClickListener(
    private val adapter: ActivityRegisterBusiness_.UploadImageAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if ((adapter.arrListfilepaths[position])!!.getisLocal()) {
            (adapter.arrListfilepaths[position])!!.isDefaultImage = "True"
            // imageId is the 1-based position as text; for example, position 2 gives "3".
            val imgId = (position + 1).toString() + ""
            (adapter.arrListfilepaths[position])!!.imageId = imgId
            val size = adapter.arrListfilepaths.size
            // Every entry that fails any of the three checks is set to "False", while a match sets
            // the activity's local-default flag.
            for (i in 0..<size) {
                if (((adapter.arrListfilepaths[i])!!.getisLocal()) &&
                    ((adapter.arrListfilepaths[i])!!.isDefaultImage.equals("True", ignoreCase = true)) &&
                    ((adapter.arrListfilepaths[i])!!.imageId == imgId)) {
                    adapter.activity.setLocalDefaultSet(true)
                } else {
                    println("for loop set default image false for another image")
                    (adapter.arrListfilepaths[i])!!.isDefaultImage = "False"
                }
            }
            adapter.notifyDataSetChanged()
            println("notifyDataSetChanged() called")
        } else {
            // server image Set Default business Image
            if (adapter.network.isConnectedToInternet) {
                // businessId and imageId must be non-null for server images.
                adapter
                    .SetDefaultBusinessImage(
                        (adapter.arrListfilepaths[position])!!.businessId!!,
                        (adapter.arrListfilepaths[position])!!.imageId!!
                    )
                    .execute()
            } else {
                Toast.makeText(adapter.context, "No Internet Connection", Toast.LENGTH_LONG).show()
            }
        }
    }

}

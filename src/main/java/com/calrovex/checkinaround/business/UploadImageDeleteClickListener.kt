/*
 * Deletes the image at a fixed list position. Local images are removed from the list at once,
 * while server images go through the adapter's DeleteBusinessImage task, which also receives the
 * position.
 */
package com.calrovex.checkinaround.business

import android.view.View
import android.widget.Toast

internal class UploadImageDeleteClickListener(
    private val adapter: ActivityRegisterBusiness_.UploadImageAdapter,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if ((adapter.arrListfilepaths[position])!!.getisLocal()) {
            adapter.arrListfilepaths.removeAt(position)
            // The list view is hidden once the last image is removed, then the adapter redraws.
            if (adapter.arrListfilepaths.size == 0) adapter.listView.visibility = View.GONE
            adapter.notifyDataSetChanged()
        } else {
            println("delete business image call")
            if (adapter.network.isConnectedToInternet) {
                adapter
                    .DeleteBusinessImage(
                        (adapter.arrListfilepaths[position])!!.businessId!!,
                        (adapter.arrListfilepaths[position])!!.imageId!!,
                        position
                    )
                    .execute()
            } else {
                // When offline, nothing is deleted; only a toast is shown.
                Toast.makeText(adapter.context, "No Internet Connection", Toast.LENGTH_LONG).show()
            }
        }
    }

}

/*
 * Asks for confirmation in a dialog built on the adapter's context before deleting a product. Only
 * a Yes answer with an internet connection starts the deletion; otherwise a short toast reports
 * the missing connection.
 */
package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.view.View
import android.widget.Toast

internal class DeleteProductClickListener(private val adapter: AdapterProductInfo, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        println("Delete image click")
        val builder = AlertDialog.Builder(adapter.context)
        builder.setTitle("Delete Product")
        builder.setMessage("Are You Sure To Delete Product")
        builder.setPositiveButton("Yes") { dialog, which ->
            dialog.dismiss()
            if (adapter.networkManager!!.isConnectedToInternet()) {

                // Reads both ids from the adapter's list at the position fixed when this listener
                // was created, and passes that same position along.
                adapter.DeleteBusinessProducts(adapter.arrProductInfo[position].businessId, adapter.arrProductInfo[position].businessXProductId, position).execute()
            } else {
                Toast.makeText(adapter.context, "No internet connection", Toast.LENGTH_SHORT).show()
            }
        }
        builder.setNegativeButton("No") { dialog, which -> dialog.dismiss() }
        val alert = builder.create()
        alert.show()
    }

}

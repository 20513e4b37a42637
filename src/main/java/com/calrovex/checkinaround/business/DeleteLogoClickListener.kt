/*
 * Asks the user to confirm deleting the business logo. Yes hands off to the confirm listener,
 * which runs the activity's delete task, while No only closes the dialog.
 */
package com.calrovex.checkinaround.business

import android.app.AlertDialog
import android.view.View

internal class DeleteLogoClickListener(internal val activity: ActivityRegisterBusiness_) : View.OnClickListener {
    override fun onClick(v: View) {
        val alertDialog = AlertDialog.Builder(activity)
        alertDialog.setTitle("Delete business logo")
        alertDialog.setMessage("Are you sure you want to delete this logo?")
        alertDialog.setPositiveButton("Yes", DeleteLogoConfirmListener(this))
        alertDialog.setNegativeButton("No", DeleteLogoDismissListener)
        alertDialog.create().show()
    }
}

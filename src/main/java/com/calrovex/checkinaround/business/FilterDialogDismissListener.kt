/*
 * Closes the dialog passed in at construction whenever the listening view is clicked.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.view.View

internal class FilterDialogDismissListener(private val dialogStatus: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialogStatus.dismiss()
    }
}

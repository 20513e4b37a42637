/*
 * Closes the dialog given at construction whenever the view it is attached to is clicked.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.view.View

internal class NoInListDismissListener(private val mDialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        mDialog.dismiss()
    }
}

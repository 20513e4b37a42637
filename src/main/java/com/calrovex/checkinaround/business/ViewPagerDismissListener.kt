/*
 * Closes the dialog supplied at construction when the attached view is clicked, ignoring the view
 * itself.
 */
package com.calrovex.checkinaround.business

import android.app.Dialog
import android.view.View

internal class ViewPagerDismissListener(private val mDialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        mDialog.dismiss()
    }
}
